/*
 * Manages a company's administrators. initUiData works out whether the logged-in user is super
 * admin and requests the admin list, and the handler loads each successful reply into the adapter.
 * Super admins get a footer row that opens the person picker, preset with the current admins. The
 * picked user ids are merged into admins and sent through com_setAdmin. When the save succeeds,
 * initUiData runs again and the list is fetched anew.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;

/**
 * 添加管理员界面
 */
public class QiYe_Add_Admin_Fragment extends ParentFragment {
    TextView tv_msg;
    ListView listView;
    RelativeLayout fuzeren;
    Ada_QiYe_Admins adapter;
    boolean isSuperAdmin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_qiye_add_admin, container, false);
        // initUiData has to run before initViews, because initViews reads the isSuperAdmin value
        // it sets to decide whether to add the footer.
        initUiData();
        initViews();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("管理权限");
        tv_msg.setVisibility(View.VISIBLE);
        // The add-admin footer row is added only for super admins, so other users see the list
        // read-only.
        if(isSuperAdmin){
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.qiye_admin_list_footer, null);
            listView.addFooterView(view);
            view.setClickable(false);
            RelativeLayout rl_admin_footer = (RelativeLayout) view.findViewById(R.id.rl_admin_footer);
            rl_admin_footer.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    AddAdmins();
                }
                
            });
        }
        adapter = new Ada_QiYe_Admins(getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * Request id from company_getAdmins, matched against msg.what in the handler.
     */
    int getAdmins;

    @Override
    public void initUiData() {
        super.initUiData();
        // Super-admin status is looked up in the Datas admin info for the logged-in user's id.
        isSuperAdmin = Datas.getAdmins().isSuperAdmin(Datas.getUserinfo().getUserId());
        getAdmins = WebTool.getIntance().company_getAdmins(Datas.getUserinfo().getComId(), handler);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setAdamins() {
        if (admins.size() > 0) {
            // With no new ids there is nothing to send: for example, getCount() 4 and 3 ids in
            // admins returns with no request.
            if(admins.size() == adapter.getCount()-1){
                return;
            }
            // The wait dialog opened here is closed by the handler once the reply arrives.
            ParentActivity.showWaitDialog(0);
            setAdmins = WebTool.getIntance().com_setAdmin(admins, handler);
        }
    }

    ArrayList<DepartMent_renInfo.InnerData> tempArrayList = new ArrayList<>();
    ArrayList<DepartMent_renInfo.InnerData> ChoosedDatas;
    RenWu_TianJia_GongZuoRenWuFragment.WaitType currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.none;

    // 添加管理员归属
    public void AddAdmins() {
        // The list is cleared first so that repeated opens do not add the same people twice. Each
        // current admin id is then wrapped as an InnerData holding only a user id, and these are
        // passed as the picker's already-chosen entries.
        tempArrayList.clear();
        admins = adapter.getAdmins();
        for (int i = 0; i < admins.size(); i++) {
            DepartMent_renInfo.InnerData innerData = new DepartMent_renInfo.InnerData();
            innerData.setUser_id(admins.get(i));
            tempArrayList.add(innerData);
        }

        RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
        data.isDanXuan = false;
        data.title = "选择管理员";
        data.choosedDatas = tempArrayList;
        data.addHuLue(Datas.getUserinfo().getUserId());
        data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

            @Override
            public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {

                ChoosedDatas = chooseInnerDatas;

                // Chosen ids already in admins are skipped, so the list sent to the server holds
                // each id once. After merging, the save starts and the picker activity closes.
                if (ChoosedDatas != null) {
                    for (int j = 0; j < ChoosedDatas.size(); j++) {
                        if (!admins.contains(chooseInnerDatas.get(j).getUser_id())) {
                            admins.add(ChoosedDatas.get(j).getUser_id());
                        }
                    }
                    setAdamins();
                    activity.finish();

                }
            }
        };
        new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
        currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.choose_renwuren;

    }

    /**
     * Admin user ids shared by AddAdmins, the picker callback and setAdamins.
     */
    ArrayList<Integer> admins = new ArrayList<>();
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Replies with a null obj are ignored. A non-null obj is treated as a JsonResult.
            if (msg.obj != null) {
                JsonResult jsonresult = (JsonResult) msg.obj;
                if (msg.what == getAdmins) {
                    // Status 0 marks a successful reply.
                    if (jsonresult.getStatus() == 0) {
                        adapter.setDatas(jsonresult);
                        adapter.setIsSuperAdmin(isSuperAdmin);
                    }
                } else if (msg.what == setAdmins) {
                    LogTool.p(jsonresult.getMessage());
                    if (jsonresult.getStatus() == 0) {
                        // After a successful save, the list is reloaded and isSuperAdmin is
                        // recomputed.
                        initUiData();
                    }
                }
                // The wait dialog is hidden for each non-null reply, whichever request it answers.
                ParentActivity.hideWaitIngDialog();
            }
        };
    };
    /**
     * Request id from com_setAdmin, matched in the handler.
     */
    int setAdmins;
}
