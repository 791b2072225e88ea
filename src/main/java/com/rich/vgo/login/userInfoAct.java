/*
 * Completes a user's registration by collecting a nickname and sex, and in "expand" mode an email
 * that becomes the account with an empty password. It then submits these through WebTool and, on
 * success, stores the credentials and logs in. onCreate reads the intent first, then binds views,
 * then listeners, so initViews can already show the account and switch to the email layout. The
 * right title button runs checkUserInput, which refreshes nickname, account and pwd, and then
 * sends the registration request, whose reply reaches handler. GoValidMail saves account and pwd
 * to the "user_info" preferences before calling UserLogin.Login, then opens the main screen and
 * finishes.
 */
package com.rich.vgo.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.UserLogin;
import com.rich.vgo.tool.WebTool;

public class userInfoAct extends ParentActivity {

	EditText et_nickname;
	EditText et_email;
	RelativeLayout rl_email;
	RelativeLayout rl_expand_email;
	Button btn_expand_email;
	TextView tv_account;
	ImageView btn_male;
	ImageView btn_female;
 
	String account;
	String pwd;
	String EuId;
	String origin;
	String nickname;
	/**
	 * Read from the "expand" extra; when true, the email row replaces the plain account row and
	 * the email field supplies the account.
	 */
	boolean expand;
	
	
	/**
	 * Request id returned by user_register; handler ignores replies whose what differs from it.
	 */
	int registerid;

	/**
	 * 1 for male and 2 for female, as set by the sex buttons; starts at 1 to match a default male
	 * choice.
	 */
	int sex = 1;

	public OnFinishThisListener FinishThis;

