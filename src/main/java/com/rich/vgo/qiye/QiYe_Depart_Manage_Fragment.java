/*
 * Edits, creates or just lists a department's members, depending on the static departId read from
 * the fragment arguments: below zero starts a new department, zero shows a read-only member list,
 * and above zero modifies an existing department. initUiData loads the department record and
 * requests its members, and initViews picks the title and visible rows. The click handler and two
 * picker callbacks send create, modify, delete and add-member requests through WebTool. Each
 * request returns an id that is stored in a field, and the single handler matches msg.what against
 * those ids to decide how to apply the JSON reply.
 */
package com.rich.vgo.qiye;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.departInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_QiYe_Depart_Member;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;

import java.util.ArrayList;

public class QiYe_Depart_Manage_Fragment extends ParentFragment {

    /*修改部门管理Fragment
	 */
    public static int departId;//部门id
    /**
     * Static user id of the chosen department admin, with 0 meaning none; initUiData resets it to
     * 0 before copying the saved value for an existing department.
     */
    public static int departAdmin = 0;//部门管理员
    /**
     * AddNew (1) and ModifyDepart (2) are the case labels setView switches on.
     */
    public static int AddNew = 1;//添加从界面刚进入的状态
    public static int ModifyDepart = 2;//修改部门从界面刚进入的状态
    RelativeLayout rl_depart_admin, rl_depart_addadmin, rl_depart_chooseadmin;
    RelativeLayout rl_depart_name;
    RelativeLayout rl_add_user;
    EditText et_depart_name;//部门名称
    ImageView iv_admin_header;
    ImageView iv_delete;
    TextView tv_admin_name;
    ListView lv_member;//部门成员
    Button btn_delete_depart;
    View line2;

    /**
     * Last list returned by a picker, shared by the member and admin pickers; the addUser reply
     * appends this list, so a newer choice replaces what that reply appends.
     */
    ArrayList<DepartMent_renInfo.InnerData> ChoosedDatas;
    Ada_QiYe_Depart_Member adapter;

