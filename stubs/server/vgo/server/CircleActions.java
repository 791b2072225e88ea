// Stand-in for the vgo backend, which can't be had here: member circles (busi/circle/*): the circles, companies' applications and invitations.
package vgo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CircleActions {
	/** attestStatus of an application ("circleAttest") or an invitation ("circleInvite"). */
	static final int WAITING = 0, ACCEPTED = 1, REFUSED = 2;

	static void register(final StandInServer s) {
		final Store store = s.store;
		// the circles are the server's own (no call makes one): stubs/server/data/circles.json
		for (Map<String, Object> c : Store.data("circles")) {
			c.put("createTime", System.currentTimeMillis() / 1000);
			store.list("circle").add(c);
			// the creating company is the circle's first member
			store.insert("circleAttest", "id", StandInServer.map("circleId", c.get("id"), "requestComId", c.get("comId"),
					"attestStatus", ACCEPTED, "isCreate", 1, "createTime", c.get("createTime"), "checkTime", c.get("createTime")));
		}

		// circleName, aboutComId, isCreate (1: the circles my company made), pageNum, pageSize, noPage:
		// my company's circles as groups {groupId, groupName, groupList}
		s.on("busi/circle/findByGroup.go", r -> {
			Object comId = r.user().get("comId");
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store.list("circle")) {
				boolean mine = String.valueOf(c.get("comId")).equals(String.valueOf(comId));
				if (r.num("isCreate", -1) == 1 ? mine : member(store, c.get("id"), comId) != null) l.add(circle(store, c, r));
			}
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			Object page = StandInServer.page(r, l).get("dataList");
			if (!((List<?>) page).isEmpty()) groups.add(StandInServer.map("groupId", 1, "groupName", "会员圈", "groupList", page));
			return StandInServer.map("dataList", groups);
		});

		// circleName (part of), noSelf (1: not my company's), pageNum, pageSize: the circles found
		s.on("busi/circle/find.go", r -> {
			Object comId = r.user().get("comId");
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store.list("circle")) {
				if (!String.valueOf(c.get("circleName")).contains(r.str("circleName", ""))) continue;
				if (r.num("noSelf", 0) == 1 && String.valueOf(c.get("comId")).equals(String.valueOf(comId))) continue;
				l.add(circle(store, c, r));
			}
			return StandInServer.page(r, l);
		});

		// circleId: the circle, as my company sees it (isCreate, isHave)
		s.on("busi/circle/findById.go", r -> circle(store, circleById(store, r.num("circleId", 0)), r));

		// circleId, attestContent: my company asks to join the circle
		s.on("busi/circle/attestInsert.go", r -> {
			Map<String, Object> c = circleById(store, r.num("circleId", 0));
			Map<String, Object> me = r.user();
			Map<String, Object> a = member(store, c.get("id"), me.get("comId"));
			if (a != null) throw new Fail("已是该会员圈的成员");
			for (Map<String, Object> x : store.findAll("circleAttest", "circleId", c.get("id"))) {
				if (String.valueOf(x.get("requestComId")).equals(String.valueOf(me.get("comId"))) && Store.toInt(x.get("attestStatus")) == WAITING)
					throw new Fail("已提交申请，请等待对方企业的操作");
			}
			a = store.insert("circleAttest", "id", StandInServer.map("circleId", c.get("id"), "requestComId", me.get("comId"),
					"attestStatus", WAITING, "attestContent", r.str("attestContent", ""), "isCreate", 0,
					"createUserId", me.get("userId"), "createUserName", me.get("nickName"), "createLoginId", me.get("loginId"),
					"createTime", System.currentTimeMillis() / 1000, "checkTime", 0));
			// the circle's company's admins get a work message of it (CircleJoinApply, 70: linkId opens the circle's applications)
			MessageActions.tell(s, me, CompanyActions.admins(store, c.get("comId")), 70, c.get("id"), "申请加入会员圈: " + c.get("circleName"));
			return a.get("id");
		});

		// circleId, attestStatus (1 members, 0 applications), requestComName (part of), [requestComId, hordeId], pageNum, pageSize
		s.on("busi/circle/attestFind.go", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : store.findAll("circleAttest", "circleId", r.num("circleId", 0))) {
				if (r.has("attestStatus") && Store.toInt(a.get("attestStatus")) != r.num("attestStatus", 0)) continue;
				if (r.has("requestComId") && Store.toInt(a.get("requestComId")) != r.num("requestComId", 0)) continue;
				Map<String, Object> m = attest(store, a);
				if (!String.valueOf(m.get("requestComName")).contains(r.str("requestComName", ""))) continue;
				if (r.num("hordeId", 0) > 0) { // with a horde: the company's place in it
					Map<String, Object> place = HordeActions.place(store, r.num("hordeId", 0), a.get("requestComId"));
					m.put("hordeAttestId", place == null ? 0 : place.get("id"));
				}
				l.add(m);
			}
			return StandInServer.page(r, l);
		});

		// attestId, checkResult (1 accept, 0 refuse), checkRemark: the circle's company answers an application
		s.on("busi/circle/attestCheck.go", r -> {
			Map<String, Object> a = store.find("circleAttest", "id", r.num("attestId", 0));
			if (a == null) throw new Fail("申请不存在");
			Map<String, Object> me = r.user();
			Map<String, Object> c = ownCircle(store, a.get("circleId"), me);
			if (Store.toInt(a.get("attestStatus")) != WAITING) throw new Fail("该申请已处理");
			boolean accept = r.num("checkResult", 0) == 1;
			checked(a, accept ? ACCEPTED : REFUSED, r, me);
			// the applicant gets the result (CircleJoinResult, 71)
			MessageActions.tell(s, me, Collections.singletonList(store.userById(Store.toInt(a.get("createUserId")))), 71, c.get("id"),
					(accept ? "同意" : "拒绝") + "了您加入会员圈的申请: " + c.get("circleName"));
			return null;
		});

		// circleId, attestId: a member company leaves the circle, or the circle's company removes it
		s.on("busi/circle/attestDelete.go", r -> {
			Map<String, Object> a = store.find("circleAttest", "id", r.num("attestId", 0));
			Map<String, Object> me = r.user();
			if (a == null || Store.toInt(a.get("circleId")) != r.num("circleId", 0)) throw new Fail("会员不存在");
			if (Store.toInt(a.get("isCreate")) == 1) throw new Fail("创建企业不能退出会员圈");
			if (!String.valueOf(a.get("requestComId")).equals(String.valueOf(me.get("comId")))) ownCircle(store, a.get("circleId"), me);
			store.list("circleAttest").remove(a);
			return null;
		});

		// circleId, requestComId, requestComName: the circle's company invites another company
		s.on("busi/circle/inviteInsert.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> c = ownCircle(store, r.num("circleId", 0), me);
			if (member(store, c.get("id"), r.num("requestComId", 0)) != null) throw new Fail("该企业已是会员");
			Map<String, Object> i = store.insert("circleInvite", "id", StandInServer.map("circleId", c.get("id"), "comId", c.get("comId"),
					"requestComId", r.num("requestComId", 0), "attestStatus", WAITING,
					"createUserId", me.get("userId"), "createUserName", me.get("nickName"), "createLoginId", me.get("loginId"),
					"createTime", System.currentTimeMillis() / 1000));
			// the invited company's admins get a work message of it (CircleInvite, 74)
			MessageActions.tell(s, me, CompanyActions.admins(store, i.get("requestComId")), 74, c.get("id"), "邀请您的企业加入会员圈: " + c.get("circleName"));
			return i.get("id");
		});

		// comId (the inviting company: invitations sent) or requestComId (the invited one: received), pageNum, pageSize
		s.on("busi/circle/inviteFind.go", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : store.list("circleInvite")) {
				if (r.num("comId", 0) > 0 && Store.toInt(i.get("comId")) != r.num("comId", 0)) continue;
				if (r.num("requestComId", 0) > 0 && Store.toInt(i.get("requestComId")) != r.num("requestComId", 0)) continue;
				Map<String, Object> m = attest(store, i);
				m.putAll(company(store, i.get("comId"), "com"));
				l.add(m);
			}
			return StandInServer.page(r, l);
		});

		// attestId, checkResult (1 accept, 0 refuse): the invited company answers; accepting makes it a member
		s.on("busi/circle/inviteCheck.go", r -> {
			Map<String, Object> i = store.find("circleInvite", "id", r.num("attestId", 0));
			Map<String, Object> me = r.user();
			if (i == null || !String.valueOf(i.get("requestComId")).equals(String.valueOf(me.get("comId")))) throw new Fail("邀请不存在");
			if (Store.toInt(i.get("attestStatus")) != WAITING) throw new Fail("该邀请已处理");
			boolean accept = r.num("checkResult", 0) == 1;
			i.put("attestStatus", accept ? ACCEPTED : REFUSED);
			i.put("checkTime", System.currentTimeMillis() / 1000);
			if (accept && member(store, i.get("circleId"), me.get("comId")) == null) {
				store.insert("circleAttest", "id", StandInServer.map("circleId", i.get("circleId"), "requestComId", me.get("comId"),
						"attestStatus", ACCEPTED, "isCreate", 0, "createUserId", me.get("userId"), "createUserName", me.get("nickName"),
						"createLoginId", me.get("loginId"), "createTime", i.get("createTime"), "checkTime", i.get("checkTime")));
			}
			// the inviter gets the answer (CircleInviteResult, 75)
			MessageActions.tell(s, me, Collections.singletonList(store.userById(Store.toInt(i.get("createUserId")))), 75, i.get("circleId"),
					(accept ? "接受" : "拒绝") + "了会员圈邀请: " + circleById(store, Store.toInt(i.get("circleId"))).get("circleName"));
			return null;
		});
	}

	/** An application answered: its new status and who answered, when, with what remark. */
	static void checked(Map<String, Object> a, int status, Req r, Map<String, Object> me) {
		a.put("attestStatus", status);
		a.put("checkRemark", r.str("checkRemark", ""));
		a.put("checkUserId", me.get("userId"));
		a.put("checkUserName", me.get("nickName"));
		a.put("checkLoginId", me.get("loginId"));
		a.put("checkTime", System.currentTimeMillis() / 1000);
	}

	static Map<String, Object> circleById(Store store, int circleId) {
		Map<String, Object> c = store.find("circle", "id", circleId);
		if (c == null) throw new Fail("会员圈不存在");
		return c;
	}

	/** The circle, which the user's company must have made. */
	static Map<String, Object> ownCircle(Store store, Object circleId, Map<String, Object> user) {
		Map<String, Object> c = circleById(store, Store.toInt(circleId));
		if (!String.valueOf(c.get("comId")).equals(String.valueOf(user.get("comId")))) throw new Fail("没有权限");
		return c;
	}

	/** The company's accepted membership of the circle, or null. */
	static Map<String, Object> member(Store store, Object circleId, Object comId) {
		for (Map<String, Object> a : store.findAll("circleAttest", "circleId", circleId)) {
			if (String.valueOf(a.get("requestComId")).equals(String.valueOf(comId)) && Store.toInt(a.get("attestStatus")) == ACCEPTED) return a;
		}
		return null;
	}

	/** The company's standing in the circle as the invite screen reads it (company/queryCompany.go with circleId, CompanyInfo.attestStatus):
	 *  1 a member, 5 invited, 0 applied, -1 none. */
	public static int standing(Store store, Object circleId, Object comId) {
		if (member(store, circleId, comId) != null) return 1;
		for (Map<String, Object> i : store.findAll("circleInvite", "circleId", circleId)) {
			if (String.valueOf(i.get("requestComId")).equals(String.valueOf(comId)) && Store.toInt(i.get("attestStatus")) == WAITING) return 5;
		}
		for (Map<String, Object> a : store.findAll("circleAttest", "circleId", circleId)) {
			if (String.valueOf(a.get("requestComId")).equals(String.valueOf(comId)) && Store.toInt(a.get("attestStatus")) == WAITING) return 0;
		}
		return -1;
	}

	/** A company's name and logo under the prefix's keys (prefix "com": comName, comLogo). */
	static Map<String, Object> company(Store store, Object comId, String prefix) {
		Map<String, Object> c = store.find("company", "comId", comId);
		return StandInServer.map(prefix + "Name", c == null ? "" : c.get("comName"), prefix + "Logo", c == null || c.get("logo") == null ? "" : c.get("logo"));
	}

	/** A circle as CircleInfo reads it, seen by the request's company. */
	static Map<String, Object> circle(Store store, Map<String, Object> c, Req r) {
		Map<String, Object> m = StandInServer.map();
		m.putAll(c);
		m.putAll(company(store, c.get("comId"), "com"));
		Object comId = r.user().get("comId");
		int members = 0;
		for (Map<String, Object> a : store.findAll("circleAttest", "circleId", c.get("id"))) {
			if (Store.toInt(a.get("attestStatus")) == ACCEPTED) members++;
		}
		m.put("statisticsMember", members);
		m.put("isCreate", String.valueOf(c.get("comId")).equals(String.valueOf(comId)) ? 1 : 0);
		Map<String, Object> mine = member(store, c.get("id"), comId);
		m.put("isHave", mine != null ? 1 : 0);
		// who made my company's membership (its application's maker): Horde_list_fragment lets that user manage the circle's hordes
		m.put("memberCreateUserId", mine == null || mine.get("createUserId") == null ? 0 : mine.get("createUserId"));
		return m;
	}

	/** An application, membership or invitation with the circle's and the requesting company's names. */
	static Map<String, Object> attest(Store store, Map<String, Object> a) {
		Map<String, Object> m = StandInServer.map();
		m.putAll(a);
		m.put("circleName", circleById(store, Store.toInt(a.get("circleId"))).get("circleName"));
		m.putAll(company(store, a.get("requestComId"), "requestCom"));
		return m;
	}
}
