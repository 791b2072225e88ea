/*
 * Shows another user's profile and lets the current user invite that person. initUiData takes a
 * UserInfo from the "position" argument, fetches the full profile by its user id, and fills the
 * text views and avatar. The invite button sends a company invite for the same id and closes the
 * screen on success.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

/*邀请名成员Fragment
 * */


public class QiYe_InvJoin_Fragment extends ParentFragment {
	ImageView iv_header;
	TextView tv_name, tv_account, tv_address, tv_cellphone, tv_qianming;
	Button btn_invjoin;

	UserInfo userInfo;
	int userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_invjoin, container,
				false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("邀请成员");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		ParentActivity.showWaitDialog(0);
		// The argument must hold a UserInfo; at first only its user id is used, and the reply then
		// fills it through initWithJsonResult.
		userInfo = (UserInfo) getArguments().getSerializable("position");
		userId = userInfo.getUserId();
		Log.i("userid", "" + userInfo.getUserId());
		WebTool.getIntance().user_getUserInfo(userId, new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The wait dialog is hidden only when the reply carries a result; a missing city,
				// phone or signature shows "未填写" instead.
				if (msg.obj != null) {
					JsonResult mResult = (JsonResult) msg.obj;
					if (mResult.getStatus() == 0) {
						userInfo.initWithJsonResult(mResult);
						tv_name.setText(userInfo.getRealName());
						tv_account.setText(userInfo.getAccount());
						tv_address
								.setText(userInfo.getCityCode() == null ? "未填写"
										: userInfo.getCityCode());
						tv_cellphone
								.setText(userInfo.getCellphone() == null ? "未填写"
										: userInfo.getCellphone());
						tv_qianming.setText(userInfo.getSign() == null ? "未填写"
								: userInfo.getSign());
						ImageHelper.a0_getInstance().a1_loadImageFromUrl(
								userInfo.getHead_h(),
								String.valueOf(QiYe_InvJoin_Fragment.class),
								iv_header);
					} else {
						LogTool.p(mResult.getErrorMessage());
					}
					ParentActivity.hideWaitIngDialog();
				}
			};
		});
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.btn_invjoin:
			ParentActivity.showWaitDialog(0);
			// Invites the user whose id was read in initUiData; on status 0 the activity closes,
			// otherwise the error message is logged.
			WebTool.getIntance().company_invJoin(userId, new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.obj != null) {
						JsonResult mResult = (JsonResult) msg.obj;
						if (mResult.getStatus() == 0) {
							LogTool.p("邀请成功");
							getActivity().finish();
						} else {
							LogTool.p(mResult.getErrorMessage());
						}
						ParentActivity.hideWaitIngDialog();
					}
				};
			});
			break;

		default:
			break;
		}
	}
}
