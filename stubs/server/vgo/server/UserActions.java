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
	}
}
