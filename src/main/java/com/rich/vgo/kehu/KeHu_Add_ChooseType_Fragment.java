/*
 * Shows a "新建客户" screen whose two buttons open either the service-provider form or the company
 * form, each started with no extra data.
 */
package com.rich.vgo.kehu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;

public class KeHu_Add_ChooseType_Fragment extends ParentFragment {
	Button btn_com;
	Button btn_service;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_add_choosetype,
				container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("新建客户");
	}

	@Override
	public void initUiData() {
		super.initUiData();
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Dispatch is by view id; clicks from any other view passed on by the base class do
		// nothing here.
		switch (v.getId()) {
		case R.id.btn_service:
			new ActSkip().go_KeHu_AddService(getActivity(), null);
			break;
		case R.id.btn_com:
			new ActSkip().go_KeHu_AddCom(getActivity(), null);
			break;
		default:
			break;
		}
	}

}
