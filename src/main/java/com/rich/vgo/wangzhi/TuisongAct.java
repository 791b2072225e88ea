/*
 * Handles a tap on a push notification: it reads the message fields from the launching intent and
 * either opens a detail screen for that message or does nothing, then closes itself. onCreate
 * calls GoToFragmentFromNotify, which builds a TuisongBean from the extras and rejects messages
 * addressed to another user id unless they are of the Qixin type. It then asks handleIntent
 * whether the foreground activity already shows one of the fragment classes listed for that
 * message type. Only when the type is nonzero and handleIntent returns false is the bean passed to
 * Qiye_main_flow_fragment.gotoDongtaiDetail. The shared state it reads is ParentActivity.currAct
 * and the logged-in user from Datas.getUserinfo().
 */
package com.rich.vgo.wangzhi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.document.Doc_Item_Detail;
import com.rich.vgo.document.Doc_Main_Fragment;
import com.rich.vgo.kehu.KeHu_AddCom_Fragmen;
import com.rich.vgo.kehu.KeHu_Add_ChooseType_Fragment;
import com.rich.vgo.kehu.KeHu_Add_Order_Fragment;
import com.rich.vgo.kehu.KeHu_XinXi_Fragment;
import com.rich.vgo.kehu_new.KeHu_Add_Cus_ChooseType_Fragment;
import com.rich.vgo.kehu_new.KeHu_Add_Cus_ChooseType_List_Fragment;
import com.rich.vgo.kehu_new.KeHu_Add_Cus_Fragment;
import com.rich.vgo.kehu_new.KeHu_Choose_Industry_Fragment;
import com.rich.vgo.kehu_new.Shenpi_Choose_Industry_Fragment;
import com.rich.vgo.kehu_new.keHu_Cus_Statistical_Fragment;
import com.rich.vgo.kehu_new.keHu_Query_Salers_Cus_Fragment;
import com.rich.vgo.kehu_new.kehu_dongtai_fabu_Fragment;
import com.rich.vgo.kehu_new.kehu_main_Fragment;
import com.rich.vgo.kehu_new.kehu_xiangqing_Fragment;
import com.rich.vgo.luocheng.fragment.HuoDongXiangQingFragment;
import com.rich.vgo.luocheng.fragment.HuoDong_HuiFu_Fragment;
import com.rich.vgo.luocheng.fragment.HuoDong_main_flow_fragment;
import com.rich.vgo.luocheng.fragment.ShenPiXiangQingFragment;
import com.rich.vgo.luocheng.fragment.ShenPi_main_flow_fragment;
import com.rich.vgo.luocheng.fragment.Shenpi_New_CreeatFragment;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.qiye.QiYe_JoinApply_Fragment;
import com.rich.vgo.qiye.QiYe_Main_Fragment;
import com.rich.vgo.qiye.QiYe_Notice_Detail_Fragment;
import com.rich.vgo.qiye.QiYe_Notice_Fragment;
import com.rich.vgo.tool.tuisong.TuiSongMsgData;
import com.rich.vgo.tool.tuisong.TuisongBean;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Dongtai_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Dongtai_fabu_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_List_Quanbu_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_RenYuanCaoZuoFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XiangQingFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XiangQing_XinxiFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_ZiRenwu_LiebiaoFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_neirongFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_taolunFragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_Fragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_beizhu_Fragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_fasongshezhi_Fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_Company_6_6_Fragmnet;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_main_6_6_Fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_report_fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_saler_fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_search_fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_search_result_fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_tag_fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_tag_kid_fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_tongji_Fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_center_activity_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_center_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_center_main_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_center_special_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_invite_list_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_list_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_member_fragment;
import com.rq.vgo.yuxiao.secondedition.Group_center_fragment;
import com.rq.vgo.yuxiao.secondedition.Group_center_main_fragment;
import com.rq.vgo.yuxiao.secondedition.Group_center_member_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_auth_company_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_auth_company_search_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_auth_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_main_flow_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_Join_apply_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_Talk;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_Talk_duihuaFragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_company_choose_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_company_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_company_update_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_cover_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_create_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_list_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_member_management_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_new_apply_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_setting_fragment;
import com.rq.vgo.yuxiao.secondedition.qixin.Qixin_Fragment;
import com.rq.vgo.yuxiao.secondedition.qixin.Qixin_charger_handover;
import com.rq.vgo.yuxiao.secondedition.qixin.Qixin_member_management;
import com.rq.vgo.yuxiao.secondedition.qixin.XinXi_wodeduihuaFragment;

