/*
 * Shows the settings page titled 设置 and answers each settings row and the exit button with a toast
 * of its label; none of the clicks does anything else.
 */
package com.rich.vgo.luocheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;

public class SheZhiFragment extends ParentFragment {
	View fragment_sehzhi_pass,fragment_sehzhi_update,
	fragment_sehzhi_huancun,fragment_sehzhi_xieyi,
	fragment_sehzhi_fankui,fragment_sehzhi_about;
	Button fragment_exit_btn;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_lc_shezhi, container, false);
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
		setTitle("设置");
	}
	
	/**
	 * Each case matches one view field declared above; an id not listed gets only the parent's
	 * click handling.
	 */
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.fragment_sehzhi_pass:
			showToast("修改登录密码");
			break;
		case R.id.fragment_sehzhi_update:
			showToast("更新客户端");
			break;
		case R.id.fragment_sehzhi_huancun:
			showToast("清除缓存");
			break;
		case R.id.fragment_sehzhi_xieyi:
			showToast("用户协议");
			break;
		case R.id.fragment_sehzhi_fankui:
			showToast("用户反馈");
			break;
		case R.id.fragment_sehzhi_about:
			showToast("关于");
			break;
		case R.id.fragment_exit_btn:
			showToast("退出登录");
			break;
		}
	}
}
