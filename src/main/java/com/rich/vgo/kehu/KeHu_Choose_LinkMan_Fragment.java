/*
 * Placeholder fragment that inflates the fragment_kehu_linkman layout and adds nothing to the
 * parent's setup, click and data hooks. It calls initUiData before initViews, the reverse of the
 * other fragments here.
 */
package com.rich.vgo.kehu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;

public class KeHu_Choose_LinkMan_Fragment extends ParentFragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_linkman, container, false);
		initUiData();
		initViews();
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
	}
	@Override
	public void initUiData() {
		super.initUiData();
	}
}
