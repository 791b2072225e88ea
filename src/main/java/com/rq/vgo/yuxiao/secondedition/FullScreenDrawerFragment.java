package com.rq.vgo.yuxiao.secondedition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.luocheng.fragment.HuoDong_main_flow_fragment;
import com.rich.vgo.luocheng.fragment.ShenPi_main_flow_fragment;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.tuisong.ActivityTuisongHelper;
import com.rich.vgo.tool.tuisong.ApprovalTuisongHelper;
import com.rich.vgo.tool.tuisong.CRMTuisongHelper;
import com.rich.vgo.tool.tuisong.CirclelTuisongHelper;
import com.rich.vgo.tool.tuisong.SpecialTuisongHelper;
import com.rich.vgo.tool.tuisong.TaskTuisongHelper;
import com.rich.vgo.tool.tuisong.TuiSongCache;
import com.rich.vgo.tool.tuisong.TuiSongMsgData;
import com.rich.vgo.tool.tuisong.TuisongBean;
import com.rich.vgo.wangzhi.fragment.DrawerFragment;
import com.rq.vgo.yuxiao.view.DrawerFourLayout;

/**
 * 登录后的主界面：上面是企业动态和各模块的方块（带未读数），下面是菜单（DrawerFragment）
 */
public class FullScreenDrawerFragment extends ParentFragment {

	DrawerFourLayout tile_dongtai,// 企业动态
			tile_renwu,// 任务
			tile_shenpi,// 审批
			tile_huodong,// 活动
			tile_quanzi,// 圈子（含特权）
			tile_kehu;// 客户

	TextView tv_tile_dongtai_count, tv_tile_renwu_count, tv_tile_shenpi_count,
			tv_tile_huodong_count, tv_tile_quanzi_count, tv_tile_kehu_count;

	DrawerFragment drawerFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_full_screen_drawer, container, false);
		initViews();

		drawerFragment = new DrawerFragment();
		getChildFragmentManager().beginTransaction()
				.replace(R.id.drawer_content, drawerFragment).commit();

		TuiSongCache.getIntentce().addListener(dataChagedListener);
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setSubTitle(Datas.getUserinfo().getComName());
		setLeftBtnVisiblity(View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 菜单用本页的标题栏，隐藏它自己的
		if (drawerFragment.btn_title_left != null) {
			((View) drawerFragment.btn_title_left.getParent()).setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TuiSongCache.getIntentce().removeListener(dataChagedListener);
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.tile_dongtai:
			new ActSkip().go_QiyeMainFlowFragment(getActivity(), null);
			break;
		case R.id.tile_renwu:
			drawerFragment.btn_renwu();
			break;
		case R.id.tile_shenpi:
			new ActSkip().goFragment(getActivity(), drawerFragment.getIntentMy(), new ShenPi_main_flow_fragment());
			break;
		case R.id.tile_huodong:
			new ActSkip().goFragment(getActivity(), drawerFragment.getIntentMy(), new HuoDong_main_flow_fragment());
			break;
		case R.id.tile_quanzi:
			new ActSkip().goFragment(getActivity(), drawerFragment.getIntentMy(), new Circle_list_fragment());
			break;
		case R.id.tile_kehu:
			drawerFragment.btn_kehu();
			break;
		default:
			break;
		}
	}

	/** 未读数 */
	TuiSongCache.DataChagedListener dataChagedListener = new TuiSongCache.DataChagedListener() {
		@Override
		public void update(TuiSongMsgData tuisongType, TuisongBean bean) {
			int renwu = TaskTuisongHelper.getInstance().getCountAll();
			int shenpi = ApprovalTuisongHelper.getInstance().getCountAll();
			int huodong = ActivityTuisongHelper.getInstance().getCountAll();
			int quanzi = CirclelTuisongHelper.getInstance().getCountAll()
					+ SpecialTuisongHelper.getInstance().getCountAll();
			int kehu = CRMTuisongHelper.getInstance().getCountAll();
			setCount(tv_tile_renwu_count, renwu);
			setCount(tv_tile_shenpi_count, shenpi);
			setCount(tv_tile_huodong_count, huodong);
			setCount(tv_tile_quanzi_count, quanzi);
			setCount(tv_tile_kehu_count, kehu);
			setCount(tv_tile_dongtai_count, renwu + shenpi + huodong + quanzi + kehu);
		}
	};

	void setCount(TextView tv, int count) {
		tv.setVisibility(count < 1 ? View.GONE : View.VISIBLE);
		tv.setText("" + count);
	}
}
