/*
 * Lists join applications for a horde in a pull-to-refresh list and lets the user approve or
 * refuse each one still pending. The horde record comes from App's intent data; a PTRController
 * pages the attest-find request for that horde id and fills an Ada_apply adapter with
 * HordeAttestInfo rows. Each row's two buttons carry their position, their holder and the status
 * to send; the shared click handler posts the check request and, on a result, updates the row in
 * place. Approvals also add the applying company to the horde record's company list.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.HordeAttestInfo;
import com.rq.vgo.yuxiao.secondedition.data.HordeDetailInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

public class Horde_new_apply_fragment extends ParentFragment {
    /**
     * normalist is the pull-to-refresh view that PTRController drives; listview is the list it
     * returns from init.
     */
    PullToRefreshListView normalist;
    PTRController newController;
    Ada_apply adapter;
    ListView listview;
    TextView empty_tv;

    /**
     * Horde record from the caller; its id scopes the request and approved companies are appended
     * to its companies list.
     */
    HordeDetailInfo hordeDetailInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_pull_list_layout, container, false);
        initViews();
        initUiData();
        initListener();
        return parent;
    }

    @Override
    public void OnClick_my(View view) {
        super.OnClick_my(view);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("新申请");
    }

    @Override
    public void initUiData() {
        super.initUiData();
        // Without the horde record the screen shows an error toast and closes, so no controller or
        // adapter is built.
        hordeDetailInfo = (HordeDetailInfo) App.getIntentData(getActivity());
        if (hordeDetailInfo == null) {
            showToast("参数错误");
            getActivity().finish();
        } else {
            newController = new PTRController();
            // Refresh and load-more send the same find request; only the page and pageNum given by
            // PTRController differ.
            PTRController.FireInterface newApplyFile = new PTRController.FireInterface() {
                @Override
                public int onRefresh(int page, int pageNum, Handler handler) {
                    return WebTool.getIntance().busi_hordeAttestFind((int) hordeDetailInfo.id, null, page, pageNum, handler);
                }

                @Override
                public int onLoad(int page, int pageNum, Handler handler) {
                    return WebTool.getIntance().busi_hordeAttestFind((int) hordeDetailInfo.id, null, page, pageNum, handler);
                }
            };
            adapter = new Ada_apply();
            // The controller binds the list, request, adapter, "dataList" response key, row class
            // and empty view, and returns the ListView that gets the adapter.
            listview = newController.init(normalist, newApplyFile, adapter, "dataList", HordeAttestInfo.class, false, empty_tv);
            listview.setAdapter(adapter);
        }
    }

    /**
     * Row holder; Common.initViews is expected to fill these fields from the inflated row.
     */
    static class Holder {
        ImageView iv_com_logo;
        Button btn_join, btn_chuli;
        TextView tv_com_name, tv_createtime, tv_msg;
        View func_layout;

        public void init(HordeAttestInfo info) {
            tv_com_name.setText(info.requestComName);
            tv_createtime.setText(Common.Time_ToString(info.createTime));
            // attestStatus 0 means pending and shows the action buttons; any other value hides
            // them (INVISIBLE, so the row keeps its layout) and shows the outcome, where 1 reads
            // as approved and everything else as refused.
            if (info.attestStatus == 0d) {
                func_layout.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
            } else {
                func_layout.setVisibility(View.INVISIBLE);
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(info.attestStatus == 1d ? "已通过" : "已拒绝");
            }
        }
    }

    /**
     * Application list adapter; it owns the helper that queues the check requests.
     */
    class Ada_apply extends PTRAdapter {
        HandlerHelper handlerHelper = new HandlerHelper();

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder = null;
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_circle_new_auth_list, null);
                Common.initViews(view, holder, null);
                // The logo view is hidden once, when the row is first inflated.
                holder.iv_com_logo.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            HordeAttestInfo info = (HordeAttestInfo) getItem(i);
            holder.init(info);
            holder.btn_join.setOnClickListener(authClicker);
            holder.btn_chuli.setOnClickListener(authClicker);
            // Each button carries its row position as the plain tag, the holder under R.id.btn1
            // and the status to send under R.id.btn2: 1 for btn_join (approve) and 0 for btn_chuli
            // (refuse).
            holder.btn_join.setTag(i);
            holder.btn_chuli.setTag(i);
            holder.btn_join.setTag(R.id.btn1, holder);
            holder.btn_chuli.setTag(R.id.btn1, holder);
            holder.btn_join.setTag(R.id.btn2, 1);
            holder.btn_chuli.setTag(R.id.btn2, 0);
            return view;
        }

        /**
         * Shared by both buttons of every row; the item comes from the position tag, so it follows
         * whatever data is at that position when clicked.
         */
        View.OnClickListener authClicker = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final HordeAttestInfo info = (HordeAttestInfo) getItem((int) view.getTag());
                    final Holder holder = (Holder) view.getTag(R.id.btn1);
                    final int status = (int) view.getTag(R.id.btn2);

                    handlerHelper.addFire("auth", new HandlerHelper.Fire() {
                        @Override
                        public int OnFire(Handler excuteHandler) {
                            // A wait dialog is shown before the request is started.
                            ParentActivity.showWaitDialog(0);
                            return WebTool.getIntance().busi_hordeAttestCheck((int) info.id, status, null, excuteHandler);
                        }

                        @Override
                        public void onResult(JsonResult data) {
                            // Maps the sent status to the stored one so Holder.init agrees on
                            // rebinding: 1 stays 1d, and 0 (refuse) is stored as 2d, which shows
                            // as refused.
                            info.attestStatus = status == 1 ? 1d : 2d;
                            // The captured holder is updated directly, so the row changes without
                            // a list refresh.
                            holder.func_layout.setVisibility(View.INVISIBLE);
                            holder.tv_msg.setVisibility(View.VISIBLE);
                            holder.tv_msg.setText(status == 1 ? "已通过" : "已拒绝");
                            // only an approved company joins the horde
                            if (status == 1) {
                                // The new company takes the application's id as its attestId,
                                // along with the requester's id, logo and name.
                                HordeDetailInfo.HordeCompanyInfo company = new HordeDetailInfo.HordeCompanyInfo();
                                company.attestId = (int) info.id;
                                company.comId = info.requestComId;
                                company.comLogo = info.requestComLogo;
                                company.comName = info.requestComName;
                                hordeDetailInfo.companies.add(company);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure reading the tags or casting is logged and the click is ignored.
                    LogTool.ex(e);
                }
            }
        };
    }


}
