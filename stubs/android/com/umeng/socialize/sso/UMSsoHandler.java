/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.sso.UMSsoHandler).
 * The real SDK can't be had here. A handler receives the result of a platform's
 * SSO activity; callers hand it on through authorizeCallBack.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
