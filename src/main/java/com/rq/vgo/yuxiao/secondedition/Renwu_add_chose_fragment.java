/*
 * Chooser that routes to the add screen for a personal schedule, a work task or an external task,
 * and closes itself after any choice, including cancel.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;

/**
 * 新建的选择：个人日程、工作任务、外部协作任务
 */
public class Renwu_add_chose_fragment extends ParentFragment {

	Button btn_gerenricheng, btn_gongzuorenwu, btn_waiburenwu, btn_quxiao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_renwu_add_chose, container, false);
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("新建");
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_gerenricheng)) {// 个人日程
			new ActSkip().go_geren_add_richeng_fragment(getActivity(), null);
			// The chooser finishes after starting the next screen, so Back from there does not
			// return to it.
			getActivity().finish();
		} else if (v.equals(btn_gongzuorenwu)) {// 工作任务
			new ActSkip().go_RenWu_TianJia_GongZuoRenWuFragment(getActivity(), null);
			getActivity().finish();
		} else if (v.equals(btn_waiburenwu)) {// 外部任务，负责人为合作企业的人
			Intent intent = new Intent();
			// External tasks reuse the work-task add screen; in this code only the isOuter flag
			// tells the two apart.
			intent.putExtra("isOuter", true);
			new ActSkip().go_RenWu_TianJia_GongZuoRenWuFragment(getActivity(), intent);
			getActivity().finish();
		} else if (v.equals(btn_quxiao)) {
			getActivity().finish();
		}
	}
}