/**
 * 
 * 通知点击选择跳转的activity
 */
public class TuisongAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Routing runs inside onCreate before any content view is set, and the called method
		// always ends with finish(), so every launch of this activity closes in the same onCreate.
		GoToFragmentFromNotify();
		
	}

	/**
	 * 从消息通知进入到对应的Fragment
	 */
	private void GoToFragmentFromNotify() {

		// Without extras nothing is routed, but control still falls through to finish() below.
		if (getIntent().getExtras() != null) {
			try {
				Bundle bundle = getIntent().getExtras();
				TuisongBean bean = new TuisongBean();
				// Bundle.getInt returns 0 for a missing key, so a notification without msgType
				// yields type 0, which the check below treats as nothing to open; a missing linkId
				// likewise becomes 0 and a missing msgId becomes null.
				bean.setMsgType(bundle.getInt("msgType"));
				bean.setMessageId(bundle.getString("msgId"));
				bean.setLinkId(bundle.getInt("linkId"));
				// A missing userId also defaults to 0, which only matches a logged-in user whose
				// id is 0.
				int userId = bundle.getInt("userId");

				// Messages for a different user are refused unless they are Qixin messages, which
				// open regardless of user. Example: extras userId 12, current user 15, type not
				// Qixin, so the toast is shown and nothing opens. If Datas.getUserinfo() returns
				// null, the resulting NullPointerException is swallowed by the catch below.
				if (userId != Datas.getUserinfo().getUserId() && bean.getMsgType() != TuiSongMsgData.Qixin.typeValue) {
					Toast.makeText(this, "该消息不是当前企业的消息，请切换企业后查看该消息", 5000).show();
				} else {
					
					// The && short-circuits, so handleIntent is only consulted for nonzero types,
					// and navigation happens only when it returns false. Example: a TaskNew
					// message while the user is on RenWu_Fragment makes handleIntent return true,
					// so nothing is opened and the activity just finishes.
					if (bean.getMsgType() != 0 && !handleIntent((int) bean.getMsgType()))
					{
					
					// The bean carries the msgType, messageId and linkId read above. This activity
					// is the context passed in, and the second argument is null.
					Qiye_main_flow_fragment.gotoDongtaiDetail(this, null, bean);
					}
				}

			} catch (Exception e) {

			}

		}
		// Reached in every case: no extras, an exception swallowed by the empty catch, a rejected
		// message, a suppressed message, or a routed one.
		finish();
	}

	/**
	 * 判断在当前页面下，来自通知的点击事件是否需要响应
	 * 
	 */
	public boolean handleIntent(int type) {
		// Stays false unless a matching fragment is found, so the caller navigates for any unknown
		// type, any non-matching screen, or when no suitable activity is in front.
		boolean ishandled = false;
		// Only a live NormalFragmentAct is inspected; if currAct is null, is another activity
		// type, or is finishing, the method returns false and the caller opens the detail screen.
		if (ParentActivity.currAct instanceof NormalFragmentAct && !ParentActivity.currAct.isFinishing()) {
			// The fragment occupying R.id.re_content is taken as the current screen; if none is
			// there it is null, every instanceof below is false, and the result is false.
			Fragment fragment = ((NormalFragmentAct) ParentActivity.currAct).getSupportFragmentManager().findFragmentById(R.id.re_content);
			// If getTuiSongMsgTypeByValue returns null for an unmapped value, switching on it
			// throws NullPointerException, which propagates to the caller's catch, so nothing
			// opens.
			switch (TuiSongMsgData.getTuiSongMsgTypeByValue(type)) {
			// Both activity types suppress the notification while any activity list, detail or
			// reply fragment is showing.
			case ActivityNew:
			case ActivityReply:
				if (fragment instanceof HuoDong_HuiFu_Fragment || fragment instanceof HuoDong_main_flow_fragment || fragment instanceof HuoDongXiangQingFragment)
					ishandled = true;
				break;
			// The four approval types share one set of approval screens.
			case ApprovalCC:
			case ApprovalNew:
			case ApprovalTrans:
			case ApprovalResult:
				if (fragment instanceof Shenpi_Choose_Industry_Fragment || fragment instanceof ShenPi_main_flow_fragment || fragment instanceof Shenpi_New_CreeatFragment || fragment instanceof ShenPiXiangQingFragment)
					ishandled = true;
				break;
			// Qixin messages are suppressed while the user is on a Qixin or conversation fragment.
			case Qixin:
				if (fragment instanceof Qixin_Fragment || fragment instanceof Qixin_charger_handover || fragment instanceof Qixin_member_management || fragment instanceof XinXi_wodeduihuaFragment)
					ishandled = true;
				break;
			// Document changes and uploads are suppressed on the document list or item detail.
			case DocModify:
			case DocUpload:
				if (fragment instanceof Doc_Item_Detail || fragment instanceof Doc_Main_Fragment)
					ishandled = true;
				break;
			// All thirteen CRM customer and update types share one list of customer screens, from
			// both the kehu and kehu_new packages and the 6_6 customer fragments.
			case CrmAddGerenDongTai:
			case CrmAddGerenKehu:
			case CrmAddNewQiyeKehu:
			case CrmAddQiyeDongTai:
			case CrmAddServiceDongTai:
			case CrmAddServiceKehu:
			case CrmModifyContacts:
			case CrmModifyGerenKehu:
			case CrmModifyQiyeKehu:
			case CrmModifyServiceKehu:
			case CrmReplyGerenDongtai:
			case CrmReplyQiyeDongtai:
			case CrmReplyServiceDongtai:
				if (fragment instanceof Kehu_Company_6_6_Fragmnet || fragment instanceof KeHu_Add_ChooseType_Fragment || fragment instanceof KeHu_Add_Cus_ChooseType_Fragment
						|| fragment instanceof KeHu_Add_Cus_ChooseType_List_Fragment || fragment instanceof KeHu_Add_Cus_Fragment || fragment instanceof KeHu_Add_Order_Fragment
						|| fragment instanceof KeHu_Choose_Industry_Fragment
						|| fragment instanceof Kehu_main_6_6_Fragment
						|| fragment instanceof KeHu_AddCom_Fragmen
						|| fragment instanceof Kehu_report_fragment
						|| fragment instanceof kehu_xiangqing_Fragment
						|| fragment instanceof KeHu_XinXi_Fragment
						|| fragment instanceof Kehu_tongji_Fragment
						|| fragment instanceof Kehu_search_fragment
						|| fragment instanceof Kehu_saler_fragment
						|| fragment instanceof Kehu_tag_kid_fragment
						|| fragment instanceof Kehu_tag_fragment
						|| fragment instanceof kehu_dongtai_fabu_Fragment
						|| fragment instanceof kehu_main_Fragment
						|| fragment instanceof Kehu_search_result_fragment
						|| fragment instanceof keHu_Cus_Statistical_Fragment
						|| fragment instanceof keHu_Query_Salers_Cus_Fragment
						)
					ishandled = true;
				break;
			// Horde types are suppressed on any Horde fragment and also on any Circle fragment, a
			// wider set than the Circle types below use.
			case HordeDiscuss:
			case HordeDismiss:
			case HordeInvite:
			case HordeMemberRemove:
				if (fragment instanceof Horde_company_choose_fragment
				|| fragment instanceof Horde_company_fragment
				|| fragment instanceof Horde_company_update_fragment
				|| fragment instanceof Horde_cover_fragment
				|| fragment instanceof Horde_create_fragment
				|| fragment instanceof Horde_Join_apply_fragment
				|| fragment instanceof Horde_list_fragment
				|| fragment instanceof Horde_member_management_fragment
				|| fragment instanceof Horde_new_apply_fragment
				|| fragment instanceof Horde_setting_fragment
				|| fragment instanceof Horde_Talk_duihuaFragment
				|| fragment instanceof Horde_Talk
				|| fragment instanceof Circle_center_activity_fragment
				|| fragment instanceof Circle_center_fragment
				|| fragment instanceof Circle_center_special_fragment
				|| fragment instanceof Circle_center_main_fragment
				|| fragment instanceof Circle_list_fragment
				|| fragment instanceof Circle_member_fragment
				|| fragment instanceof Circle_invite_list_fragment
						)
					ishandled = true;
				break;
			// Company verification join and result messages match only the three verification
			// screens.
			case QiyeAttestJoin:
			case QiyeAttestResult:
				if (fragment instanceof Qiye_auth_company_fragment || 
				fragment instanceof Qiye_auth_company_search_fragment ||
				fragment instanceof Qiye_auth_fragment)
					ishandled = true;
				break;
			// A join request is suppressed only on the join-apply fragment.
			case QiyeJoin:
				if (fragment instanceof QiYe_JoinApply_Fragment)
					ishandled = true;
				break;
			// Company notices are suppressed on the company main screen and both notice fragments.
			case QiyeNotify:
				if (fragment instanceof QiYe_Main_Fragment || fragment instanceof QiYe_Notice_Detail_Fragment
						|| fragment instanceof QiYe_Notice_Fragment)
					ishandled = true;
				break;
			// Report messages match the three Rizhi fragments.
			case Report:
				if (fragment instanceof Rizhi_Fragment || fragment instanceof Rizhi_beizhu_Fragment
						|| fragment instanceof Rizhi_fasongshezhi_Fragment)
					ishandled = true;
				break;
			// Share messages match the personal update list and its publish fragment.
			case Share:
				if (fragment instanceof GeRen_Dongtai_Fragment || fragment instanceof GeRen_Dongtai_fabu_Fragment )
					ishandled = true;
				break;
			// The four Special types match the Group_center fragments, not the Circle ones.
			case SpecailDismiss:
			case SpecialJoin:
			case SpecialRemove:
			case SpecialTalk:
				if (fragment instanceof Group_center_fragment || fragment instanceof Group_center_main_fragment
						|| fragment instanceof Group_center_member_fragment)
					ishandled = true;
				break;
			// The four Circle types match only the seven Circle fragments, without the Horde
			// fragments that the Horde types also accept.
			case CircleDismiss:
			case CircleJoinApply:
			case CircleJoinResult:
			case CircleRemove:
				if (fragment instanceof Circle_center_fragment
				|| fragment instanceof Circle_center_special_fragment
						|| fragment instanceof Circle_center_main_fragment
						|| fragment instanceof Circle_center_activity_fragment
						|| fragment instanceof Circle_list_fragment
						|| fragment instanceof Circle_member_fragment
						|| fragment instanceof Circle_invite_list_fragment
						)
					ishandled = true;
			break;
			// The four task types match the eight RenWu fragments, covering the task list, detail,
			// content, discussion, subtask and member screens.
			case TaskComplete:
			case TaskNew:
			case TaskTalk:
			case TaskTalkReply:
				if (fragment instanceof RenWu_Fragment || fragment instanceof RenWu_List_Quanbu_Fragment
						|| fragment instanceof RenWu_XiangQing_XinxiFragment 
						|| fragment instanceof RenWu_XiangQingFragment
						|| fragment instanceof RenWu_neirongFragment
						|| fragment instanceof RenWu_taolunFragment
						|| fragment instanceof RenWu_ZiRenwu_LiebiaoFragment
						|| fragment instanceof RenWu_RenYuanCaoZuoFragment
						)
					ishandled = true;
				break;
			// Any other enum constant leaves ishandled false, so the caller opens the detail
			// screen.
			default:
				break;
			}

		}
		// True tells the caller the current screen already relates to this message type, so
		// navigation is skipped.
		return ishandled;
	}

}
