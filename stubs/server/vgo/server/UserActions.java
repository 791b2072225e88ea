// Stand-in for the vgo backend, which can't be had here: the user module (register, login, user info, logout,
// forgotten password, e-mail activation, change of password, a company's managers).
package vgo.server;

import java.util.ArrayList;
import java.util.List;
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

		// account, pwd (md5 hex), name, [euid, origin]: binds the user to the session; an account whose e-mail is not
		// yet activated (emailValid false) answers 3
		s.on("user/login.go", r -> {
			Map<String, Object> u = store.userByAccount(r.str("account", "").trim());
			if (u == null) throw new Fail("账号不存在");
			if (!String.valueOf(u.get("pwd")).equalsIgnoreCase(r.str("pwd", ""))) throw new Fail("密码错误");
			if (Boolean.FALSE.equals(u.get("emailValid"))) throw new Fail(3, "邮箱尚未验证");
			u.put("lastLogin", System.currentTimeMillis() / 1000);
			// the account's sessions on another device end: their next request answers 990, and their push socket gets 990
			String device = r.str("deviceUuid", "");
			boolean ended = false;
			for (Map<String, Object> other : s.sessions.values()) {
				if (other == r.session || other.get("user") != u || device.equals(other.get("deviceUuid"))) continue;
				other.remove("user");
				other.put("elsewhere", true);
				ended = true;
			}
			if (ended) s.push(Store.toInt(u.get("loginId")), StandInServer.map("msgType", Fail.ELSEWHERE));
			r.session.put("user", u);
			r.session.put("deviceUuid", device);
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

		// ---- personal page and profile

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

		// account: mails a 5-digit code for user/resetPwd.go (the stand-in keeps the mail)
		s.on("user/findPwd.go", r -> mail(s, r, "findPwd"));

		// account, pwd (md5 hex), verifyCode: the code of the last findPwd mail sets the new password
		s.on("user/resetPwd.go", r -> {
			mailedCode(store, r, "findPwd").put("pwd", r.str("pwd", ""));
			return null;
		});

		// account: mails the activation code of the account (its link calls user/validEmail.go)
		s.on("user/sendEmail.go", r -> mail(s, r, "validEmail"));

		// account, verifyCode: the code of the last activation mail activates the account
		s.on("user/validEmail.go", r -> {
			mailedCode(store, r, "validEmail").put("emailValid", true);
			return null;
		});

		// account, oldPwd, pwd (md5 hex): the session user's password
		s.on("user/modifyPwd.go", r -> {
			Map<String, Object> u = r.user();
			if (!String.valueOf(u.get("pwd")).equalsIgnoreCase(r.str("oldPwd", ""))) throw new Fail("原密码错误");
			u.put("pwd", r.str("pwd", ""));
			return null;
		});

		// comId, [managerId]: the company's managers of the kinds 3-9 (QiyeManagersInfo.ManagerType; records
		// "manager": comId, userId, managerId, managerName), with their user's loginId, account, head and nickname
		s.on("user/manager/findByGroup.go", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store.findAll("manager", "comId", r.num("comId", 0))) {
				if (r.has("managerId") && r.num("managerId", 0) != Store.toInt(m.get("managerId"))) continue;
				Map<String, Object> u = store.userById(Store.toInt(m.get("userId")));
				l.add(StandInServer.map("managerId", m.get("managerId"), "managerName", m.get("managerName"), "userId", u.get("userId"),
						"loginId", u.get("loginId"), "account", u.get("account"), "head", u.get("head"), "nickname", u.get("nickName")));
			}
			return StandInServer.page(r, l);
		});
	}

	/** Mails the account a new 5-digit code of the kind ("findPwd", "validEmail"); answers nothing. */
	static Object mail(StandInServer s, Req r, String kind) {
		if (s.store.userByAccount(r.str("account")) == null) throw new Fail("账号不存在");
		String code = String.valueOf(10000 + s.random.nextInt(90000));
		s.store.insert("mail", "mailId", StandInServer.map("account", r.str("account"), "kind", kind, "code", code));
		return null;
	}

	/** The account's user when verifyCode is the code of its last mail of the kind, which is then used up; else refused (-3). */
	static Map<String, Object> mailedCode(Store store, Req r, String kind) {
		Map<String, Object> last = null;
		for (Map<String, Object> m : store.findAll("mail", "account", r.str("account")))
			if (kind.equals(m.get("kind"))) last = m;
		Map<String, Object> u = store.userByAccount(r.str("account"));
		if (u == null || last == null || !last.get("code").equals(r.str("verifyCode"))) throw new Fail(-3, "验证码无效");
		store.list("mail").remove(last);
		return u;
	}
}
