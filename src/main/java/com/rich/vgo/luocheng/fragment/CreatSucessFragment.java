/*
 * Ends the company creation flow. The back key, the title bar's left button or text and the
 * success button all lead to goMain. goMain calls the app's exit, starts Splash and then finishes
 * the host activity.
 */
package com.rich.vgo.luocheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.login.Splash;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;

public class CreatSucessFragment extends ParentFragment {
	Button fragment_creatsucess_btn;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_lc_creatsucess, container,false);
		initViews();
		initUiData();
		((ParentActivity) getActivity()).onBackPressedListeners.clear();
		((ParentActivity) getActivity()).onBackPressedListeners.add(new ParentActivity.OnBackPressedListener() {
            // The host's listener list is cleared just before this listener is added, so earlier
            // back listeners no longer run. The cast above assumes the host is a ParentActivity
            // and throws ClassCastException otherwise.
            @Override
            public boolean onBackPressed() {
            	goMain();
                return true;
            }
        });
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
	/**
	 * Order: the app-wide exit call runs first, then Splash is started from this fragment, then
	 * the host activity is finished.
	 */
	public void goMain(){
		App.getApp().exit();
		startActivity(new Intent(getActivity(), Splash.class));
		getActivity().finish();
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.btn_title_left:
		case R.id.tv_title_left:
		case R.id.fragment_creatsucess_btn:
			goMain();
			break;
		}
	}
	
}
