/*
 * Builds the filter for a customer company search from a maintainer and a value order, then opens
 * the company screen with both. The maintainer comes from a single-choice person picker, and the
 * order comes from a two-item dialog. The picker's callback replaces the static whrData list, and
 * onResume shows it only when currWaitType says a maintainer pick was started. Both whrData and
 * valueOrder are static, so the last choices carry over to later instances of this fragment.
 */
package com.rich.vgo.kehu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;

public class KeHu_Serarch_Fragment extends ParentFragment {
	/**
	 * Holds the maintainer selection, which is shared across instances and is replaced rather than
	 * edited by the picker callback.
	 */
	static ArrayList<DepartMent_renInfo.InnerData> whrData = new ArrayList<DepartMent_renInfo.InnerData>();
	/**
	 * 1 means high-to-low and 0 means low-to-high, the two values the order dialog writes.
	 * Starting at 1 makes high-to-low the default.
	 */
	static int valueOrder = 1;
	TextView tv_valueOrder;
	TextView tv_whr;
	RelativeLayout rl_valueorder;
	RelativeLayout rl_whr;

	/**
	 * Records which picker this fragment is waiting on, so onResume knows to refresh the
	 * maintainer label.
	 */
	RenWu_TianJia_GongZuoRenWuFragment.WaitType currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.none;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_search, container,
				false);
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		// tv_valueOrder and tv_whr must already be non-null here.
		tv_valueOrder.setClickable(false);
		tv_whr.setClickable(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (currWaitType == RenWu_TianJia_GongZuoRenWuFragment.WaitType.choose_renwuren) {
			// An empty selection leaves the label's previous text in place.
			if (whrData.size() > 0) {
				tv_whr.setText(Common.listToString(whrData));
			}
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_left)) {
			// Only the first entry's user id is sent, which matches the single-choice picker set
			// up in ChooseWhr.
			if (whrData.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("userId", whrData.get(0).getUser_id());
				intent.putExtra("valueOrder", valueOrder);
				new ActSkip().go_kehu_company(getActivity(), intent);
			} else {
				// With no maintainer chosen, the prompt is only logged and no screen opens.
				LogTool.p("请选择维护人");
			}
		} else if (v.equals(rl_valueorder)) {
			showChooseValueOrderDialog();
		} else if (v.equals(rl_whr)) {
			ChooseWhr();
		}
	}

	private void ChooseWhr() {
		RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
		data.title = "选择维护人员";
		data.isDanXuan = true;
		// Hands the current selection to the picker.
		data.choosedDatas = whrData;
		// Set before launching, so that returning to this fragment makes onResume refresh the
		// maintainer label.
		currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.choose_renwuren;
		data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
			@Override
			public void onChoose(
					ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas,
					FragmentActivity activity) {
				// Replaces the static list. Finishing the picker activity returns here and
				// triggers onResume, which reads this list.
				whrData = chooseInnerDatas;
				activity.finish();
			}
		};
		new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(),
				RenWu_XuanZeRenFragment.getIntent_(data));

	}

	public void showChooseValueOrderDialog() {

		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		final View view;

		// Reuses the sex-choice layout, relabelled below. The male row stands for high-to-low (1)
		// and the female row for low-to-high (0).
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_choose_sex, null);

		dialog.setContentView(view);

		final CheckBox btn_male = (CheckBox) view.findViewById(R.id.btn_male);
		final CheckBox btn_female = (CheckBox) view
				.findViewById(R.id.btn_female);
		final RelativeLayout rl_male = (RelativeLayout) view
				.findViewById(R.id.rl_male);
		final RelativeLayout rl_female = (RelativeLayout) view
				.findViewById(R.id.rl_female);
		
		final TextView tv_item1 = (TextView) view
				.findViewById(R.id.tv_item1);
		final TextView tv_item2 = (TextView) view
				.findViewById(R.id.tv_item2);
		
		tv_item1.setText("从高到低");
		tv_item2.setText("从低到高");

		View.OnClickListener Listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Both the check box and its surrounding row count as a tap on an item,
					// whether matched by id here or by reference below.
					if (v.getId() == R.id.rl_female || v.getId() == R.id.btn_female) {
						btn_female.setChecked(true);
						btn_male.setChecked(false);
						valueOrder = 0;
						dialog.dismiss();
						tv_valueOrder.setText("从低到高");
					} else if (v.equals(rl_male) || v.equals(btn_male)) {
						valueOrder = 1;
						btn_female.setChecked(false);
						btn_male.setChecked(true);
						dialog.dismiss();
						tv_valueOrder.setText("从高到低");
					} 
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		};
		btn_male.setOnClickListener(Listener);
		btn_female.setOnClickListener(Listener);
		rl_male.setOnClickListener(Listener);
		rl_female.setOnClickListener(Listener);

		if (dialog != null) {
			dialog.show();
		}
		// Check marks are set after show to reflect the stored order. For example, valueOrder 0
		// checks only the second, low-to-high item.
		if (valueOrder == 0) {
			btn_female.setChecked(true);
			btn_male.setChecked(false);
		} else {
			btn_female.setChecked(false);
			btn_male.setChecked(true);
		}
	}
}
