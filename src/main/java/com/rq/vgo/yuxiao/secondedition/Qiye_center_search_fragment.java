/*
 * Search form for companies or member circles: the user types a name, picks a scope and optionally
 * an industry, and the search button opens the result fragment with the name and searchType as the
 * "name" and "type" extras. onCreateView builds, fills and wires the views in that order, because
 * initUiData already calls chooseFanwei on them.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.kehu_new.KeHu_Choose_Industry_Fragment;
import com.rich.vgo.kehu_new.data.IndustryData;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;

import java.util.ArrayList;

public class Qiye_center_search_fragment extends ParentFragment {
	TextView tv_name, tv_hang_chose, tv_location;
	Button btn_search;
	View btn_hangye, iv_check, iv_com_check, iv_circle_check, btn_all,
			btn_circle, btn_com, btn_diyu;

	/**
	 * 0 for companies, 1 for member circles.
	 */
	int searchType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_center_search,
				container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);

		if (btn_search == v) {
			String str = tv_name.getText().toString();
			// Only a null or zero-length name is refused; a name of spaces passes.
			if (TextUtils.isEmpty(str)) {
				showToastShort("请输入企业或者会员圈名称");

			} else {
				Intent intent = new Intent();
				intent.putExtra("name", str);
				intent.putExtra("type", searchType);
				new ActSkip().goFragment(getActivity(), intent,
						new Qiye_center_search_result_fragment());
			}

		} else if (v == btn_hangye || v == tv_hang_chose) {
			chooseIndustry();
		} else if (v == btn_all || v == btn_com || v == btn_circle) {
			chooseFanwei(v);
		} else if (v == btn_diyu || tv_location == v) {
			showToastShort("暂不开放地域选择");
		}
	}

	/**
	 * Built on first use; pairs each scope button with its check mark.
	 */
	ArrayList<Pair<View, View>> checks;

	/**
	 * Marks v's scope as chosen. For example, v == btn_circle shows iv_circle_check, hides the
	 * other two marks and sets searchType to 1. For btn_all only the marks change, so searchType
	 * keeps its previous value.
	 */
	private void chooseFanwei(View v) {
		if (checks == null) {
			checks = new ArrayList<>();
			checks.add(new Pair<View, View>(btn_all, iv_check));
			checks.add(new Pair<View, View>(btn_com, iv_com_check));
			checks.add(new Pair<View, View>(btn_circle, iv_circle_check));
		}

		for (Pair<View, View> vv : checks) {
			if (vv.first == v) {
				vv.second.setVisibility(View.VISIBLE);
			} else {
				vv.second.setVisibility(View.INVISIBLE);
			}
		}
		if (v == btn_com) {
			searchType = 0;
			tv_name.setHint("输入企业名称");
			setTitle("企业搜索");
		} else if (v == btn_circle) {
			searchType = 1;
			tv_name.setHint("输入会员圈名称");
			setTitle("会员圈搜索");
		}
	}

	IndustryData industryData;

	/**
	 * Opens the industry chooser with the current choice; a null selection from the callback keeps
	 * the previous one.
	 */
	private void chooseIndustry() {
		KeHu_Choose_Industry_Fragment.Data data = new KeHu_Choose_Industry_Fragment.Data();
		data.choosedInduData = industryData;
		data.title = "企业行业";
		data.onChoosedListener = new KeHu_Choose_Industry_Fragment.OnChoosedListener() {

			@Override
			public void onChoose(IndustryData data) {
				if (data != null) {
					industryData = data;
					tv_hang_chose.setText(industryData.getIndustryName());
				}
			}
		};
		new ActSkip().go_KeHu_Choose_Industry_Fragment(getActivity(),
				KeHu_Choose_Industry_Fragment.getIntent_(data));
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("搜索邀请");

	}

	@Override
	public void initUiData() {
		super.initUiData();
		// A missing "type" argument gives -1, which the final else turns into 0.
		searchType = getArguments().getInt("type", -1);
		if (searchType == 0) {
			// 企业
			btn_circle.setOnClickListener(null);
			chooseFanwei(btn_com);
		} else if (searchType == 1) {
			// 会员圈
			btn_com.setOnClickListener(null);
			chooseFanwei(btn_circle);
		} else {
			searchType = 0;
		}
	}
}
