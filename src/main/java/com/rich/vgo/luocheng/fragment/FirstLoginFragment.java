/*
 * Acts as the start screen after a first login. It sets up the title bar with no left button, a
 * settings button and a memo button. Depending on the clicked view it sends the user to the
 * settings drawer, the memo home, a company search activity or a new company form.
 */
package com.rich.vgo.luocheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.yuxiao.qiye.Qiye_add_new_fragment;
import com.rq.vgo.yuxiao.secondedition.Transparent_company_search_activity;

public class FirstLoginFragment extends ParentFragment {
	Button fragment_first_creat;
	Button fragment_first_join;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_lc_first_login, container,false);
		initViews();
		initUiData();
		return parent;
	}
	@Override
	public void initUiData() {
		super.initUiData();
	}
	@Override
	public void initViews() {
		super.initViews();
		setLeftBtnVisiblity(View.GONE);
		setTitle("伟狗");
		setRightBtnResouse(R.drawable.set_icon);
		setRigthBtnText("设置");
		setRightBtn2Resouse(R.drawable.icon_top_shouji);
		setRightBtn2Text("随手记");
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.btn_title_right:
			new ActSkip().go_Drawer_shezhiFragment(getActivity(), null);
			break;
		case R.id.btn_title_right2:
			new ActSkip().go_Memo_Main(getActivity(), null);
			break;
		case R.id.fragment_first_join:
			// Unlike the other branches, this one opens an activity class rather than a fragment.
			new ActSkip().go(getActivity(), Transparent_company_search_activity.class, null);
			break;
		case R.id.fragment_first_creat:
			// The new company fragment receives this listener through App.getIntent; its onback
			// ignores the data it is given.
			Qiye_add_new_fragment.OnBackListner onBackListner = new Qiye_add_new_fragment.OnBackListner() {
				
				@Override
				public void onback(String data) {}
			};
			new ActSkip().goFragment(getActivity(), App.getIntent(onBackListner), new Qiye_add_new_fragment());
		    break;
		}
	}
	
}
