/*
 * Shows a department member's personal profile page: onCreateView inflates the profile layout,
 * runs initViews and then initUiData, and returns the view. Replies arrive on the handler, and
 * title-bar clicks arrive through OnClick_my.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;

/**
 * 部门人员详情-->个人资料
 */
public class QiYeBuMenRenYuan_XiangXi_ZiLiaoFragment extends ParentFragment {

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only a message whose what equals user_getContactInfo_id and whose obj is a
			// JsonResult gets past this check; any other message is ignored.
			if (msg.what == user_getContactInfo_id
					&& msg.obj instanceof JsonResult) {
				JsonResult obj = (JsonResult) msg.obj;

			}
		};
	};
	int user_getContactInfo_id;

	@Override
	public void OnClick_my(View v) {

		if (v.equals(btn_title_right)) {

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_geren_ziliao, container,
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
}
