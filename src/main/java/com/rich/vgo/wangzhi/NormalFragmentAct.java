/*
 * Generic host activity that shows a Fragment object passed in through a static registry, since a
 * fragment instance cannot be put in an intent. initIntent stores the fragment under a new integer
 * key and puts the key in the intent; onCreate removes it by that key and adds it to re_content,
 * with the intent extras merged into its arguments. Methods at the end open, close or lock the
 * left drawer.
 */
package com.rich.vgo.wangzhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;

import java.util.HashMap;

/**
 * 通用的Fragment容器: 把传入的Fragment放在 re_content 中显示
 */
public class NormalFragmentAct extends ParentActivity {

	/** intent 中保存 Fragment 编号的键 */
	public static final String key_fragment = "normalFragmentKey";

	/**
	 * An entry lives until the matching activity's onCreate removes it; an intent that is never
	 * started leaves its fragment here. Access is synchronized on the map.
	 */
	static final HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
	/**
	 * Keys start at 1, so the default 0 from getIntExtra never finds a fragment.
	 */
	static int nextKey = 1;

	DrawerLayout drawerLayout;

	public static void goFragment(Activity activity, Intent intent, Fragment fragment) {
		intent = initIntent(activity, intent, fragment);
		// Without an activity the app context starts it, and initIntent has already added NEW_TASK
		// for that case.
		if (activity == null) {
			App.getApp().startActivity(intent);
		} else {
			activity.startActivity(intent);
		}
	}

	public static void goFragmentForResult(Activity activity, Intent intent, Fragment fragment, int requestCode) {
		intent = initIntent(activity, intent, fragment);
		if (activity == null) {
			// With no activity there is no caller to receive a result, so it falls back to a plain
			// start and requestCode is dropped.
			App.getApp().startActivity(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	static Intent initIntent(Activity activity, Intent intent, Fragment fragment) {
		if (intent == null) {
			intent = new Intent();
		}
		if (fragment != null) {
			int key;
			synchronized (fragments) {
				key = nextKey++;
				fragments.put(key, fragment);
			}
			intent.putExtra(key_fragment, key);
		}
		if (activity == null) {
			intent.setClass(App.getApp(), NormalFragmentAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.setClass(activity, NormalFragmentAct.class);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_fragment);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Only on first creation; after recreation the FragmentManager restores the fragment
		// itself, and the registry entry is already gone.
		if (savedInstanceState == null) {
			Fragment fragment;
			synchronized (fragments) {
				fragment = fragments.remove(getIntent().getIntExtra(key_fragment, 0));
			}
			if (fragment != null) {
				// intent 中的参数同时放入 Fragment 的 arguments
				Bundle args = fragment.getArguments();
				if (args == null) {
					args = new Bundle();
					fragment.setArguments(args);
				}
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					// The extras include key_fragment itself, and they overwrite existing
					// arguments with the same keys.
					args.putAll(extras);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.re_content, fragment).commit();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 由 Activity 发起的请求(如拍照), 交给当前显示的 Fragment
		if ((requestCode >> 16) == 0) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.re_content);
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void closeDrawerLayout() {
		if (drawerLayout != null) {
			drawerLayout.closeDrawers();
		}
	}

	public void togleDrawerLayout() {
		if (drawerLayout != null) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		}
	}

	public void enableDrawerLayout(boolean enable) {
		if (drawerLayout != null) {
			// Disabling locks the drawer closed.
			drawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}
}
