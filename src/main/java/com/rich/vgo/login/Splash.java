/*
 * Shows a full-screen splash image, then tries an automatic login through UserLogin. The login
 * reply decides whether the user goes to the main screen or to the login screen, and the splash
 * always closes afterwards.
 */
package com.rich.vgo.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.UserLogin;

/**
 * 启动页：有保存的账号就自动登录进入主界面，否则进入登录页
 */
public class Splash extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageResource(R.drawable.splash_bg);
		setContentView(view);

		new UserLogin().Login(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				JsonResult result = (JsonResult) msg.obj;
				// Only a non-null result with status 0 counts as success. A missing reply or any
				// other status sends the user to the login screen.
				if (result != null && result.getStatus() == 0) {
					new ActSkip().go_mainVgo(Splash.this);
				} else {
					new ActSkip().go_login(Splash.this, null);
				}
				// Finishing here keeps the splash out of the back stack, so Back from the next
				// screen does not return to it.
				finish();
			}
		});
	}
}
