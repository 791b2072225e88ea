// Stand-in for the vgo backend, which can't be had here: the company module.
package vgo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CompanyActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// ---- notices (企业公告): company/pubNotice, queryNotice, repNotice, queryNoticeRep

		// title, content: an admin publishes a notice of the user's company; the other members get a work message of it
		s.on("company/pubNotice.go", r -> {
			Map<String, Object> me = r.user();
			if (!isAdmin(store, me)) throw new Fail("只有管理员可以发布公告");
			Map<String, Object> n = store.insert("notice", "noticeId", StandInServer.map("comId", me.get("comId"),
					"title", r.str("title", ""), "content", r.str("content", ""), "pubTime", System.currentTimeMillis() / 1000,
					"userId", me.get("userId"), "username", me.get("nickName"), "head", me.get("head")));
			for (Map<String, Object> u : store.members(me.get("comId"))) {
				if (u != me) MessageActions.add(s, me, u, 10, (Integer) n.get("noticeId"), "发布了公告: " + n.get("title"));
			}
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

		// 1 when the user is an admin of its company (the company's creator), else 0; the admins' module may answer it instead
		s.actions.putIfAbsent("company/isComAdmin.go", r -> isAdmin(store, r.user()) ? 1 : 0);

		// ---- company pages: company/getComInfo, queryCompany

		// [comId]: a company's info (absent or 0: the user's own)
		s.on("company/getComInfo.go", r -> {
			Map<String, Object> c = store.find("company", "comId", r.num("comId", 0) == 0 ? r.user().get("comId") : r.num("comId", 0));
			if (c == null) throw new Fail("企业不存在");
			return comInfo(store, c);
		});

		// comName, pageNum, pageSize: the companies whose name holds comName
		s.on("company/queryCompany.go", r -> {
			r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store.list("company")) {
				if (String.valueOf(c.get("comName")).contains(r.str("comName", ""))) l.add(comInfo(store, c));
			}
			return StandInServer.page(r, l);
		});
	}

	/** Whether the user is an admin of its company: the company's creator. */
	static boolean isAdmin(Store store, Map<String, Object> user) {
		Map<String, Object> c = store.find("company", "comId", user.get("comId"));
		return c != null && String.valueOf(c.get("creator")).equals(String.valueOf(user.get("userId")));
	}

	/** A company as CompanyInfo reads it: its record over empty defaults, with its creator as createUser and superAdmin. */
	static Map<String, Object> comInfo(Store store, Map<String, Object> c) {
		Map<String, Object> creator = store.userById(Store.toInt(c.get("creator")));
		Object name = creator == null ? "" : creator.get("nickName");
		Map<String, Object> m = StandInServer.map("email", "", "phone", "", "createTime", 0, "createUser", c.get("creator"),
				"createUserName", name, "superAdmin", c.get("creator"), "superAdminName", name, "lv1", "", "logo", "",
				"linkWay", "", "postCode", "", "address", "", "fax", "", "industry", "", "attestStatus", 0);
		m.putAll(c);
		return m;
	}
}
