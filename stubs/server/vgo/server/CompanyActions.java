// Stand-in for the vgo backend, which can't be had here: the company module.
package vgo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CompanyActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// ---- company membership: creating, finding and joining a company; applications and invitations.
		// A user belongs to at most one company (its comId); "company" records carry the creator as superAdmin,
		// "admin" records the other admins, "joinApp" the applications (appResult 0 pending, 1 passed, 2 refused,
		// 3 cancelled), "invite" the invitations (invResult the same), "verifycode" the last code sent to a phone.

		// phone: keeps a new 6-digit code for the phone (the SMS that would carry it can't be sent here)
		s.on("company/verifycode.go", r -> {
			String phone = r.str("phone", "").trim();
			if (phone.isEmpty()) throw new Fail("请输入手机号码");
			Map<String, Object> v = store.find("verifycode", "phone", phone);
			if (v == null) v = store.insert("verifycode", "id", StandInServer.map("phone", phone));
			v.put("code", String.format("%06d", new Random().nextInt(1000000)));
			return null;
		});

		// verifycode, comName, industry, contact, phone, [pword, linkWay, email, postCode, address, fax, cert]:
		// the user creates the company and becomes its member and super admin
		s.on("company/createComApp.go", r -> {
			Map<String, Object> me = r.user();
			if (Store.toInt(me.get("comId")) != 0) throw new Fail("在退出该企业前，不能再创建企业");
			String comName = r.str("comName", "").trim();
			if (comName.isEmpty()) throw new Fail("请输入企业名称");
			if (store.find("company", "comName", comName) != null) throw new Fail("该企业名称已存在");
			Map<String, Object> v = store.find("verifycode", "phone", r.str("phone", ""));
			if (v == null || !v.get("code").equals(r.str("verifycode"))) throw new Fail("验证码错误");
			store.list("verifycode").remove(v);
			Map<String, Object> c = store.addCompany(comName, me);
			c.put("createUser", me.get("userId"));
			c.put("createUserName", Store.name(me));
			c.put("createTime", System.currentTimeMillis() / 1000);
			c.put("logo", "");
			for (String k : new String[] { "industry", "contact", "phone", "pword", "linkWay", "email", "postCode", "address", "fax", "cert" })
				c.put(k, r.str(k, ""));
			return c.get("comId");
		});

		// pageNum, pageSize, comName, [circleId]: the companies whose name holds the text, with recordCount
		s.on("company/queryCompany.go", r -> {
			String text = r.str("comName", "").trim();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store.list("company"))
				if (String.valueOf(c.get("comName")).contains(text)) {
					Map<String, Object> m = comInfo(store, c);
					// [circleId]: with the company's standing in that circle (the circle's invite screen)
					if (r.has("circleId")) m.put("attestStatus", CircleActions.standing(store, r.str("circleId"), c.get("comId")));
					l.add(m);
				}
			Map<String, Object> page = StandInServer.page(r, l);
			page.put("recordCount", l.size());
			return page;
		});

		// comId, remark: the user applies to join the company
		s.on("company/joinApp.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> c = company(store, r.num("comId", 0));
			if (Store.toInt(me.get("comId")) != 0) throw new Fail("在退出该企业前，不能再加入其他企业");
			for (Map<String, Object> a : store.findAll("joinApp", "userId", me.get("userId")))
				if (a.get("comId").equals(c.get("comId")) && Store.toInt(a.get("appResult")) == 0) throw new Fail("已申请，请等待审核");
			Map<String, Object> a = store.insert("joinApp", "appId", StandInServer.map("comId", c.get("comId"), "comName", c.get("comName"),
					"userId", me.get("userId"), "username", Store.name(me), "head", me.get("head"), "account", me.get("account"),
					"remark", r.str("remark", ""), "appTime", System.currentTimeMillis() / 1000, "appResult", 0));
			// the company's admins get a work message of it (QiyeJoin, 11), which opens their join requests
			MessageActions.tell(s, me, admins(store, c.get("comId")), 11, a.get("appId"), "申请加入企业");
			return a.get("appId");
		});

		// pageNum, pageSize, appResult: the user's own applications in that state
		s.on("company/queryMeJoinApp.go", r -> StandInServer.page(r, inState(store.findAll("joinApp", "userId", r.user().get("userId")), "appResult", r.num("appResult", 0))));

		// appId: the user withdraws a pending application of its own
		s.on("company/cancelJoinApp.go", r -> {
			Map<String, Object> a = pending(store, "joinApp", "appId", r.num("appId", 0), "appResult");
			if (!a.get("userId").equals(r.user().get("userId"))) throw new Fail("不是您的申请");
			a.put("appResult", 3);
			return null;
		});

		// pageNum, pageSize, appResult: the applications to the admin's company in that state
		s.on("company/queryJoinApp.go", r -> StandInServer.page(r, inState(store.findAll("joinApp", "comId", admin(store, r).get("comId")), "appResult", r.num("appResult", 0))));

		// the number of pending applications to the admin's company (QiYe_Contacts_Fragment reads it as the result)
		s.on("company/countJoinApp.go", r -> inState(store.findAll("joinApp", "comId", admin(store, r).get("comId")), "appResult", 0).size());

		// appId: the admin passes an application; the applicant joins the company
		s.on("company/acceptJoinApp.go", r -> {
			Map<String, Object> a = ofMyCompany(store, r, pending(store, "joinApp", "appId", r.num("appId", 0), "appResult"));
			Map<String, Object> u = store.userById(Store.toInt(a.get("userId")));
			if (Store.toInt(u.get("comId")) != 0) throw new Fail("该用户已加入其他企业");
			store.join(u, company(store, Store.toInt(a.get("comId"))));
			a.put("appResult", 1);
			return null;
		});

		// appId: the admin refuses an application
		s.on("company/refuseJoinApp.go", r -> {
			ofMyCompany(store, r, pending(store, "joinApp", "appId", r.num("appId", 0), "appResult")).put("appResult", 2);
			return null;
		});

		// userIds: the admin invites users to the company
		s.on("company/invJoin.go", r -> {
			Map<String, Object> c = company(store, Store.toInt(admin(store, r).get("comId")));
			for (String id : r.list("userIds")) {
				Map<String, Object> u = store.userById(Store.toInt(id));
				if (u == null) throw new Fail("用户不存在");
				if (u.get("comId").equals(c.get("comId"))) throw new Fail(Store.name(u) + "已是本企业成员");
				for (Map<String, Object> i : store.findAll("invite", "userId", u.get("userId")))
					if (i.get("comId").equals(c.get("comId")) && Store.toInt(i.get("invResult")) == 0) throw new Fail("已邀请" + Store.name(u) + "，请等待对方处理");
				store.insert("invite", "inviteId", StandInServer.map("comId", c.get("comId"), "comName", c.get("comName"),
						"userId", u.get("userId"), "username", Store.name(u), "head", u.get("head"), "account", u.get("account"),
						"invUser", Store.name(r.user()), "invTime", System.currentTimeMillis() / 1000, "invResult", 0));
			}
			return null;
		});

		// pageNum, pageSize, result: the invitations to the user in that state
		s.on("company/queryInviteMe.go", r -> StandInServer.page(r, inState(store.findAll("invite", "userId", r.user().get("userId")), "invResult", r.num("result", 0))));

		// pageNum, pageSize, result: the invitations the admin's company sent, in that state
		s.on("company/queryComInvite.go", r -> StandInServer.page(r, inState(store.findAll("invite", "comId", admin(store, r).get("comId")), "invResult", r.num("result", 0))));

		// inviteId: the user accepts an invitation and joins the company
		s.on("company/acceptInv.go", r -> {
			Map<String, Object> i = myInvite(store, r);
			if (Store.toInt(r.user().get("comId")) != 0) throw new Fail("在退出该企业前，不能再加入其他企业");
			store.join(r.user(), company(store, Store.toInt(i.get("comId"))));
			i.put("invResult", 1);
			return null;
		});

		// inviteId: the user refuses an invitation
		s.on("company/refuseInv.go", r -> {
			myInvite(store, r).put("invResult", 2);
			return null;
		});

		// inviteId: the admin withdraws an invitation of the company
		s.on("company/cancelInv.go", r -> {
			ofMyCompany(store, r, pending(store, "invite", "inviteId", r.num("inviteId", 0), "invResult")).put("invResult", 3);
			return null;
		});

		// 1 when the user is an admin (or the super admin) of its company, else 0
		s.on("company/isComAdmin.go", r -> isAdmin(store, r.user()) ? 1 : 0);

		// ---- company settings and admins (QiYe_Setting_Fragment, QiYe_Add_Admin_Fragment, Qiye_mima_modify_fragment)

		// comId: the company's admins, its super admin first (a bare list of Admins.InnerData)
		s.on("company/getAdmins.go", r -> {
			r.user();
			Map<String, Object> c = company(store, r.num("comId", 0));
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			l.add(adminInfo(store.userById(Store.toInt(c.get("superAdmin"))), c, 1));
			for (Map<String, Object> a : store.findAll("admin", "comId", c.get("comId")))
				l.add(adminInfo(store.userById(Store.toInt(a.get("userId"))), c, 0));
			return l;
		});

		// admins (userIds, repeated or comma separated): the super admin sets who the other admins are
		s.on("company/setAdmin.go", r -> {
			Map<String, Object> c = superAdminsCompany(store, r);
			List<Map<String, Object>> admins = new ArrayList<Map<String, Object>>();
			for (String v : r.list("admins"))
				for (String id : v.replaceAll("[\\[\\]\\s]", "").split(",")) {
					if (id.isEmpty()) continue;
					Map<String, Object> u = store.userById(Store.toInt(id));
					if (u == null || !u.get("comId").equals(c.get("comId"))) throw new Fail("不是本企业的成员");
					if (Store.toInt(id) != Store.toInt(c.get("superAdmin"))) admins.add(StandInServer.map("comId", c.get("comId"), "userId", u.get("userId")));
				}
			store.list("admin").removeAll(store.findAll("admin", "comId", c.get("comId")));
			for (Map<String, Object> a : admins) store.insert("admin", "id", a);
			return null;
		});

		// userId: the super admin takes an admin's right away
		s.on("company/deleteAdminByUserId.go", r -> {
			Map<String, Object> c = superAdminsCompany(store, r);
			for (Map<String, Object> a : store.findAll("admin", "userId", r.num("userId", 0)))
				if (a.get("comId").equals(c.get("comId"))) store.list("admin").remove(a);
			return null;
		});

		// [comName, phone, postCode, address, pword, industry, email]: an admin changes the company's details
		s.on("company/updateCompany.go", r -> {
			Map<String, Object> c = company(store, Store.toInt(admin(store, r).get("comId")));
			String comName = r.str("comName", "").trim();
			if (!comName.isEmpty() && !comName.equals(c.get("comName"))) {
				if (store.find("company", "comName", comName) != null) throw new Fail("该企业名称已存在");
				c.put("comName", comName);
				for (Map<String, Object> u : store.members(c.get("comId"))) u.put("comName", comName);
			}
			for (String k : new String[] { "phone", "postCode", "address", "pword", "industry", "email" })
				if (r.has(k)) c.put(k, r.str(k));
			return null;
		});

		// ---- notices (企业公告): company/pubNotice, queryNotice, repNotice, queryNoticeRep

		// title, content: an admin publishes a notice of the user's company; the other members get a work message of it
		s.on("company/pubNotice.go", r -> {
			Map<String, Object> me = r.user();
			if (!isAdmin(store, me)) throw new Fail("只有管理员可以发布公告");
			Map<String, Object> n = store.insert("notice", "noticeId", StandInServer.map("comId", me.get("comId"),
					"title", r.str("title", ""), "content", r.str("content", ""), "pubTime", System.currentTimeMillis() / 1000,
					"userId", me.get("userId"), "username", me.get("nickName"), "head", me.get("head")));
			MessageActions.tell(s, me, store.members(me.get("comId")), 10, n.get("noticeId"), "发布了公告: " + n.get("title"));
			return n;
		});

		// comId, pageNum, pageSize: the company's notices, newest first
		s.on("company/queryNotice.go", r -> {
			r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(store.findAll("notice", "comId", r.num("comId", 0)));
			Collections.reverse(l);
			return StandInServer.page(r, l);
		});

		// noticeId, comId, content: the user replies to a notice of the user's company
		s.on("company/repNotice.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> n = store.find("notice", "noticeId", r.num("noticeId", 0));
			if (n == null || !String.valueOf(n.get("comId")).equals(String.valueOf(me.get("comId")))) throw new Fail("公告不存在");
			if (r.str("content", "").trim().isEmpty()) throw new Fail("回复内容不能为空");
			return store.insert("noticeRep", "repId", StandInServer.map("noticeId", n.get("noticeId"), "userId", me.get("userId"),
					"username", me.get("nickName"), "content", r.str("content"), "repTime", System.currentTimeMillis() / 1000));
		});

		// noticeId: the replies to a notice, in order (a bare list)
		s.on("company/queryNoticeRep.go", r -> {
			r.user();
			return store.findAll("noticeRep", "noticeId", r.num("noticeId", 0));
		});

		// circleId, url: a QR code (png) of the circle's join link (url with my company and the circle), kept as a file; answers its path
		s.on("company/qrcode.go", r -> {
			java.util.Map<String, Object> me = r.user();
			String link = r.str("url", "") + "comId=" + me.get("comId") + "&comName=" + java.net.URLEncoder.encode(String.valueOf(me.get("comName")), "UTF-8")
					+ "&circleId=" + r.num("circleId", 0);
			com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(link, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", png);
			return store.saveFile("qrcode.png", png.toByteArray());
		});

		// [comId]: a company's details (the user's own without comId)
		s.on("company/getComInfo.go", r -> comInfo(store, company(store, r.num("comId", 0) == 0 ? Store.toInt(r.user().get("comId")) : r.num("comId", 0))));
	}

	static Map<String, Object> company(Store store, int comId) {
		Map<String, Object> c = store.find("company", "comId", comId);
		if (c == null) throw new Fail("企业不存在");
		return c;
	}

	/** A company as replies carry it (CompanyInfo): its record over empty defaults, every field but its password. */
	static Map<String, Object> comInfo(Store store, Map<String, Object> c) {
		Map<String, Object> creator = store.userById(Store.toInt(c.get("creator")));
		Object name = creator == null ? "" : Store.name(creator);
		Map<String, Object> m = StandInServer.map("email", "", "phone", "", "createTime", 0, "createUser", c.get("creator"),
				"createUserName", name, "superAdmin", c.get("creator"), "superAdminName", name, "lv1", "", "logo", "",
				"linkWay", "", "postCode", "", "address", "", "fax", "", "industry", "", "attestStatus", 0);
		m.putAll(c);
		m.remove("pword");
		Map<String, Object> sup = store.userById(Store.toInt(m.get("superAdmin")));
		if (sup != null) m.put("superAdminName", Store.name(sup));
		return m;
	}

	/** A company admin as getAdmins lists it. */
	static Map<String, Object> adminInfo(Map<String, Object> u, Map<String, Object> c, int isSuperAdmin) {
		return StandInServer.map("userId", u.get("userId"), "loginId", u.get("loginId"), "userName", Store.name(u), "head", u.get("head"),
				"comId", c.get("comId"), "comName", c.get("comName"), "isSuperAdmin", isSuperAdmin);
	}

	/** The company of the session's user, who must be its super admin. */
	static Map<String, Object> superAdminsCompany(Store store, Req r) {
		Map<String, Object> c = company(store, Store.toInt(r.user().get("comId")));
		if (Store.toInt(r.user().get("userId")) != Store.toInt(c.get("superAdmin"))) throw new Fail("只有超级管理员可以设置管理员");
		return c;
	}

	/** The company's admins: its super admin and the people of its "admin" records. */
	static List<Map<String, Object>> admins(Store store, Object comId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : store.members(comId))
			if (isAdmin(store, u)) l.add(u);
		return l;
	}

	static boolean isAdmin(Store store, Map<String, Object> u) {
		Map<String, Object> c = store.find("company", "comId", u.get("comId"));
		if (c == null) return false;
		if (Store.toInt(u.get("userId")) == Store.toInt(c.get("superAdmin"))) return true;
		for (Map<String, Object> a : store.findAll("admin", "userId", u.get("userId")))
			if (a.get("comId").equals(c.get("comId"))) return true;
		return false;
	}

	/** The session's user, who must be an admin of its company. */
	static Map<String, Object> admin(Store store, Req r) {
		Map<String, Object> u = r.user();
		if (!isAdmin(store, u)) throw new Fail("您不是企业管理员");
		return u;
	}

	/** The records whose key holds the state. */
	static List<Map<String, Object>> inState(List<Map<String, Object>> l, String key, int state) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : l)
			if (Store.toInt(m.get(key)) == state) out.add(m);
		return out;
	}

	/** A record still waiting for an answer (its state key 0). */
	static Map<String, Object> pending(Store store, String kind, String idKey, int id, String stateKey) {
		Map<String, Object> m = store.find(kind, idKey, id);
		if (m == null) throw new Fail("参数错误");
		if (Store.toInt(m.get(stateKey)) != 0) throw new Fail("已处理过了");
		return m;
	}

	/** An application or invitation of the admin's company. */
	static Map<String, Object> ofMyCompany(Store store, Req r, Map<String, Object> m) {
		if (!m.get("comId").equals(admin(store, r).get("comId"))) throw new Fail("不是本企业的记录");
		return m;
	}

	/** The pending invitation (inviteId) to the session's user. */
	static Map<String, Object> myInvite(Store store, Req r) {
		Map<String, Object> i = pending(store, "invite", "inviteId", r.num("inviteId", 0), "invResult");
		if (!i.get("userId").equals(r.user().get("userId"))) throw new Fail("不是给您的邀请");
		return i;
	}
}
