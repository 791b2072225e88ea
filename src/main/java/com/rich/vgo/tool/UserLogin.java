/*
 * Runs the relogin as a two-step exchange on handler_login: the request ids from the login call
 * and the user-info call are kept in loginId and getUserInfoId and matched against msg.what to
 * tell the replies apart. Before sending anything it stops the push listener, clears the session
 * and installs a blank UserInfo, so a failed relogin leaves no earlier user in Datas. The login
 * reply is parsed into tempInfo and used to fill fields the user-info reply leaves empty.
 */
package com.rich.vgo.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.tool.tuisong.TuiSongListener;

/**
 * 用保存在 SharedPreferences "user_info" 里的账号重新登录（和 loginAct 的登录一样：
 * user/login.go 或第三方账号的 user/expandLogin.go，再 user/getUserInfo.go 填好 Datas），
 * 完成后给 Login 传入的 handler 发消息：obj 是最后一次请求的 JsonResult（状态 0 即登录成功），
 * 没有保存的账号或网络失败时 obj 为 null。
 */
public class UserLogin {
	Handler backHandler;
	String account;
	int loginId, getUserInfoId;
	UserInfo tempInfo;

	public void Login(Handler handler) {
		backHandler = handler;
		SharedPreferences sp = App.getApp().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		account = sp.getString("account", "");
		String pwd = sp.getString("pwd", "");
		String euid = sp.getString("euid", "");
		String origin = sp.getString("origin", "");

		// A saved password or a third-party id is required; with neither the callback fires at
		// once with null and the current session is left as it was.
		if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(euid)) {
			back(null);
			return;
		}
		TuiSongListener.stopListener();
		WebTool.getIntance().setSession(null);
		Datas.setUserinfo(new UserInfo());
		// Expand login is used only when no password is saved, so a saved password wins when both
		// are present.
		if (TextUtils.isEmpty(pwd)) {
			loginId = WebTool.getIntance().user_expandLogin(euid, origin, handler_login);
		} else {
			loginId = WebTool.getIntance().user_login(account, pwd, "", "", "", handler_login);
		}
	}

	Handler handler_login = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JsonResult result = (JsonResult) msg.obj;
			// A null obj is taken as a failure whatever its what value and ends the exchange.
			if (result == null) {
				back(null);
			} else if (msg.what == loginId) {
				if (result.getStatus() == 0) {// 登录成功，取用户信息
					Common.initAppDatas();
					tempInfo = new UserInfo();
					tempInfo.initWithJsonResult(result);
					getUserInfoId = WebTool.getIntance().user_getUserInfo(0, handler_login);
				} else {
					back(result);
				}
			} else if (msg.what == getUserInfoId) {
				if (result.getStatus() == 0) {
					UserInfo info = new UserInfo();
					info.initWithJsonResult(result);
					// Zero or empty fields fall back to the login reply: a user-info comId of 0
					// with a login comId of 12 stores 12.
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
					Datas.getUserinfo().setAccount(account);
				}
				// The callback receives the user-info reply whether it succeeded or not; on
				// failure Datas keeps the blank UserInfo set at the start.
				back(result);
			}
		}
	};

	void back(JsonResult result) {
		if (backHandler != null) {
			// what is always 0, so the caller tells success from failure only through obj.
			Message.obtain(backHandler, 0, result).sendToTarget();
		}
	}
}
