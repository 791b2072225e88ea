/*
 * Shows one service provider's details and its log list. The provider comes from the Serializable
 * "currServiceData" extra in the hosting activity's intent, and the log list is fetched from the
 * server into an adapter. The right title button opens the add-service screen with the current
 * data. Its callback swaps in the edited object and sets isUpdated, and onResume redraws the
 * fields from it. Once isUpdated is set, either the hardware back listener or the left title
 * button opens the customer activity.
 */
package com.rich.vgo.kehu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.ServiceInfo;
import com.rich.vgo.R;
import com.rich.vgo.adapter.Ada_Upgrade_Log;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class KeHu_Service_Detail_Fragment extends ParentFragment {
	TextView tv_service_name;
	TextView tv_service_linkman;
	TextView tv_service_zuoji;
	TextView tv_service_shouji;
	TextView tv_service_address;
	TextView tv_service;
	ListView list_update_serv;
	ServiceInfo.InnerData serviceInfoData;
	Ada_Upgrade_Log adapter;
	/**
	 * Becomes true once an edit is saved, and then leaving this screen opens the customer
	 * activity.
	 */
	boolean isUpdated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater
				.inflate(R.layout.fragment_service_detail, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		adapter = new Ada_Upgrade_Log(getActivity());
		list_update_serv.setAdapter(adapter);
		// The activity intent must carry extras with this key. With no extras this line throws,
		// and with a missing key initUiData fails on the null data.
		serviceInfoData = (ServiceInfo.InnerData) getActivity().getIntent().getExtras()
				.getSerializable("currServiceData");
		setTitle("服务商详情");
		setRigthBtnText("编辑");
		Activity activity = getActivity();
		// The back listener is registered only when the host is a ParentActivity. Other hosts get
		// only the title-button path.
		if (activity instanceof ParentActivity) {
			((ParentActivity) activity)
					.addOnBackPressedListener(new ParentActivity.OnBackPressedListener() {
						@Override
						public boolean onBackPressed() {
							if (isUpdated) {
								new ActSkip().go_KeHuAct(getActivity(), null);
							}
							return false;
						}
					});
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {//编辑
			Intent intent = new Intent();
			intent.putExtra("currServiceData", serviceInfoData);
			new ActSkip().go_KeHu_AddService(getActivity(),
					KeHu_AddService_Fragment.getIntent_(intent,
							new KeHu_AddService_Fragment.OnChooseListener() {

								@Override
								public void onChoose(ServiceInfo.InnerData serviceInfoData,
										FragmentActivity activity) {
									isUpdated = true;
									// The qualified this is needed because the callback parameter
									// has the same name as the field.
									KeHu_Service_Detail_Fragment.this.serviceInfoData = serviceInfoData;
									activity.finish();
								}
							}));
		} else if (v.equals(btn_title_left)) {//返回
			if(isUpdated){
			new ActSkip().go_KeHuAct(getActivity(), null);
			}
		}
	}
	@Override
	public void onResume() {
		
		// Redraws from serviceInfoData, which may have been replaced by the edit callback. On
		// first display this runs after the call in onCreateView, so the log query is sent twice.
		initUiData();
		super.onResume();
	}

	@Override
	public void initUiData() {
		super.initUiData();
		tv_service_name.setText(serviceInfoData.getComName());
		tv_service_linkman.setText(serviceInfoData.getLinkman());
		tv_service_zuoji.setText(serviceInfoData.getPhone());
		tv_service_shouji.setText(serviceInfoData.getCellphone());
		tv_service_address.setText(serviceInfoData.getAddress());
		tv_service.setText(serviceInfoData.getService());
		// The reply arrives asynchronously on handler, which fills the log list.
		WebTool.getIntance().cus_queryServiceLog(1, 1000,
				serviceInfoData.getId(), handler);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each non-null reply's message is logged, but only status 0 fills the adapter. Other
			// statuses leave the list unchanged.
			if (msg.obj != null) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				LogTool.p(jsonResult.getMessage());
				if (jsonResult.getStatus() == 0) {
					adapter.SetDatas(jsonResult);
				}
			}
		}
	};
}
