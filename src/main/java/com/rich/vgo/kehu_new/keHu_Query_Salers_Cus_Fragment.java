/*
 * Inflates the fragment_kehu_new_lianxiren_xiangqing layout and runs the base class's initViews
 * and initUiData. It adds no views, data or resume behaviour of its own; each override only calls
 * the superclass method.
 */
package com.rich.vgo.kehu_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;

public class keHu_Query_Salers_Cus_Fragment extends ParentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(
				R.layout.fragment_kehu_new_lianxiren_xiangqing, container,
				false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();

	}

	@Override
	public void initUiData() {
		super.initUiData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
