/*
 * Shows a user's profile page, either for the signed-in user or for another user chosen by the
 * "userId" argument. onResume calls initUiData, which compares that id with the cached signed-in
 * user in Datas. For another user it fetches their info asynchronously and then calls setViewData.
 * For the signed-in user it fires a refresh request but renders at once from the cached object.
 * setViewData fills the labels and avatar, starts the visitor-count request, and switches between
 * self and other-user controls. Clicks go through OnClick_my to navigation, chat or
 * follow/unfollow requests, whose replies the shared handler tells apart by comparing msg.what
 * with the request ids kept in insertCare and cancelCare.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongDatatore;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.wangzhi.adapter.Ada_dongtai_geren;
import com.rq.vgo.yuxiao.secondedition.Company_invite_me_list_fragment;
import com.rq.vgo.yuxiao.secondedition.data.RecvUser;
import com.rq.vgo.yuxiao.secondedition.qixin.Qixin_Fragment;

public class GeRen_Fragment extends ParentFragment {
    Ada_dongtai_geren adapter;
    View my_layout;
    ImageView imgv_touxiang;
    TextView tv_name;
    TextView tv_account;

    TextView tv_access_count;
    TextView tv_share_count;
    RelativeLayout rl_other_see;
    TextView tv_taguanzhu;
    TextView tv_guanzhutade;

    TextView tv_care_count;
    TextView tv_cared_count;

    RelativeLayout btn_goto_richeng;
    RelativeLayout btn_goto_kehu;
    RelativeLayout btn_goto_sharezone;
    RelativeLayout btn_goto_invite;
    RelativeLayout btn_goto_renwu;
    RelativeLayout btn_goto_rizhi;

    /**
     * True while the signed-in user's own page is shown. Set in initUiData and read by setViewData
     * and the log-entry click to pick self-only behaviour.
     */
    public boolean isSelfSee = true;
    /**
     * Static, so every instance shares it and the most recent initUiData call wins. The click
     * handlers and follow requests all read this value.
     */
    public static int userId;
    public static final String s_userId = "userId";
    Button btn_xiarenwu;
    Button btn_guanzhuta;
    Button btn_liaoliao;

    RelativeLayout btn_woguanzhu;
    RelativeLayout btn_guanzhuwo;
    public static int woguanzhu = 1;
    public static int guanzhuwo = 2;
    public static int tongxunlu = 3;
    /**
     * Static like userId. In self mode it is the same object as Datas.getUserinfo(), so setters
     * called on it also change the cached signed-in user.
     */
    public static UserInfo currUser;

    RelativeLayout btn_fangke;
    RelativeLayout btn_goto_licheng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_geren_xiangxi, container, false);
        initViews();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        // 屏蔽点击
        tv_guanzhutade.setClickable(false);
        tv_taguanzhu.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads and re-renders on every resume, so changes made on screens opened from here
        // show up on return.
        initUiData();
    }

    @Override
    public void initUiData() {
        super.initUiData();
        try {
            // A missing "userId" key gives 0, which falls into the self branch. If no arguments
            // bundle was set, getArguments() returns null, and the exception is caught below and
            // only logged.
            userId = getArguments().getInt(s_userId, 0);
            // Passing the signed-in user's own id also takes the self branch, the same as passing
            // nothing.
            if (userId > 0 && userId != Datas.getUserinfo().getUserId()) {
                my_layout.setVisibility(View.GONE);
                isSelfSee = false;
                // The dialog is closed by setViewData, by the visitor-count handler or by onPause,
                // whichever runs first.
                ParentActivity.showWaitDialog(0);
                WebTool.getIntance().user_getUserInfo(userId, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        UserInfo user = new UserInfo();
                        user.initWithJsonResult((JsonResult) msg.obj);
                        currUser = user;
                        setViewData();
                    }
                });
            } else {
                isSelfSee = true;
                if (Datas.getUserinfo() != null) {
                    // Id 0 asks for the signed-in user's own info. The reply updates the cached
                    // object in place, but rendering happens below from the values cached before
                    // the reply, so the fresh data shows on the next initUiData.
                    WebTool.getIntance().user_getUserInfo(0, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Datas.getUserinfo().initWithJsonResult((JsonResult) msg.obj);
                        }
                    });
                    currUser = Datas.getUserinfo();
                    userId = currUser.getUserId();
                    setViewData();
                }
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    /**
     * Requests page 1 of the access log with page size 1000 and shows how many entries that one
     * page holds, so the label never goes above 1000.
     */
    public void getVisitor() {
        WebTool.getIntance().access_getAccessLog(userId, 1, 1000, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    JsonResult jsonResult = (JsonResult) msg.obj;
                    if (jsonResult.getStatus() == 0) {
                        tv_access_count.setText("" + jsonResult.getResultArraylist().size());
                    } else {
                        LogTool.p(jsonResult.getErrorMessage());
                    }
                }
                // Runs on every reply, including error and null results, so the wait dialog always
                // closes once the reply arrives.
                ParentActivity.hideWaitIngDialog();
            }
        });
    }

    /**
     * true means the viewed user is already followed. The button then offers "取消关注" on the cared
     * background; false restores "加关注" with grey text.
     */
    private void changeCare(boolean isCared) {
        if (isCared) {
            btn_guanzhuta.setText("取消关注");
            btn_guanzhuta.setTextColor(Color.parseColor("#ffffff"));
            btn_guanzhuta.setBackgroundResource(R.drawable.bg_geren_main_cared);
        } else {
            btn_guanzhuta.setText("加关注");
            btn_guanzhuta.setTextColor(Color.parseColor("#6c6c6c"));
            btn_guanzhuta.setBackgroundResource(R.drawable.bg_geren_main);
        }
    }

    /**
     * Requires currUser to be non-null. Both callers assign it just before calling.
     */
    public void setViewData() {
        getVisitor();
        changeCare(currUser.getIsCare() == 1);
        tv_name.setText(currUser.getRealName());
        setTitle(currUser.getRealName());
        tv_account.setText(currUser.getAccount());
        String url = currUser.getHead_h();
        ImageHelper.a0_getInstance().a1_loadImageFromUrl(url, getClass().toString(), imgv_touxiang);
        tv_care_count.setText("" + currUser.getCareCount());
        tv_cared_count.setText("" + currUser.getCaredCount());
        if (isSelfSee) {
            setRigthBtnText("编辑");
            rl_other_see.setVisibility(View.GONE);
        } else {
            setRigthBtnText("更多");
            rl_other_see.setVisibility(View.VISIBLE);
            tv_taguanzhu.setText("他关注");
            tv_guanzhutade.setText("关注他的");
            // The share badge reads the pending push-message count of type fenxiang. It is hidden
            // when the count is zero and is only shown for other users.
            int count_fenxiang = TuiSongDatatore.getIntentce().getCountByType(TuiSongMsgType.fenxiang);
            if (count_fenxiang == 0) {
                tv_share_count.setVisibility(View.GONE);
            } else {
                tv_share_count.setVisibility(View.VISIBLE);
                tv_share_count.setText("" + count_fenxiang);
            }
        }
        ParentActivity.hideWaitIngDialog();
    }

    @Override
    public void OnClick_my(View v) {
        // The title button opens the same profile-detail screen in both modes, even though its
        // label is "编辑" or "更多".
        if (v.equals(btn_title_right)) {
            new ActSkip().go_GeRen_ZiLiaoFragment(getActivity(), null);
        } else if (v.equals(btn_goto_richeng)) {
            Intent intent = new Intent();
            intent.putExtra(s_userId, userId);
            new ActSkip().go_GeRen_RiCheng_Fragment(getActivity(), intent);
        } else if (v.equals(btn_goto_kehu)) {
            new ActSkip().go_KeHu_main_Act(getActivity(), null);
        } else if (v.equals(btn_goto_sharezone)) {
            Intent intent = new Intent();
            // This screen reads the id under the lowercase key "userid", unlike the s_userId key
            // used for schedule and history.
            intent.putExtra("userid", userId);
            intent.putExtra("head", currUser.getHead());
            intent.putExtra("name", currUser.getRealName());
            new ActSkip().go_GeRen_Dongtai_Fragment(getActivity(), intent);
        } else if (v.equals(btn_goto_renwu)) {
            new ActSkip().go_RenWuFragment(getActivity(), null);
        } else if (v.equals(btn_goto_rizhi)) {
            if (isSelfSee) {
                new ActSkip().go_Rizhi_Fragment(getActivity(), null);
            } else {
                LogTool.p("没有权限");
            }
        } else if (v.equals(btn_guanzhuta)) {
            // isCare 0 sends a follow request, any other value sends an unfollow. The returned
            // request id is stored so the handler can match the reply.
            if (currUser.getIsCare() == 0) {
                insertCare = WebTool.getIntance().care_insertCareInfo(userId, WebTool.CareType.geren, handler);
            } else {
                cancelCare = WebTool.getIntance().care_cancelCare(userId, handler);
            }
        } else if (v.equals(btn_xiarenwu)) {
            Intent intent = new Intent();
            new ActSkip().go_RenWu_TianJia_GongZuoRenWuFragment(getActivity(), intent);
        } else if (v.equals(btn_woguanzhu)) {
            Intent intent = new Intent();
            intent.putExtra("type", woguanzhu);
            new ActSkip().go_GeRen_guanxi_Fragment(getActivity(), intent);
        } else if (v.equals(btn_guanzhuwo)) {
            Intent intent = new Intent();
            intent.putExtra("type", guanzhuwo);
            new ActSkip().go_GeRen_guanxi_Fragment(getActivity(), intent);
        } else if (v.equals(btn_fangke)) {
            new ActSkip().go_geren_visitor(getActivity(), null);
        } else if (v.equals(btn_liaoliao)) {
            // Copies the static userId into currUser before building the chat recipient, so the
            // RecvUser carries the id of the profile now shown.
            currUser.setUserId(userId);
            RecvUser recvUser = new RecvUser();
            recvUser.head = currUser.getHead();
            recvUser.userId = currUser.getUserId();
            recvUser.loginId = currUser.getLoginId();
            recvUser.username = currUser.getRealName();
            Qixin_Fragment.talkTo(getActivity(), recvUser);
        } else if (v.equals(btn_goto_licheng)) {
            Intent intent = new Intent();
            intent.putExtra(s_userId, userId);
            new ActSkip().go_GeRen_Licheng(getActivity(), intent);
        } else if (v.equals(btn_goto_invite)) {
            // The invitation list opens only when the page belongs to the signed-in user;
            // otherwise a toast points them to their own page.
            if (userId != Datas.getUserinfo().getUserId()) {
                showToast("请查看您本人的邀请");
            } else {
                new ActSkip().goFragment(getActivity(), null, new Company_invite_me_list_fragment());
            }
        } else if (v.equals(imgv_touxiang)) {
            new ActSkip().go_GeRen_ZiLiaoFragment(getActivity(), null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any wait dialog still open if the user leaves before a request answers.
        ParentActivity.hideWaitIngDialog();
    }

    /**
     * Request ids returned by WebTool for the latest follow and unfollow calls. The handler
     * compares them with msg.what.
     */
    int insertCare;
    int cancelCare;

    /**
     * Puts the id into the intent only when it is positive. For 0 or negative ids the intent has
     * no "userId" extra, so readers fall back to their default.
     */
    public static Intent getIntentByUserId(int userId) {
        Intent intent = new Intent();
        if (userId > 0) {
            intent.putExtra(s_userId, userId);
        }
        return intent;
    }

    /**
     * Handles both follow and unfollow replies. Successful replies update the button, the cached
     * careCount, the follower label and currUser.isCare together so they stay consistent.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                JsonResult jsonResult = (JsonResult) msg.obj;
                if (msg.what == insertCare) {
                    if (jsonResult.getStatus() == 0) {
                        LogTool.p("关注成功");
                        changeCare(true);
                        Datas.getUserinfo().setCareCount(Datas.getUserinfo().getCareCount() + 1);
                        // Increments whatever number the follower label shows, e.g. "5" becomes
                        // "6", without asking the server again.
                        tv_cared_count.setText("" + (Integer.parseInt("" + tv_cared_count.getText()) + 1));
                        currUser.setIsCare(1);
                    } else {
                        LogTool.p(jsonResult.getErrorMessage());
                    }
                } else if (msg.what == cancelCare) {
                    if (jsonResult.getStatus() == 0) {
                        LogTool.p("已取消关注");
                        changeCare(false);
                        // Decrements the signed-in user's careCount but floors it at zero, e.g. 0
                        // gives -1 and then 0.
                        int count = Datas.getUserinfo().getCareCount() - 1;
                        if (count < 0) {
                            count = 0;
                        }
                        Datas.getUserinfo().setCareCount(count);
                        // Same floor for the label: "0" stays "0", and "3" becomes "2".
                        count = Integer.parseInt(tv_cared_count.getText().toString()) - 1;
                        if (count < 0) {
                            count = 0;
                        }
                        tv_cared_count.setText("" + count);
                        currUser.setIsCare(0);
                    } else {
                        LogTool.p(jsonResult.getErrorMessage());
                    }
                }
            }
        }
    };

}
