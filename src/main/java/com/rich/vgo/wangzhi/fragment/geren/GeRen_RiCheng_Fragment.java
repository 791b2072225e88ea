/*
 * Lists schedule entries. For the signed-in user it offers two tabs, own and shared schedules,
 * plus a "新建" button. For another user it shows that user's schedule with the tab bar and button
 * hidden. onResume calls initUiData each time, which picks the mode by comparing the activity's
 * "userId" extra with the cached signed-in id and starts the matching request. Each request shows
 * the wait dialog, and its reply hands the JSON to the adapter with the isSelfSee flag before
 * closing the dialog.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_geren_richeng;

public class GeRen_RiCheng_Fragment extends ParentFragment {

    Button btn_richeng_mine;
    Button btn_richeng_share;
    ListView lv_richeng;
    /**
     * Static, so all instances share it. The request handlers read it when their reply arrives, so
     * they see the value set by the latest initUiData.
     */
    private static boolean isSelfSee;
    Ada_geren_richeng adapter;
    LinearLayout ll_btn_bar;

    @Override
    public void initViews() {
        super.initViews();
        setTitle("个人日程");
        // The title's right button becomes "新建" and opens the add-schedule screen in OnClick_my.
        setRightBtnResouse(R.drawable.new_icon);
        setRigthBtnText("新建");
        adapter = new Ada_geren_richeng(getActivity());
        lv_richeng.setAdapter(adapter);
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        if (v.equals(btn_title_right)) {
            new ActSkip().go_geren_add_richeng_fragment(getActivity(), null);
        } else if (v.equals(btn_richeng_mine)) {
            getMineRicheng();
        } else if (v.equals(btn_richeng_share)) {
            getShareRicheng();
        }
    }

    /**
     * Highlights the share tab and loads shared schedules. Unlike the other requests, the reply
     * goes to the adapter even when its status is an error, and the error message is logged too.
     */
    private void getShareRicheng() {
        SetBtnBg(btn_richeng_share);
        ParentActivity.showWaitDialog(0);
        WebTool.getIntance().user_queryShareSchedule(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    JsonResult jsonResult = (JsonResult) msg.obj;
                    if (jsonResult.getStatus() == 0) {
                        adapter.setRiChengData(jsonResult, false, isSelfSee);
                    } else {
                        adapter.setRiChengData(jsonResult, false, isSelfSee);
                        LogTool.p(jsonResult.getErrorMessage());
                    }
                }
                ParentActivity.hideWaitIngDialog();
            }
        });
    }


    @Override
    public void initUiData() {
        super.initUiData();
        // A missing extra gives -1. Unless the signed-in id is also -1, this takes the other-user
        // branch and calls user_querySchedule(-1), the same argument getMineRicheng uses, but with
        // the tabs hidden.
        int userid = getActivity().getIntent().getIntExtra("userId", -1);
        isSelfSee = userid == Datas.getUserinfo().getUserId();
        if (!isSelfSee) {
            getOtherRicheng(userid);
            // Other users' schedules are read-only here, so the tab bar and the "新建" button are
            // hidden.
            ll_btn_bar.setVisibility(View.GONE);
            setRightBtnVisiblity(View.GONE);
        } else {
            // Self mode always returns to the "mine" tab on resume, even if the share tab was
            // chosen before leaving.
            getMineRicheng();
            ll_btn_bar.setVisibility(View.VISIBLE);
            setRightBtnVisiblity(View.VISIBLE);
        }
    }

    private void getOtherRicheng(int userId) {
        ParentActivity.showWaitDialog(0);
        WebTool.getIntance().user_querySchedule(userId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    JsonResult jsonResult = (JsonResult) msg.obj;
                    if (jsonResult.getStatus() == 0) {
                        // Passes false as the second flag, as the shared query does; only the
                        // own-schedule reply passes true.
                        adapter.setRiChengData(jsonResult, false, isSelfSee);
                    } else {
                        LogTool.p(jsonResult.getErrorMessage());
                    }
                }
                ParentActivity.hideWaitIngDialog();
            }
        });
    }

    private void getMineRicheng() {
        SetBtnBg(btn_richeng_mine);
        ParentActivity.showWaitDialog(0);
        // -1 is the id this screen uses to request the signed-in user's own schedule.
        WebTool.getIntance().user_querySchedule(-1, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    JsonResult jsonResult = (JsonResult) msg.obj;
                    if (jsonResult.getStatus() == 0) {
                        adapter.setRiChengData(jsonResult, true, isSelfSee);
                    } else {
                        LogTool.p(jsonResult.getErrorMessage());
                    }
                }
                ParentActivity.hideWaitIngDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_geren_richeng, container, false);
        initViews();
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a schedule added on the add screen appears on return.
        initUiData();
    }

    /**
     * Gives the pressed background to the own-schedule button only when v is that button. Any
     * other view highlights the share button instead.
     */
    public void SetBtnBg(View v) {
        if (v.equals(btn_richeng_mine)) {
            btn_richeng_mine.setBackgroundResource(R.drawable.bg_gx_btn_pressed);
            btn_richeng_share.setBackgroundResource(R.drawable.bg_gx_btn_dft);
        } else {
            btn_richeng_mine.setBackgroundResource(R.drawable.bg_gx_btn_dft);
            btn_richeng_share.setBackgroundResource(R.drawable.bg_gx_btn_pressed);
        }

    }
}
