/*
 * Edits a chat's title: the current title and chat id arrive as arguments, and the right title-bar
 * button sends a non-empty title through work_talkUpdateTitle. When the result handler runs, the
 * activity finishes with RESULT_OK and the new title in the title extra. The member settings
 * screen reads that extra.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper.Fire;

public class Qixin_title_change extends ParentFragment {

	EditText edt;
	int talkId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qixin_title_change,
				container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("聊天标题修改");
		setRigthBtnText("修改");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		Common.noEnter(edt);
		edt.setText(getArguments().getString("title"));
		talkId = getArguments().getInt("id");
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == btn_title_right) {

			// Held as final so the result handler returns exactly the text that was sent.
			final String s = edt.getText().toString();

			// Empty input only shows a toast and sends nothing.
			if (TextUtils.isEmpty(s)) {
				showToast("请输入聊天标题");
			} else {
				new HandlerHelper().addFire("title", new Fire() {

					@Override
					public void onResult(JsonResult result) {
						showToast("修改成功");
						Intent intent = new Intent();
						intent.putExtra("title", s);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}

					@Override
					public int OnFire(Handler handler) {
						return WebTool.getIntance().work_talkUpdateTitle(
								talkId, s, handler);
					}
				});
			}
		}
	}

}
