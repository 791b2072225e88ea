/*
 * Screen for searching member circles by name: the search button reads the typed name and rejects
 * an empty one with a toast. Otherwise it opens Qiye_center_search_result_fragment with the name
 * and a type of 1 in the intent.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;

/**
 * 会员圈搜索
 * */
public class Circle_search_fragment extends ParentFragment{

	View btn_hangye;
	Button btn_search;
	TextView tv_name;

	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_circle_search, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	};

	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Clicks other than the search button get only the parent handling above.
		// TextUtils.isEmpty treats an empty field as missing input, so the result screen never
		// opens without a name.
		if (btn_search == v){
			String name = tv_name.getText().toString();
			if (TextUtils.isEmpty(name)){
				showToastShort("请输入会员圈名称");
				return ;
			}
			Intent i = new Intent();
			i.putExtra("name", name);
			i.putExtra("type", 1);
			new ActSkip().goFragment(getActivity(), i, new Qiye_center_search_result_fragment());
		}
	}

	public void initViews() {
		super.initViews();
		setTitle("加入会员圈");
	}

	public void initUiData() {
		super.initUiData();

	};


}
