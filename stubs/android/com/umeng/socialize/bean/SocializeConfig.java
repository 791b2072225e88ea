/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SocializeConfig).
 * The real SDK can't be had here. The real config keeps the SSO handlers that wait
 * for a platform client's activity result; no platform client (WeChat, QQ, Sina)
 * runs here, so no handler waits and getSsoHandler answers null.
 * closeToast() turns off the SDK's own toasts; this stand-in shows none.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void closeToast() {
	}
}
