/*
 * Form that creates a service provider or edits the one passed as the "currServiceData" extra,
 * where a null extra means create mode. initViews reads that extra and an optional
 * OnChooseListener stored in the intent through App.putData, and must run before initUiData, which
 * prefills the fields from it. Saving requires all six fields, then sends the create or update
 * request and keeps its return value in addService so the handler can tell its reply apart. After
 * a successful edit the new values are written back into the passed object and handed to the
 * listener, or the activity finishes if none was given.
 */
package com.rich.vgo.kehu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rich.vgo.App;
import com.rich.vgo.Data.ServiceInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class KeHu_AddService_Fragment extends ParentFragment {
	EditText et_newService_name;
	EditText et_newService_linkman;
	EditText et_newService_cellphone;
	EditText et_newService_phone;
	EditText et_newService_address;
	EditText et_newService_service;

	View btn_clear;
	String comName;
	String linkman;
	String phone;
	String cellphone;
	String service;
	String address;

	ServiceInfo.InnerData serviceInfoData;

	OnChooseListener listener;

	/**
	 * Value returned by the last WebTool call; the handler ignores messages whose what differs.
	 */
	int addService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_addcom, container,
				false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		Intent intent = getActivity().getIntent();
		if (intent.getExtras() != null) {
			serviceInfoData = (ServiceInfo.InnerData) intent.getExtras()
					.getSerializable("currServiceData");
			Object obj = App.getData(intent);
			if (obj instanceof OnChooseListener) {
				listener = (OnChooseListener) obj;
			}
		}
		setTitle(serviceInfoData == null ? "新建服务商" : serviceInfoData
				.getComName());
		setRigthBtnText(serviceInfoData == null ? "新建" : "保存");

	}

	@Override
	public void initUiData() {
		super.initUiData();
		if (serviceInfoData != null) {
			et_newService_name.setText(serviceInfoData.getComName());
			et_newService_linkman.setText(serviceInfoData.getLinkman());
			et_newService_phone.setText(serviceInfoData.getPhone());
			et_newService_cellphone.setText(serviceInfoData.getCellphone());
			et_newService_address.setText(serviceInfoData.getAddress());
			et_newService_service.setText(serviceInfoData.getService());
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			if (checkInput()) {
				if (serviceInfoData == null)
					addService = WebTool.getIntance().KeHu_addService(comName,
							linkman, phone, cellphone, service, address,
							handler);
				else
					addService = WebTool.getIntance().KeHu_updateService(
							serviceInfoData.getId(),
							comName.equals(serviceInfoData.getComName()) ? ""
									: comName,
							linkman.equals(serviceInfoData.getLinkman()) ? ""
									: linkman,
							cellphone.equals(serviceInfoData.getCellphone()) ? ""
									: cellphone,
							address.equals(serviceInfoData.getAddress()) ? ""
									: address,
							phone.equals(serviceInfoData.getPhone()) ? "" : phone,
							service.equals(serviceInfoData.getService()) ? ""
									: service, handler);
			}
		} else if (v.equals(btn_clear)) {
			// Clears only the name field.
			et_newService_name.setText("");
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null && msg.what == addService) {
				JsonResult result = (JsonResult) msg.obj;
				if (serviceInfoData == null) {
					if (result.getStatus() == 0) {
						LogTool.p("新建成功");
						// A created provider opens the screen started by go_KeHuAct; this form is
						// not finished here.
						new ActSkip().go_KeHuAct(getActivity(), null);
					} else {
						LogTool.p("创建失败");
					}
				} else {
					if (result.getStatus() == 0) {
						LogTool.p("修改成功");
						if (listener != null) {
							if (serviceInfoData != null) {
								// The listener gets the same object updated in place with all six
								// entered values, plus the activity so it can close it.
								serviceInfoData.setComName(comName);
								serviceInfoData.setLinkman(linkman);
								serviceInfoData.setPhone(phone);
								serviceInfoData.setCellphone(cellphone);
								serviceInfoData.setService(service);
								serviceInfoData.setAddress(address);
							}
							listener.onChoose(serviceInfoData, getActivity());
						} else {
							getActivity().finish();
						}
					} else {
						LogTool.p("修改失败");
					}
				}
			}

		}
	};

	/**
	 * Reads all six fields into the String members the requests use; if any is empty it shows a
	 * toast and returns false.
	 */
	private boolean checkInput() {
		comName = et_newService_name.getText().toString();
		linkman = et_newService_linkman.getText().toString();
		phone = et_newService_phone.getText().toString();
		cellphone = et_newService_cellphone.getText().toString();
		address = et_newService_address.getText().toString();
		service = et_newService_service.getText().toString();
		boolean flag = true;
		if (TextUtils.isEmpty(comName) || TextUtils.isEmpty(linkman)
				|| TextUtils.isEmpty(phone) || TextUtils.isEmpty(cellphone)
				|| TextUtils.isEmpty(service) || TextUtils.isEmpty(address)) {
			showToastShort("内容没有添加完整");
			flag = false;
		}
		return flag;
	}

	public void CheckUpdateItem() {
	}

	public interface OnChooseListener {
		public void onChoose(ServiceInfo.InnerData data,
				FragmentActivity activity);
	}

	/**
	 * Stores the listener in the given intent, or in a new one when null, for initViews to read
	 * back through App.getData.
	 */
	public static Intent getIntent_(Intent intent, OnChooseListener data) {
		if (intent == null) {
			intent = new Intent();
		}
		App.putData(intent, data);
		return intent;
	}
}
