/*
 * Hosts the entry screen, which switches between a start view with two entry buttons and four
 * panels (login, register, forgotten password and password reset), animating between them and
 * sending each form to WebTool. Each WebTool request returns an id that is kept in a field, and
 * the single handler routes replies by matching msg.what against those ids. A successful login is
 * followed by a user-info request, and that reply is merged with the login reply before the main
 * screen opens. Account, password, origin and euid are kept in the "user_info" preferences, and
 * the header label's next action is tracked in User.temp.titleStr. A background image is read from
 * a cache folder, refreshed from the server, and shown plain or processed depending on blurFlag.
 */
package com.rich.vgo.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.R;
import com.rich.vgo.lc.adapter.PicLoginBg;
import com.rich.vgo.luocheng.User;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.AvoidXferMode;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ThreadManager;
import com.rich.vgo.tool.UmengShare;
import com.rich.vgo.tool.UserLogin;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongListener;
import com.rq.vgo.yuxiao.secondedition.data.MyQiyeInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class loginAct extends ParentActivity {
	Button regis_up;// 注册按钮（点击则进行注册）
	Button regis_down;// 注册按钮（点击则出现注册界面）
	Button login_down;// 登陆按钮（点击则出现登陆界面）
	Button login_up;// 登陆按钮（点击则进行登陆）

	Button forget_btn;// 找回密码界面按钮（点击右滑，出现登陆界面）
	EditText forget_mail;// 忘记密码界面输入邮箱

	EditText login_mail, login_pass;// 登陆界面输入邮箱，密码
	EditText regis_email, regis_name, regis_pass, regis_pass_ag;// 注册界面输入邮箱，昵称，密码，确认密码
	EditText restart_email, restart_pass, restart_pass_ag, restart_code;// 重置密码界面，输入邮箱，密码，确认密码，验证码
	Button restart_btn;// 找回密码右滑后出现重置密码按钮
	ImageButton third_weixin, third_sina, image_icon, third_qq;// 第三方登陆icon，返回icon
	TextView login_forget, text_icon, tv_lisense;// 忘记密码，标题文字，注册协议
	View rect_regis, rect_login, rect_forget, rect_pass_restart; // 注册界面，登陆界面，忘记密码界面，重置密码界面
	View view;
	View lisense;
	/**
	 * Trimmed register email set by checkUserRegisInput; GoValidMail also writes it to preferences
	 * as the account.
	 */
	String regis_mail = null;// save regis mail
	/**
	 * True while the login or register panel is open; setupBg reads it to pick the processed or
	 * the plain background.
	 */
	boolean blurFlag = false;
	ImageView btn_agree_lisense;
	/**
	 * Toggled by btn_agree_lisense; a registration request is sent only while it is true.
	 */
	boolean agree_lisense = false;
	/**
	 * Window x,y of regis_up, regis_down, login_down and login_up, in that order, filled by the
	 * layout listeners in onCreate and read as animation start offsets.
	 */
	int[] b1l = new int[2];
	int[] b2l = new int[2];
	int[] b3l = new int[2];
	int[] b4l = new int[2];

	/**
	 * Filled by the forgotten-password and reset forms; newpwd is also reused by registration.
	 */
	String emailaddress, newpwd, newpwdconfirm, code;
	/**
	 * origin is the third-party source code ("0", "1" or "2") and uid the euid; setUserInfo
	 * persists both.
	 */
	String origin, uid;
	String mail, pwd;
	String name;// 注册昵称
	/**
	 * Request ids returned by WebTool calls, compared with msg.what in the handler; each stays 0
	 * until its request is made.
	 */
	int loginid, registerid, findpwdid, resetpwd, getQiye, getuserinfo;
	/**
	 * Set only by getDm and used as the target decode size in setupBg; both are 0 until getDm
	 * runs.
	 */
	float width, height;
	/**
	 * Plain and AvoidXferMode-processed versions of the same bitmap, rebuilt by each setupBg call.
	 */
	BitmapDrawable bitmapDrawable, bitmapBlurDrawble;
	/**
	 * Request id of pic_login; its reply carries a raw JSON String instead of a JsonResult.
	 */
	int picId;
	/**
	 * Background file path, written by getLoginBg and by the download thread, then passed to
	 * setupBg.
	 */
	String path;

	/**
	 * Profile parsed from the login reply, used to fill fields missing from the later user-info
	 * reply.
	 */
	UserInfo tempInfo;

	@Override
	public void initViews() {
		super.initViews();
		regis_up = (Button) findViewById(R.id.regis_up);
		regis_down = (Button) findViewById(R.id.regis_down);
		login_down = (Button) findViewById(R.id.login_down);
		login_up = (Button) findViewById(R.id.login_up);
		login_mail = (EditText) findViewById(R.id.login_mail);
		login_pass = (EditText) findViewById(R.id.login_pass);
		forget_mail = (EditText) findViewById(R.id.forget_mail);
		regis_email = (EditText) findViewById(R.id.regis_email);
		regis_name = (EditText) findViewById(R.id.regis_name);
		regis_pass = (EditText) findViewById(R.id.regis_pass);
		regis_pass_ag = (EditText) findViewById(R.id.regis_pass_ag);
		restart_email = (EditText) findViewById(R.id.restart_email);
		restart_pass = (EditText) findViewById(R.id.restart_pass);
		restart_pass_ag = (EditText) findViewById(R.id.restart_pass_ag);
		restart_code = (EditText) findViewById(R.id.restart_code);
		forget_btn = (Button) findViewById(R.id.forget_btn);
		restart_btn = (Button) findViewById(R.id.restart_btn);
		third_weixin = (ImageButton) findViewById(R.id.third_weixin);
		third_sina = (ImageButton) findViewById(R.id.third_sina);
		image_icon = (ImageButton) findViewById(R.id.image_icon);
		third_qq = (ImageButton) findViewById(R.id.third_qq);
		login_forget = (TextView) findViewById(R.id.login_forget);
		text_icon = (TextView) findViewById(R.id.text_icon);
		tv_lisense = (TextView) findViewById(R.id.tv_lisense);
		rect_regis = findViewById(R.id.rect_regis);
		rect_login = findViewById(R.id.rect_login);
		rect_forget = findViewById(R.id.rect_forget);
		rect_pass_restart = findViewById(R.id.rect_pass_restart);
		view = findViewById(R.id.container);
		lisense = findViewById(R.id.lisense);

		btn_agree_lisense = (ImageView) findViewById(R.id.btn_agree_lisense);

		// mail was read from preferences by getUserInfo during initUiData, which onCreate runs
		// before this, so the last account is prefilled.
		login_mail.setText(mail);
		// 文字下划线
		login_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		getUserInfo();
	}

	@Override
	public void initListener() {
		super.initListener();
		view.setOnClickListener(onClickListener);
		login_forget.setOnClickListener(onClickListener);
		regis_down.setOnClickListener(onClickListener);
		login_down.setOnClickListener(onClickListener);
		regis_up.setOnClickListener(onClickListener);
		login_up.setOnClickListener(onClickListener);
		forget_btn.setOnClickListener(onClickListener);
		third_weixin.setOnClickListener(onClickListener);
		third_sina.setOnClickListener(onClickListener);
		third_qq.setOnClickListener(onClickListener);
		text_icon.setOnClickListener(onClickListener);
		image_icon.setOnClickListener(onClickListener);
		btn_agree_lisense.setOnClickListener(onClickListener);
		restart_btn.setOnClickListener(onClickListener);
		tv_lisense.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginactivity);
		// initUiData must come first so mail is loaded before initViews writes it into login_mail;
		// getLoginBg needs view bound by initViews because setupBg sets its background.
		initUiData();
		initViews();
		initListener();
		getLoginBg();
		setTextColor();
		// 记录按钮在窗口中的位置，用于切换动画
		regis_up.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener is never removed, so the position is refreshed on every layout
				// pass.
				regis_up.getLocationInWindow(b1l);

			}
		});
		regis_down.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				regis_down.getLocationInWindow(b2l);

			}
		});
		login_down.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				login_down.getLocationInWindow(b3l);

			}
		});
		login_up.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				login_up.getLocationInWindow(b4l);

			}
		});
	}

	/**
	 * Also stores the trimmed input in mail and pwd, which login and setUserInfo use later; an
	 * empty field or an address failing Common.checkEmail reports a message and returns false.
	 */
	private Boolean checkUserLoginInput() {
		mail = login_mail.getText().toString().trim();
		pwd = login_pass.getText().toString().trim();
		if (mail.equals("") || pwd.equals("")) {
			LogTool.p("\u7528\u6237\u540d\u548c\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			return false;
		}
		if (!Common.checkEmail(mail)) {
			LogTool.p("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1\u5730\u5740");
			return false;
		}
		return true;
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Each case handles one tapped view; panel transitions clear running animations on
		// regis_up and login_up before starting new ones.
		switch (v.getId()) {

		case R.id.btn_agree_lisense:
			agree_lisense = !agree_lisense;
			btn_agree_lisense.setImageResource(agree_lisense ? R.drawable.regis_click : R.drawable.regis_unclick);
			break;
		case R.id.tv_lisense:
			new ActSkip().go_ServiceAndAgreement(this, null);
			break;
		// Leaves the forgotten-password panel: rect_forget slides out to the left, then rect_login
		// slides in from the right. The header now offers registration, so titleStr becomes
		// "regis".
		case R.id.forget_btn:
			text_icon.setText("\u6ce8\u518c");
			User.temp.titleStr = "regis";
			if (regis_up.getAnimation() != null)
				regis_up.clearAnimation();
			if (login_up.getAnimation() != null)
				login_up.clearAnimation();
			Animation animation_btn = AnimationUtils.loadAnimation(this, R.anim.out_to_left);

			animation_btn.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					login_down.setVisibility(View.INVISIBLE);
					rect_regis.setVisibility(View.INVISIBLE);
					regis_up.setVisibility(View.INVISIBLE);
					rect_forget.setVisibility(View.INVISIBLE);
					rect_pass_restart.setVisibility(View.INVISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				// The second slide starts only when the first ends, so the two panels never move
				// at the same time.
				public void onAnimationEnd(Animation animation) {
					Animation animation1 = AnimationUtils.loadAnimation(loginAct.this, R.anim.in_from_right);
					animation1.setDuration(1000);
					rect_login.startAnimation(animation1);
					rect_login.setVisibility(View.VISIBLE);
					regis_down.setVisibility(View.INVISIBLE);
					login_up.setVisibility(View.VISIBLE);
				}
			});
			animation_btn.setDuration(1000);
			rect_forget.startAnimation(animation_btn);
			break;
		case R.id.restart_btn:
			// checkFindPwdInput fills newpwd and code; emailaddress was set earlier, when the
			// forgotten-password request was sent.
			if (checkFindPwdInput()) {
				resetpwd = WebTool.getIntance().user_resetPwd(emailaddress, newpwd, code, handler);
			}
			break;
		// Opens the forgotten-password panel; titleStr "find" makes the header label submit the
		// email (see the text_icon case).
		case R.id.login_forget:
			text_icon.setText("\u627e\u56de");
			User.temp.titleStr = "find";
			text_icon.setVisibility(View.VISIBLE);
			image_icon.setVisibility(View.VISIBLE);
			if (regis_up.getAnimation() != null)
				regis_up.clearAnimation();
			if (login_up.getAnimation() != null)
				login_up.clearAnimation();

			login_down.setVisibility(View.INVISIBLE);
			login_up.setVisibility(View.INVISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.out_to_left);
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					rect_login.setVisibility(View.INVISIBLE);
					rect_regis.setVisibility(View.INVISIBLE);
					regis_down.setVisibility(View.INVISIBLE);
					regis_up.setVisibility(View.INVISIBLE);
					rect_pass_restart.setVisibility(View.INVISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					Animation animation1 = AnimationUtils.loadAnimation(loginAct.this, R.anim.in_from_right);
					animation1.setDuration(1000);
					rect_forget.startAnimation(animation1);
					rect_forget.setVisibility(View.VISIBLE);
				}
			});

			animation.setDuration(1000);
			rect_login.startAnimation(animation);
			break;
		case R.id.regis_up:
			// Input is validated, and the account saved to preferences, before the agreement flag
			// is checked.
			if (checkUserRegisInput()) {
				if (agree_lisense) {
					registerid = WebTool.getIntance().user_register(name, regis_mail, newpwd, 0, "", "", handler);
				} else {
					LogTool.p("\u8bf7\u5148\u540c\u610f\u4f1f\u72d7\u6ce8\u518c\u534f\u8bae");
				}
			}
			break;
		case R.id.login_up:
			if (checkUserLoginInput()) {
				// Empty euid, origin and nickname mark an email and password login.
				login(mail, pwd, "", "", "");
			}
			break;
		case R.id.login_down:
			text_icon.setVisibility(View.VISIBLE);
			image_icon.setVisibility(View.VISIBLE);
			loginAnima();
			break;
		case R.id.regis_down:
			text_icon.setVisibility(View.VISIBLE);
			image_icon.setVisibility(View.VISIBLE);

			regisAnima();
			break;
		case R.id.text_icon:
			// titleStr holds what the header label does next: "regis" and "login" switch panels,
			// "find" submits forget_mail, and any other value does nothing.
			String str = User.temp.titleStr;
			if (str.equals("regis")) {
				regisAnima();
			} else if (str.equals("login")) {
				loginAnima();
			} else if (str.equals("find")) {
				emailaddress = forget_mail.getText().toString();
				if (Common.checkEmail(emailaddress)) {
					findpwdid = WebTool.getIntance().user_findPwd(emailaddress, handler);
				} else {
					LogTool.p("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1\u5730\u5740");
				}
			}
			break;
		case R.id.image_icon:
			// Back icon: returns to the start view.
			mainAnima();
			break;
		case R.id.third_weixin:
			// The result arrives in loginBack; the SSO callback is forwarded from
			// onActivityResult.
			UmengShare.getInstance().login(this, SHARE_MEDIA.WEIXIN, loginBack);
			break;
		case R.id.third_sina:
			UmengShare.getInstance().login(this, SHARE_MEDIA.SINA, loginBack);
			break;
		case R.id.third_qq:
			UmengShare.getInstance().login(this, SHARE_MEDIA.QQ, loginBack);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the login panel by sliding login_up from login_down's window position to its own, with
	 * an overshoot. Example: login_down at (100, 900) and login_up at (100, 600) give a start
	 * offset of (0, 300), so the button rises 300 px and bounces into place. Visibility is swapped
	 * in onAnimationStart so the change coincides with the slide.
	 */
	public void loginAnima() {
		text_icon.setText("\u6ce8\u518c");
		User.temp.titleStr = "regis";

		if (regis_up.getAnimation() != null)
			regis_up.clearAnimation();

		TranslateAnimation translateAnimation = new TranslateAnimation(b3l[0] - b4l[0], 0, b3l[1] - b4l[1], 0);

		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				rect_login.setVisibility(View.VISIBLE);
				regis_down.setVisibility(View.INVISIBLE);
				login_up.setVisibility(View.VISIBLE);
				rect_regis.setVisibility(View.INVISIBLE);
				rect_forget.setVisibility(View.INVISIBLE);
				regis_up.setVisibility(View.INVISIBLE);
				login_down.setVisibility(View.INVISIBLE);
				rect_pass_restart.setVisibility(View.INVISIBLE);
				lisense.setVisibility(View.INVISIBLE);
				view.setBackgroundDrawable(bitmapBlurDrawble);
				blurFlag = true;

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {

			}
		});
		translateAnimation.setInterpolator(new OvershootInterpolator(2.0F));
		translateAnimation.setDuration(1000);
		login_up.startAnimation(translateAnimation);
	}

	/**
	 * Same as loginAnima for the register panel: regis_up starts at regis_down's position (b2l
	 * minus b1l) and the licence row is shown. titleStr "login" makes the header switch back to
	 * login.
	 */
	public void regisAnima() {
		text_icon.setText("\u767b\u5f55");
		User.temp.titleStr = "login";
		if (login_up.getAnimation() != null)
			login_up.clearAnimation();
		TranslateAnimation translateAnimation = new TranslateAnimation(b2l[0] - b1l[0], 0, b2l[1] - b1l[1], 0);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				regis_up.setVisibility(View.VISIBLE);
				lisense.setVisibility(View.VISIBLE);
				rect_login.setVisibility(View.INVISIBLE);
				rect_forget.setVisibility(View.INVISIBLE);
				rect_regis.setVisibility(View.VISIBLE);
				login_down.setVisibility(View.INVISIBLE);
				login_up.setVisibility(View.INVISIBLE);
				regis_down.setVisibility(View.INVISIBLE);
				rect_pass_restart.setVisibility(View.INVISIBLE);
				view.setBackgroundDrawable(bitmapBlurDrawble);
				blurFlag = true;

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

			}
		});

		translateAnimation.setInterpolator(new OvershootInterpolator(2.0F));
		translateAnimation.setDuration(1000);
		regis_up.startAnimation(translateAnimation);
	}

	/**
	 * Returns to the start view at once, without animation: all panels and the header are hidden,
	 * the two entry buttons are shown and the plain background is restored.
	 */
	public void mainAnima() {
		if (regis_up.getAnimation() != null)
			regis_up.clearAnimation();
		if (login_up.getAnimation() != null)
			login_up.clearAnimation();
		if (rect_forget.getAnimation() != null)
			rect_forget.getAnimation().cancel();

		text_icon.setVisibility(View.INVISIBLE);
		image_icon.setVisibility(View.INVISIBLE);

		rect_regis.setVisibility(View.INVISIBLE);
		rect_login.setVisibility(View.INVISIBLE);
		rect_forget.setVisibility(View.INVISIBLE);
		regis_up.setVisibility(View.INVISIBLE);
		login_up.setVisibility(View.INVISIBLE);
		lisense.setVisibility(View.INVISIBLE);
		rect_pass_restart.setVisibility(View.INVISIBLE);

		regis_down.setVisibility(View.VISIBLE);
		login_down.setVisibility(View.VISIBLE);

		view.setBackgroundDrawable(bitmapDrawable);
		blurFlag = false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 处理SSO授权回调 */
		UMSsoHandler ssoHandler = UmengShare.getInstance().getLoginController().getConfig()
				.getSsoHandler(requestCode);
		// Only request codes that belong to an Umeng SSO handler are forwarded; other codes are
		// ignored here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Maps the platform to an origin code: WeChat "0", QQ "1", Sina "2". QQ and Sina send
	 * User.myself.uid as euid and screen_name as nickname; WeChat sends unionid and nickname. In
	 * all three cases the uid field keeps User.myself.uid, and that is what setUserInfo stores.
	 * Other platforms do nothing.
	 */
	UmengShare.LoginBack loginBack = new UmengShare.LoginBack() {

		@Override
		public void complete(SHARE_MEDIA platform, Map<String, Object> result) {
			uid = User.myself.uid;
			if (platform == SHARE_MEDIA.QQ) {
				origin = "1";
				login("", "", uid, origin, result.get("screen_name").toString());
			} else if (platform == SHARE_MEDIA.SINA) {
				origin = "2";
				login("", "", uid, origin, result.get("screen_name").toString());
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				origin = "0";
				login("", "", result.get("unionid").toString(), origin, result.get("nickname").toString());
			}
		}
	};

	/**
	 * Before the request the push listener is stopped, the session cleared and Datas given an
	 * empty UserInfo. The reply is routed by loginid, and the handler hides the wait dialog shown
	 * here.
	 */
	private void login(String eamil, String pwd, String euid, String origin, String ncikName) {
		ParentActivity.showWaitDialog(R.layout.dialog_wait_new);
		TuiSongListener.stopListener();
		WebTool.getIntance().setSession(null);
		Datas.setUserinfo(new UserInfo());
		loginid = WebTool.getIntance().user_login(eamil, pwd, euid, origin, ncikName, handler);
	}

	/**
	 * Accepts only when both passwords are non-empty, equal and 6 to 12 characters long (length
	 * greater than 5 and less than 13), and the code has exactly 5 characters. For example
	 * "abc123" passes the length test and a 13-character password fails it. Each failure reports
	 * one message and returns false.
	 */
	private boolean checkFindPwdInput() {
		newpwd = restart_pass.getText().toString().trim();
		newpwdconfirm = restart_pass_ag.getText().toString().trim();
		code = restart_code.getText().toString().trim();
		if (!newpwd.equals("") && !newpwdconfirm.equals("")) {
			if (!newpwd.equals(newpwdconfirm)) {
				LogTool.p("\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
			} else {
				if (newpwd.length() > 5 && newpwd.length() < 13) {
					if (code.length() != 5) {
						LogTool.p("\u8bf7\u8f93\u51655\u4f4d\u9a8c\u8bc1\u7801");
					} else {
						return true;
					}
				} else {
					LogTool.p("\u5bc6\u7801\u957f\u5ea6\u4e3a6\u523012\u4f4d");
				}
			}
		} else {
			LogTool.p("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
		}

		return false;
	}

	/**
	 * Multiplies the pixel width and height by density, stores the results in width and height for
	 * setupBg, and returns their sum. Example: 480 x 800 pixels at density 1.5 gives 720 + 1200 =
	 * 1920.
	 */
	public float getDm() {
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		TextView view = (TextView) findViewById(R.id.tv);
		// 窗口的宽度
		width = dm.widthPixels * dm.density;
		// 窗口高度
		height = dm.heightPixels * dm.density;

		return width + height;
	}

	/**
	 * Saves the just-registered account and password, then runs UserLogin; any message on its
	 * handler opens the main screen and closes this one.
	 */
	public void GoValidMail() {
		SharedPreferences userInfo = getSharedPreferences("user_info", 0);
		userInfo.edit().putString("account", regis_mail).commit();
		userInfo.edit().putString("pwd", newpwd).commit();
		new UserLogin().Login(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				new ActSkip().go_mainVgo(loginAct.this);
				finish();
			}
		});
	}

	/**
	 * Runs on the main thread. Branches are tried in order and the first id equal to msg.what
	 * takes the message; a message with a null obj only hides the wait dialog.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ParentActivity.hideWaitIngDialog();
			if (msg.obj != null) {
				if (loginid == msg.what) {
					JsonResult result = (JsonResult) msg.obj;
					if (result.getStatus() == 0) {// 登陆成功
						// Credentials are persisted and the login reply kept in tempInfo, then a
						// user-info request follows; that reply completes the login.
						Common.initAppDatas();
						setUserInfo(mail, pwd);
						tempInfo = new UserInfo();
						tempInfo.initWithJsonResult(result);
						getuserInfo();
					} else if (result.getStatus() == 3) {// 邮箱未验证
						ParentActivity.hideWaitIngDialog();
						LogTool.p("\u90ae\u7bb1\u5c1a\u672a\u9a8c\u8bc1\uff01");
						// Credentials are saved before moving to the email-validation screen.
						setUserInfo(mail, pwd);
						new ActSkip().go_validEmail(loginAct.this, null);
					} else {
						ParentActivity.hideWaitIngDialog();
						LogTool.p(result.getErrorMessage());
					}
				} else if (getuserinfo == msg.what) {
					JsonResult result = (JsonResult) msg.obj;
					LogTool.p(result.getMessage());

					if (result.getStatus() == 0) {
						ParentActivity.hideWaitIngDialog();

						// Merges the two replies: any zero id or empty name in the user-info reply
						// is taken from the login reply. Example: comId 0 here and 12 in tempInfo
						// gives comId 12.
						UserInfo info = new UserInfo();
						info.initWithJsonResult(result);

						if (info.getComId() == 0) {
							info.setComId(tempInfo.getComId());
						}

						if (info.getUserId() == 0) {
							info.setUserId(tempInfo.getUserId());
						}

						if (TextUtils.isEmpty(info.getComName())) {
							info.setComName(tempInfo.getComName());
						}

						if (TextUtils.isEmpty(info.getNickname())) {
							info.setNickname(tempInfo.getNickname());
						}
						Datas.setUserinfo(info);
						// The account comes from mail, which after a third-party login holds
						// whatever was last loaded from preferences or typed.
						Datas.getUserinfo().setAccount(mail);
						new ActSkip().go_mainVgo(loginAct.this);
						finish();
					} else {
						LogTool.p(result.getErrorMessage());
					}

				} else if (msg.what == resetpwd) {
					// After a successful reset the new credentials are saved and copied into mail
					// and pwd, and a login is sent under loginid so the login branch handles its
					// reply; status -3 reports an invalid code.
					JsonResult result = (JsonResult) msg.obj;
					if (result.getStatus() == 0) {
						ParentActivity.showWaitDialog(R.layout.dialog_wait_new);
						LogTool.p("\u5bc6\u7801\u91cd\u7f6e\u6210\u529f");

						setUserInfo(emailaddress, newpwd);
						mail = emailaddress;
						pwd = newpwd;
						loginid = WebTool.getIntance().user_login(emailaddress, newpwd, "", "", "", handler);

					} else if (result.getStatus() == -3) {
						LogTool.p("\u9a8c\u8bc1\u7801\u65e0\u6548\uff0c\u8bf7\u91cd\u65b0\u7533\u8bf7");
					}
				} else if (msg.what == getQiye) {
					// Takes the first company in comList, if there is one, as the current company
					// in Datas, then requests user info.
					JsonResult result = (JsonResult) msg.obj;
					if (result.getStatus() == 0) {
						ArrayList<MyQiyeInfo> mainArr = new ArrayList<MyQiyeInfo>();
						Common.initFieldByHashMaps(mainArr, MyQiyeInfo.class,
								result.getDataList("comList"));
						if(mainArr.size() > 0){
							MyQiyeInfo curInfo = mainArr.get(0);
							Datas.getUserinfo().setComId(curInfo.getComId());
							Datas.getUserinfo().setComName(curInfo.getComName());
							Datas.getUserinfo().setUserId(curInfo.getUserId());
						}
						getuserInfo();
					} else {
						LogTool.p("\u767b\u5f55\u5931\u8d25");
					}
				} else if (registerid == msg.what) {
					JsonResult result = (JsonResult) msg.obj;
					LogTool.p(result.getMessage());
					// Status 3 is accepted along with 0, and both continue to GoValidMail.
					if (result.getStatus() == 0 || result.getStatus() == 3) {
						GoValidMail();
					} else {
						LogTool.p("\u8be5\u8d26\u6237\u5df2\u5b58\u5728\uff0c\u8bf7\u4f7f\u7528\u7ed1\u5b9a\u5df2\u6709\u8d26\u53f7");
					}
				} else if (findpwdid == msg.what) {
					// On success rect_forget slides out and the reset panel slides in with the
					// email filled in and made non-focusable.
					JsonResult result = (JsonResult) msg.obj;
					if (result.getStatus() == 0) {
						if (rect_forget.getAnimation() != null)
							rect_forget.clearAnimation();
						Animation animation = AnimationUtils.loadAnimation(loginAct.this, R.anim.out_to_left);

						animation.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
								rect_forget.setVisibility(View.INVISIBLE);
							}

							public void onAnimationRepeat(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								Animation animation1 = AnimationUtils.loadAnimation(loginAct.this, R.anim.in_from_right);
								animation1.setDuration(1000);
								rect_pass_restart.startAnimation(animation1);
								rect_pass_restart.setVisibility(View.VISIBLE);
								restart_email.setText(emailaddress);
								restart_email.setFocusable(false);
								text_icon.setText("");
							}
						});
						animation.setDuration((long) (1000));
						rect_forget.startAnimation(animation);
					} else {
						LogTool.p(result.getErrorMessage());
					}
				} else if (picId == msg.what) {
					// This reply is a raw JSON string parsed with Gson into PicLoginBg; a parse
					// failure or a null result returns without changing the background.
					String json = (String) msg.obj;
					Gson mGson = new Gson();
					final PicLoginBg jsonBean;
					try {
						jsonBean = mGson.fromJson(json, PicLoginBg.class);
					} catch (Exception e) {
						LogTool.ex(e);
						return;
					}
					if (null == jsonBean) {
						return;
					}

					// All three image sizes must be present before any download starts.
					if (jsonBean.status == 0 && !TextUtils.isEmpty(jsonBean.result.launchSmall) && !TextUtils
							.isEmpty(jsonBean.result.launchMiddle) && !TextUtils.isEmpty(jsonBean.result.launchLarge)) {
						// The download runs on a ThreadManager thread; the result is posted back
						// through handler because setupBg changes views.
						ThreadManager.execute(new Runnable() {

							// Size chosen by getDm: below 560 small, between 560 and 800 middle,
							// above 800 large. Exactly 560 or 800 matches no branch, so path keeps
							// its earlier value. The 1920 example from getDm picks large.
							@Override
							public void run() {
								// 按屏幕尺寸选择下载的背景图
								if (getDm() < 560f) {
									path = WebTool.getIntance().loadFile(
											Common.displayPicUrl(jsonBean.result.launchSmall, null),
											ImageHelper.loginPicPath);
								} else if (getDm() > 560f && getDm() < 800f) {
									path = WebTool.getIntance().loadFile(
											Common.displayPicUrl(jsonBean.result.launchMiddle, null),
											ImageHelper.loginPicPath);
								} else if (getDm() > 800f) {
									path = WebTool.getIntance().loadFile(
											Common.displayPicUrl(jsonBean.result.launchLarge, null),
											ImageHelper.loginPicPath);
								}
								handler.post(new Runnable() {

									@Override
									public void run() {
										setupBg(R.drawable.splash_bg, path);
									}
								});
							}
						});
					}
				}
				// Reached by every branch except the early returns of the background branch.
				ParentActivity.hideWaitIngDialog();
			}

		}

	};

	/**
	 * Returns at once if the activity is finishing. Otherwise it decodes filePath scaled to width
	 * x height and falls back to the splash_bg resource when the path is null or decoding throws
	 * or yields null. Both drawables are rebuilt and the one matching blurFlag is applied, so a
	 * background that arrives while a form is open stays processed.
	 */
	public void setupBg(int bgRes, String filePath) {
		if (isFinishing()) {
			return;
		}
		Bitmap bitmap = null;
		if (filePath != null) {
			try {
				bitmap = ImageHelper.decodeBitmap(new File(filePath), (int) width, (int) height);
			} catch (Exception e) {
				LogTool.s(e);
			}
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_bg);
		}
		bitmapDrawable = new BitmapDrawable(bitmap);
		bitmapBlurDrawble = new BitmapDrawable(AvoidXferMode.doAvoid(bitmap, 0.3f));
		if (blurFlag) {
			view.setBackgroundDrawable(bitmapBlurDrawble);
		} else {
			view.setBackgroundDrawable(bitmapDrawable);
		}
	}

	// 调用user_getUserInfo接口
	public void getuserInfo() {
		// 开始等待
		ParentActivity.showWaitDialog(R.layout.dialog_wait_new);
		// The reply is matched by getuserinfo; the first argument is 0 here.
		getuserinfo = WebTool.getIntance().user_getUserInfo(0, handler);
	}

	/**
	 * 获取登陆页背景，如果没有就用默认的，在inituidata之后调用
	 */
	public void getLoginBg() {
		// Keeps only the newest cached file: getFileHelperNewer picks it and every other file is
		// deleted. If it finds no newest file, path is "", no file matches, all are deleted and
		// setupBg is not called. A fresh pic_login request is sent in every case.
		File dir = new File(ImageHelper.loginPicPath);
		File[] files = dir.listFiles();
		if (files != null && files.length > 0) {
			ImageHelper.FileHelper info = ImageHelper.getFileHelperNewer(new File(ImageHelper.loginPicPath));
			if (info.lastModifiedFile != null) {
				path = info.lastModifiedFile.getAbsolutePath();
			} else {
				path = "";
			}
			for (File file : files) {
				if (!path.equalsIgnoreCase(file.getAbsolutePath())) {// 删除不是最新文件的其他文件
					file.delete();
				} else {// 得到最新的文件
					if (file.exists() && file.isFile() && file.length() > 0) {
						setupBg(R.drawable.splash_bg, path);
					} else {
						setupBg(R.drawable.splash_bg, null);// 没有文件返回默认图片
					}
				}
			}
		} else {
			setupBg(R.drawable.splash_bg, null);// 没有文件返回默认图片
		}
		picId = WebTool.getIntance().pic_login(handler);// 调用接口
	}

	// 调用user_GetUserCom接口
	public void getQiye() {
		// Reads the login id from the current Datas user info; the reply goes to the getQiye
		// branch of the handler.
		getQiye = WebTool.getIntance().User_GetUserCom(Datas.getUserinfo().getLoginId(), null, handler);
	}

	/**
	 * Loads the saved account and password into mail and pwd, defaulting to empty strings.
	 */
	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user_info", 0);
		mail = sp.getString("account", "");
		pwd = sp.getString("pwd", "");

	}

	/**
	 * Requires a valid non-empty email, a non-empty nickname and two equal passwords of 6 to 12
	 * characters. On success it also saves the email as account, with an empty password, to
	 * preferences before any request is sent.
	 */
	public Boolean checkUserRegisInput() {
		regis_mail = regis_email.getText().toString().trim();
		name = regis_name.getText().toString().trim();
		newpwd = regis_pass.getText().toString().trim();
		newpwdconfirm = regis_pass_ag.getText().toString().trim();
		if (Common.checkEmail(regis_mail) && regis_mail.length() >= 1) {
			if (("" + name).length() >= 1) {
				if (!newpwd.equals("") && !newpwdconfirm.equals("")) {
					if (!newpwd.equals(newpwdconfirm)) {
						LogTool.p("\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
					} else {
						if (newpwd.length() > 5 && newpwd.length() < 13) {
							SharedPreferences sp = getSharedPreferences("user_info", 0);
							sp.edit().putString("account", regis_mail).commit();
							sp.edit().putString("pwd", "").commit();
							return true;
						} else {
							LogTool.p("\u5bc6\u7801\u957f\u5ea6\u4e3a6\u523012\u4f4d");
						}
					}
				} else {
					LogTool.p("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
				}
			} else {
				LogTool.p("\u8bf7\u8f93\u5165\u6635\u79f0");
			}
		} else {
			LogTool.p("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1\u5730\u5740");
		}
		return false;
	}

	public void setTextColor() {
		tv_lisense.setTextColor(getResources().getColor(R.color.baise));
		login_mail.setHintTextColor(getResources().getColor(R.color.huise_qian));
		forget_mail.setHintTextColor(getResources().getColor(R.color.huise_qian));
		login_forget.setTextColor(getResources().getColor(R.color.baise));
		login_pass.setHintTextColor(getResources().getColor(R.color.huise_qian));
		regis_email.setHintTextColor(getResources().getColor(R.color.huise_qian));
		regis_name.setHintTextColor(getResources().getColor(R.color.huise_qian));
		regis_pass.setHintTextColor(getResources().getColor(R.color.huise_qian));
		regis_pass_ag.setHintTextColor(getResources().getColor(R.color.huise_qian));
		forget_mail.setHintTextColor(getResources().getColor(R.color.huise_qian));
		restart_email.setHintTextColor(getResources().getColor(R.color.huise_qian));
		restart_pass.setHintTextColor(getResources().getColor(R.color.huise_qian));
		restart_pass_ag.setHintTextColor(getResources().getColor(R.color.huise_qian));
		restart_code.setHintTextColor(getResources().getColor(R.color.huise_qian));

	}

	/**
	 * Writes euid, origin, account and password to "user_info", each with its own commit; uid and
	 * origin are whatever the fields hold at that moment.
	 */
	private void setUserInfo(String account, String pwd) {
		SharedPreferences userInfo = getSharedPreferences("user_info", 0);
		userInfo.edit().putString("euid", uid).commit();
		userInfo.edit().putString("origin", origin).commit();
		userInfo.edit().putString("account", account).commit();
		userInfo.edit().putString("pwd", pwd).commit();
	}

}
