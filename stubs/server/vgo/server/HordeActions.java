// Stand-in for the vgo backend, which can't be had here: hordes (部落) of a circle: busi/horde/*, their companies (busi/hordeAttest/*),
// people (busi/hordeMember/*) and discussion (busi/hordeDiscuss/*).
package vgo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HordeActions {
	/** attestStatus of a company's place in a horde ("hordeAttest"); a company is in the horde while its attest has passed. */
	static final int WAITING = 0, PASSED = 1, REFUSED = 2;

	static void register(final StandInServer s) {
		final Store store = s.store;

		// circleId, [aboutComId] (the hordes that company is in), [hordeName] (part of), pageNum, pageSize:
		// the hordes with my company's standing (attestStatus, attestId; requestStatus 1: it may apply)
		s.on("busi/horde/find.go", r -> {
			Object comId = r.user().get("comId");
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> h : store.findAll("horde", "circleId", r.num("circleId", 0))) {
				if (!String.valueOf(h.get("hordeName")).contains(r.str("hordeName", ""))) continue;
				if (r.has("aboutComId") && place(store, h.get("id"), r.str("aboutComId")) == null) continue;
				Map<String, Object> m = summary(store, h);
				Map<String, Object> a = attest(store, h.get("id"), comId);
				m.put("attestStatus", a == null ? -1 : a.get("attestStatus"));
				m.put("attestId", a == null ? 0 : a.get("id"));
				m.put("requestStatus", a == null || Store.toInt(a.get("attestStatus")) == REFUSED ? 1 : 0);
				l.add(m);
			}
			return StandInServer.page(r, l);
		});

		// hordeId: the horde with its companies and their people
		s.on("busi/horde/findById.go", r -> detail(store, horde(store, r.num("hordeId", 0))));

		// circleId, hordeName, [hordeRemark], [hordeImageBack], company=comId|comName|comLogo ...: a member company of the circle
		// makes a horde of itself and the companies it picks
		s.on("busi/horde/insert.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> c = CircleActions.circleById(store, r.num("circleId", 0));
			if (CircleActions.member(store, c.get("id"), me.get("comId")) == null) throw new Fail("您的企业不是该会员圈的成员");
			if (r.str("hordeName", "").trim().isEmpty()) throw new Fail("部落名称不能为空");
			Map<String, Object> h = store.insert("horde", "id", StandInServer.map("circleId", c.get("id"), "hordeName", r.str("hordeName"),
					"hordeRemark", r.str("hordeRemark", ""), "hordeImageBack", r.str("hordeImageBack", ""), "hordeImageLogo", "",
					"comId", me.get("comId"), "createUserId", me.get("userId"), "createUserName", me.get("nickName"),
					"createLoginId", me.get("loginId"), "createTime", System.currentTimeMillis() / 1000));
			join(s, h, me.get("comId"), me);
			for (String com : r.list("company")) join(s, h, circleMember(store, c.get("id"), com), me);
			return h.get("id");
		});

		// hordeId, [hordeName], [hordeRemark], [hordeImageBack], [company=...: the horde's companies now]: the making company's change
		s.on("busi/horde/update.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> h = own(store, r.num("hordeId", 0), me);
			for (String k : new String[]{"hordeName", "hordeRemark", "hordeImageBack"}) {
				if (r.has(k)) h.put(k, r.str(k));
			}
			if (r.has("company")) {
				List<String> now = new ArrayList<String>();
				now.add(String.valueOf(h.get("comId")));
				for (String com : r.list("company")) now.add(String.valueOf(circleMember(store, h.get("circleId"), com)));
				for (Map<String, Object> a : new ArrayList<Map<String, Object>>(store.findAll("hordeAttest", "hordeId", h.get("id")))) {
					if (Store.toInt(a.get("attestStatus")) == PASSED && !now.contains(String.valueOf(a.get("requestComId")))) leave(s, a, me);
				}
				for (String comId : now) {
					if (place(store, h.get("id"), comId) == null) join(s, h, Integer.valueOf(comId), me);
				}
			}
			return null;
		});

		// hordeId: the making company breaks the horde up
		s.on("busi/horde/delete.go", r -> {
			Map<String, Object> h = own(store, r.num("hordeId", 0), r.user());
			// its other people and its companies' admins get a work message of it (HordeDismiss, 92)
			List<Map<String, Object>> told = people(store, h.get("id"), null);
			for (Map<String, Object> a : store.findAll("hordeAttest", "hordeId", h.get("id")))
				if (Store.toInt(a.get("attestStatus")) == PASSED) told.addAll(CompanyActions.admins(store, a.get("requestComId")));
			MessageActions.tell(s, r.user(), told, 92, h.get("id"), "解散了部落: " + h.get("hordeName"));
			for (String kind : new String[]{"hordeAttest", "hordeMember", "hordeDiscuss"}) store.list(kind).removeAll(store.findAll(kind, "hordeId", h.get("id")));
			store.list("horde").remove(h);
			return null;
		});

		// circleId, hordeId, attestContent: my company asks to join the horde
		s.on("busi/hordeAttest/insert.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> h = horde(store, r.num("hordeId", 0));
			if (CircleActions.member(store, h.get("circleId"), me.get("comId")) == null) throw new Fail("您的企业不是该会员圈的成员");
			Map<String, Object> a = attest(store, h.get("id"), me.get("comId"));
			if (a != null && Store.toInt(a.get("attestStatus")) != REFUSED) throw new Fail(Store.toInt(a.get("attestStatus")) == PASSED ? "已加入该部落" : "已申请，请等待审核");
			if (a != null) store.list("hordeAttest").remove(a);
			Map<String, Object> n = newAttest(store, h, me.get("comId"), me, WAITING);
			n.put("isApply", 1);
			n.put("attestContent", r.str("attestContent", ""));
			return n.get("id");
		});

		// hordeId, pageNum, pageSize: the companies' applications to join the horde
		s.on("busi/hordeAttest/find.go", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : store.findAll("hordeAttest", "hordeId", r.num("hordeId", 0))) {
				if (Store.toInt(a.get("isApply")) == 1) l.add(withNames(store, a));
			}
			return StandInServer.page(r, l);
		});

		// attestId, checkResult (1 pass, 0 refuse), [checkRemark]: the making company answers an application
		s.on("busi/hordeAttest/check.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> a = store.find("hordeAttest", "id", r.num("attestId", 0));
			if (a == null) throw new Fail("申请不存在");
			Map<String, Object> h = own(store, Store.toInt(a.get("hordeId")), me);
			if (Store.toInt(a.get("attestStatus")) != WAITING) throw new Fail("该申请已处理");
			CircleActions.checked(a, r.num("checkResult", 0) == 1 ? PASSED : REFUSED, r, me);
			if (Store.toInt(a.get("attestStatus")) == PASSED) joined(s, h, a.get("requestComId"), me);
			return null;
		});

		// attestId: a company leaves the horde (or the making company puts it out), with its people
		s.on("busi/hordeAttest/delete.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> a = store.find("hordeAttest", "id", r.num("attestId", 0));
			if (a == null) throw new Fail("该企业不在部落中");
			Map<String, Object> h = horde(store, Store.toInt(a.get("hordeId")));
			if (String.valueOf(a.get("requestComId")).equals(String.valueOf(h.get("comId")))) throw new Fail("创建企业不能退出部落");
			if (!String.valueOf(a.get("requestComId")).equals(String.valueOf(me.get("comId")))) own(store, Store.toInt(h.get("id")), me);
			leave(s, a, me);
			return null;
		});

		// hordeId, hordeMember=loginId|userId|username|head ...: people of my company (one of the horde's) join its discussion
		s.on("busi/hordeMember/insert.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> h = horde(store, r.num("hordeId", 0));
			if (place(store, h.get("id"), me.get("comId")) == null) throw new Fail("您的企业不在该部落中");
			List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
			for (String one : r.list("hordeMember")) {
				Map<String, Object> u = store.userById(Store.toInt(one.split("\\|", -1)[1]));
				if (u == null || !String.valueOf(u.get("comId")).equals(String.valueOf(me.get("comId")))) throw new Fail("只能添加本企业的人员");
				if (member(store, h.get("id"), u.get("userId")) != null) continue;
				Map<String, Object> m = StandInServer.map("hordeId", h.get("id"), "memberComId", u.get("comId"), "comId", u.get("comId"),
						"memberUserId", u.get("userId"), "memberLoginId", u.get("loginId"), "memberUserName", u.get("nickName"),
						"memberUserHead", u.get("head"), "createUserId", me.get("userId"), "createUserName", me.get("nickName"),
						"createLoginId", me.get("loginId"), "createTime", System.currentTimeMillis() / 1000);
				m.putAll(CircleActions.company(store, u.get("comId"), "com"));
				added.add(store.insert("hordeMember", "id", m));
			}
			List<Map<String, Object>> told = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : added) told.add(store.userById(Store.toInt(m.get("memberUserId"))));
			MessageActions.tell(s, me, told, 90, h.get("id"), "把您加入了部落讨论: " + h.get("hordeName"));
			return StandInServer.map("dataList", added);
		});

		// memberId: a person leaves the horde's discussion (taken out by their company)
		s.on("busi/hordeMember/delete.go", r -> {
			Map<String, Object> m = store.find("hordeMember", "id", r.num("memberId", 0));
			if (m == null) throw new Fail("人员不存在");
			if (!String.valueOf(m.get("memberComId")).equals(String.valueOf(r.user().get("comId")))) throw new Fail("没有权限");
			store.list("hordeMember").remove(m);
			Map<String, Object> h = horde(store, Store.toInt(m.get("hordeId")));
			MessageActions.tell(s, r.user(), Collections.singletonList(store.userById(Store.toInt(m.get("memberUserId")))), 91, h.get("id"),
					"把您移出了部落讨论: " + h.get("hordeName"));
			return null;
		});

		// hordeId, pageNum, pageSize: the discussion, newest first; the horde itself comes in "spread"
		s.on("busi/hordeDiscuss/find.go", r -> {
			Map<String, Object> h = horde(store, r.num("hordeId", 0));
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(store.findAll("hordeDiscuss", "hordeId", h.get("id")));
			Collections.reverse(l);
			r.reply.put("spread", detail(store, h));
			return StandInServer.page(r, l);
		});

		// hordeId, discussContentType (0 text, 1 picture, 2 voice), discussContent or the file "content" (with msgTime):
		// one of the horde's people speaks; a file's path comes back in "spread"
		s.on("busi/hordeDiscuss/insert.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> h = horde(store, r.num("hordeId", 0));
			if (member(store, h.get("id"), me.get("userId")) == null) throw new Fail("您不在部落讨论人员列表中");
			Map<String, Object> d = SpecialActions.discuss(s, r, me);
			d.put("hordeId", h.get("id"));
			// the horde's other people get a work message of it (HordeDiscuss, 93)
			MessageActions.tell(s, me, people(store, h.get("id"), null), 93, h.get("id"), "在部落中发言: " + h.get("hordeName"));
			return store.insert("hordeDiscuss", "id", d).get("id");
		});
	}

	static Map<String, Object> horde(Store store, int hordeId) {
		Map<String, Object> h = store.find("horde", "id", hordeId);
		if (h == null) throw new Fail("部落不存在");
		return h;
	}

	/** The horde, which the user's company must have made. */
	static Map<String, Object> own(Store store, int hordeId, Map<String, Object> me) {
		Map<String, Object> h = horde(store, hordeId);
		if (!String.valueOf(h.get("comId")).equals(String.valueOf(me.get("comId")))) throw new Fail("没有权限");
		return h;
	}

	/** The comId of a "comId|comName|comLogo" pick, which must be a member company of the circle. */
	static Object circleMember(Store store, Object circleId, String pick) {
		Map<String, Object> a = CircleActions.member(store, circleId, pick.split("\\|", -1)[0]);
		if (a == null) throw new Fail("该企业不是会员圈的成员");
		return a.get("requestComId");
	}

	/** The company's latest attest in the horde, or null. */
	static Map<String, Object> attest(Store store, Object hordeId, Object comId) {
		Map<String, Object> found = null;
		for (Map<String, Object> a : store.findAll("hordeAttest", "hordeId", hordeId)) {
			if (String.valueOf(a.get("requestComId")).equals(String.valueOf(comId))) found = a;
		}
		return found;
	}

	/** The company's passed attest (its place in the horde), or null. */
	static Map<String, Object> place(Store store, Object hordeId, Object comId) {
		Map<String, Object> a = attest(store, hordeId, comId);
		return a != null && Store.toInt(a.get("attestStatus")) == PASSED ? a : null;
	}

	static Map<String, Object> member(Store store, Object hordeId, Object userId) {
		for (Map<String, Object> m : store.findAll("hordeMember", "hordeId", hordeId)) {
			if (String.valueOf(m.get("memberUserId")).equals(String.valueOf(userId))) return m;
		}
		return null;
	}

	static Map<String, Object> newAttest(Store store, Map<String, Object> h, Object comId, Map<String, Object> me, int status) {
		return store.insert("hordeAttest", "id", StandInServer.map("hordeId", h.get("id"), "circleId", h.get("circleId"), "requestComId", comId,
				"attestStatus", status, "isApply", 0, "attestContent", "", "createUserId", me.get("userId"), "createUserName", me.get("nickName"),
				"createLoginId", me.get("loginId"), "createTime", System.currentTimeMillis() / 1000, "checkTime", 0));
	}

	/** The company gets a place in the horde (once). */
	static void join(StandInServer s, Map<String, Object> h, Object comId, Map<String, Object> me) {
		if (place(s.store, h.get("id"), comId) != null) return;
		newAttest(s.store, h, comId, me, PASSED);
		if (!String.valueOf(comId).equals(String.valueOf(h.get("comId")))) joined(s, h, comId, me);
	}

	/** A company put in the horde: its admins get a work message of it (HordeInvite, 90). */
	static void joined(StandInServer s, Map<String, Object> h, Object comId, Map<String, Object> me) {
		MessageActions.tell(s, me, CompanyActions.admins(s.store, comId), 90, h.get("id"), "您的企业加入了部落: " + h.get("hordeName"));
	}

	/** The company's place and its people go; they and its admins get a work message of it (HordeMemberRemove, 91). */
	static void leave(StandInServer s, Map<String, Object> a, Map<String, Object> me) {
		Store store = s.store;
		List<Map<String, Object>> told = people(store, a.get("hordeId"), a.get("requestComId"));
		told.addAll(CompanyActions.admins(store, a.get("requestComId")));
		store.list("hordeAttest").remove(a);
		for (Map<String, Object> m : store.findAll("hordeMember", "hordeId", a.get("hordeId"))) {
			if (String.valueOf(m.get("memberComId")).equals(String.valueOf(a.get("requestComId")))) store.list("hordeMember").remove(m);
		}
		Map<String, Object> h = horde(store, Store.toInt(a.get("hordeId")));
		MessageActions.tell(s, me, told, 91, h.get("id"), "您的企业已移出部落: " + h.get("hordeName"));
	}

	/** The users in the horde's discussion: all, or those of one company. */
	static List<Map<String, Object>> people(Store store, Object hordeId, Object comId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : store.findAll("hordeMember", "hordeId", hordeId))
			if (comId == null || String.valueOf(m.get("memberComId")).equals(String.valueOf(comId))) l.add(store.userById(Store.toInt(m.get("memberUserId"))));
		return l;
	}

	static Map<String, Object> withNames(Store store, Map<String, Object> a) {
		Map<String, Object> m = StandInServer.map();
		m.putAll(a);
		m.putAll(CircleActions.company(store, a.get("requestComId"), "requestCom"));
		m.put("comId", a.get("requestComId"));
		m.putAll(CircleActions.company(store, a.get("requestComId"), "com"));
		return m;
	}

	/** The horde as the lists read it (HordeListInfo), with its counts. */
	static Map<String, Object> summary(Store store, Map<String, Object> h) {
		Map<String, Object> m = StandInServer.map();
		m.putAll(h);
		m.put("circleName", CircleActions.circleById(store, Store.toInt(h.get("circleId"))).get("circleName"));
		int companies = 0;
		for (Map<String, Object> a : store.findAll("hordeAttest", "hordeId", h.get("id"))) {
			if (Store.toInt(a.get("attestStatus")) == PASSED) companies++;
		}
		m.put("statisticsMember", companies);
		m.put("statisticsUser", store.findAll("hordeMember", "hordeId", h.get("id")).size());
		m.put("statisticsDiscuss", store.findAll("hordeDiscuss", "hordeId", h.get("id")).size());
		return m;
	}

	/** The horde as HordeDetailInfo reads it: hordeCompany, the making company first, each with its memberList. */
	static Map<String, Object> detail(Store store, Map<String, Object> h) {
		Map<String, Object> m = summary(store, h);
		List<Map<String, Object>> companies = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : store.findAll("hordeAttest", "hordeId", h.get("id"))) {
			if (Store.toInt(a.get("attestStatus")) != PASSED) continue;
			Map<String, Object> c = StandInServer.map("attestId", a.get("id"), "comId", a.get("requestComId"));
			c.putAll(CircleActions.company(store, a.get("requestComId"), "com"));
			boolean maker = String.valueOf(a.get("requestComId")).equals(String.valueOf(h.get("comId")));
			c.put("isCreate", maker ? 1 : 0);
			List<Map<String, Object>> people = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : store.findAll("hordeMember", "hordeId", h.get("id"))) {
				if (String.valueOf(p.get("memberComId")).equals(String.valueOf(a.get("requestComId")))) people.add(p);
			}
			c.put("memberList", people);
			companies.add(maker ? 0 : companies.size(), c);
		}
		m.put("hordeCompany", companies);
		return m;
	}
}
