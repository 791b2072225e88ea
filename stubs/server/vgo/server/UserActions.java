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

		// the user leaves its company (its super admin can't: the company would have none)
		s.on("user/exitCom.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> c = CompanyActions.company(store, Store.toInt(me.get("comId")));
			if (Store.toInt(me.get("userId")) == Store.toInt(c.get("superAdmin"))) throw new Fail("超级管理员不能退出企业");
			store.list("admin").removeAll(store.findAll("admin", "userId", me.get("userId")));
			me.putAll(StandInServer.map("comId", 0, "comName", "", "departId", 0, "departName", ""));
			return null;
		});

		// ---- finding people to invite to a company (QiYe_SearchUser_Fragment)

		// pageNum, pageSize, account or name: the users with that account, or whose real or nick name holds the name
		s.on("user/queryUser.go", r -> {
			r.user();
			String account = r.str("account", "").trim(), name = r.str("name", "").trim();
			java.util.List<Map<String, Object>> l = new java.util.ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : store.users()) {
				boolean hit = r.has("account") ? account.equalsIgnoreCase(String.valueOf(u.get("account")))
						: !name.isEmpty() && (String.valueOf(u.get("realName")).contains(name) || String.valueOf(u.get("nickName")).contains(name));
				if (hit) l.add(store.publicUser(u));
			}
			return StandInServer.page(r, l);
		});

		// eid (the company), targetEmail: an admin invites an address that has no account yet; the mail that would
		// carry the invitation can't be sent here, it is kept
		s.on("user/inviteWithMail.go", r -> {
			Map<String, Object> me = CompanyActions.admin(store, r);
			String email = r.str("targetEmail", "").trim();
			if (Store.toInt(me.get("comId")) != r.num("eid", 0)) throw new Fail("不是您的企业");
			if (store.userByAccount(email) != null) throw new Fail("该账号已注册，请直接邀请");
			return store.insert("mailInvite", "id", StandInServer.map("comId", me.get("comId"), "email", email,
					"invUser", me.get("userId"), "invTime", System.currentTimeMillis() / 1000)).get("id");
		});
	}
}
