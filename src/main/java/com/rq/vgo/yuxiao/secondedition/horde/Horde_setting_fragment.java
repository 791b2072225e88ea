/*
 * Horde settings screen: shows the entries for editing details, reviewing applications, managing
 * members, dismissing and leaving, each only when the caller's role flags allow it. initUiData
 * reads the role flags, horde record and circle record from the arguments, finds the user's
 * company attestId in the horde, and derives the right flags that set button visibility. Clicks
 * open the matching fragment with the horde record and role flags, or queue a delete request that
 * sets result code 2 and closes. Pressing back or the title's left button puts the horde record
 * back into an OK result.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.HordeDetailInfo;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;

public class Horde_setting_fragment extends ParentFragment {
    HandlerHelper handlerHelper = new HandlerHelper();
    View btn_member, btn_apply, btn_ziliao;
    Button btn_dissmiss, btn_quit;
    /**
     * Role flags passed in by the caller; they decide every right below and are passed on to the
     * member screen.
     */
    public boolean roleCreatorManager;
    public boolean roleHordeCreateManger;
    public boolean roleHordeCreator;
    public boolean roleJoinApplyer;
    boolean isCircleCreate;
    HordeDetailInfo detailInfo;
    CircleInfo circleInfo;
    /**
     * attestId of the user's own company in this horde; it stays 0 when the company is not in the
     * list, which blocks quitting.
     */
    int attestId;

    /**
     * Rights derived once in initUiData; each only makes its button visible, and is never used to
     * hide one.
     */
    boolean
            hasMofiyRight,
            hasCheckRight,
            hasDismissRight,
            hasQuitRight
    ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_horde_setting, container, false);
        initViews();
        initUiData();
        initListener();
        // Sets the OK result, then returns false so back still proceeds.
        addOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public boolean backPressed() {
                onback();
                return false;
            }
        });
        return parent;
    }

    /**
     * Returns the horde record, including any changes made through it, as an OK result under
     * "hordeDetail".
     */
    public void onback() {
        Intent intent = new Intent();
        intent.putExtra("hordeDetail", detailInfo);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void OnClick_my(View view) {
        super.OnClick_my(view);
        if (view == btn_apply) {
            new ActSkip().goFragment(getActivity(), App.getIntent(detailInfo), new Horde_new_apply_fragment());
        } else if (view == btn_member) {
            // The member screen gets the horde record plus every role flag and the circle record
            // so it can repeat the permission checks.
            Intent intent = App.getIntent(detailInfo);
            intent.putExtra("creatorManager", roleCreatorManager);
            intent.putExtra("hordeManger", roleHordeCreateManger);
            intent.putExtra("hordeCreator", roleHordeCreator);
            intent.putExtra("joinAppler", roleJoinApplyer);
            intent.putExtra("isCreate", isCircleCreate);
            intent.putExtra("circleInfo", circleInfo);
            new ActSkip().goFragment(getActivity(), intent, new Horde_company_fragment());
        } else if (view == btn_ziliao) {
            // The details screen is opened in update mode via the "update" flag.
            Intent intent = App.getIntent(detailInfo);
            intent.putExtra("update", true);
            new ActSkip().goFragment(getActivity(), intent, new Horde_create_fragment());
        } else if (view == btn_quit) {
            // Leaving deletes the user's own company attestation by attestId, then sets result
            // code 2 and closes.
            handlerHelper.addFire("del", new HandlerHelper.Fire() {
                @Override
                public int OnFire(Handler excuteHandler) {
                    ParentActivity.showWaitDialog(0);
                    return WebTool.getIntance().busi_hordeAttestDelete(attestId, excuteHandler);
                }

                @Override
                public void onResult(JsonResult data) {
                    showToast("成功退出该部落");
                    getActivity().setResult(2);
                    getActivity().finish();
                }
            });

        } else if (view == btn_dissmiss) {
            // Dismissing deletes the whole horde by id with the same result code 2 and close.
            handlerHelper.addFire("dismiss", new HandlerHelper.Fire() {
                @Override
                public int OnFire(Handler excuteHandler) {
                    ParentActivity.showWaitDialog(0);
                    return WebTool.getIntance().busi_hordeDelete((int) detailInfo.id, excuteHandler);
                }

                @Override
                public void onResult(JsonResult data) {
                    showToast("成功解散该部落");
                    getActivity().setResult(2);
                    getActivity().finish();
                }
            });
        } else if (view == btn_title_left) {
            onback();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("设置");
    }

    @Override
    public void initUiData() {
        super.initUiData();
        isCircleCreate = getArguments().getBoolean("isCreate");
        roleCreatorManager = getArguments().getBoolean("creatorManager");
        roleJoinApplyer = getArguments().getBoolean("joinAppler");
        roleHordeCreateManger = getArguments().getBoolean("hordeManger");
        roleHordeCreator = getArguments().getBoolean("hordeCreator");
        // A failed cast of either serializable is logged, leaving the field null so the check
        // below closes the screen.
        try {
            detailInfo = (HordeDetailInfo) getArguments().getSerializable("hordeDetail");
            circleInfo = (CircleInfo) getArguments().getSerializable("circleInfo");
        } catch (Exception e) {
            LogTool.ex(e);
        }
        if (detailInfo == null || circleInfo == null) {
            showToast("参数错误");
            getActivity().finish();
        } else {
            // Takes the attestId of the first company whose comId, as int, equals the user's
            // comId.
            int comId = Datas.getUserinfo().getComId();
            for (HordeDetailInfo.HordeCompanyInfo companyInfo : detailInfo.companies) {
                if ((int) companyInfo.comId == comId) {
                    attestId = (int) companyInfo.attestId;
                    break;
                }
            }

            // Edit, review and dismiss rights share one rule: any of the creator-manager, horde
            // manager or horde creator flags.
            hasCheckRight = hasDismissRight  = hasMofiyRight = roleCreatorManager || roleHordeCreateManger || roleHordeCreator;
            // Quitting needs the user's company to be in the horde, the user to be neither horde
            // manager nor creator, and to be a join applicant or circle manager; for example
            // attestId 5 with roleJoinApplyer true shows quit, but with roleHordeCreator also true
            // it is hidden and dismiss shows instead.
            hasQuitRight = attestId != 0 && !roleHordeCreateManger && !roleHordeCreator && (roleJoinApplyer ||
                    Datas.isInManagerGroupContainAdmin(QiyeManagersInfo.ManagerType.CircleManager.type));

            if (hasMofiyRight) {
                btn_ziliao.setVisibility(View.VISIBLE);
            }
            if (hasCheckRight) {
                btn_apply.setVisibility(View.VISIBLE);
            }
            if (hasDismissRight) {
                btn_dissmiss.setVisibility(View.VISIBLE);
            }
            if (hasQuitRight) {
                btn_quit.setVisibility(View.VISIBLE);
            }
        }
    }
}
