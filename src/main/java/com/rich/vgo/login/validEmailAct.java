/*
 * Shows the account stored in the user_info preferences, lets the user resend the activation
 * email, and logs in once the account is active. The login takes one of two paths. A stored
 * password leads to a password login, and an empty one leads to an expand login with the stored
 * euid and origin. One handler compares each reply's what code with three saved request ids. A
 * successful login chains into a user-info request, and its success fills the shared user data and
 * opens the main screen.
 */
package com.rich.vgo.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class validEmailAct extends ParentActivity {

	TextView tv_validemail_email;
	Button btn_login;
	String account; 
	String pwd; 
	String euid;
	String origin;

	/**
	 * Request ids returned by WebTool; each holds 0 until its request is sent.
	 */
	int validemailid;
	int login;
	int getuserinfo;

	@Override
	public void initViews() {
		super.initViews();
		tv_validemail_email = (TextView) findViewById(R.id.tv_validemil_emailaddress);
		btn_login = (Button) findViewById(R.id.btn_login);

		setTitle("激活账号");

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_title_right
				.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		btn_title_right.setLayoutParams(params);
		setRigthBtnText("  重发邮件 ");
		// account comes from initUiData, which onCreate runs first.
		tv_validemail_email.setText(account);

		// from为1时隐藏左上角返回
		if (getIntent().getIntExtra("from", -1) == 1) {
			btn_title_left.setVisibility(View.GONE);
		} else {
			btn_title_left.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_login.setOnClickListener(onClickListener);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"user_info", MODE_PRIVATE);
		// Missing keys read as empty strings, so pwd is never null when OnClick_my tests its
		// length.
		account = sharedPreferences.getString("account", "");
		pwd = sharedPreferences.getString("pwd", "");
		euid = sharedPreferences.getString("euid", "");
		origin = sharedPreferences.getString("origin", "");
	}

	@Override
	public void OnClick_my(View view) {
		super.OnClick_my(view);
		switch (view.getId()) {
		case R.id.btn_title_right:
			validemailid= WebTool.getIntance()
					.user_sendEmail(account, handler);
			break;
		case R.id.btn_login:
			//如果pwd不为空则为普通登陆，否则为unionlogin
			if(pwd.length()<1){
				login = WebTool.getIntance().user_expandLogin(euid,
						origin, handler);
			}else{
				login = WebTool.getIntance().user_login(account, pwd, "", "", "",
					handler);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validemail);
		initUiData();
		initViews();
		initListener();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				// The resend reply only shows its message; the ids are tested in this order, so a
				// match on validemailid comes first.
				if (validemailid == msg.what) {
					LogTool.p(jsonResult.getMessage());
				} else if(msg.what == login) {
					//登陆否？如果是则去主页
					if(jsonResult.getStatus()==0){
						Common.initAppDatas();
						getUserInfo();
					}else{
						LogTool.p(jsonResult.getErrorMessage());
					}
				}else if(getuserinfo==msg.what){
					//是则去主页
					if(jsonResult.getStatus()==0){
						hideWaitIngDialog();
						
						Datas.getUserinfo().initWithJsonResult(jsonResult);
						
						ActSkip skip = new ActSkip();
						skip.go_mainVgo(validEmailAct.this);
						finish();
					}
				}
			}
		};
		// Defined inside the handler so the login branch can call it; the new request id replaces
		// getuserinfo so the matching reply is recognised.
		private void getUserInfo() {
			getuserinfo = getuserinfo = WebTool.getIntance()
					.user_getUserInfo(0, handler);
		};

	};
}
