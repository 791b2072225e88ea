/*
 * Opens the app's screens from other code. Most public methods build a new fragment on each call
 * and hand it, with the caller's Intent, to NormalFragmentAct.goFragment, which hosts fragments.
 * The rest start a dedicated Activity class by setting the Intent's target class and calling
 * startActivity or startActivityForResult. The class has no fields, so any instance behaves the
 * same, including a throwaway new ActSkip(). go_mainVgo is the way into the main screens: it
 * resets the push cache, starts the notification service, then picks the first-login or drawer
 * screen from the user's company id.
 */
package com.rich.vgo.tool;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.document.Doc_Item_Detail;
import com.rich.vgo.document.Doc_Main_Fragment;
import com.rich.vgo.document.WebView;
import com.rich.vgo.kehu.Fragment_DingDan_XiangQing;
import com.rich.vgo.kehu.KeHu_AddCom_Fragmen;
import com.rich.vgo.kehu.KeHu_AddLinkman_Fragment;
import com.rich.vgo.kehu.KeHu_AddRecent_Fragment;
import com.rich.vgo.kehu.KeHu_AddService_Fragment;
import com.rich.vgo.kehu.KeHu_Add_ChooseType_Fragment;
import com.rich.vgo.kehu.KeHu_Add_Order_Fragment;
import com.rich.vgo.kehu.KeHu_Company_Fragmnet;
import com.rich.vgo.kehu.KeHu_Linkman_Add_Fragment;
import com.rich.vgo.kehu.KeHu_Linkman_List_Fragment;
import com.rich.vgo.kehu.KeHu_Main_Fragment;
import com.rich.vgo.kehu.KeHu_Service_Detail_Fragment;
import com.rich.vgo.kehu.KeHu_XinXi_Fragment;
import com.rich.vgo.kehu_new.KeHu_Add_Cus_ChooseType_Fragment;
import com.rich.vgo.kehu_new.KeHu_Add_Cus_Fragment;
import com.rich.vgo.kehu_new.KeHu_Choose_Industry_Fragment;
import com.rich.vgo.kehu_new.KeHu_Choose_LinkMan_Fragment;
import com.rich.vgo.kehu_new.KeHu_Choose_OderState_Fragment;
import com.rich.vgo.kehu_new.KeHu_LinkMan_Send_Msg;
import com.rich.vgo.kehu_new.KeHu_Order_Detail_Fragment;
import com.rich.vgo.kehu_new.KeHu_Order_Fragment;
import com.rich.vgo.kehu_new.KeHu_Search_Choose_Cus_Fragment;
import com.rich.vgo.kehu_new.KeHu_Search_Fragment;
import com.rich.vgo.kehu_new.KeHu_SendMsg_Select_Linkman;
import com.rich.vgo.kehu_new.Shenpi_Choose_Industry_Fragment;
import com.rich.vgo.kehu_new.keHu_Cus_Statistical_Fragment;
import com.rich.vgo.kehu_new.kehu_dongtai_fabu_Fragment;
import com.rich.vgo.kehu_new.kehu_dongtai_huifu_Fragment;
import com.rich.vgo.kehu_new.kehu_dongtai_list_Fragment;
import com.rich.vgo.kehu_new.kehu_edit_qiyekehu_Fragment;
import com.rich.vgo.kehu_new.kehu_lianxiren_edit_Fragment;
import com.rich.vgo.kehu_new.kehu_lianxiren_jiaren_list_Fragment;
import com.rich.vgo.kehu_new.kehu_lianxiren_jiaren_tianjia_Fragment;
import com.rich.vgo.kehu_new.kehu_lianxiren_list_Fragment;
import com.rich.vgo.kehu_new.kehu_lianxiren_xiangqing_Fragment;
import com.rich.vgo.kehu_new.kehu_shezhi_Fragment;
import com.rich.vgo.kehu_new.kehu_xiangqing_Fragment;
import com.rich.vgo.login.ServiceAndAgreement;
import com.rich.vgo.login.findPwdAct;
import com.rich.vgo.login.loginAct;
import com.rich.vgo.login.loginMainAct;
import com.rich.vgo.login.registerAct;
import com.rich.vgo.login.userInfoAct;
import com.rich.vgo.login.validEmailAct;
import com.rich.vgo.luocheng.fragment.CreatSucessFragment;
import com.rich.vgo.luocheng.fragment.FirstLoginFragment;
import com.rich.vgo.luocheng.fragment.Shenpi_New_CreeatFragment;
import com.rich.vgo.memorandum.MeMo_Main_Fragment;
import com.rich.vgo.memorandum.Memo_AddNew_Fragment;
import com.rich.vgo.memorandum.Memo_Detail_Fragment;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.qiye.QiYe_Add_Admin_Fragment;
import com.rich.vgo.qiye.QiYe_Contacts_Fragment;
import com.rich.vgo.qiye.QiYe_Contacts_Manage_Fragment;
import com.rich.vgo.qiye.QiYe_Depart_Manage_Fragment;
import com.rich.vgo.qiye.QiYe_InvJoin_Fragment;
import com.rich.vgo.qiye.QiYe_JoinApp_Pass_Fragment;
import com.rich.vgo.qiye.QiYe_JoinApply_Fragment;
import com.rich.vgo.qiye.QiYe_Main_Fragment;
import com.rich.vgo.qiye.QiYe_Notice_Detail_Fragment;
import com.rich.vgo.qiye.QiYe_Notice_Fragment;
import com.rich.vgo.qiye.QiYe_PubNotice_Fragment;
import com.rich.vgo.qiye.QiYe_SearchUser_Fragment;
import com.rich.vgo.qiye.QiYe_Search_Detail_Fragment;
import com.rich.vgo.qiye.QiYe_Setting_Fragment;
import com.rich.vgo.qiye.QiYe_Spoor_Fragment;
import com.rich.vgo.tool.tuisong.TuiSongCache;
import com.rich.vgo.ui_imageshow.Image_show_act;
import com.rich.vgo.ui_imageshow.photoview.sample.PhotoViewAct;
import com.rich.vgo.wangzhi.NormalFragmentAct;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Add_RiCheng_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Dongtai_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Dongtai_fabu_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Licheng_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_RiCheng_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Visitor_Detail_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Visitor_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_ZiLiao_BianJi_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_ZiLiao_BianJi_diqu_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_ZiLiao_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_guanxi_Fragment;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_Fragment2;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_wodeduihuaFragment;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_xinduihuaFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_RenYuanCaoZuoFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJiaRenWuFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJiaRenWuNeiRongFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_zirenwuFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XiangQingFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_ZiRenwu_LiebiaoFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_ZiRenwu_XiangQingFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_huizhiFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_jiedianFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_jiedian_tianjiajiedianFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_neirongFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_sousuoFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_taolunFragment;
import com.rich.vgo.wangzhi.fragment.renwu.TaoLunFragment;
import com.rich.vgo.wangzhi.fragment.renwu.TaoLunNeiRongFragment;
import com.rich.vgo.wangzhi.fragment.renwu.XinJianTaoLunFragment;
import com.rich.vgo.wangzhi.fragment.richeng.RenWu_richengFragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_Fragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_beizhu_Fragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_fasongshezhi_Fragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_fasongshezhi_shijian_Fragment;
import com.rich.vgo.wangzhi.fragment.shezhi.Drawer_shezhiFragment;
import com.rich.vgo.wangzhi.fragment.shezhi.Drawer_shezhi_fankuiFragment;
import com.rich.vgo.wangzhi.fragment.shezhi.Drawer_shezhi_xiugaimimaFragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_main_6_6_Fragment;
import com.rq.vgo.yuxiao.secondedition.FullScreenDrawerFragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_main_flow_fragment;
import com.rq.vgo.yuxiao.secondedition.Transparent_company_search_activity;

