/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.controller.UMSocialService).
 * The real SDK can't be had here, nor the platform apps and services it talks to.
 * What it does instead:
 *  - postShare: a share completes: the listener gets onStart, then onComplete with
 *    StatusCode 200 (success) and the entity holding the shared text.
 *  - doOauthVerify: an SSO login reports that it was cancelled (onStart, onCancel),
 *    since no platform client can authorize here.
 *  - getPlatformInfo: no platform account can be read, so onComplete gets a
 *    failure status and no info.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
	/** Umeng's StatusCode.ST_CODE_SUCCESSED */
	public static final int ST_CODE_SUCCESSED = 200;
	/** Umeng's StatusCode.ST_CODE_ERROR */
	public static final int ST_CODE_ERROR = 40002;

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		SocializeEntity entity = new SocializeEntity(descriptor, shareContent);
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, ST_CODE_SUCCESSED, entity);
		}
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		if (listener != null) {
			listener.onStart(platform);
			listener.onCancel(platform);
		}
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		if (listener != null) {
			listener.onStart();
			listener.onComplete(ST_CODE_ERROR, null);
		}
	}
}
