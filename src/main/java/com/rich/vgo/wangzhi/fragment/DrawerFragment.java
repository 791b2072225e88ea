/*
 * Serves as the side menu, sending each tap on a menu view to a screen through ActSkip. Most
 * targets get an intent from getIntentMy, which carries FLAG_ACTIVITY_CLEAR_TOP and a "fromdrawer"
 * extra. Every onResume registers a push-data listener with TuiSongDatatore and refills the
 * avatar, name and version text. onDestroy removes that listener. The listener turns per-type
 * unread counts into badge text views that are shown or hidden.
 */
package com.rich.vgo.wangzhi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.share.ShareFt;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.tuisong.CRMTuisongHelper;
import com.rich.vgo.tool.tuisong.TuiSongDatatore;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Fragment;
import com.rq.vgo.yuxiao.fangguang.fragment.Fang_main_fragment;

/**
 * 菜单Fragment
 * 
 */
public class DrawerFragment extends ParentFragment {

	/**
	 * Badge counters, each shown only while its count is at least 1; tv_name also acts as a tap
	 * target for the personal page.
	 */
	TextView
	tv_task_count ,
	tv_msg_count,
	tv_fenxiang_count,//分享圈
	tv_rizhi_count,
	tv_kehu_count,
	tv_qiye_count,//企业
	tv_name;

	ImageView imgv_touxiang;//个人头像

	/**
	 * Menu targets are matched by object equality in OnClick_my, so each must be the exact view
	 * instance that was tapped.
	 */
	View btn_qiye,//btn_qiye有效
	btn_renwu,//菜单-任务 有效
	btn_xinxi,//菜单-信息 有效
	btn_fenxiangquan,//菜单-分享圈   有效
	btn_wendang,//菜单-文档 有效
	btn_kehu, //任务-客户 有效
	btn_rizhi,//任务-日志   有效

	btn_shezhi,
	btn_tuichudenglu,
	btn_jianchagengxin,
	btn_gerenricheng,
	btn_banben,

	btn_xinjianrenwu, //新建任务
	btn_tongxunlu,//个人 - 通讯录
	btn_beiwanglu, //个人 - 备忘录
	btn_geren,
	btn_share,
	btn_fangguang;