/**
 * Holds no state, so callers may create an instance wherever they need one; the Intent each caller
 * supplies is what carries data to the target screen.
 */
public class ActSkip {

    /**
     * Builds its own Intent rather than taking one, so callers cannot add extras here; every
     * launch from this method carries the same flag and the extra "fromdrawer" = 1.
     */
    public void go_mainVgo(Activity act) {
        Intent intent = new Intent();
        // CLEAR_TOP means that if this Intent starts an activity that is already in the task, the
        // activities above it are finished instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromdrawer", 1);
        // The push cache reset and the notification service start run before the company check, on
        // every call, so both destinations find them done.
        TuiSongCache.resetTuisongDatatore();
        Common.startTongZhiService();
        // The try also covers the two goFragment calls. An exception from reading the user info,
        // or from opening the first-login screen, falls through to the drawer screen. If
        // getUserinfo() returned null, the getComId() call would throw a NullPointerException and
        // take that route too.
        try {
            // users without a company go to the first-login screen
            if (Datas.getUserinfo().getComId() == 0) {
                go_QiYe_First_Fragment(act, intent);
            } else {
                // Any other comId, e.g. 42, opens FullScreenDrawerFragment.
                go_fullScreen_Drawer_Fragment(act, intent);
            }
        } catch (Exception e) {
            // The fallback does not look at comId, so a user whose info could not be read is
            // routed as if they belong to a company. If this second goFragment call throws as
            // well, the exception leaves the method.
            go_fullScreen_Drawer_Fragment(act, intent);
        }
    }

