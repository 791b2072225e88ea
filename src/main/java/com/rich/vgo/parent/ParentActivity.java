/*
 * Base activity that tracks the most recent activity in the static currAct. It closes itself when
 * the app's exit broadcast arrives and binds the optional title bar. Clicks go to OnClick_my, and
 * Back passes through a chain of listeners. The static toast and wait-dialog helpers post to the
 * main thread, and the wait dialog is attached to currAct, so a subclass must call initViews after
 * setting its content view.
 */
package com.rich.vgo.parent;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;

/**
 * 所有Activity的父类: 标题栏, 提示, 等待框, 返回键监听, 收到退出广播时关闭
 */
public class ParentActivity extends FragmentActivity {

	/** 当前显示的Activity */
	public static ParentActivity currAct;

	/**
	 * A single wait dialog is shared by every activity. It is read and replaced only inside
	 * runOnMain, so it is touched only on the main thread.
	 */
	static Dialog waitDialog;

	public TextView tv_title;
	public RelativeLayout btn_title_left;
	public RelativeLayout btn_title_right;
	TextView tv_title_left;
	TextView tv_title_right;

	/**
	 * OnClick_my runs before the left title button's finish, so a subclass sees that click before
	 * the activity closes.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			OnClick_my(v);
			if (v.equals(btn_title_left)) {
				finish();
			}
		}
	};

	/**
	 * Every live instance registers this receiver, so one exit broadcast finishes all of them
	 * together.
	 */
	BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in both onCreate and onResume so currAct follows the last activity shown. It is not
		// cleared on destroy, which is why showWaitDialog checks isFinishing.
		currAct = this;
		IntentFilter filter = new IntentFilter(App.getApp().action_exit);
		// From API 33 a runtime receiver must declare whether it is exported. NOT_EXPORTED limits
		// it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(exitReceiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		currAct = this;
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver is not registered. The exception is logged
			// so onDestroy still reaches super.
			unregisterReceiver(exitReceiver);
		} catch (Exception e) {
			LogTool.ex(e);
		}
		super.onDestroy();
	}

	/** 绑定与字段同名的控件, 并设置标题栏按钮 */
	public void initViews() {
		View content = findViewById(android.R.id.content);
		Common.initViews(content, this, onClickListener);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_title_left = (RelativeLayout) findViewById(R.id.btn_title_left);
		btn_title_right = (RelativeLayout) findViewById(R.id.btn_title_right);
		tv_title_left = (TextView) findViewById(R.id.tv_title_left);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		// Layouts without a title bar return null for these ids, so every title view is
		// null-checked before use.
		if (tv_title_left != null) {
			// Making the inner labels non-clickable lets taps fall through to the enclosing
			// RelativeLayout that carries the listener.
			tv_title_left.setClickable(false);
		}
		if (tv_title_right != null) {
			tv_title_right.setClickable(false);
		}
		if (btn_title_left != null) {
			btn_title_left.setOnClickListener(onClickListener);
		}
		if (btn_title_right != null) {
			btn_title_right.setOnClickListener(onClickListener);
		}
	}

	public void initUiData() {
	}

	/** 初始化组件的事件监听 */
	public void initListener() {
	}

	public void OnClick_my(View v) {
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	public void setRigthBtnText(CharSequence text) {
		if (btn_title_right != null) {
			btn_title_right.setVisibility(View.VISIBLE);
		}
		if (tv_title_right != null) {
			tv_title_right.setText(text);
		}
	}

	public void setLeftBtnContent(CharSequence s, int resid) {
		if (btn_title_left != null) {
			btn_title_left.setVisibility(View.VISIBLE);
		}
		if (tv_title_left != null) {
			// A resid of 0 means text only. Otherwise the drawable is placed to the left of the
			// text with 5 px of padding.
			if (resid != 0) {
				Drawable d = getResources().getDrawable(resid);
				tv_title_left.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
				tv_title_left.setCompoundDrawablePadding(5);
			}
			tv_title_left.setText(s);
		}
	}

	public interface OnBackPressedListener {
		boolean onBackPressed();
	}

	public ArrayList<OnBackPressedListener> onBackPressedListeners = new ArrayList<OnBackPressedListener>();

	public void addOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		if (onBackPressedListener != null && !onBackPressedListeners.contains(onBackPressedListener)) {
			// Inserting at index 0 gives the most recently added listener the first chance to
			// handle Back. Null values and listeners already in the list are ignored.
			onBackPressedListeners.add(0, onBackPressedListener);
		}
	}

	@Override
	public void onBackPressed() {
		// The loop runs over a copy so a listener can add or remove listeners during its callback.
		// The first listener returning true consumes Back; if none does, the default Back runs.
		for (OnBackPressedListener l : new ArrayList<OnBackPressedListener>(onBackPressedListeners)) {
			if (l.onBackPressed()) {
				return;
			}
		}
		super.onBackPressed();
	}

	static void runOnMain(Runnable r) {
		// On the main thread the runnable runs at once; from any other thread it is posted to the
		// main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	public static void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	/** time: 显示时长(毫秒), 或 Toast.LENGTH_SHORT / LENGTH_LONG */
	public static void showToast(final String text, final int time) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				try {
					// A millisecond time maps onto the two Toast lengths: 3000 gives LENGTH_LONG,
					// 1500 gives LENGTH_SHORT, and passing LENGTH_LONG itself also stays long. The
					// application context lets a toast show without an activity.
					int duration = (time == Toast.LENGTH_LONG || time > 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
					Toast.makeText(App.getApp(), text, duration).show();
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		});
	}

	/** 延迟 delay 毫秒后显示 */
	public static void showToastDelay(final String text, final int time, int delay) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				showToast(text, time);
			}
		}, delay);
	}

	/** 显示等待框, layoutId 为0时使用默认布局 */
	public static void showWaitDialog(final int layoutId) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Any earlier dialog is hidden first. Since this runnable is already on the main
				// thread, that hide runs synchronously, so at most one wait dialog is shown.
				hideWaitIngDialog();
				Activity act = currAct;
				// A Dialog needs a live activity window, so nothing is shown when there is no
				// current activity or it is finishing.
				if (act == null || act.isFinishing()) {
					return;
				}
				try {
					Dialog dialog = new Dialog(act, R.style.dialog);
					dialog.setContentView(layoutId == 0 ? R.layout.dialog_wait_new : layoutId);
					// The dialog is cancelable, so Back dismisses it even if no response ever
					// arrives.
					dialog.setCancelable(true);
					dialog.show();
					waitDialog = dialog;
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		});
	}

	public static void hideWaitIngDialog() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				try {
					if (waitDialog != null && waitDialog.isShowing()) {
						waitDialog.dismiss();
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
				// The reference is cleared even if dismiss threw, so the next show starts from a
				// clean state.
				waitDialog = null;
			}
		});
	}
}
