/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SHARE_MEDIA).
 * The real SDK can't be had here (no registry serves it). This is the list of
 * share/login platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, QQ
}
