/*
 * Shows a horde company's member list and lets eligible users add or remove members. initUiData
 * reads the horde id, role flag and company record, decides whether the title's right button gets
 * its edit label, and hands the company's members to an Ada_Member adapter. The isEdit flag,
 * toggled by changeMode from the title button or from back, controls both the add row and each
 * row's delete controls. Adding goes through the person picker and a member-insert request whose
 * returned rows are appended. Deleting sends a request per row and drops the item locally once a
 * result arrives.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.HordeDetailInfo;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;
import com.rq.vgo.yuxiao.secondedition.data.RecvUser;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.util.ArrayList;

public class Horde_member_management_fragment extends ParentFragment {

    /**
     * Views and data shared by the adapter and the click handlers; hordeCompanyInfo is set only in
     * initUiData, and chooseMember reads its members.
     */
    ListView listview;
    Ada_Member adapter;
    HordeDetailInfo.HordeCompanyInfo hordeCompanyInfo;

    /**
     * Queues the "add" request started from the picker callback; the adapter keeps its own helper
     * for deletes.
     */
    HandlerHelper handlerHelper = new HandlerHelper();
    int hordeId;
    boolean roleJoinApplyer;
    /**
     * Edit mode flag, read by getView for every row, so any change must be followed by
     * notifyDataSetChanged.
     */
    boolean isEdit;

    View add_layout;
    TextView empty_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_horde_member_management_layout, container, false);
        initViews();
        initUiData();
        initListener();
        // While editing, back leaves edit mode and returns true so the screen stays; otherwise it
        // returns false and back goes ahead.
        addOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public boolean backPressed() {
                boolean ret = false;
                if (isEdit) {
                    changeMode();
                    ret = true;
                }
                return ret;
            }
        });
        return parent;
    }

    /**
     * Flips edit mode, shows or hides the add row, swaps the right button label and redraws rows
     * so their delete controls follow the flag.
     */
    private void changeMode() {
        isEdit = !isEdit;
        if (isEdit) {
            add_layout.setVisibility(View.VISIBLE);
            setRigthBtnText("完成");
        } else {
            add_layout.setVisibility(View.GONE);
            setRigthBtnText("编辑");
        }
        // The adapter is created only when initUiData finds the company data, so it can still be
        // null here.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * The add row opens the picker; the title's right button toggles edit mode.
     */
    @Override
    public void OnClick_my(View view) {
        super.OnClick_my(view);
        if (add_layout == view) {
            chooseMember();
        } else if (view == btn_title_right) {
            changeMode();
        }
    }

    /**
     * Opens the person picker with the current members excluded and, after a choice, sends the new
     * users to the server and appends what it returns.
     */
    public void chooseMember() {
        RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
        data.title = "添加";
        // Builds the picker's hulue list from every current member's user id, narrowed to int.
        ArrayList<Integer> temp = new ArrayList<>();
        for (HordeDetailInfo.HordeMember member : hordeCompanyInfo.members) {
            temp.add((int) member.memberUserId);
        }
        data.hulue = temp;
        data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
            @Override
            public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
                // A null selection skips the request, but the picker activity is still finished
                // below.
                if (chooseInnerDatas != null) {
                    ArrayList<RecvUser> users = new ArrayList<>();
                    for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {
                        RecvUser recvUser = new RecvUser();
                        recvUser.loginId = innerData.getLoginId();
                        recvUser.userId = innerData.getUserId();
                        // The nickname wins when it has text; an empty or null nickname falls back
                        // to the real name.
                        recvUser.username = TextUtils.isEmpty(innerData.getNickname()) ? innerData.getName() : innerData.getNickname();
                        recvUser.head = innerData.getHead();
                        users.add(recvUser);
                    }
                    // The request runs through the fragment's handlerHelper under the "add" key
                    // with the horde id read in initUiData.
                    handlerHelper.addFire("add", new HandlerHelper.Fire() {
                        @Override
                        public int OnFire(Handler excuteHandler) {
                            return WebTool.getIntance().buzi_hordeMemberInsert(hordeId, users, excuteHandler);
                        }

                        @Override
                        public void onResult(JsonResult data) {
                            // The response's data list is turned into HordeMember objects and
                            // appended, so the list shows the server's records rather than the
                            // picked users.
                            ArrayList<HordeDetailInfo.HordeMember> news = new ArrayList<>();
                            Common.initFieldByHashMaps(news, HordeDetailInfo.HordeMember.class, data.getDataList());
                            if (Horde_member_management_fragment.this.adapter != null) {
                                adapter.addDatas(news);
                            }
                        }
                    });
                }
                // Runs whether or not anything was chosen, closing the picker activity passed in.
                activity.finish();
            }
        };

        new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("人员管理");
    }

    @Override
    public void initUiData() {
        super.initUiData();
        // Both values come from the fragment arguments; a missing key yields 0 or false.
        hordeId = getArguments().getInt("hordeId");
        roleJoinApplyer = getArguments().getBoolean("joinAppler");
        // The company record arrives through App's intent data; without it the screen shows an
        // error toast and closes.
        hordeCompanyInfo = (HordeDetailInfo.HordeCompanyInfo) App.getIntentData(getActivity());
        if (hordeCompanyInfo == null) {
            showToast("参数错误");
            getActivity().finish();
        } else {
            // The edit label is set only when the company is the user's own (comId compared as
            // int) and the user is a circle manager or a join applicant; for example comId 12 with
            // user comId 12 and roleJoinApplyer true gets the label, while comId 12 with user
            // comId 7 never does.
            if ((int) hordeCompanyInfo.comId == Datas.getUserinfo().getComId() && (Datas.isInManagerGroupContainAdmin(QiyeManagersInfo.ManagerType.CircleManager.type) || roleJoinApplyer)) {
                setRigthBtnText("编辑");
            }
            adapter = new Ada_Member();
            adapter.setDatas(hordeCompanyInfo.members);
            listview.setAdapter(adapter);
        }
    }

    /**
     * Row view holder; Common.initViews is expected to fill these fields from the inflated row
     * before init is called.
     */
    static class Holder {
        ImageView iv_head;
        TextView tv_name;
        Button btn_join;
        View func_layout;

        public void init(HordeDetailInfo.HordeMember info) {
            tv_name.setText(info.memberUserName);
            ImageLoader.getInstance().displayImage(Common.displayPicUrl(info.memberUserHead, Type.touxiang_da), iv_head,
                    Common.userOption, Common.imageUserListener);
        }
    }

    /**
     * Member list adapter; it keeps the empty hint in step with the item count and owns the delete
     * requests.
     */
    class Ada_Member extends PTRAdapter {
        HandlerHelper handlerHelper = new HandlerHelper();

        @Override
        public void notifyDataSetChanged() {
            // Every refresh, including ones from changeMode and deletes, shows empty_tv when there
            // are no rows and hides it otherwise.
            empty_tv.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder = null;
            // Recycles row views: a new row is inflated and bound once, and later reuse reads the
            // holder back from the tag.
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_horde_member_list, null);
                Common.initViews(view, holder, null);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            HordeDetailInfo.HordeMember info = (HordeDetailInfo.HordeMember) getItem(i);
            holder.init(info);
            // Delete controls follow the fragment-wide isEdit flag, so rows are only correct after
            // a refresh once the flag changes.
            holder.func_layout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // The member object itself is tagged on the button so the shared delClicker knows
            // which row to remove.
            holder.btn_join.setTag(info);
            holder.btn_join.setOnClickListener(delClicker);

            return view;
        }

        /**
         * One listener for all rows; it reads the member from the clicked view's tag and queues a
         * "del" request with the member's id.
         */
        View.OnClickListener delClicker = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final HordeDetailInfo.HordeMember info = (HordeDetailInfo.HordeMember) view.getTag();
                    handlerHelper.addFire("del", new HandlerHelper.Fire() {
                        @Override
                        public int OnFire(Handler excuteHandler) {
                            return WebTool.getIntance().buzi_hordeMemberDelete((int) info.id, excuteHandler);
                        }

                        @Override
                        public void onResult(JsonResult data) {
                            // The item is removed from the local list only after a result, then
                            // the list and the empty hint are refreshed.
                            list.remove(info);
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // A failure here, such as a missing or wrong tag, is logged and the click does
                    // nothing.
                    LogTool.ex(e);
                }
            }
        };

    }
}
