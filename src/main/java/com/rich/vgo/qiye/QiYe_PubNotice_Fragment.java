/*
 * Collects a notice title and body and posts them to the company notice request, closing the
 * screen on success. OnClick_my checks both trimmed fields, shows the wait dialog and stores the
 * request id in pubNotice. The handler hides the dialog, then, for the matching reply, either
 * shows a success toast and finishes the activity or shows the server's error message.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

/**
 * 发布企业公告
 */
public class QiYe_PubNotice_Fragment extends ParentFragment {
	EditText et_title, et_content;
	int pubNotice;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is hidden before the what check, so any message arriving on this handler
			// dismisses it.
			ParentActivity.hideWaitIngDialog();
			if (msg.obj != null && msg.what == pubNotice) {
				JsonResult jr = (JsonResult) msg.obj;
				if (jr.getStatus() == 0) {
					showToast("发布成功");
					// Finishing the activity returns to the screen that opened it.
					getActivity().finish();
				} else {
					showToast(jr.getErrorMessage());
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_pubnotice, container, false);
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("发布公告");
		setRigthBtnText("发布");
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			String title = et_title.getText().toString().trim();
			String content = et_content.getText().toString().trim();
			// Because both fields are trimmed, whitespace-only input counts as empty and no
			// request is sent.
			if (TextUtils.isEmpty(title)) {
				showToast("请输入公告标题");
				return;
			}
			if (TextUtils.isEmpty(content)) {
				showToast("请输入公告内容");
				return;
			}
			ParentActivity.showWaitDialog(0);
			pubNotice = WebTool.getIntance().company_pubNotice(title, content, handler);
		}
	}
}
