/*
 * Login screen whose two buttons only navigate: login opens CreatQiyeFragment and register opens
 * CreatSucessFragment.
 */
package com.rich.vgo.luocheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;

public class LoginFragment extends ParentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_lc_login, container, false);
		initViews();
		initUiData();
		return parent;
	}
	
	/**
	 * Bound to the layout's views by InjectView; clicks on the two buttons are told apart by id in
	 * OnClick_my.
	 */
	@InjectView(R.id.fragment_login)
	Button fragment_login;
	@InjectView(R.id.fragment_regis)
	Button fragment_regis;
	@InjectView(R.id.fragment_login_user)
	EditText fragment_login_user ;
	@InjectView(R.id.fragment_login_pass)
	EditText fragment_login_pass;

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	public void initUiData() {
		super.initUiData();
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Each button starts its target screen through ActSkip with a null intent, so the next
		// screen gets no data from this one.
		switch (v.getId()) {
		case R.id.fragment_login:
			new ActSkip().goFragment(getActivity(), null, new CreatQiyeFragment());
			break;
		case R.id.fragment_regis:
			new ActSkip().goFragment(getActivity(), null, new CreatSucessFragment());
			break;
		default:
			break;
		}
	}
}
