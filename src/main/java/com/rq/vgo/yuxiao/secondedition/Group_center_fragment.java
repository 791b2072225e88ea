/*
 * Two-tab screen whose buttons switch between a main child fragment and a member child fragment
 * placed in the content container. currFragment remembers which one is showing so tapping the
 * active tab does not create it again. changebg recolours the tab labels to mark the selected one.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;

import java.util.ArrayList;

/**
 * 专委会: "主页" 与 "成员" 两个标签 ("specialId")
 */
public class Group_center_fragment extends ParentFragment {
	View btn_main, btn_member;
	final int contentId = R.id.content;
	ParentFragment currFragment;
	ArrayList<View> btnGroup = new ArrayList<View>(2);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_group_center, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("专委会");
		// changebg compares buttons by identity, so the order in btnGroup does not matter.
		btnGroup.add(btn_main);
		btnGroup.add(btn_member);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		changebg(btn_main);
		setFragmentToView(new Group_center_main_fragment());
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == btn_main) {
			changebg(v);
			// Tapping the tab already shown only recolours it.
			if (!(currFragment instanceof Group_center_main_fragment))
				setFragmentToView(new Group_center_main_fragment());
		} else if (v == btn_member) {
			changebg(v);
			if (!(currFragment instanceof Group_center_member_fragment))
				setFragmentToView(new Group_center_member_fragment());
		}
	}

	public void setFragmentToView(ParentFragment fg) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(contentId, fg);
		ft.commit();
		// currFragment is set right after commit, even though the transaction itself runs later.
		currFragment = fg;
	}

	public void changebg(View selected) {
		for (View btn : btnGroup) {
			((TextView) btn.findViewById(R.id.tv)).setTextColor(getActivity().getResources().getColor(
					btn == selected ? R.color.renwu_bottom_tv_off : R.color.huise_grey_text));
		}
	}
}
