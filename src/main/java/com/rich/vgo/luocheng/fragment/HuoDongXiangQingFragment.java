/*
 * Shows an activity's detail screen with two tabs. The inner tab holds CanHuiXiangQingFragment and
 * the outer tab holds CanHuiQiYeFragment; each is created lazily with the activity id, and after
 * that the tabs are switched by hide and show. The ActivityFind passed as the info argument
 * supplies the title and the id. A HandlerHelper request loads the activity's receiver records,
 * which set the right title button's text and pick attestId, the record of the current user's
 * company. Tapping that button opens the reply screen unless sign-up has ended.
 */
package com.rich.vgo.luocheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.Data.ActivityAttestFind;
import com.rich.vgo.Data.ActivityFind;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;

import java.util.ArrayList;

/**
 * 活动详情
 */
public class HuoDongXiangQingFragment extends ParentFragment {
	Button btn_outer;
	Button btn_inner;
	CanHuiQiYeFragment outer_fragment;
	CanHuiXiangQingFragment inner_fragment;
	/**
	 * Argument record; its activityId keys both tab fragments and the receive request.
	 */
	ActivityFind info;
	/**
	 * Id of the receiver record whose company matches the logged-in user's; stays 0 until the
	 * response holds such a record.
	 */
	int attestId;
	/**
	 * Filled in the receive callback; its activitySignEnd decides whether the right button may
	 * open the reply screen.
	 */
	ActivityAttestFind info1;
	/**
	 * Receiver rows from the response's inReceive list, scanned once in the callback.
	 */
	ArrayList<ActivityAttestFind.inReceive> inReceive = new ArrayList<ActivityAttestFind.inReceive>();
	ArrayList<ActivityAttestFind.dataList> dataList = new ArrayList<ActivityAttestFind.dataList>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.huodongxiangqing, container,false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setLeftBtnContent("", R.drawable.icon_top_back);
		 info  = (ActivityFind) getArguments().getSerializable("info");
		 // A missing argument shows a toast and finishes the host activity; otherwise the title
		 // bar shows the activity title.
		 if(info == null){
			showToast("参数错误");
			getActivity().finish();
		 }else{
		setTitle(info.activityTitle.toString());
		setTextLength();
		 }
		}

	@Override
	public void initUiData() {
		super.initUiData();
		// The inner detail tab is created first, so every later changeFragment(true) only swaps
		// visibility.
		changeFragment(true);
		new HandlerHelper().addFire("receive", new HandlerHelper.Fire() {
			
			@Override
			public void onResult(JsonResult result) {
				if(result!=null){
					   info1 = new ActivityAttestFind();
					   Common.initFieldByHashMap(info1, result.getResult());
					   Common.initFieldByHashMaps(inReceive, ActivityAttestFind.inReceive.class, result.getDataList("inReceive"));
					   if(inReceive.size()!=0){
					    // Each row can rewrite the button text, so the last row with status 0 or 1
					    // decides it. For example, statuses 0 then 1 leave the modify text. Rows
					    // with any other status leave the text as it was.
					    for(int i = 0 ; i < inReceive.size() ; i++){
					    	if(inReceive.get(i).attestStatus == 0){
					    		setRigthBtnText("回复");
					    	}else if(inReceive.get(i).attestStatus == 1){
					    		setRigthBtnText("修改回复");
					    	}
					    	// When several rows match the company, the last match's id wins,
					    	// converted with doubleToInt.
					    	if(inReceive.get(i).receiveComId == Datas.getUserinfo().getComId()){
					    		attestId = Common.doubleToInt(inReceive.get(i).id);
					    	}
					    }
					   }
				}
			}
			
			@Override
			public int OnFire(Handler handler) {
				// Same paging arguments as the detail tab's request, keyed by this activity's id
				// converted with doubleToInt.
				return WebTool.getIntance().ActivityAttest_find(Common.doubleToInt(info.activityId)
						, -1, "", 1, 10, handler);
			}
		});
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// The two buttons act as a segmented switch: the chosen one gets the pressed background
		// and white text, the other the plain background and contact blue text.
		if(v == btn_inner){
			btn_inner.setBackgroundResource(R.drawable.shape_blue_left_corners_button_pressed);
			btn_inner.setTextColor(getActivity().getResources().getColor(R.color.white));
			btn_outer.setBackgroundResource(R.drawable.shape_blue_right_corners_button);
			btn_outer.setTextColor(getActivity().getResources().getColor(R.color.contact_blue));
			changeFragment(true);
		}else if(v== btn_outer){
			btn_inner.setBackgroundResource(R.drawable.shape_blue_left_corners_button);
			btn_inner.setTextColor(getActivity().getResources().getColor(R.color.contact_blue));
			btn_outer.setBackgroundResource(R.drawable.shape_blue_right_corners_button_pressed);
			btn_outer.setTextColor(getActivity().getResources().getColor(R.color.white));
			changeFragment(false);
		}else if(v == btn_title_right){
			// Whole seconds, compared with activitySignEnd the same way as in the detail tab.
			double min = System.currentTimeMillis()/1000;
			if(info1.activitySignEnd < min){
				showToast("活动报名已结束");
			}else{
			Intent  intent = new Intent();
			// Passes the matched attestId, or 0 if no row matched, to the reply fragment.
			intent.putExtra("attestId", attestId);
			new ActSkip().goFragment(getActivity(), intent, new HuoDong_HuiFu_Fragment());
			}
		}
	}
	/**
	 * Two separate containers are used, so a replace in one never removes the other tab. Trace:
	 * the first call creates inner into inner_container. The first outer tap creates outer, hides
	 * inner and fills outer_container. A later inner tap finds both, hides outer and shows inner.
	 * Transactions go through the host activity's support fragment manager.
	 */
	public void changeFragment(boolean isInner){
		if(isInner){
			if(inner_fragment!=null){
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				if(outer_fragment!=null)
				transaction.hide(outer_fragment);
				transaction.show(inner_fragment);
				transaction.commit();
			}else{
				inner_fragment = new CanHuiXiangQingFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("id", Common.doubleToInt(info.activityId));
				inner_fragment.setArguments(bundle);
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.inner_container, inner_fragment);
				transaction.commit();
			}
		}else{
			if(outer_fragment!=null){
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				if(inner_fragment!=null)
				transaction.hide(inner_fragment);
				transaction.show(outer_fragment);
				transaction.commit();
			}else{
				outer_fragment = new CanHuiQiYeFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("id", Common.doubleToInt(info.activityId));
				outer_fragment.setArguments(bundle);
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				if(inner_fragment!=null)
				transaction.hide(inner_fragment);
				transaction.replace(R.id.outer_container, outer_fragment);
				transaction.commit();
			}
		}
	}
}
