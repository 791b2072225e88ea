/*
 * Wraps the Umeng social SDK for sharing text to one platform and for third-party login.
 * getInstance creates a single shared instance on first call. Sharing and login each fetch a
 * service by their own fixed descriptor. login chains OAuth authorization and a platform profile
 * request, and hands the profile map to LoginBack only when the second step succeeds.
 */
package com.rich.vgo.tool;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.rich.vgo.parent.ParentActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * 友盟分享与第三方登录
 */
public class UmengShare {
	static UmengShare umengShare;

	public static UmengShare getInstance() {
		if (umengShare == null) {
			umengShare = new UmengShare();
		}
		return umengShare;
	}

	/** 分享用的控制器 */
	public UMSocialService getShareController() {
		return UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	/** 登录用的控制器 */
	public UMSocialService getLoginController() {
		return UMServiceFactory.getUMSocialService("com.umeng.login");
	}

	/**
	 * 分享到指定平台
	 * 
	 * @param withTitle
	 *            平台是否显示标题（微信好友、QQ、QQ空间）
	 */
	public void openShare(Activity activity, String title, String content, String url,
			SocializeListeners.SnsPostListener listener, SHARE_MEDIA platform, boolean withTitle) {
		// The text is an optional title line, then the content, then a space and the URL; title
		// "A", content "B" and url "u" with withTitle give "A\nB u", and null content or an empty
		// url is left out.
		StringBuilder text = new StringBuilder();
		if (withTitle && !TextUtils.isEmpty(title)) {
			text.append(title).append("\n");
		}
		if (content != null) {
			text.append(content);
		}
		if (!TextUtils.isEmpty(url)) {
			text.append(" ").append(url);
		}
		UMSocialService controller = getShareController();
		// The whole message is set as share content before postShare sends it to the chosen
		// platform.
		controller.setShareContent(text.toString());
		controller.postShare(activity, platform, listener);
	}

	/**
	 * 第三方登录：授权后取平台用户信息，交给 loginBack
	 */
	public void login(final Activity activity, SHARE_MEDIA platform, final LoginBack loginBack) {
		final UMSocialService controller = getLoginController();
		controller.doOauthVerify(activity, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, final SHARE_MEDIA platform) {
				// The profile request runs only after authorization completes; the returned Bundle
				// is not used.
				controller.getPlatformInfo(activity, platform, new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// On a failed status or null info only a toast is shown and loginBack is
						// not called, so callers get no callback for failure or cancel.
						if (status == UMSocialService.ST_CODE_SUCCESSED && info != null) {
							loginBack.complete(platform, info);
						} else {
							ParentActivity.showToast("获取用户信息失败");
						}
					}
				});
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				ParentActivity.showToast("授权取消");
			}
		});
	}

	public interface LoginBack {
		void complete(SHARE_MEDIA platform, Map<String, Object> result);
	}
}
