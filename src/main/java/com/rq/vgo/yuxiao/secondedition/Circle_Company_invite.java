/*
 * Searches companies by name and invites them into the current circle. Tapping btn_sousuo copies
 * the text into searchName and calls initList. On first use initList builds a PTRController paged
 * list whose pages come from WebTool.company_queryCompany, and it shows a result count above the
 * list. Each row's button reflects the company's attest status, and only rows outside the joined,
 * invited and applied states get a listener that sends busi_circleInviteInsert. Emptying the text,
 * the clear icon and the right title button all run onclear, which drops the controller so the
 * next search starts a new list.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.luocheng.ShareDialog;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

/**
 * 圈子-邀请一个企业加入
 */
public class Circle_Company_invite extends ParentFragment {


    EditText et_search;
    ImageView iv_et_clear;
    View up_diver;
    Button btn_sousuo;
    View result_layout;
    TextView text2;
    TextView text3;
    View empty_iv;
    TextView empty_tv;
    PullToRefreshListView normalist;
    /**
     * Created lazily by initList and set back to null by onclear. Whether it is null decides if
     * the next search builds a new list or refreshes the existing one.
     */
    PTRController controller;
    int circleId;
    String circleName;
    /**
     * Read by the fire interface at every page request, so changing it before manulRefresh changes
     * the query.
     */
    String searchName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_circle_invite, container, false);
        initViews();
        initUiData();
        initListener();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("邀请加入");
        setRigthBtnText("重新搜索");

    }

    @Override
    public void initUiData() {
        // 0 serves as both the default and the missing marker, so a circle id of 0 is rejected and
        // the activity is closed.
        circleId = getArguments().getInt("shareRange", 0);
        circleName = getArguments().getString("circleName", "我的会员圈");
        if (circleId == 0) {
            showToast("参数错误");
            getActivity().finish();

        } else {
            et_search.setHint("输入您想邀请的企业名称");
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying the field by hand resets the search the same way the clear icon
                    // does.
                    if (TextUtils.isEmpty(s.toString())) {
                        onclear();
                    }
                }
            });
        }

    }


    SearchAdapter adapter;


    /**
     * Both fire callbacks read searchName and circleId at request time, so a later search only
     * needs manulRefresh(true) on the existing controller rather than a new one.
     */
    private void initList() {
        if (controller == null) {
            PTRController.FireInterface firinc = new PTRController.FireInterface() {

                @Override
                public int onRefresh(int which, int pm, Handler handler) {
                    return WebTool.getIntance().company_queryCompany(which, pm, searchName, circleId, handler);
                }

                @Override
                public int onLoad(int which, int pm, Handler handler) {

                    return WebTool.getIntance().company_queryCompany(which, pm, searchName, circleId, handler);
                }
            };
            adapter = new SearchAdapter();
            controller = new PTRController();
            // Wires the empty-state views to this controller; onclear detaches them by passing
            // nulls before the controller is dropped.
            controller.setupEmpty(empty_iv, empty_tv, 0, null);
            ListView listview = controller.init(normalist, firinc, adapter, "dataList", CompanyInfo.class, true, null, 20, new PTRController.ResultInterFace() {
                @Override
                public void onResult(int i, JsonResult Json) {
                    // When i is 0 the count is the returned page alone; any other i adds that page
                    // to the rows already in the adapter. So 20 shown rows plus a 5-row page reads
                    // 找到结果25个. The figure counts loaded rows, not a server-side total.
                    result_layout.setVisibility(View.VISIBLE);
                    text2.setText(searchName);
                    int size = 0;
                    if (i == 0) {
                        size = Json.getDataList().size();
                    } else {
                        size = adapter.getCount() + Json.getDataList().size();
                    }
                    text3.setText(" 找到结果" + size + "个");
                }
            }, null);


            // The adapter is set on the ListView that init returns.
            listview.setAdapter(adapter);


        } else {

            controller.manulRefresh(true);
        }
    }


    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        if (v == btn_title_right) {
            // Setting empty text also fires the watcher's onclear. The second call finds
            // controller null, so it only hides the result bar again.
            et_search.setText("");
            onclear();
        } else if (v == iv_et_clear) {
            et_search.setText("");
            onclear();
        } else if (v == btn_sousuo) {
            searchName = et_search.getText().toString();
            // An empty field never starts a request; it only shows a toast.
            if (TextUtils.isEmpty(searchName)) {
                showToast("请输入企业名称");
            } else {
                initList();
            }
        } else if (v == empty_iv) {
            // Fills the template's two placeholders with the user's company name and the circle
            // name. If the user info or company name is unavailable, the exception switches to the
            // generic share text.
            String inviteStr = getResources().getString(R.string.invite_content);
            try {
                inviteStr = inviteStr.replace("#发起邀请企业名称#", Datas.getUserinfo().getComName());
                inviteStr = inviteStr.replace("#会员圈名称#", circleName);
            } catch (Exception e) {
                inviteStr = getResources().getString(R.string.share_content);
            }
            ShareDialog.getIntance().showChooseShareDialog(getActivity(), "邀请您加入星辰企业协作平台", inviteStr, "www.platform.example", new Runnable() {
                @Override
                public void run() {
                }
            }, new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }


    private void onclear() {
        // Hides the summary and forgets the keyword, then clears and detaches the controller.
        // Nulling it makes the next initList build a fresh controller and adapter.
        result_layout.setVisibility(View.GONE);
        searchName = null;
        if (controller != null) {
            controller.clear();
            controller.setupEmpty(null, null, 0, null);
        }
        controller = null;
    }

    /**
     * Row view cache, filled once by Common.initViews and kept as the row view's tag.
     */
    static class SouHolder {
        TextView tv_com_name;
        TextView tv_content;
        Button btn_status;
        ImageView iv_com_logo;
    }

    class SearchAdapter extends PTRAdapter {


        /**
         * One listener serves every invitable row, and the company comes from the button's tag set
         * in getView. Through HandlerHelper, OnFire opens the wait dialog and sends the invite
         * request. onResult then gives the company status 5 and restyles the clicked button, so
         * the row shows 已邀请 now and after any rebind.
         */
        View.OnClickListener OnStatusClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    final CompanyInfo data = (CompanyInfo) v.getTag();
                    HandlerHelper helper = new HandlerHelper();
                    helper.addFire("auth", new HandlerHelper.Fire() {

                        @Override
                        public void onResult(JsonResult Json) {
                            data.setAttestStatus(5);
                            Button btn_status = (Button) v;
                            btn_status.setText("已邀请");
                            btn_status.setTextColor(getResources().getColor(R.color.huise_grey_text));
                            btn_status.setBackgroundResource(R.drawable.shape_gray_10_corners_button);
                        }

                        @Override
                        public int OnFire(Handler handler) {
                            ParentActivity.showWaitDialog(0);
                            return WebTool.getIntance().busi_circleInviteInsert(circleId, data.getComId(), data.getComName(), handler);
                        }
                    });

                } catch (Exception e) {
                    // A failure while setting up the request is only logged, and the button keeps
                    // its current state.
                    LogTool.ex(e);
                }
            }
        };


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SouHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_invite_sousuo_list, null);
                holder = new SouHolder();
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (SouHolder) convertView.getTag();
            }
            CompanyInfo data = (CompanyInfo) getItem(position);
            int status = data.getAttestStatus();
            ImageLoader.getInstance().displayImage(Common.displayPicUrl(data.getLogo(), Type.touxiang_da), holder.iv_com_logo, Common.companyOption, Common.imageCompanyListener);
            holder.tv_com_name.setText(data.comName);
            holder.tv_content.setText(data.getIndustry());
            // A recycled row may still carry the listener from an earlier invitable row, so it is
            // removed first and re-attached only in the final branch.
            holder.btn_status.setOnClickListener(null);
            holder.btn_status.setTag(data);
            // Status 1 or 6 reads 已加入, 5 reads 已邀请 and 0 reads 已申请, all greyed and not clickable;
            // any other value gives the clickable 邀请加入 button.
            if (status == 1 || status == 6) {
                holder.btn_status.setText("已加入");
                holder.btn_status.setTextColor(getResources().getColor(R.color.huise_grey_text));
                holder.btn_status.setBackgroundResource(R.drawable.shape_gray_10_corners_button);
            } else if (status == 5) {
                holder.btn_status.setText("已邀请");
                holder.btn_status.setTextColor(getResources().getColor(R.color.huise_grey_text));
                holder.btn_status.setBackgroundResource(R.drawable.shape_gray_10_corners_button);
            } else if (status == 0) {
                holder.btn_status.setText("已申请");
                holder.btn_status.setTextColor(getResources().getColor(R.color.huise_grey_text));
                holder.btn_status.setBackgroundResource(R.drawable.shape_gray_10_corners_button);
            } else {
                holder.btn_status.setText("邀请加入");
                holder.btn_status.setTextColor(getResources().getColor(R.color.white));
                holder.btn_status.setBackgroundResource(R.drawable.inviteshape);
                holder.btn_status.setOnClickListener(OnStatusClickListener);
            }

            return convertView;
        }
    }


}
