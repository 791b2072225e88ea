/*
 * Starts password recovery for an email address. Tapping the right title button validates the
 * address and sends the request through WebTool, keeping the returned request id; the handler then
 * acts only on a reply whose what matches that id.
 */
package com.rich.vgo.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class findPwdAct extends ParentActivity {
	EditText et_findpwd_email;
	String emailaddress;
	int findpwdid;
	@Override
	public void initViews() {
		super.initViews();
		et_findpwd_email = (EditText) findViewById(R.id.et_findpwd_email);
		tv_title.setText("找回密码");
		setRigthBtnText("确定");
	}
	@Override
	public void initListener() {
		super.initListener();
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v.equals(btn_title_right)){
			emailaddress = et_findpwd_email.getText().toString().trim();
			if(Common.checkEmail(emailaddress)){
				// The id is kept so handleMessage can tell this reply apart from other messages on
				// the same handler.
				findpwdid = WebTool.getIntance().user_findPwd(emailaddress, handler);
			}else{
				LogTool.p("请输入正确的邮箱地址");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		initViews();
		initListener();
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj != null){
				JsonResult jsonResult = (JsonResult) msg.obj;
				// Status 0 counts as success: the account is saved, the stored password is
				// cleared, and the email goes back to the caller with RESULT_OK (-1) before the
				// screen closes. The server message is shown for every non-null reply, success or
				// not.
				if(findpwdid == msg.what && jsonResult.getStatus() == 0){
					Intent intent = new Intent();
					intent.putExtra("account", emailaddress);
					SharedPreferences sPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
					sPreferences.edit().putString("account", emailaddress).commit();
					sPreferences.edit().putString("pwd", "").commit();
					setResult(-1, intent);
					finish();
				}
				LogTool.p(jsonResult.getMessage());
			}
		};
	};
}
