// Stand-in for the vgo backend, which can't be had here: the user module (register, login, user info, logout).
package vgo.server;

import java.util.Map;

public class UserActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// nickname, account, pwd (md5 hex, absent for an empty password), sex, [euid, origin]
		s.on("user/register.go", r -> {
			String account = r.str("account", "").trim();
			if (account.isEmpty()) throw new Fail("账号不能为空");
			if (store.userByAccount(account) != null) throw new Fail("该账号已被注册");
			Map<String, Object> u = store.addUser(account, r.str("pwd", ""), r.str("nickname", ""), r.num("sex", 0));
			if (r.has("euid")) {
				u.put("euid", r.str("euid"));
				u.put("origin", r.str("origin"));
			}
			return store.publicUser(u);
		});

		// account, pwd (md5 hex), name, [euid, origin]: binds the user to the session
		s.on("user/login.go", r -> {
			Map<String, Object> u = store.userByAccount(r.str("account", "").trim());
			if (u == null) throw new Fail("账号不存在");
			if (!String.valueOf(u.get("pwd")).equalsIgnoreCase(r.str("pwd", ""))) throw new Fail("密码错误");
			u.put("lastLogin", System.currentTimeMillis() / 1000);
			r.session.put("user", u);
			return store.publicUser(u);
		});

		// [userId]: absent or 0 is the session's own user
		s.on("user/getUserInfo.go", r -> {
			Map<String, Object> me = r.user();
			int userId = r.num("userId", 0);
			Map<String, Object> u = userId == 0 ? me : store.userById(userId);
			if (u == null) throw new Fail("用户不存在");
			return store.publicUser(u);
		});

		s.on("user/logout.go", r -> {
			r.session.clear();
			s.sessions.remove(r.sessionId);
			return null;
		});

		// ---- personal page and profile (issue 18)

		// getUserInfo also carries the follow and visit counts, and whether the session user follows that user
		final StandInServer.Action userInfo = s.actions.get("user/getUserInfo.go");
		s.on("user/getUserInfo.go", r -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> u = (Map<String, Object>) userInfo.run(r);
			u.put("careCount", store.findAll("care", "userId", u.get("userId")).size());
			u.put("caredCount", store.findAll("care", "caredId", u.get("userId")).size());
			u.put("accessCount", AccessActions.visitors(store, Store.toInt(u.get("userId"))).size());
			u.put("isCare", CareActions.cares(store, r.user().get("userId"), u.get("userId")) ? 1 : 0);
			return u;
		});

		// userId: the user's contact details (ConcatInfo reads cellPhone)
		s.on("user/getContactInfo.go", r -> {
			r.user();
			Map<String, Object> u = store.userById(r.num("userId", 0));
			if (u == null) throw new Fail("用户不存在");
			return StandInServer.map("userId", u.get("userId"), "cellPhone", u.get("cellphone"), "phone", u.get("phone"),
					"qq", u.get("qq"), "address", u.get("address"));
		});

		// [nickname, realName, sex, countryCode, provinceCode, cityCode, sign]: changes only the fields sent
		s.on("user/modifyUserInfo.go", r -> {
			Map<String, Object> u = r.user();
			if (r.has("nickname")) u.put("nickName", r.str("nickname"));
			if (r.has("sex")) u.put("sex", r.num("sex", 0));
			for (String k : new String[]{"realName", "countryCode", "provinceCode", "cityCode", "sign"}) {
				if (r.has(k)) u.put(k, r.str(k));
			}
			return store.publicUser(u);
		});

		// [phone, cellphone, qq, address]: changes only the fields sent
		s.on("user/modifyContactInfo.go", r -> {
			Map<String, Object> u = r.user();
			for (String k : new String[]{"phone", "cellphone", "qq", "address"}) {
				if (r.has(k)) u.put(k, r.str(k));
			}
			return null;
		});

		// multipart, the picture in "head": the user's new avatar; answers its path
		s.on("user/modifyUserHead.go", r -> {
			Map<String, Object> u = r.user();
			Req.Upload up = r.files.get("head");
			if (up == null || up.data.length == 0) throw new Fail("没有上传头像");
			u.put("head", store.saveFile(up.fileName, up.data));
			return u.get("head");
		});
	}
}