    /**
     * The flags are added only when the caller passes no Intent. A caller-supplied Intent is used
     * as given, so the caller decides whether earlier screens stay on the back stack.
     */
    public void go_login(Activity act, Intent intent) {
        if (intent == null) {
            intent = new Intent();
            // CLEAR_TASK works only together with NEW_TASK. Together they finish every activity in
            // the task and make the login screen its new root, so Back cannot return to a
            // logged-in screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        go(act, loginAct.class, intent);
    }

    /**
     * Unlike the public three-argument overload, this one has no try/catch, so an
     * ActivityNotFoundException or any other launch error reaches the caller. It also never adds
     * flags or extras.
     */
    private void go(Activity act, Class to) {
        Intent intent = new Intent();
        intent.setClass(act, to);
        act.startActivity(intent);
    }

    /**
     * Shared launcher for activities that take an Intent. A null Intent is replaced with an empty
     * one.
     */
    public void go(Activity act, Class to, Intent intent) {
        try {
            if (intent == null) {
                intent = new Intent();
            }
            // setClass overwrites any component already on the Intent and changes the caller's own
            // object. An Intent reused after this call still points at the new target.
            intent.setClass(act, to);
            act.startActivity(intent);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    /**
     * Same as go, but the started activity's result comes back to act.onActivityResult with
     * requestCode. This variant has no try/catch, so launch errors reach the caller.
     */
    private void goForResult(Activity act, Class to, Intent intent, int requestCode) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(act, to);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * The caller's Intent, possibly null, goes through go, so its extras reach registerAct and any
     * launch failure is only logged.
     */
    public void go_register(Activity act, Intent intent) {
        go(act, registerAct.class, intent);
    }

    /**
     * Takes no Intent, so the find-password screen gets no extras. It uses the private overload,
     * so launch errors are not caught here.
     */
    public void go_findpwd(Activity act) {
        go(act, findPwdAct.class);
    }

    /**
     * Like go_findpwd, this starts loginMainAct with an empty Intent and no exception handling.
     */
    public void gologinmain(Activity act) {
        go(act, loginMainAct.class);
    }

    public void go_validEmail(Activity act, Intent intent) {
        go(act, validEmailAct.class, intent);
    }

    /**
     * Fragment wrappers such as this one pass the caller's Intent through unchanged, null
     * included. Each call constructs a new fragment, so no fragment state carries over between
     * visits.
     */
    public void go_Doc_Main(Activity act, Intent intent) {
        goFragment(act, intent, new Doc_Main_Fragment());
    }

    public void go_userinfo(Activity act, Intent intent) {
        go(act, userInfoAct.class, intent);
    }

    /**
     * Despite the Act suffix, this opens a fragment inside NormalFragmentAct rather than a
     * separate activity. The same holds for the other fragment wrappers whose names end in Act.
     */
    public void go_RenWuXiangQingAct(Activity act, Intent intent) {
        goFragment(act, intent, new RenWu_XiangQingFragment());
    }

    /**
     * Still works when called. It opens KeHu_Main_Fragment, which is not the screen
     * go_KeHu_main_Act opens.
     */
    @Deprecated
    public void go_KeHuAct(Activity act, Intent intent) {
        goFragment(act, intent, new KeHu_Main_Fragment());
    }

    public void go_kehu_dongtai_list_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_dongtai_list_Fragment());
    }

    /**
     * Opens kehu_xiangqing_Fragment. Any extras the detail screen reads must already be on the
     * caller's Intent, because this method adds none.
     */
    public void go_KeHu_xiangqing_Act(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_xiangqing_Fragment());
    }

