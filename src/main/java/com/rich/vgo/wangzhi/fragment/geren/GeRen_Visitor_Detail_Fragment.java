/*
 * Shows another user's profile. The user id comes from the hosting activity's intent extra
 * "userId", and one WebTool request fetches that user's info. On status 0 the handler fills the
 * shared UserInfo, then the text views and the avatar. The send button and the static sendMsg both
 * turn a UserInfo into a dialogue target and open the conversation screen, and sendMsg needs only
 * a UserInfo and an Activity.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.Data.xinxi.QueryDialogueInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_wodeduihuaFragment;

public class GeRen_Visitor_Detail_Fragment extends ParentFragment {
	ImageView iv_header;
	TextView tv_name, tv_sex, tv_qianming, tv_account, tv_cellphone,
			tv_address;
	Button btn_send_msg;

	/**
	 * Filled in place by the request handler. Until a status 0 reply arrives it keeps its
	 * constructor state, and a send click before then passes that state to sendMsg.
	 */
	UserInfo userInfo = new UserInfo();
	/**
	 * Defaults to 0 when the intent lacks the extra. It is copied into userInfo after
	 * initWithJsonResult, so sendMsg always targets the id that was requested.
	 */
	int userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated before initViews and initUiData, because both look up and fill widgets under
		// parent.
		parent = inflater.inflate(R.layout.fragment_visitor_detail, container,
				false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("详细资料");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		ParentActivity.showWaitDialog(0);

		userId = getActivity().getIntent().getIntExtra("userId", 0);
		WebTool.getIntance().user_getUserInfo(userId, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null result object leaves every view at its layout default.
				if (msg.obj != null) {
					JsonResult jsonResult = (JsonResult) msg.obj;
					if (jsonResult.getStatus() == 0) {
						userInfo.initWithJsonResult(jsonResult);
						userInfo.setUserId(userId);

						tv_name.setText(userInfo.getRealName());
						tv_account.setText(userInfo.getAccount());
						// A null city code, cellphone or sign each shows the "not filled in" text
						// instead of an empty field.
						tv_address
								.setText(userInfo.getCityCode() == null ? "未填写"
										: userInfo.getCityCode());
						tv_cellphone
								.setText(userInfo.getCellphone() == null ? "未填写"
										: userInfo.getCellphone());
						tv_qianming
								.setText(userInfo.getSign() == null ? "未填写"
										: userInfo.getSign());

						// Sex 0 means unset and 1 is shown as male. Any other value is shown as
						// female, so 2 gives the female label.
						if (userInfo.getSex() == 0) {
							tv_sex.setText("未填写");
						} else {
							tv_sex.setText(userInfo.getSex() == 1 ? "男" : "女");
						}

						// The avatar uses getHead_h, and the second argument is the Class's string
						// form, "class " followed by the full class name.
						ImageHelper.a0_getInstance().a1_loadImageFromUrl(
								userInfo.getHead_h(),
								"" + String.valueOf(GeRen_Visitor_Detail_Fragment.class),
								iv_header);
					} else {
						LogTool.p(jsonResult.getErrorMessage());
					}
				}
			}

		});

		ParentActivity.hideWaitIngDialog();
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);

		switch (v.getId()) {
		case R.id.btn_send_msg:
			sendMsg(userInfo,getActivity());
			break;

		}
	}
	
	
	/**
	 * Copies the user id, real name and getHead (not the getHead_h used for the avatar) into the
	 * talk target. It then starts the dialogue screen through ActSkip with the intent built by
	 * getIntent_.
	 */
	public static  void sendMsg(UserInfo userInfo,Activity act){
		XinXi_wodeduihuaFragment.BackData bdata = new XinXi_wodeduihuaFragment.BackData();
		 bdata.talkUser = new QueryDialogueInfo.InnerData();
		 bdata.talkUser.setOtherId(userInfo.getUserId());
		 bdata.talkUser.setOtherName(userInfo.getRealName());
		 bdata.talkUser.setOtherHead(userInfo.getHead());
		 new ActSkip().go_XinXi_wodeduihuaFragment(act, XinXi_wodeduihuaFragment.getIntent_(bdata));
	}
}
