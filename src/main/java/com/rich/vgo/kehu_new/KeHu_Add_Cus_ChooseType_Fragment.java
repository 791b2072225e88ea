/*
 * Shows three buttons for picking the kind of customer to create, mapped to codes 1, 2 and 3
 * (company, personal, service provider, as the list labels use them). The chosen code goes as
 * Add_Type, together with comId copied from the host activity's intent, into the add-customer
 * screen.
 */
package com.rich.vgo.kehu_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;

public class KeHu_Add_Cus_ChooseType_Fragment extends ParentFragment {

	Button btn_com, btn_com_personel, btn_service;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(
				R.layout.fragment_kehu_new_add_choosetype, container, false);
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

		if (v.equals(btn_com)) {
			GotoAdd(1);
		} else if (v.equals(btn_com_personel)) {
			GotoAdd(2);
		} else if (v.equals(btn_service)) {
			GotoAdd(3);
		}

	}

	/**
	 * comId defaults to 0 when the host intent lacks it. The host activity finishes after
	 * launching, so going back from the add screen skips this chooser.
	 */
	private void GotoAdd(int type) {
		Intent intent = new Intent();
		intent.putExtra("Add_Type", type);
		intent.putExtra("comId", getActivity().getIntent().getIntExtra("comId",0));
		new ActSkip().go_KeHu_Add_Cus_Fragment(getActivity(), intent);
		getActivity().finish();
	}

}