	TextView tv_banben;// 版本

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("DrawerFragment", "DrawerFragment  onCreateView");
		// The inflated layout goes into the inherited parent field before initViews runs.
		parent = inflater.inflate(R.layout.fragment_daohang, container, false);
		initViews();
		// A clickable root consumes touches, so taps on empty parts of the drawer do not reach
		// views underneath it.
		parent.setClickable(true);
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();

	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// The first matching branch wins. btn_geren, the avatar and the name all open the personal
		// page, and a view that matches nothing does nothing here.
		if (v.equals(btn_renwu)) {
			btn_renwu();
		} else if (v.equals(btn_xinxi)) {
			btn_xinxi();
		} else if (v.equals(btn_fenxiangquan)) {
			btn_fengxiangquan();//分享圈
		} else if (v.equals(btn_wendang)) {
			btn_wendang();//文档
		} else if (v.equals(btn_kehu)) {
			btn_kehu();//客户
		} else if (v.equals(btn_rizhi)) {
			btn_rizhi();//日志
		} else if (v.equals(btn_geren) || v.equals(imgv_touxiang)
				|| v.equals(tv_name)) {
			btn_geren();//个人
		} else if (v.equals(btn_qiye)) {
			btn_qiye();//企业
		} else if (v.equals(btn_jianchagengxin)) {
			btn_jianchagengxin();//检查更新
		} else if (v.equals(btn_tuichudenglu)) {
			btn_tuichudenglu();//退出登录
		} else if (v.equals(btn_banben)) {
			btn_banben();//版本
		} else if (v.equals(btn_xinjianrenwu)) {
			btn_xinjianrenwu();//新建任务 
		} else if (v.equals(btn_beiwanglu)) {
			btn_beiwanglu();//备忘录
		} else if (v.equals(btn_shezhi)) {
			btn_shezhi();//设置
		} else if (v.equals(btn_tongxunlu)) {
			btn_tongxunlu();//通讯录
		} else if (v.equals(btn_gerenricheng)) {
			btn_gerenricheng();//个人日程
		}else if (v.equals(btn_share)) {
			btn_share();
		}else if (v.equals(btn_fangguang)) {
			btn_fangguang();
		}
	}

	/**
	 * With CLEAR_TOP, if the target activity is already in the task, the activities above it are
	 * closed rather than a new copy being stacked.
	 */
	int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;

	/**
	 * 获得 带标识的 intent
	 */
	public Intent getIntentMy() {
		// A fresh intent is built on every call, so extras that one caller adds (such as userId in
		// btn_gerenricheng) never reach another target.
		Intent intent = new Intent();
		intent.addFlags(flag);
		intent.putExtra("fromdrawer", 1);

		return intent;
	}
	
	private void btn_shezhi() {
		try {
			// Any exception while opening settings is logged and the tap is dropped.
			new ActSkip().go_Drawer_shezhiFragment(getActivity(), getIntentMy());
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}
	/**
	 * 
	 * 菜单-任务 有效
	 */
	public void btn_renwu() {
		new ActSkip().go_RenWuFragment(getActivity(), getIntentMy());
	}
	
	
	private void btn_share() {
		// Share and fangguang pass a null intent, so these screens get neither the CLEAR_TOP flag
		// nor the "fromdrawer" extra.
		new ActSkip().goFragment(getActivity(), null, new ShareFt());
	}
	private void btn_fangguang() {
		new ActSkip().goFragment(getActivity(), null, new Fang_main_fragment());
	}

	/**
	 * 菜单-信息 有效
	 */
	public void btn_xinxi() {
		new ActSkip().go_XinXi_Fragment(getActivity(), getIntentMy());

	}

	/**
	 * 菜单-分享圈 有效
	 */
	private void btn_fengxiangquan() {
		try {
			// The static GeRen_Fragment.userId is set to the current user before the screen opens.
			// If user info is null, the exception is logged and no navigation happens.
			GeRen_Fragment.userId = Datas.getUserinfo().getUserId();
			new ActSkip().go_GeRen_Dongtai_Fragment(getActivity(), getIntentMy());
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/**
	 * 菜单-文档 有效
	 */
	public void btn_wendang() {
		new ActSkip().go_Doc_Main(getActivity(), getIntentMy());
	}

	/**
	 * 任务-客户 有效
	 */
	public void btn_kehu() {
		new ActSkip().go_KeHu_main_Act(getActivity(), getIntentMy());
	}

	/**
	 * 任务-日志
	 */
	public void btn_rizhi() {
		new ActSkip().go_Rizhi_Fragment(getActivity(), getIntentMy());
	}

	//        头像和名字点击事件
	public void btn_geren() {
		new ActSkip().go_GeRenFragment(getActivity(), getIntentMy());
	}

	/**
	 * 企业
	 */
	public void btn_qiye() {
		// A company id of 0 sends the user to company search; any other id opens the company main
		// page.
		if (Datas.getUserinfo().getComId() == 0) {
			new ActSkip().go_QiYe_Search_Fragment(getActivity(),getIntentMy());
		} else {
			new ActSkip().go_QiYeMainFragment(getActivity(), getIntentMy());
		}
	}

	/**
	 * 检查更新
	 */
	public void btn_jianchagengxin() {
		getIntentMy();
	}

	/**
	 * 退出登录
	 */
	public void btn_tuichudenglu() {
		SharedPreferences sp = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// The stored password is blanked with a synchronous commit before the login screen opens.
		// The host activity is then finished, so Back cannot return to the menu.
		sp.edit().putString("pwd", "").commit();
		new ActSkip().go_login(getActivity(), null);
		getActivity().finish();
	}

	/**
	 * 版本
	 */
	public void btn_banben() {
		getIntentMy();
	}

	/**
	 * 新建任务
	 */
	public void btn_xinjianrenwu() {
		// New task creation gets a null intent, so no flag or extra is passed.
		new ActSkip().go_RenWu_TianJia_GongZuoRenWuFragment(getActivity(), null);
	}

	/**
	 * 备忘录
	 */
	public void btn_beiwanglu() {
		new ActSkip().go_Memo_Main(getActivity(), getIntentMy());
	}

	/**
	 * 个人日程
	 */
	public void btn_gerenricheng() {
		Intent intent = getIntentMy();
		// The personal schedule screen is told whose schedule to show through the "userId" extra.
		intent.putExtra("userId", Datas.getUserinfo().getUserId());
		new ActSkip().go_GeRen_RiCheng_Fragment(getActivity(),intent);
	}

	/**
	 * 通讯录
	 */
	public void btn_tongxunlu() {
		final Intent intent = getIntentMy();
		intent.putExtra("type", GeRen_Fragment.tongxunlu);//通讯录
		// CLEAR_TASK is added on top of the CLEAR_TOP flag already set by getIntentMy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		new ActSkip().go_GeRen_guanxi_Fragment(getActivity(), intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered and the header refreshed on every resume, not only on
		// creation.
		initUiData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Removal is wrapped so a failure in the push store is logged instead of crashing
			// teardown.
			TuiSongDatatore.getIntentce().removeListener(notifyDataChangeLisner);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/**
	 * 初始化UI相关实例
	 */
	@Override
	public void initUiData() {
		super.initUiData();
		// The field is set when the object is built, so this check only skips registration if it
		// was later nulled.
		if (notifyDataChangeLisner != null) {
			TuiSongDatatore.getIntentce().addListener(notifyDataChangeLisner);
		}
		InitViews();
	}
	
	/**
	 * 初始化布局
	 */
	public void InitViews() {
		try {
			// The header is filled only when user info exists; any exception from loading the
			// image or setting text is logged.
			if (Datas.getUserinfo() != null) {// 名字

				ImageHelper.a0_getInstance().a1_loadImageFromUrl(Datas.getUserinfo().getHead_m(), "0", imgv_touxiang);
				tv_name.setText(Datas.getUserinfo().getRealName());
				// 版本
				tv_banben.setText(Common.getBanbenStr());
				// The version label is made non-clickable after its text is set.
				tv_banben.setClickable(false);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}
	/**
	 * The type argument is ignored: every update recomputes all six badges from the stores. The
	 * company badge is xingzhengtongzhi plus xinjiaru, and the customer badge is
	 * CRMTuisongHelper's total.
	 */
	TuiSongDatatore.DataChagedListener notifyDataChangeLisner = new TuiSongDatatore.DataChagedListener() {
		@Override
		public void update(TuiSongMsgType type) {
							// ----- 提醒
							int count_task = TuiSongDatatore.getIntentce()
									.getCountByType(TuiSongMsgType.xinrenwu);
							int count_msg = TuiSongDatatore.getIntentce()
									.getCountByType(TuiSongMsgType.sixing);
							int count_fenxiang = TuiSongDatatore
									.getIntentce().getCountByType(TuiSongMsgType.fenxiang);
							int count_rizhi = TuiSongDatatore.getIntentce()
									.getCountByType(TuiSongMsgType.rizhi);
							int count_company = TuiSongDatatore
									.getIntentce().getCountByType(TuiSongMsgType.xingzhengtongzhi);
							count_company += TuiSongDatatore
								.getIntentce()
								.getCountByType(TuiSongMsgType.xinjiaru);
							
							int count_kehu = CRMTuisongHelper.getInstance()
									.getCountAll();
							
							// 8 is View.GONE and 0 is View.VISIBLE: a count of 0 hides the badge,
							// while a count of 3 shows it with text "3".
							tv_task_count.setVisibility(count_task<1?8:0);
							tv_msg_count.setVisibility(count_msg<1?8:0);
							tv_fenxiang_count.setVisibility(count_fenxiang<1?8:0);
							tv_rizhi_count.setVisibility(count_rizhi<1?8:0);
							tv_kehu_count.setVisibility(count_kehu<1?8:0);
							tv_qiye_count.setVisibility(count_company<1?8:0);
							tv_task_count.setText("" + count_task);
							tv_msg_count.setText("" + count_msg);
							tv_fenxiang_count.setText("" + count_fenxiang);
							tv_rizhi_count.setText("" + count_rizhi);
							tv_kehu_count.setText("" + count_kehu);
							tv_qiye_count.setText("" + count_company);
		}
	};
}
