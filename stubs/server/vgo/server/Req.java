// Stand-in for the vgo backend, which can't be had here: one request as a handler sees it (form fields, uploads, session).
package vgo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
	/** One uploaded file of a multipart request. */
	public static class Upload {
		public final String field, fileName;
		public final byte[] data;

		Upload(String field, String fileName, byte[] data) {
			this.field = field;
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** e.g. "user/login.go", "busi/activity/findById.go". */
	public final String action;
	/** Form fields (url query, form body or multipart); a repeated key has several values. */
	public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	/** Uploaded files by their field name. */
	public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	/** Every uploaded file in the order sent (several may share a field name). */
	public final List<Upload> uploads = new ArrayList<Upload>();
	/** Fields the reply carries beside status, message and result (e.g. "spread"). */
	public final Map<String, Object> reply = new LinkedHashMap<String, Object>();
	public final String sessionId;
	/** This session's attributes; "user" is the logged-in user's record. */
	public final Map<String, Object> session;
	final StandInServer server;

	Req(StandInServer server, String action, String sessionId, Map<String, Object> session) {
		this.server = server;
		this.action = action;
		this.sessionId = sessionId;
		this.session = session;
	}

	void add(String key, String value) {
		List<String> l = params.get(key);
		if (l == null) {
			l = new ArrayList<String>();
			params.put(key, l);
		}
		l.add(value);
	}

	public boolean has(String key) {
		return params.containsKey(key);
	}

	/** The first value of a field, or null. */
	public String str(String key) {
		List<String> l = params.get(key);
		return l == null || l.isEmpty() ? null : l.get(0);
	}

	public String str(String key, String def) {
		String s = str(key);
		return s == null ? def : s;
	}

	public int num(String key, int def) {
		String s = str(key);
		return s == null || s.trim().isEmpty() ? def : Store.toInt(s);
	}

	/** Every value of a repeated field (empty when absent). */
	public List<String> list(String key) {
		List<String> l = params.get(key);
		return l == null ? new ArrayList<String>() : l;
	}

	/**
	 * The logged-in user of this session; without one the request fails with status 1 as the backend's session timeout,
	 * or with 990 when the account has since logged in on another device.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> user() {
		Map<String, Object> u = (Map<String, Object>) session.get("user");
		if (u == null && session.containsKey("elsewhere")) throw new Fail(Fail.ELSEWHERE, "您的账号已在其他设备上登录");
		if (u == null) throw new Fail(Fail.NO_SESSION, "登录超时，请重新登录");
		return u;
	}

	public Store store() {
		return server.store;
	}
}
