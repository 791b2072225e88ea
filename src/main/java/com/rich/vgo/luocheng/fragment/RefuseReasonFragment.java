/*
 * Collects the reason for approving or rejecting an approval item and sends it with Verify_update.
 * The item id comes from the hosting activity's intent, and the decision comes from User.temp's
 * status, which also picks the hint and subtitle. The confirm button rejects empty text, and a
 * reply with status 0 closes the activity.
 */
package com.rich.vgo.luocheng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rich.vgo.R;
import com.rich.vgo.luocheng.User;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;

public class RefuseReasonFragment extends ParentFragment {
	EditText refuse_content;
	int status;
	int id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.refusereasonfragment, container,
				false);
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		// A missing extra gives id 0, which is still sent with the request.
		id = getActivity().getIntent().getIntExtra("id", 0);
		setLeftBtnContent("取消", R.drawable.icon_top_back);
		setRigthBtnText("确认");
		status = User.temp.getStatus();
		switch (status) {// 0 同意，2拒绝
		case 0:
			refuse_content.setHint("请输入同意审批理由");
			setSubTitle("同意原因");
			break;
		case 2:
			refuse_content.setHint("请输入拒绝审批理由");
			setSubTitle("拒绝原因");
			break;
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.btn_title_right:
			// Empty input stops the request, shows a prompt matching the decision and returns
			// focus to the field.
			if (TextUtils.isEmpty(refuse_content.getText().toString())) {
				if (status == 0) {
					showToastShort("请输入同意原因");
				} else {

					showToastShort("请输入拒绝原因");
				}
				refuse_content.requestFocus();
				return;
			}
			// Status 0 sends type 0; every other status, including 2, sends type 1.
			if (status == 0) {
				this.getResult(0, refuse_content.getText()
						.toString(), User.temp.getTargetLoginId(), User.temp
						.getTargetUserId());
			} else {
				this.getResult(1, refuse_content.getText()
						.toString(), User.temp.getTargetLoginId(), User.temp
						.getTargetUserId());
			}
			break;

		}
	}

	public void getResult(final int type, final String content,
			final int loginId, final int userId) {
		// Runs the request through HandlerHelper under the key 'refuse'. OnFire returns the id
		// from Verify_update, built with this fragment's id field. Only a reply with status 0
		// shows a toast and finishes the activity; other statuses show nothing.
		new HandlerHelper().addFire("refuse", new HandlerHelper.Fire() {
			@Override
			public void onResult(JsonResult result) {
				if(result.getStatus()==0){
					showToastShort("操作成功");
					getActivity().finish();
				}
			}

			@Override
			public int OnFire(Handler hand) {
				return WebTool.getIntance().Verify_update(RefuseReasonFragment.this.id, type, content,
						loginId, userId,
						"", "", null, hand);
			}
		});
	}
}
