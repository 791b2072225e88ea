/*
 * Hosts a content area with three tab buttons and a title dropdown. Only the first tab loads
 * Qiye_auth_company_fragment; the other two just hide the current child. Picking a dropdown entry
 * calls changeType on the child with position plus one and shows the entry as the subtitle.
 * currFragment tracks the child placed by setFragmentToView, so clicks, the dropdown and
 * onActivityResult can reach it, and the "type" argument is passed on to that child unchanged.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;

import java.util.ArrayList;
import java.util.List;

public class Qiye_auth_fragment extends ParentFragment {
	
	/**
	 * Dropdown entries, whose order matches the type values 1 to 3 used by the company list and by
	 * the "type" argument.
	 */
	static final List<Qiye_main_flow_fragment.Tag> titleList = new ArrayList<Qiye_main_flow_fragment.Tag>();
	static{
		titleList.add(new Qiye_main_flow_fragment.Tag("已认证"));
		titleList.add(new Qiye_main_flow_fragment.Tag("新申请"));
		titleList.add(new Qiye_main_flow_fragment.Tag("黑名单"));
	}
	/**
	 * Built on the first showTitlePop call and reused afterwards.
	 */
	PopupWindow titlePopupWindow;

	final int contentId = R.id.content;
	View btn_qiye,btn_circle,btn_activity;
	
	/**
	 * Last fragment handed to setFragmentToView; null until initUiData places the first child.
	 */
	ParentFragment currFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			                ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_auth,
				container, false);		
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	public void showTitlePop(){
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		// Width is 45% of the screen, e.g. 486 px on a 1080 px display. Height is three rows, each
		// dip2px of the font height for 18 dip text plus 21.
		int tagGroupx = (int) (dm.widthPixels*0.45);
		int tagGroupy = Common.dip2px(Common.getFontHeight(Common.dip2px(18))+21)*3;
		if(titlePopupWindow == null){
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_title_layout, null);
			ListView taglistView = (ListView) view.findViewById(R.id.tag_list);
			taglistView.setAdapter(new Qiye_main_flow_fragment.MyTagAdapter(getActivity(), titleList));
			taglistView.setOnItemClickListener(onTitleItemClickListener);
			titlePopupWindow = new PopupWindow(view,
					tagGroupx,
					tagGroupy );
			// Focusable and outside-touchable so a tap elsewhere can dismiss it; dismissal then
			// calls setTitleUpDown(false) through the listener.
			titlePopupWindow.setFocusable(true);
			titlePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					setTitleUpDown(false);
				}
			});
			titlePopupWindow.setOutsideTouchable(true);
			titlePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// Centred horizontally: a 486 px popup on a 1080 px screen gets x = 540 - 243 = 297,
		// placed 60 dip from the top.
		titlePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 
				dm.widthPixels/2 - tagGroupx/2, Common.dip2px(60));
		setTitleUpDown(true);
	}
	
	AdapterView.OnItemClickListener onTitleItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(titlePopupWindow!=null){
				titlePopupWindow.dismiss();
			}
			// Position 0, 1, 2 maps to type 1, 2, 3; the subtitle below is set even when the child
			// is not the company list.
			if(currFragment instanceof Qiye_auth_company_fragment){
				int type = 1;
				if(position==0){
					type = 1;
				}else if(position==1){
					type = 2;
				}else if(position==2){
					type = 3;
				}
				((Qiye_auth_company_fragment)currFragment).changeType(type);
			}
			
			setSubTitle(titleList.get(position).getName());
		}	
	};
	
	@Override
	public void initViews() {
		super.initViews();
		initBtn();
	}

	// 设置初始fragment
	@Override
	public void initUiData() {
		
		setTitle("企业关系");
		
		// Runs before the argument check so a "type" argument can overwrite the subtitle that
		// changebg sets for the first tab.
		changebg(btn_qiye,btnGroup,getActivity());
		
		Bundle bundle;
		// Without arguments an empty Bundle is used, so type reads as -1 and the subtitle stays as
		// is; the same bundle goes to the child, which then defaults to 1.
		if(getArguments() == null){
			bundle = new Bundle();
		}else{
			bundle = getArguments() ;
		}
		int type = bundle.getInt("type", -1);
		if(type > 0){
			setSubTitle(titleList.get(type-1).getName());
		}
		
		Qiye_auth_company_fragment qiye_auth_company_fragment = new Qiye_auth_company_fragment();
		qiye_auth_company_fragment.setArguments(bundle );
		setFragmentToView(contentId, qiye_auth_company_fragment, false);
		
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Any tab tap recolours the tabs first; a title tap opens the dropdown only while the
		// company list is the current child.
		if(v == btn_qiye ||v == btn_circle|| v== btn_activity){
			changebg(v,btnGroup,getActivity());
		}
		if(v == tv_title && currFragment instanceof Qiye_auth_company_fragment){
			showTitlePop();
		}
		switch (v.getId()) {
			case R.id.btn_qiye:
				// The company list is recreated only when another fragment is current, and
				// currFragment is then shown.
				if(!(currFragment instanceof Qiye_auth_company_fragment)){
					setFragmentToView(contentId, new Qiye_auth_company_fragment(), false);
				}
				currFragment.show();
				break;
			case R.id.btn_circle:
				// The other two tabs place no content of their own and only hide the current
				// child.
				currFragment.hide();
				break;
			case R.id.btn_activity:
				currFragment.hide();
				break;
		}

	}

	/**
	 * Tab buttons in order for changebg, filled by initBtn during initViews.
	 */
	ArrayList<View> btnGroup = new ArrayList<View>(4);

	public void initBtn() {
		btnGroup.add(btn_qiye);
		btnGroup.add(btn_circle);
		btnGroup.add(btn_activity);
	}

	public void setFragmentToView(int viewId, ParentFragment fragment,boolean isAdd) {
		// The old child is hidden only when a different fragment is coming in.
		if (currFragment != fragment) {
			if (currFragment != null) {
				currFragment.hide();
			}
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Adding keeps the old child and records a back stack entry; replacing removes it without
		// one.
		if (isAdd) {
			ft.add(viewId, fragment);
			ft.addToBackStack(fragment.toString());
		}else{
			ft.replace(viewId, fragment);
		}
		ft.commit();
		// currFragment is updated right after commit, before the asynchronous transaction has run.
		currFragment = fragment;
	}

	public void changebg(View btn, ArrayList<View> btnGroup, Context context) {
		// The chosen button's text gets one colour and every other non-null tab gets the other.
		for (int i = 0; i < btnGroup.size(); i++) {
			View view = btnGroup.get(i);
			if (view != null) {
				boolean temSelected = false;
				if (view.equals(btn)) {
					temSelected = true;
				}
				if (temSelected) {
					((TextView) view.findViewById(R.id.tv))
							.setTextColor(context.getResources().getColor(R.color.renwu_bottom_tv_off));

				} else {
					((TextView) view.findViewById(R.id.tv)).setTextColor(context.getResources()
							.getColor(R.color.huise_title_or_item));
				}
			}
		}
		//显示subtitle
		switch (btn.getId()) {
		// The first tab restores its default subtitle and calls setTitleUpDown(false); the others
		// clear the subtitle and the title icon.
		case R.id.btn_qiye:
			setSubTitle("已认证");
			setTitleUpDown(false);
			break;
		case R.id.btn_circle:
			setSubTitle("");
			hideTitleCompoundIcon();
			break;
		case R.id.btn_activity:
			setSubTitle("");
			hideTitleCompoundIcon();
			break;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result from a launched screen makes the current child reload its data.
		if(resultCode == Activity.RESULT_OK && currFragment!=null){
			currFragment.refreshData();
		}
	}

}
