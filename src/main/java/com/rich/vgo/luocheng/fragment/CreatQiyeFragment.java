/*
 * Hosts the company creation form. The only click it handles, on the create button, opens
 * SheZhiFragment with a null intent and shows a create toast.
 */
package com.rich.vgo.luocheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;

public class CreatQiyeFragment extends ParentFragment {
	Button fragment_creat;

	EditText fragment_creat_name;
	EditText fragment_creat_zuoji;
	EditText fragment_creat_pass;
	EditText fragment_creat_pass2;
	EditText fragment_creat_adress;
	EditText fragment_creat_email;
	EditText fragment_creat_chuanzhen;
	EditText fragment_creat_youbian;

	ListView fragment_creat_xieyi;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container, as a fragment view must be; initViews runs
		// before initUiData.
		parent = inflater.inflate(R.layout.fragment_lc_creatqiye, container,false);
		initViews();
		initUiData();
		return parent;
	}
	
	@Override
	public void initUiData() {
		super.initUiData();
	}
	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.fragment_creat:
			// A null intent is passed, so nothing typed into the form travels to the next screen
			// through it.
			new ActSkip().goFragment(getActivity(), null, new SheZhiFragment());
			showToast("创建");
			break;
		}
	}

}
