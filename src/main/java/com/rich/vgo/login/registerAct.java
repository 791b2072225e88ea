/*
 * Registration screen that reads an email and a password typed twice, validates them, and opens
 * userInfoAct with those values. onCreate sets the layout, then calls initViews, initUiData and
 * initListener in that order, so the views and the "expand" extra are ready before OnClick_my
 * handles a tap. The license-agreement flag is kept in a field and must be on before the next
 * screen opens. A finish callback sent along with the intent lets the next screen close this one.
 */
package com.rich.vgo.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

public class registerAct extends ParentActivity {
	EditText et_register_email,et_register_pwd,et_register_pwd2;
	TextView tv_lisense;
	ImageView btn_agree_lisense;
	/**
	 * Starts false, so the user must tap the check image once before continuing; each tap flips it
	 * and swaps the image.
	 */
	boolean agree_lisense = false;
	/**
	 * Set by checkUserInput and read later by goToUserInfo, so goToUserInfo depends on a
	 * successful check running first.
	 */
	String emailaddress,pwd,pwd2;
	int registerid=0;
	boolean expand;
	@Override
	public void initViews() {
		super.initViews();
		et_register_email = (EditText) findViewById(R.id.et_register_email);
		et_register_email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
		et_register_pwd2 = (EditText) findViewById(R.id.et_register_pwd2);
		tv_lisense= (TextView) findViewById(R.id.tv_lisense);
		tv_lisense.setOnClickListener(onClickListener);
		btn_agree_lisense= (ImageView) findViewById(R.id.btn_agree_lisense);
		btn_agree_lisense.setOnClickListener(onClickListener);
		// Lets the title's right button grow to fit the text set below.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_title_right.getLayoutParams();
		params.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
		btn_title_right.setLayoutParams(params);
		setRigthBtnText(" 下一步 ");
	}
	@Override
	public void initUiData() {
		super.initUiData();
		Intent intent=getIntent();
		expand=intent.getBooleanExtra("expand", false);
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.btn_agree_lisense:
			agree_lisense = !agree_lisense;
			btn_agree_lisense.setImageResource(agree_lisense ? R.drawable.sex_btn_choosed:R.drawable.sex_btn_dft);
			break;
		case R.id.tv_lisense:
			new ActSkip().go_ServiceAndAgreement(registerAct.this,null);
			break;
		case R.id.btn_title_right:
			// Input is validated before the license flag, so input errors are reported first; on
			// any failure a message goes through LogTool.p and the screen stays open.
			if(checkUserInput()){
				if(agree_lisense){
					goToUserInfo();
				}else{
					LogTool.p("请先同意伟狗注册协议");
				}
			}
			
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		initUiData();
		initListener();
		setTitle("注册");
		setLeftBtnContent("返回", R.drawable.icon_top_back);
	}
	
	private Boolean checkUserInput(){
		emailaddress = et_register_email.getText().toString().trim();
		pwd = et_register_pwd.getText().toString().trim();
		pwd2 = et_register_pwd2.getText().toString().trim();
		// Values are trimmed first, so whitespace-only input counts as empty.
		if(!emailaddress.equals("")&&!pwd.equals("")&&!pwd2.equals("")){
			Boolean rightemail = Common.checkEmail(emailaddress);
			Boolean rightpwd = pwd.equals(pwd2);
			// Allows 6 to 12 characters: 5 fails, 12 passes, 13 fails.
			Boolean rightPwdLenBoolean = pwd.length()<13&&pwd.length()>5;
			// Only the first failing rule is reported, in the order email, match, length; for
			// example, a bad email with mismatched passwords shows only the email message.
			if(rightemail&&rightpwd&&rightPwdLenBoolean){
				return true;
			}else if(!rightemail){
				LogTool.p("请输入正确的邮箱地址");
			}else if(!rightpwd){
				LogTool.p("密码不一致");
			}else if(!rightPwdLenBoolean){
				LogTool.p("密码长度为6到12位");
			}
		}else{
			LogTool.p("请完善注册信息");
		}
		return false;
	}
	
	private void setUserInfo(){
		SharedPreferences userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("account", emailaddress).commit();
		userInfo.edit().putString("pwd", pwd).commit();
	}
	
	public void goToUserInfo(){
		userInfoAct.InnerData data = new userInfoAct.InnerData();
		// Lets userInfoAct finish this activity; the callback object travels through App.putData
		// rather than as an intent extra.
		data.FinishThis = new userInfoAct.OnFinishThisListener() {

			@Override
			public void onFinish() {
				registerAct.this.finish();
			}
		};
		Intent intent = new Intent(registerAct.this,userInfoAct.class);
		intent.putExtra("account", emailaddress);
		intent.putExtra("pwd", pwd);
		// Passes on the value received in initUiData, which defaults to false.
		intent.putExtra("expand", expand);
		App.putData(intent, data);
		startActivity(intent);
	}
}
