/*
 * Lets the user change the report staff or the sales staff of a customer described by a
 * kehu_edit_qiyekehu_Fragment.BackData taken from the launching intent. Each button calls
 * updateRenYuan, which pre-selects the current user ids in a person chooser and registers a
 * callback. When a non-empty choice comes back, the callback diffs old and new ids, sends an add
 * request chosen by customer type and a delete request as needed, and counts them in
 * pendingRequests. The response handler shows each server message, and once all requests have
 * answered without a failed status it writes the chosen users back into backData's detail.
 */
package com.rich.vgo.kehu_new;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.App;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_cusComDetail;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;

public class kehu_shezhi_Fragment extends ParentFragment {
    /**
     * Null unless the intent carried a BackData; updateRenYuan then fails inside its try and only
     * logs, so the chooser does not open.
     */
    kehu_edit_qiyekehu_Fragment.BackData backData;
    View btn_shangbao_renyuan;
    View btn_xiaoshou_renyuan;

    @Override
    public void initViews() {
        super.initViews();
        Common.initViews(parent, this, onClickListener);
        setTitle("客户设置");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_kehu_new_shezhi, container, false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initUiData() {
        super.initUiData();
        // Reads the object App.getData returns for the launching intent; any other type leaves
        // backData null.
        Object obj = App.getData(getActivity().getIntent());
        if (obj != null && obj instanceof kehu_edit_qiyekehu_Fragment.BackData) {
            backData = (kehu_edit_qiyekehu_Fragment.BackData) obj;
        }
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        if (v.equals(btn_shangbao_renyuan)) {
            btn_shangbao_renyuan();
        } else if (v.equals(btn_xiaoshou_renyuan)) {
            btn_xiaoshou_renyuan();
        }
    }

    /**
     * Passes true to select the report staff (getReport/setReport); btn_xiaoshou_renyuan passes
     * false for the sales staff (getUphold/setUphold).
     */
    public void btn_shangbao_renyuan() {

        updateRenYuan(true);
    }

    public void btn_xiaoshou_renyuan() {

        updateRenYuan(false);
    }

    /**
     * 设置更新人员
     *
     * @param shangbao true 上报人员,false 销售人员
     */
    public void updateRenYuan(boolean shangbao) {

        // Reading backData and building the chooser run in one try, so a missing detail is logged
        // instead of thrown.
        try {
            RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
            data.choosedDatas = new ArrayList<>();

            // Current user ids for the chosen role; a null list leaves it empty, so every chosen
            // person then counts as an addition.
            ArrayList<Integer> renyuan_list = new ArrayList<>();
            if (!shangbao) {

                data.title = "设置销售人员";
                ArrayList<Data_KeHu_cusComDetail.uphold> list = backData.data_keHu_cusComDetail.getResult().getUphold();
                if (list != null) {
                    for (Data_KeHu_cusComDetail.uphold uphold1 : list) {
                        renyuan_list.add(uphold1.getUserId());
                    }
                }
            } else {
                data.title = "设置汇报人员";
                ArrayList<Data_KeHu_cusComDetail.report> list = backData.data_keHu_cusComDetail.getResult().getReport();
                if (list != null) {
                    for (Data_KeHu_cusComDetail.report report1 : list) {
                        renyuan_list.add(report1.getUserId());
                    }
                }
            }

            // Each current id becomes a pre-selected chooser entry with only its user id set.
            for (Integer id : renyuan_list) {

                DepartMent_renInfo.InnerData innerData = new DepartMent_renInfo.InnerData();
                innerData.setUser_id(id);
                data.choosedDatas.add(innerData);
            }

            data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

                @Override
                public void onChoose(
                        ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas,
                        FragmentActivity activity) {

                    // A null result does nothing; an empty one keeps the chooser open with a
                    // toast, so this code never sends an empty selection.
                    if (chooseInnerDatas != null) {

                        if (chooseInnerDatas.size() == 0) {

                            showToast("请至少选择一个人员");

                        } else {

                            // Closes the chooser before any request is sent.
                            activity.finish();

                            // 得到需要新增的和需要删除的人员
                            ArrayList<Integer> oldPersions = new ArrayList<>();
                            for (Integer id : renyuan_list) {
                                oldPersions.add(id);
                            }

                            ArrayList<Integer> newPersions = new ArrayList<>();
                            for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {
                                newPersions.add(innerData.getUserId());
                            }

                            // Set differences by user id: old [1, 2, 3] and new [2, 3, 4] give add
                            // [4] and delete [1]. Identical lists give two empty lists, so no
                            // request is sent and backData is not changed.
                            ArrayList<Integer> addPersions = new ArrayList<>();
                            ArrayList<Integer> deletePersions = new ArrayList<>();

                            for (Integer newId : newPersions) {
                                if (!oldPersions.contains(newId)) {
                                    addPersions.add(newId);
                                }
                            }

                            for (Integer oldId : oldPersions) {
                                if (!newPersions.contains(oldId)) {
                                    deletePersions.add(oldId);
                                }
                            }

                            // Handles responses to the add and delete calls, counting down
                            // pendingRequests and hiding the dialog once it reaches zero.
                            Handler handler = new Handler() {
                                public void handleMessage(
                                        android.os.Message msg) {
                                    super.handleMessage(msg);
                                    try {

                                        // controTime_add holds the add request's id and controTime
                                        // the last one sent, so both responses match; messages
                                        // with any other id are ignored.
                                        if (msg.what == controTime || msg.what == controTime_add) {

                                            pendingRequests--;
                                            if (pendingRequests <= 0) {
                                                hideWaitIngDialog();
                                            }

                                            // msg.obj is parsed from its string form as
                                            // ParentData, and its message is shown for every
                                            // response, success or not.
                                            ParentData parentData = Common
                                                    .initObjWithJsonStr(
                                                            msg.obj.toString(),
                                                            ParentData.class);

                                            showToast(parentData.getMessage());

                                            // One non-zero status marks the whole change as
                                            // failed, so backData is left as it was.
                                            if (parentData.getStatus() != 0) {
                                                requestFailed = true;
                                            }

                                            // Only after the last response and with no failure do
                                            // the chosen users replace the role's list in
                                            // backData, each new entry carrying just its user id.
                                            if (pendingRequests <= 0 && !requestFailed) {

                                                if (!shangbao) {
                                                    ArrayList<Data_KeHu_cusComDetail.uphold> upholds_result = new ArrayList<>();
                                                    for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {

                                                        Data_KeHu_cusComDetail.uphold uphold = new Data_KeHu_cusComDetail.uphold();
                                                        uphold.setUserId(innerData.getUserId());
                                                        upholds_result.add(uphold);
                                                    }

                                                    backData.data_keHu_cusComDetail.getResult().setUphold(upholds_result);
                                                } else {
                                                    ArrayList<Data_KeHu_cusComDetail.report> reports = new ArrayList<>();
                                                    for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {

                                                        Data_KeHu_cusComDetail.report report = new Data_KeHu_cusComDetail.report();
                                                        report.setUserId(innerData.getUserId());
                                                        reports.add(report);
                                                    }
                                                    backData.data_keHu_cusComDetail.getResult().setReport(reports);

                                                }
                                            }

                                        }

                                    } catch (Exception e) {
                                        // Parse errors, including a null msg.obj, are logged;
                                        // pendingRequests has already been decremented by then.
                                        LogTool.ex(e);
                                    }
                                }

                                ;
                            };

                            // Counts how many calls are sent, at most two.
                            int request = 0;
                            // Reset so an id kept from an earlier choice cannot match; it stays -1
                            // when nothing is added.
                            controTime_add = -1;

                            // 提交新增人员信息
                            if (addPersions.size() > 0) {
                                request++;
                                // 新增销售人员
                                if (!shangbao) {
                                    // cusType.value 1 uses the company update, 3 the
                                    // service-provider update and any other value the individual
                                    // update. All fields but the customer id and the added users
                                    // are null or -1, and for sales staff the added ids go in the
                                    // list slot just before the last one.
                                    if (backData.cusList_info.cusType.value == 1) {
                                        controTime = WebTool
                                                .getIntance()
                                                .KeHu_updateCusCom(
                                                        backData.cusList_info.getCid(),
                                                        null,
                                                        -1,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        addPersions,
                                                        null,
                                                        handler);
                                    } else if (backData.cusList_info.cusType.value == 3) {
                                        controTime = WebTool.getIntance()
                                                .KeHu_updateCusService(
                                                        backData.cusList_info.getCid(),
                                                        null,
                                                        -1,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        addPersions,
                                                        null,
                                                        handler);

                                    } else {
                                        controTime = WebTool
                                                .getIntance()
                                                .KeHu_cus_updateCusPerson(
                                                        backData.cusList_info.getCid(),
                                                        null, -1, null, null,
                                                        null, null, null, -1,
                                                        null, null, null, null,
                                                        null, null,
                                                        addPersions, null,
                                                        handler);

                                    }
                                } else {
                                    // Same three customer types for report staff, but the added
                                    // ids go in the last list slot before the handler.
                                    if (backData.cusList_info.cusType.value == 1) {
                                        controTime = WebTool
                                                .getIntance()
                                                .KeHu_updateCusCom(
                                                        backData.cusList_info.getCid(),
                                                        null,
                                                        -1,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        addPersions,
                                                        handler);
                                    } else if (backData.cusList_info.cusType.value == 3) {
                                        controTime = WebTool.getIntance()
                                                .KeHu_updateCusService(
                                                        backData.cusList_info.getCid(),
                                                        null,
                                                        -1,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        addPersions,
                                                        handler);

                                    } else {
                                        controTime = WebTool
                                                .getIntance()
                                                .KeHu_cus_updateCusPerson(
                                                        backData.cusList_info.getCid(),
                                                        null, -1, null, null,
                                                        null, null, null, -1,
                                                        null, null, null, null,
                                                        null, null, null,
                                                        addPersions, handler);

                                    }

                                }
                            }

                            // Copies the add request's id before the delete call overwrites
                            // controTime: add id 7 then delete id 8 leave controTime_add 7 and
                            // controTime 8.
                            if (addPersions.size() > 0) {
                                controTime_add = controTime;
                            }

                            // 提交需要删除的人员
                            if (deletePersions.size() > 0) {
                                request++;
                                // Deletions pass the customer id, its numeric type and the removed
                                // user ids to the delete call for the role.
                                if (!shangbao) {
                                    controTime = WebTool.getIntance()
                                            .KeHu_delUphold(
                                                    backData.cusList_info.getCid(),
                                                    backData.cusList_info.cusType.value,
                                                    deletePersions, handler);
                                } else {
                                    controTime = WebTool.getIntance()
                                            .KeHu_delReport(
                                                    backData.cusList_info.getCid(),
                                                    backData.cusList_info.cusType.value,
                                                    deletePersions, handler);
                                }
                            }

                            // The counter and failure flag are set after both calls are made; the
                            // handler reads these fields when each message is dispatched.
                            pendingRequests = request;
                            requestFailed = false;
                            // No dialog when nothing changed, since no request was sent whose
                            // response could hide it.
                            if (request > 0) {
                                showWaitDialog(0);
                            }
                        }

                    }

                }

            };

            // Opens the chooser with the title, the pre-selection and the callback packed into the
            // intent.
            new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(),
                    RenWu_XuanZeRenFragment.getIntent_(data));

        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    /**
     * Request ids of the last call sent and of the add call, matched against msg.what in the
     * response handler.
     */
    int controTime = -1;
    int controTime_add = -1;
    /**
     * Responses still expected and whether any returned a non-zero status; both are reset for
     * every non-empty choice.
     */
    int pendingRequests = 0;
    boolean requestFailed = false;
}
