/*
 * Shows a company's activity feed. initViews attaches an Ada_QiYe_Spoor adapter to the list, then
 * initUiData requests the feed for the comId fragment argument and passes a successful JsonResult
 * to the adapter.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

public class QiYe_Spoor_Fragment extends ParentFragment {

	ListView lv_qiye_spoor;

	Ada_QiYe_Spoor adapter;

	int comId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_spoor, container, false);
		// initViews runs first because the reply handler writes into the adapter it creates.
		initViews();
		initUiData();
		return parent;
	}

	/**
	 * 初始化ui组件
	 */
	@Override
	public void initViews() {
		super.initViews();
		setTitle("企业动态");
		adapter = new Ada_QiYe_Spoor(getActivity());
		lv_qiye_spoor.setAdapter(adapter);
	}

	/**
	 * 初始化实例
	 */
	@Override
	public void initUiData() {
		super.initUiData();
		ParentActivity.showWaitDialog(0);
		// Falls back to -1 when the argument is absent; getArguments itself must not be null.
		comId = getArguments().getInt("comId", -1);
		WebTool.getIntance().company_getComSpoor(1, 10000, comId, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any exception from the cast or from the adapter is swallowed, so the wait dialog
				// below is still hidden.
				try {
					if (msg.obj != null) {
						JsonResult jsonResult = (JsonResult) msg.obj;
						if (jsonResult.getStatus() == 0) {
							adapter.setDataList(jsonResult);
						}
					}
				} catch (Exception e) {
				}
				ParentActivity.hideWaitIngDialog();
			}
		});
	}
}