    /**
     * Request ids returned by WebTool; the handler compares msg.what against them, so each one
     * must be reassigned from the call whose reply it should match, and fields never assigned keep
     * 0.
     */
    public int modifyDepart;
    int deleteDepart;
    int getMember;
    int modifyAdmin;
    int deleteAdmin;
    int createDepart;
    int addUser;


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            super.handleMessage(msg);
            ParentActivity.hideWaitIngDialog();
            QiYe_Contacts_Fragment.isNeedRefresh = true;
            try {
                if (msg.obj != null) {
                    JsonResult mResult = (JsonResult) msg.obj;
                    // Member list reply: status 0 fills the adapter, then a member whose user id
                    // equals departAdmin turns on the admin row with that member's name and
                    // avatar; if no member matches, the rows stay as initViews set them.
                    if (msg.what == getMember) {
                        if (mResult.getStatus() == 0) {
                            DepartMent_renInfo departRenYuanInfo = new DepartMent_renInfo();
                            departRenYuanInfo.initWithJsonResult(mResult);
                            adapter.setDepartRenYuanData(departRenYuanInfo.Datas);
                            for (int i = 0; i < departRenYuanInfo.Datas.size(); i++) {
                                DepartMent_renInfo.InnerData innerData = departRenYuanInfo.Datas.get(i);
                                if (departAdmin == innerData.getUserId()) {
                                    rl_depart_admin.setVisibility(View.VISIBLE);
                                    rl_depart_addadmin.setVisibility(View.GONE);
                                    tv_admin_name.setText(innerData.getRName());
                                    ImageLoader.getInstance().displayImage(innerData.getHead_h(), iv_admin_header, Common.userOption, Common.imageUserListener);
                                }
                            }
                        }
                    } else if (msg.what == modifyDepart) {
                        if (mResult.getStatus() == 0) {
                            LogTool.p("修改成功");
                            // Keeps the saved department record in step with the admin just sent
                            // before the screen closes.
                            departInfo.setDepartAdmin(departAdmin);
                            getActivity().finish();
                        } else {
                            LogTool.p(mResult.getErrorMessage());
                        }
                    }else if (msg.what==deleteAdmin){
                        if (mResult.getStatus()==0){
                            // Clears the admin in both the saved record and the field, then swaps
                            // the admin row for the add-admin row.
                            departInfo.setDepartAdmin(0);
                            departAdmin=0;
                            rl_depart_admin.setVisibility(View.GONE);
                            rl_depart_addadmin.setVisibility(View.VISIBLE);
                            LogTool.p("删除成功");
                        }else{
                            LogTool.p(mResult.getMessage());
                        }
                        // Runs on success and failure alike: it re-reads departId and departAdmin
                        // from the arguments and the saved record, and fetches the members again.
                        initUiData();
                    }else if (msg.what == deleteDepart) {
                        if (mResult.getStatus() == 0) {
                            getActivity().finish();
                            LogTool.p("删除成功");
                        } else {
                            LogTool.p(mResult.getMessage());
                        }
                    } else if (msg.what == createDepart) {
                        if (mResult.getStatus() == 0) {
                            getActivity().finish();
                            LogTool.p("添加成功");
                        } else {
                            LogTool.p(mResult.getMessage());
                        }
                    } else if (msg.what == addUser) {
                        if (mResult.getStatus() == 0) {
                            // The people picked in AddDepartMember, held in ChoosedDatas, are
                            // added to the list only after the server accepts them.
                            adapter.addMembers(ChoosedDatas);
                        }
                        LogTool.p(mResult.getMessage());
                    }
                }
            } catch (Exception e) {
            }
            ParentActivity.hideWaitIngDialog();
        }
    };

    departInfo.departInfoData departInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_depart_modifydepart, container,
                false);
        // initUiData runs first so that departName and departAdmin are set before initViews fills
        // the name field and setView reads departAdmin; the member request it starts is answered
        // through the handler, by which time initViews has created the adapter.
        initUiData();
        initViews();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        setRigthBtnText("确定");
        et_depart_name.setText(departName);
        adapter = new Ada_QiYe_Depart_Member(getActivity());
        lv_member.setAdapter(adapter);
        rl_depart_admin.setVisibility(View.GONE);
        rl_depart_addadmin.setVisibility(View.VISIBLE);
        // Title and layout follow departId: a positive id modifies, 0 lists the other staff, and
        // anything else (the -1 default) adds a department.
        if (departId > 0) {
            setTitle("修改");
            setView(ModifyDepart);
        } else if (departId == 0) {
            setTitle("其他人员");
        } else {
            setTitle("添加部门");
            setView(AddNew);
        }
        // For departId 0 only the member list stays visible; the name, admin, add-member, delete
        // and confirm controls are all hidden.
        if (departId == 0) {
            rl_add_user.setVisibility(View.GONE);
            rl_depart_addadmin.setVisibility(View.GONE);
            rl_depart_admin.setVisibility(View.GONE);
            btn_delete_depart.setVisibility(View.GONE);
            setRightBtnVisiblity(View.GONE);
            rl_depart_chooseadmin.setVisibility(View.GONE);
            rl_depart_name.setVisibility(View.GONE);
            lv_member.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        }
    }

    String departName = "";

    @Override
    public void initUiData() {
        super.initUiData();
        // A missing argument gives -1, the add-department case, for which no record is loaded and
        // no member request is sent.
        departId = getArguments().getInt("DepartId", -1);
        departAdmin = 0;
        if (departId > 0) {
            // The department record comes from App's intent data; without it the screen shows an
            // error toast and closes.
            departInfo = (com.rich.vgo.Data.departInfo.departInfoData) App.getIntentData(getActivity());
            if (departInfo == null){
                showToast("参数错误");
                getActivity().finish();
                return;
            }
            departName = departInfo.getDepartName();
            departAdmin = departInfo.getDepartAdmin();
        }
        if (departId != -1) {
            ParentActivity.showWaitDialog(0);
            // Requests page 1 with up to 100 members and keeps the returned id so the handler can
            // recognise the reply.
            getMember = WebTool.getIntance().department_getContact(1, 100, departId, handler);
        }
    }

    /**
     * state is AddNew (1) or ModifyDepart (2); any other value changes nothing.
     */
    public void setView(int state) {
        switch (state) {
            case 1:
                //添加部门
                btn_delete_depart.setVisibility(View.GONE);
                rl_depart_admin.setVisibility(View.GONE);
                rl_depart_addadmin.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                break;
            case 2:
                //修改部门
                btn_delete_depart.setVisibility(View.VISIBLE);
                rl_depart_admin.setVisibility(View.VISIBLE);
                rl_depart_addadmin.setVisibility(View.GONE);
                rl_add_user.setBackgroundResource(R.drawable.bg_table_top);
                // An existing department without an admin (0) shows the add-admin row instead of
                // the admin row.
                if (departAdmin == 0) {
                    rl_depart_addadmin.setVisibility(View.VISIBLE);
                    rl_depart_admin.setVisibility(View.GONE);
                } else {
                    rl_depart_addadmin.setVisibility(View.GONE);
                    rl_depart_admin.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        switch (v.getId()) {
            // All three admin-related taps open the same single-choice picker.
            case R.id.rl_depart_admin://点击选择修改部门管理员
                ModifyDepartAdmin();
                break;
            case R.id.iv_delete://删除图标，同样进入负责人选择
                ModifyDepartAdmin();
                break;
            case R.id.rl_depart_addadmin://添加部门管理员
                ModifyDepartAdmin();
                break;
            case R.id.rl_add_user://添加部门成员
                AddDepartMember();
                break;
            case R.id.btn_delete_depart://删除部门操作
                ParentActivity.showWaitDialog(0);
                deleteDepart = WebTool.getIntance().department_delDepart(departId, handler);
                break;
            case R.id.btn_title_right://点击确认部门修改
                // A negative departId creates a department: the name must be non-empty and an
                // admin chosen, and the members are the adapter's current list, so people picked
                // locally in AddDepartMember are all sent in this one request.
                if (departId < 0) {
                    String departName = et_depart_name.getText().toString();
                    if (departName.equals("")) {
                        showToast("部门名称不能为空");
                        break;
                    }
                    if (departAdmin <= 0) {
                        showToast("部门负责人不能为空");
                        break;
                    }
                    userIds.clear();
                    for (DepartMent_renInfo.InnerData inner : adapter.current.Datas) {
                        userIds.add(inner.getUser_id());
                    }
                    ParentActivity.showWaitDialog(0);
                    createDepart = WebTool.getIntance().department_createDepart(departName, departAdmin, 0, "", userIds, handler);
                } else {
                    // For an existing department only the admin is checked; the name is sent as
                    // typed.
                    if (departAdmin == 0) {
                        showToast("请添加部门负责人");
                        break;
                    }
                    ParentActivity.showWaitDialog(0);
                    modifyDepart = WebTool.getIntance().department_modifyDepart(departId, et_depart_name.getText().toString(), departAdmin, 0, "", handler);
                }
                break;
        }
    }

    ArrayList<Integer> userIds = new ArrayList<Integer>();
    RenWu_TianJia_GongZuoRenWuFragment.WaitType currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.none;

    HandlerHelper handlerHelper = new HandlerHelper();

    /**
     * Opens the multi-choice person picker. For a real department, hulue gets the admin id (from
     * the saved record when present, else departAdmin) plus the id of each current member; for
     * departId 0, hulue stays null and the current members are passed as choosedDatas instead.
     */
    public void AddDepartMember() {
        RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
        ArrayList<Integer> hulue = null;
        if (departId != 0) {
            hulue = new ArrayList<>();
            hulue.add(departInfo == null ? departAdmin : departInfo.getDepartAdmin());
            for (DepartMent_renInfo.InnerData inner : adapter.current.Datas) {
                hulue.add(inner.getUserId());
            }
        } else {
            data.choosedDatas = adapter.current.Datas;
        }
        data.isDanXuan = false;
        data.title = "选择成员";
        data.hulue = hulue;
        data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
            @Override
            public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
                // An empty or cancelled choice just closes the picker.
                if (chooseInnerDatas == null || chooseInnerDatas.size() == 0) {
                    activity.finish();
                    return;
                }
                ChoosedDatas = chooseInnerDatas;
                if (ChoosedDatas != null) {
                    userIds.clear();
                    // userIds is rebuilt from the choice, and line2 is shown once anyone is
                    // picked.
                    for (int j = 0; j < ChoosedDatas.size(); j++) {
                        line2.setVisibility(View.VISIBLE);
                        userIds.add(ChoosedDatas.get(j).getUser_id());
                    }
                    // A new department only updates the adapter and waits for confirm; an existing
                    // one sends the ids at once, and the adapter grows when the addUser reply
                    // reports success.
                    if (departId < 0) {//添加部门跟新adapter
                        adapter.setDepartRenYuanData(ChoosedDatas);
                    } else {//添加部门成员
                        ParentActivity.showWaitDialog(0);
                        addUser = WebTool.getIntance().department_addUser(departId, userIds, handler);
                    }
                    activity.finish();
                }
            }
        };
        new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
        currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.choose_renwuren;
    }

    //修改部门管理员
    public void ModifyDepartAdmin() {
        // Single-choice picker for the admin; for a real department hulue lists the current admin
        // and members as in AddDepartMember, and for departId 0 it is left unset.
        RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
        data.isDanXuan = true;
        data.title = "选择负责人";
        if (departId != 0) {
            ArrayList<Integer> hulue = new ArrayList<>();
            hulue.add(departInfo == null ? departAdmin : departInfo.getDepartAdmin());
            for (DepartMent_renInfo.InnerData inner : adapter.current.Datas) {
                hulue.add(inner.getUserId());
            }

            data.hulue = hulue;
        }
        data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
            @Override
            public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
                if (chooseInnerDatas == null || chooseInnerDatas.size() == 0) {
                    activity.finish();
                    return;
                }
                ChoosedDatas = chooseInnerDatas;
                if (ChoosedDatas != null) {
                    rl_depart_admin.setVisibility(View.VISIBLE);
                    rl_depart_addadmin.setVisibility(View.GONE);
                    // For an existing department the change goes through handlerHelper under the
                    // key "update": OnFire shows the wait dialog, sends the modify request with
                    // the picked user and returns its request id, and onResult updates the admin
                    // row, departAdmin and the saved record, then reloads the members.
                    if (departId > 0){//修改部门负责人
                        handlerHelper.addFire("update", new HandlerHelper.Fire() {
                            @Override
                            public void onResult(JsonResult result) {
                                tv_admin_name.setText(ChoosedDatas.get(0).getRName());
                                departAdmin = ChoosedDatas.get(0).getUser_id();
                                departInfo.setDepartAdmin(departAdmin);
                                ImageLoader.getInstance().displayImage(ChoosedDatas.get(0).getHead_h(), iv_admin_header, Common.userOption, Common.imageUserListener);
                                ParentActivity.showWaitDialog(0);
                                getMember = WebTool.getIntance().department_getContact(1, 100, departId, handler);
                            }
                            @Override
                            public int OnFire(Handler handler) {
                                ParentActivity.showWaitDialog(0);
                                return WebTool.getIntance().department_modifyDepart(departId, et_depart_name.getText().toString(), ChoosedDatas.get(0).getUser_id(), 0, "", handler);
                            }
                        });
                    }else {//添加新部门获取负责人的id和名字
                        // A new department only records the pick locally; its id is sent later by
                        // the create request on confirm.
                        tv_admin_name.setText(ChoosedDatas.get(0).getRName());
                        departAdmin = ChoosedDatas.get(0).getUser_id();
                        ImageLoader.getInstance().displayImage(ChoosedDatas.get(0).getHead_h(), iv_admin_header, Common.userOption, Common.imageUserListener);
                    }
                    activity.finish();
                }
            }
        };
        new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
