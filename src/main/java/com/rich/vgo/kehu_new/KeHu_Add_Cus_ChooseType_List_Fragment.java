/*
 * Offers the same three customer-type buttons, but hands the chosen code back to the calling
 * activity instead of opening a screen.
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

public class KeHu_Add_Cus_ChooseType_List_Fragment extends ParentFragment {

	Button btn_com, btn_com_personel, btn_service;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(
				R.layout.fragment_kehu_new_add_choosetype_list, container,
				false);
		initViews();
		initUiData();

		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();

		setTitle("选择客户类型");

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

	private void GotoAdd(int type) {
		Intent intent = new Intent();
		intent.putExtra("kehuType", type);
		// -1 is the value of Activity.RESULT_OK, and the code travels in the kehuType extra. A
		// click on any other view sets no result and does not finish.
		getActivity().setResult(-1, intent);
		getActivity().finish();
	}

}