    public void go_kehu_lianxiren_xiangqing_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_lianxiren_xiangqing_Fragment());
    }

    public void go_KeHu_edit_qiye_Act(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_edit_qiyekehu_Fragment());
    }

    public void go_kehu_lianxiren_edit_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_lianxiren_edit_Fragment());
    }

    public void go_KeHu_shezhi_Act(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_shezhi_Fragment());
    }

    public void go_KeHu_lianxiren_list_Act(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_lianxiren_list_Fragment());
    }

    public void go_kehu_lianxiren_jiaren_tianjia_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_lianxiren_jiaren_tianjia_Fragment());
    }

    public void go_kehu_lianxiren_jiaren_list_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_lianxiren_jiaren_list_Fragment());
    }

    public void go_kehu_dongtai_fabu_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_dongtai_fabu_Fragment());
    }

    /**
     * Opens Kehu_main_6_6_Fragment from the yuxiao package, not the KeHu_Main_Fragment used by the
     * deprecated go_KeHuAct.
     */
    public void go_KeHu_main_Act(Activity act, Intent intent) {
        goFragment(act, intent, new Kehu_main_6_6_Fragment());
    }

    public void go_KeHuXinXiAct(Activity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_XinXi_Fragment());
    }

    /**
     * Starts the host activity directly through go without supplying a fragment, so failures are
     * only logged.
     */
    public void go_NormalFragmentAct(Activity activity, Intent intent) {
        go(activity, NormalFragmentAct.class, intent);
    }

    /**
     * The result of NormalFragmentAct returns to the calling activity's onActivityResult under
     * requestCode. No exception handling is applied.
     */
    public void go_NormalFragmentActForResult(Activity activity, Intent intent, int requestCode) {
        goForResult(activity, NormalFragmentAct.class, intent, requestCode);
    }

    public void go_QiyeMainFlowFragment(Activity activity, Intent intent) {
        // This wrapper and go_RenWuFragment replace a null Intent with an empty one before
        // delegating. Most other fragment wrappers pass null through to NormalFragmentAct as
        // received.
        goFragment(activity, intent == null ? new Intent() : intent, new Qiye_main_flow_fragment());
    }

    public void go_RenWuFragment(Activity activity, Intent intent) {
        goFragment(activity, intent == null ? new Intent() : intent, new RenWu_Fragment());
    }

    /**
     * Every fragment wrapper in this class ends up here. A change to how fragments are opened here
     * changes all of them at once.
     */
    public void goFragment(Activity activity, Intent intent, Fragment fragment) {
        NormalFragmentAct.goFragment(activity, intent, fragment);
    }

    /**
     * Forwards requestCode so the fragment's host activity reports back to the caller's
     * onActivityResult.
     */
    public void goFragmentForResult(Activity activity, Intent intent, Fragment fragment, int requestCode) {
        NormalFragmentAct.goFragmentForResult(activity, intent, fragment, requestCode);
    }

    public void go_TaoLunNeiRongFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new TaoLunNeiRongFragment());
    }

    /**
     * Uses KeHu_Add_Order_Fragment from the com.rich.vgo.kehu package. go_KeHu_Add_Order_Fragment
     * opens the kehu_new class of the same simple name.
     */
    public void go_TianJia_DingDan_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_Add_Order_Fragment());
    }

    public void go_Fragment_DingDan_XiangQing(Activity activity, Intent intent) {
        goFragment(activity, intent, new Fragment_DingDan_XiangQing());
    }

    /**
     * Still functional. It opens RenWu_TianJiaRenWuFragment, separate from the
     * RenWu_TianJia_GongZuoRenWuFragment opened by go_RenWu_TianJia_GongZuoRenWuFragment.
     */
    @Deprecated
    public void go_RenWu_TianJiaRenWuFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_TianJiaRenWuFragment());
    }

    public void go_QiYeMainFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Main_Fragment());
    }

    public void go_GeRenFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_Fragment());
    }

    /**
     * Starts an activity despite the Fragment suffix. It passes null instead of the intent
     * argument, so the search screen gets a fresh Intent and none of the caller's extras.
     */
    public void go_QiYe_Search_Fragment(Activity activity, Intent intent) {
        // Going through a new ActSkip instance is the same as calling go on this one, since the
        // class holds no state.
        new ActSkip().go(activity, Transparent_company_search_activity.class, null);
    }

    public void go_QiYe_First_Fragment(Activity activity, Intent intent) {
        // Also reached from go_mainVgo when the user's comId is 0, with that method's Intent
        // carrying CLEAR_TOP and "fromdrawer".
        goFragment(activity, intent, new FirstLoginFragment());
    }

    public void go_QiYe_Sucess_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new CreatSucessFragment());
    }

    /**
     * Opens the same QiYe_Search_Detail_Fragment as go_QiYeSouSuoResultFragment. The two differ
     * only in name, so what the screen shows depends on the Intent extras.
     */
    public void go_QiYe_Detail(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Search_Detail_Fragment());
    }

    /**
     * Opens QiYe_Add_Admin_Fragment, the same fragment as go_company_add_admin, despite the
     * department-member-list name.
     */
    public void go_QiYeBuMenRenYuanListFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Add_Admin_Fragment());
    }

    public void go_TaoLunFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new TaoLunFragment());
    }

    public void go_TianJia_zirenwuFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_TianJia_zirenwuFragment());
    }

    /**
     * Same target as go_QiYe_Detail.
     */
    public void go_QiYeSouSuoResultFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Search_Detail_Fragment());
    }

    public void go_RenWu_TianJiaRenWuNeiRongFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_TianJiaRenWuNeiRongFragment());
    }

    public void go_XinJianTaoLunFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new XinJianTaoLunFragment());
    }

    public void go_GeRen_ZiLiaoFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_ZiLiao_Fragment());
    }

    public void go_GeRen_ZiLiao_BianJi_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_ZiLiao_BianJi_Fragment());
    }

    public void go_GeRen_Dongtai_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_Dongtai_Fragment());
    }

    public void go_GeRen_Dongtai_fabu_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_Dongtai_fabu_Fragment());
    }

    public void go_GeRen_guanxi_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_guanxi_Fragment());
    }

    public void go_geren_visitor(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_Visitor_Fragment());
    }

    public void go_XinXi_Fragment(Activity activity, Intent intent) {
        // Opens XinXi_Fragment2, not a class named XinXi_Fragment.
        goFragment(activity, intent, new XinXi_Fragment2());
    }

    public void go_QiYw_PubNotice_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_PubNotice_Fragment());
    }

    public void go_RenWu_TianJia_GongZuoRenWuFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_TianJia_GongZuoRenWuFragment());
    }

    public void go_Shenpi_New_CreeatFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new Shenpi_New_CreeatFragment());
    }

    public void go_geren_add_richeng_fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_Add_RiCheng_Fragment());
    }

    public void go_GeRen_RiCheng_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_RiCheng_Fragment());
    }

    public void go_QiYe_InvJoin(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_InvJoin_Fragment());
    }

    /**
     * Opens QiYe_Depart_Manage_Fragment. The method name describes an action, but the screen shown
     * is whatever that fragment renders for the Intent given.
     */
    public void go_depart_modifydepart(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Depart_Manage_Fragment());
    }

    public void go_RenWu_XuanZeRenFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_XuanZeRenFragment());
    }

    public void go_QiYe_QueryJoinApp(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_JoinApply_Fragment());
    }

    public void go_QiYe_Choose_Depart(Activity activity, Intent intent) {
        // Opens QiYe_JoinApp_Pass_Fragment, whatever the method name says.
        goFragment(activity, intent, new QiYe_JoinApp_Pass_Fragment());
    }

    public void go_Rizhi_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new Rizhi_Fragment());
    }

    /**
     * Takes a FragmentActivity, narrower than the Activity that goFragment accepts, so callers
     * holding only a plain Activity cannot use this method.
     */
    public void go_Rizhi_fasongshezhi_Fragment(FragmentActivity activity, Intent intent) {
        goFragment(activity, intent, new Rizhi_fasongshezhi_Fragment());
    }

    /**
     * Still opens Rizhi_fasongshezhi_shijian_Fragment when called. It keeps the FragmentActivity
     * parameter of its neighbour.
     */
    @Deprecated
    public void go_Rizhi_fasongshezhi_shijian_Fragment(FragmentActivity activity, Intent intent) {
        goFragment(activity, intent, new Rizhi_fasongshezhi_shijian_Fragment());
    }

    /**
     * Opens KeHu_AddCom_Fragmen, spelled as the class is declared. This and the next three
     * customer wrappers require a FragmentActivity.
     */
    public void go_KeHu_AddCom(FragmentActivity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_AddCom_Fragmen());
    }

    public void go_KeHu_Linkman_Add_Fragment(FragmentActivity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_Linkman_Add_Fragment());
    }

    public void go_KeHu_AddService(FragmentActivity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_AddService_Fragment());
    }

    public void go_KeHu_Add_ChooseType(FragmentActivity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_Add_ChooseType_Fragment());
    }

    /**
     * Accepts a plain Activity, unlike the Rizhi send-settings wrappers just above.
     */
    public void go_Rizhi_beizhu_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new Rizhi_beizhu_Fragment());
    }

    public void go_KeHu_AddLinkman(Activity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_AddLinkman_Fragment());
    }

    public void go_KeHu_AddRecent(Activity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_AddRecent_Fragment());
    }

    public void go_RenWu_ZiRenwu_LiebiaoFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_ZiRenwu_LiebiaoFragment());
    }

    public void go_RenWu_ZiRenwu_XiangQingFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_ZiRenwu_XiangQingFragment());
    }

    public void go_RenWu_jiedianFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_jiedianFragment());
    }

    public void go_RenWu_jiedian_tianjiajiedianFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_jiedian_tianjiajiedianFragment());
    }

    public void go_RenWu_neirongFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_neirongFragment());
    }

    /**
     * Opens KeHu_Linkman_List_Fragment from the kehu package, not kehu_lianxiren_list_Fragment
     * from kehu_new, which go_KeHu_lianxiren_list_Act opens.
     */
    public void go_KeHu_ContactList(Activity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_Linkman_List_Fragment());
    }

    public void go_Service_Detail(Activity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_Service_Detail_Fragment());
    }

    public void go_RenWu_RenYuanCaoZuoFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_RenYuanCaoZuoFragment());
    }

    public void go_XinXi_wodeduihuaFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new XinXi_wodeduihuaFragment());
    }

    public void go_XinXi_xinduihuaFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new XinXi_xinduihuaFragment());
    }

    /**
     * The memo wrappers pass the caller's Intent through, so the detail screen relies on the
     * caller to attach whatever identifies the memo.
     */
    public void go_Memo_Main(Activity activity, Intent intent) {
        goFragment(activity, intent, new MeMo_Main_Fragment());
    }

    public void go_Memo_Add(Activity activity, Intent intent) {
        goFragment(activity, intent, new Memo_AddNew_Fragment());
    }

    public void go_Memo_Detail(Activity activity, Intent intent) {
        goFragment(activity, intent, new Memo_Detail_Fragment());
    }

    public void go_QiYe_Notice_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Notice_Fragment());
    }

    public void go_QiYe_Contact_Fragment(Activity activity, Intent intent) {
        // The only wrapper that passes a constructor argument. Each call builds a new
        // QiYe_Contacts_Fragment with 0.
        goFragment(activity, intent, new QiYe_Contacts_Fragment(0));
    }

    public void go_QiYe_Contact_Manage_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Contacts_Manage_Fragment());
    }

    public void go_QiYe_Setting_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Setting_Fragment());
    }

    public void go_QiYe_Notice_Detail_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Notice_Detail_Fragment());
    }

    public void go_QiYe_SearchUser_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_SearchUser_Fragment());
    }

    public void go_RenWu_taolunFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new RenWu_taolunFragment());
    }

    public void go_Drawer_shezhiFragment(Activity activity, Intent intent) {
        // This and the next three wrappers pass null instead of the intent parameter, so extras
        // the caller put on intent never reach the fragment.
        goFragment(activity, null, new Drawer_shezhiFragment());
    }

    public void go_RenWu_huizhiFragment(Activity activity, Intent intent) {
        goFragment(activity, null, new RenWu_huizhiFragment());
    }

    public void go_RenWu_sousuoFragment(Activity activity, Intent intent) {
        goFragment(activity, null, new RenWu_sousuoFragment());
    }

    public void go_RenWu_richengFragment(Activity activity, Intent intent) {
        goFragment(activity, null, new RenWu_richengFragment());
    }

    /**
     * Same fragment as go_QiYeBuMenRenYuanListFragment.
     */
    public void go_company_add_admin(Activity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Add_Admin_Fragment());
    }

    public void go_visitor_detail(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_Visitor_Detail_Fragment());
    }

    /**
     * Requires a FragmentActivity, like the other Spoor and send-settings wrappers.
     */
    public void go_QiYe_Spoor_Fragment(FragmentActivity activity, Intent intent) {
        goFragment(activity, intent, new QiYe_Spoor_Fragment());
    }

    public void go_Drawer_shezhi_fankuiFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new Drawer_shezhi_fankuiFragment());
    }

    public void go_Drawer_shezhi_xiugaimimaFragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new Drawer_shezhi_xiugaimimaFragment());
    }

    public void go_doc_item_detail(Activity activity, Intent intent) {
        goFragment(activity, intent, new Doc_Item_Detail());
    }

    /**
     * Repeats what go does but without its try/catch, so an exception from startActivity reaches
     * the caller instead of being passed to LogTool.ex.
     */
    public void go_ServiceAndAgreement(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // setClass replaces any component already on a caller-supplied Intent.
        intent.setClass(activity, ServiceAndAgreement.class);
        activity.startActivity(intent);
    }

    public void go_kehu_company(Activity activity, Intent intent) {
        goFragment(activity, intent, new KeHu_Company_Fragmnet());
    }

    /**
     * The double underscore in the method name is as declared. It opens the region-editing
     * fragment from the personal profile package.
     */
    public void go_GeRen_ZiLiao__diqu_Fragment(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_ZiLiao_BianJi_diqu_Fragment());
    }

    public void go_GeRen_Licheng(Activity activity, Intent intent) {
        goFragment(activity, intent, new GeRen_Licheng_Fragment());
    }

    /**
     * WebView here is the com.rich.vgo.document class imported above, not the Android widget, and
     * it is opened as a fragment.
     */
    public void go_doc_webview(Activity act, Intent intent) {
        goFragment(act, intent, new WebView());
    }

    @Deprecated
    public void go_Image_show_act(Intent intent) {
        go(ParentActivity.currAct, Image_show_act.class, intent);
    }

    public void go_PhotoViewAct(Intent intent) {
        // Same launch context as go_Image_show_act. It starts PhotoViewAct with the caller's
        // Intent, or with an empty Intent when null is passed.
        go(ParentActivity.currAct, PhotoViewAct.class, intent);
    }

    /**
     * The kehu_new customer wrappers from here on accept either Activity or FragmentActivity as
     * declared. Callers must match the parameter type of the one they call.
     */
    public void go_KeHu_Add_Cus_ChooseType(Activity act, Intent intent) {
        goFragment(act, intent, new KeHu_Add_Cus_ChooseType_Fragment());
    }

    public void go_KeHu_Add_Cus_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new KeHu_Add_Cus_Fragment());
    }

    public void go_KeHu_Choose_Industry_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new KeHu_Choose_Industry_Fragment());
    }

    public void go_Shenpi_Choose_Industry_Fragment(Activity act, Intent intent) {
        // Opens Shenpi_Choose_Industry_Fragment from kehu_new, separate from the
        // KeHu_Choose_Industry_Fragment opened by the method above.
        goFragment(act, intent, new Shenpi_Choose_Industry_Fragment());
    }

    public void go_KeHu_Search_Fragment(FragmentActivity act, Intent intent) {
        goFragment(act, intent, new KeHu_Search_Fragment());
    }

    public void go_KeHu_Choose_Oderstate_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new KeHu_Choose_OderState_Fragment());
    }

    public void go_KeHu_Order_List(FragmentActivity act, Intent intent) {
        goFragment(act, intent, new KeHu_Order_Fragment());
    }

    public void go_KeHu_Add_Order_Fragment(Activity act, Intent intent) {
        // Written fully qualified because the import of com.rich.vgo.kehu.KeHu_Add_Order_Fragment
        // already claims the simple name. Removing the package prefix would silently open the
        // other screen.
        goFragment(act, intent, new com.rich.vgo.kehu_new.KeHu_Add_Order_Fragment());
    }

    public void go_KeHu_Order_Details_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new KeHu_Order_Detail_Fragment());
    }

    public void go_kehu_dongtai_huifu_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new kehu_dongtai_huifu_Fragment());
    }

    public void go_KeHu_Search_Choose_Cus_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new KeHu_Search_Choose_Cus_Fragment());
    }

    public void go_KeHu_Choose_Linkman_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new KeHu_Choose_LinkMan_Fragment());
    }

    public void go_KeHu_LinkMan_SendMsg_Fragment(FragmentActivity act, Intent intent) {
        // Requires a FragmentActivity. The select-linkman wrapper below accepts a plain Activity.
        goFragment(act, intent, new KeHu_LinkMan_Send_Msg());
    }

    public void go_KeHu_SendMsg_Select_LinkMan_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new KeHu_SendMsg_Select_Linkman());
    }

    public void go_KeHu_Cus_Statistical_Fragment(Activity act, Intent intent) {
        // The class name starts with a lower-case k, as declared in kehu_new.
        goFragment(act, intent, new keHu_Cus_Statistical_Fragment());
    }

    /**
     * Also the target of go_mainVgo for users with a nonzero comId, and its fallback when reading
     * the user info or opening the first-login screen throws.
     */
    public void go_fullScreen_Drawer_Fragment(Activity act, Intent intent) {
        goFragment(act, intent, new FullScreenDrawerFragment());
    }
}
