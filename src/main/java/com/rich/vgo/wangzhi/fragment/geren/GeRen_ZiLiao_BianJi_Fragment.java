/*
 * Edits a single profile or company field, chosen by the "title" argument, in one text box.
 * initUiData reads that title and the CompanyInfo handed over through App.getIntentData, and
 * initViews then fills the box from Datas or companyInfo and sets its input type. The right title
 * button sends the text through a WebTool call whose callback is the shared handler. When the
 * reply has status 0, the handler copies the submitted value into the local model and finishes the
 * activity.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.rich.vgo.App;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class GeRen_ZiLiao_BianJi_Fragment extends ParentFragment {

	EditText et_geren_xinxi;

	String title;
	/**
	 * These fields hold the value last submitted for each field, so the handler can apply it once
	 * the server replies; each stays null until its save branch runs.
	 */
	String realname = null;
	String sign = null;
	String phone = null;
	String address = null;
	String email = null;
	CompanyInfo companyInfo;
	String cellphone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_geren_ziliao_bianji,
				container, false);

		// initUiData must run first, because initViews branches on title and reads companyInfo.
		initUiData();
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();

		setRigthBtnText("保存");
		setTitle(title);

		if (title.equals("真实姓名")) {
			et_geren_xinxi.setText(Datas.getUserinfo().getRealName());
		} else if (title.equals("电话号码")) {
			et_geren_xinxi.setInputType(InputType.TYPE_CLASS_PHONE);
			et_geren_xinxi.setText(Datas.currConcatInfo.getCellPhone());
		} else if (title.equals("个性签名")) {
			RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) et_geren_xinxi
					.getLayoutParams();
			// LayoutParams height is in pixels; the signature box is made taller than the one-line
			// default.
			parms.height = 200;
			et_geren_xinxi.setLayoutParams(parms);
			et_geren_xinxi.setText(Datas.getUserinfo().getSign());
		} else if (title.equals("联系电话") && companyInfo != null) {
			et_geren_xinxi.setInputType(InputType.TYPE_CLASS_PHONE);
			et_geren_xinxi.setText(companyInfo.getPhone());
		} else if (title.equals("邮箱") && companyInfo != null) {
			et_geren_xinxi.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			et_geren_xinxi.setText(companyInfo.getEmail());
		} else if (title.equals("地址") && companyInfo != null) {
			et_geren_xinxi.setText(companyInfo.getAddress());
		}
	}

	@Override
	public void initUiData() {
		super.initUiData();
		title = getArguments().getString("title");

		companyInfo = (CompanyInfo) App.getIntentData(getActivity());
		// Company fields can only be edited with the CompanyInfo passed in by the launching
		// activity, so without it the screen shows a toast and closes.
		if (title.equals("联系电话") || title.equals("地址") || title.equals("邮箱")) {
			if (companyInfo == null) {
				showToast("参数错误");
				getActivity().finish();
			}
		}
	}

	@Override
	public void OnClick_my(View v) {
		if (v.equals(btn_title_right)) {
			// The wait dialog opens before branching and is closed by the handler when a reply
			// arrives; the empty-name branch closes it directly since nothing is sent.
			ParentActivity.showWaitDialog(0);
			if (title.equals("真实姓名")) {
				realname = et_geren_xinxi.getText().toString();
				if (realname.length() > 0) {
					WebTool.getIntance().user_modifyUserInfo(handler,
							Datas.getUserinfo().getNickname(), realname, -1,
							null, null, null, null);
				} else {
					hideWaitIngDialog();
					showToast("名称不能为空");
				}
			} else if (title.equals("电话号码")) {
				cellphone = et_geren_xinxi.getText().toString();
				WebTool.getIntance().user_modifyContactInfo(null, cellphone,
						null, null, handler);
			} else if (title.equals("个性签名")) {
				sign = et_geren_xinxi.getText().toString();
				WebTool.getIntance().user_modifyUserInfo(handler,
						Datas.getUserinfo().getNickname(), null, -1, null,
						null, null, sign);
			} else if (title.equals("联系电话")) {
				phone = et_geren_xinxi.getText().toString();
				// Only the phone argument carries the edited text; the company name and industry
				// code come from companyInfo.
				WebTool.getIntance().company_updateCompany(null,
						companyInfo.getComName(), phone, "", "",
						companyInfo.getIndustryCode(), handler);
			} else if (title.equals("地址")) {
				address = et_geren_xinxi.getText().toString();
				WebTool.getIntance().company_updateCompany(null,
						companyInfo.getComName(), "", "", address,
						companyInfo.getIndustryCode(), handler);
			} else if (title.equals("邮箱")) {
				email = et_geren_xinxi.getText().toString();
				WebTool.getIntance().company_updateCompany(null,
						companyInfo.getComName(), "", "", address,
						companyInfo.getIndustryCode(), email, handler);
			} else if (title.equals("回复")) {
				// The reply target id comes from the activity intent, or -1 when absent; the
				// handler makes no local update for this title.
				int rid = getActivity().getIntent().getIntExtra("rid", -1);
				WebTool.getIntance().cus_replyRecent(rid,
						"" + et_geren_xinxi.getText(), handler);
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages carrying a JsonResult are processed.
			if (msg.obj != null) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				LogTool.p(jsonResult.getMessage());

				// Status 0 means success. On any other status the editor stays open with its text,
				// so the user can retry.
				if (jsonResult.getStatus() == 0) {
					if (title.equals("真实姓名")) {
						Datas.getUserinfo().setRealName(realname);
					} else if (title.equals("电话号码")) {
						Datas.currConcatInfo.setCellPhone(cellphone);
					} else if (title.equals("个性签名")) {
						Datas.getUserinfo().setSign(sign);
					} else if (title.equals("联系电话")) {
						companyInfo.setPhone(phone);
					} else if (title.equals("地址")) {
						companyInfo.setAddress(address);
					} else if (title.equals("邮箱")) {
						companyInfo.setEmail(email);
					}
					getActivity().finish();
				}
				// The dialog is hidden after both success and failure.
				ParentActivity.hideWaitIngDialog();
			}
		}
	};
}
