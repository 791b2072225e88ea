/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.weixin.view.WXCallbackActivity).
 * The real SDK can't be had here. The real activity receives WeChat's answer to a
 * share or login and hands it to the SDK; with no WeChat here there is no answer
 * to read, so it just closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