	@Override
	public void initViews() {
		super.initViews();
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_email = (EditText) findViewById(R.id.et_email);
		tv_account = (TextView) findViewById(R.id.tv_account);
		btn_male = (ImageView) findViewById(R.id.btn_male);
		btn_female = (ImageView) findViewById(R.id.btn_female);
		rl_email = (RelativeLayout) findViewById(R.id.rl_email);
		rl_expand_email = (RelativeLayout) findViewById(R.id.rl_expand_email);
		btn_expand_email = (Button) findViewById(R.id.btn_expand_email);

		setTitle("完善资料");
		tv_account.setText(account);
		// Lets the right title button widen to fit its label text.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_title_right
				.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		btn_title_right.setLayoutParams(params);
		setRigthBtnText(" 下一步 ");
		if(expand){
			rl_email.setVisibility(View.GONE);
			rl_expand_email.setVisibility(View.VISIBLE);
			btn_expand_email.setVisibility(View.VISIBLE);
			
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		et_nickname.setOnClickListener(onClickListener);
		tv_account.setOnClickListener(onClickListener);
		btn_male.setOnClickListener(onClickListener);
		btn_female.setOnClickListener(onClickListener);
		btn_expand_email.setOnClickListener(onClickListener);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// Requires the starting intent to carry extras, since getExtras returns null when there
		// are none.
		account = getIntent().getExtras().getString("account");
		pwd = getIntent().getExtras().getString("pwd");
		expand = getIntent().getBooleanExtra("expand", false);

		try {
			Intent intent = this.getIntent();
			// Only an InnerData attached through getIntent_ supplies the finish listener; any
			// other payload leaves FinishThis null, and failures are only logged.
			Object data = App.getData(intent);
			if (data instanceof InnerData) {
				InnerData innerData = (InnerData) data;
				FinishThis = innerData.FinishThis;
			}
		} catch (Exception ex) {
			LogTool.ex(ex);
		}

		
	}

	@Override
	public void OnClick_my(View view) {
		super.OnClick_my(view);
		switch (view.getId()) {
		case R.id.btn_title_right:
			// Validation also refreshes nickname, and in expand mode account and pwd, which this
			// request then sends.
			if (checkUserInput()) {
				showWaitDialog(0);
				registerid = WebTool.getIntance().user_register(nickname,
						account, pwd, sex, EuId, origin, handler);
			}
			break;
		case R.id.btn_male:
			btn_female.setImageResource(R.drawable.sex_btn_dft);
			btn_male.setImageResource(R.drawable.sex_btn_choosed);
			sex = 1;
			break;
		case R.id.btn_female:
			btn_male.setImageResource(R.drawable.sex_btn_dft);
			btn_female.setImageResource(R.drawable.sex_btn_choosed);
			sex = 2;
			break;
		case R.id.btn_expand_email:
			Intent intent = new Intent(userInfoAct.this,loginAct.class);
			intent.putExtra("euid", EuId);
			intent.putExtra("origin", origin);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initUiData();
		initViews();
		initListener();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages without a result object only close the wait dialog.
			if (msg.obj != null) {
				JsonResult jsonResult = (JsonResult)msg.obj;
				if (registerid == msg.what) {
					LogTool.p(jsonResult.getMessage());
					//成功
					if(jsonResult.getStatus()==0 || jsonResult.getStatus()==3){
						GoValidMail();
					}else if(expand){
						LogTool.p("该账户已存在，请使用绑定已有账号");
					}
					
				}
			}
			// Runs for every message, so the dialog opened on submit closes even for a failure or
			// a non-matching id.
			hideWaitIngDialog();
		};
	};

	/**
	 * Logs in and opens the main screen without saving credentials or finishing this activity.
	 */
	public void GoMain() {
		UserLogin login = new UserLogin();
		login.Login(new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ActSkip skip = new ActSkip();
				skip.go_mainVgo(userInfoAct.this);
			};
		});
	}
	
	public void GoValidMail() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"user_info", MODE_PRIVATE);
		// Each value gets its own edit and a synchronous commit, so both are written before login
		// starts.
		sharedPreferences.edit().putString("account", account).commit();
		sharedPreferences.edit().putString("pwd", pwd).commit();
		
		UserLogin login = new UserLogin();
		login.Login(new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ActSkip skip = new ActSkip();
				skip.go_mainVgo(userInfoAct.this);
				// Closes this screen after the main screen is started, so back does not return
				// here.
				finish();
			};
		});
	}

	/**
	 * Returns false after showing a message for the first failed check; expand mode saves the
	 * email before returning true.
	 */
	public Boolean checkUserInput() {
		Boolean isOK = true;
		nickname = et_nickname.getText().toString().trim();
		if(!expand){
			if (("" + nickname).length() > 0) {
			} else {
				isOK = false;
				LogTool.p("请输入昵称!");
			}
		}else{
			account = et_email.getText().toString().trim();
			pwd="";
			//判断邮箱
			if (!account.matches("\\w+@\\w+\\.\\w+") && account.length() > 1) {
				LogTool.p("请输入正确的邮箱地址");
				return isOK = false;
			}

			if (("" + nickname).length() < 1){
				LogTool.p("请输入昵称");
				return isOK = false;
			}
			
			if (account.length() < 1){
				LogTool.p("请输入邮箱");
				return isOK = false;
			}
			
			// Stores the email with an empty password before the registration request is sent.
			SharedPreferences sharedPreferences = getSharedPreferences(
					"user_info", MODE_PRIVATE);
			sharedPreferences.edit().putString("account", account).commit();
			sharedPreferences.edit().putString("pwd", "").commit();
		}
		return isOK;
	}

	/**
	 * Carries a finish listener to this activity inside the intent, through App.putData.
	 */
	public static class InnerData {
		public OnFinishThisListener FinishThis;
	}

	/**
	 * The returned intent has no target component, so callers must set one before starting it.
	 */
	public static Intent getIntent_(InnerData data) {
		Intent intent = new Intent();
		App.putData(intent, data);
		return intent;
	}

	public interface OnFinishThisListener {
		public void onFinish();
	}
}
