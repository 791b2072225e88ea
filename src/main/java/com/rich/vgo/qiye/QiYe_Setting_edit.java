/*
 * Edits one text value whose meaning comes from the "title" extra of the hosting activity's
 * intent, then saves it through WebTool. initUiData reads the title and must run before initViews,
 * which sets the screen title and prefills the field. The right title button sends the request
 * that matches the title. On status 0 the handler copies the saved value into the cached Datas
 * objects and closes the activity.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

// 企业设置编辑
public class QiYe_Setting_edit extends ParentFragment {
	String title;
	EditText et_geren_xinxi;

	/**
	 * Keep the values that were sent so the handler can write them into Datas after the server
	 * accepts them.
	 */
	String realname = null;
	String sign = null;
	String cellphone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_geren_ziliao_bianji, container, false);
		// Must come before initViews, which calls title.equals; with the calls reversed, title
		// would still be null at that point.
		initUiData();
		initViews();
		return parent;
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		super.initViews();

		setRigthBtnText("保存");
		setTitle(title);
		// 初始化主界面
		if (title.equals("联系电话")) {
			et_geren_xinxi.setText(Datas.currConcatInfo.getCellPhone());
		} else if (title.equals("公司标签")) {
			et_geren_xinxi.setText(Datas.currConcatInfo.getCellPhone());
		} else if (title.equals("个性签名")) {
			RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) et_geren_xinxi.getLayoutParams();
			parms.height = 200;
			et_geren_xinxi.setLayoutParams(parms);
			et_geren_xinxi.setText(Datas.getUserinfo().getSign());
		}

	}

	/**
	 * 初始化实体
	 */
	@Override
	public void initUiData() {
		super.initUiData();
		// The hosting intent must carry extras; getExtras returns null otherwise and this line
		// throws.
		title = getActivity().getIntent().getExtras().getString("title");

	}

	/**
	 * 组件点击回调
	 */
	@Override
	public void OnClick_my(View v) {

		// Only the right title button is handled, and the wait dialog is shown before the title is
		// checked.
		if (v.equals(btn_title_right)) {

			ParentActivity.showWaitDialog(0);

			if (title.equals("真实姓名")) {
				realname = et_geren_xinxi.getText().toString();
				WebTool.getIntance().user_modifyUserInfo(handler, Datas.getUserinfo().getRealName(), realname, -1,
						null, null, null, null);

			} else if (title.equals("电话号码")) {
				cellphone = et_geren_xinxi.getText().toString();
				WebTool.getIntance().user_modifyContactInfo(null, cellphone, null, null, handler);

			} else if (title.equals("个性签名")) {
				sign = et_geren_xinxi.getText().toString();
				WebTool.getIntance().user_modifyUserInfo(handler, Datas.getUserinfo().getRealName(), null, -1, null,
						null, null, sign);
			} else if (title.equals("回复")) {
				// rid falls back to -1 when the intent has no "rid" extra.
				int rid = getActivity().getIntent().getIntExtra("rid", -1);
				WebTool.getIntance().cus_replyRecent(rid, "" + et_geren_xinxi.getText(), handler);
			} else {
				// Titles without a save branch send nothing, so the wait dialog is closed right
				// away.
				ParentActivity.hideWaitIngDialog();
			}

		}

	}

	/**
	 * 网络请求回调
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				LogTool.p(jsonResult.getMessage());
				// The activity closes only on status 0; on any other status it stays open with the
				// text still in the field.
				if (jsonResult.getStatus() == 0) {
					if (title.equals("真实姓名")) {
						Datas.getUserinfo().setRealName(realname);
					} else if (title.equals("电话号码")) {
						Datas.currConcatInfo.setCellPhone(cellphone);
					} else if (title.equals("个性签名")) {
						Datas.getUserinfo().setSign(sign);
					}
					getActivity().finish();
				}
				ParentActivity.hideWaitIngDialog();
			}
		}
	};
}
