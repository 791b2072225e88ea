/*
 * Holds one user's login id, user id, name and head value, and turns them into either a
 * pipe-joined string or a JSON object.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import android.text.TextUtils;

import com.rich.vgo.parent.ParentData;

import org.json.JSONException;
import org.json.JSONObject;

public class RecvUser extends ParentData {
	public int userId, loginId;
	public String username, head;

	public RecvUser() {
	}

	public RecvUser(int userId, int loginId, String username, String head) {
		super();
		this.userId = userId;
		this.loginId = loginId;
		this.head = head;
		this.username = username;
	}

	public String getString() {
		// The order is loginId, userId, username, head, and a null or empty name or head becomes
		// an empty segment, so loginId 3, userId 7, name "a" and head null give "3|7|a|".
		String res = "";
		res = loginId + "|" + userId + "|" + (TextUtils.isEmpty(username) ? "" : username) + "|"
				+ (TextUtils.isEmpty(head) ? "" : head);
		return res;
	}

	public JSONObject getJsonObj() {
		JSONObject jobj = new JSONObject();

		try {
			jobj.put("loginId", loginId);
			jobj.put("userId", userId);
			jobj.put("username", username);
			jobj.put("head", head);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj;
	}
}
