// Stand-in for the vgo backend, which can't be had here: company certification (企业关系: busi/attest/*).
package vgo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttestActions {
	/** attestStatus: a new request, certified (in a group), refused (the blacklist). */
	static final int NEW = 0, CERTIFIED = 1, BLACKLIST = 3;

	static void register(final StandInServer s) {
		final Store store = s.store;

		// comId, comName, attestContent: the user's company asks the company comId to certify it; that company's admin is told
		s.on("busi/attest/insert.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> target = store.find("company", "comId", r.num("comId", 0));
			Map<String, Object> mine = store.find("company", "comId", me.get("comId"));
			if (target == null || mine == null) throw new Fail("企业不存在");
			if (target == mine) throw new Fail("不能认证自己的企业");
			for (Map<String, Object> a : store.findAll("attest", "comId", target.get("comId"))) {
				if (a.get("requestComId").equals(mine.get("comId"))) throw new Fail("已经申请过认证");
			}
			Map<String, Object> a = store.insert("attest", "id", StandInServer.map("comId", target.get("comId"),
					"comName", target.get("comName"), "requestComId", mine.get("comId"), "requestComName", mine.get("comName"),
					"requestComLogo", str(mine.get("logo")), "requestUserId", me.get("userId"), "attestContent", r.str("attestContent", ""),
					"attestStatus", NEW, "groupId", 0, "groupName", "", "createTime", System.currentTimeMillis() / 1000));
			MessageActions.add(s, me, store.userById(Store.toInt(target.get("creator"))), 12, (Integer) a.get("id"),
					mine.get("comName") + " 申请认证");
			return a;
		});

		// [attestStatus], [comId], [requestComId], [requestComName], pageNum, pageSize, [noPage]: the requests, by default
		// those made to the user's company; with recordCount
		s.on("busi/attest/find.go", r -> {
			Map<String, Object> me = r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			boolean mineAsked = !r.has("comId") && !r.has("requestComId");
			for (Map<String, Object> a : store.list("attest")) {
				if (r.has("attestStatus") && Store.toInt(a.get("attestStatus")) != r.num("attestStatus", 0)) continue;
				if (r.has("comId") && Store.toInt(a.get("comId")) != r.num("comId", 0)) continue;
				if (r.has("requestComId") && Store.toInt(a.get("requestComId")) != r.num("requestComId", 0)) continue;
				if (mineAsked && !a.get("comId").equals(me.get("comId"))) continue;
				if (r.has("requestComName") && !str(a.get("requestComName")).contains(r.str("requestComName"))) continue;
				l.add(a);
			}
			Map<String, Object> page = StandInServer.page(r, l);
			page.put("recordCount", l.size());
			return page;
		});

		// attestId, checkResult (1 pass, 0 refuse), [groupId], [checkRemark]: the asked company's admin answers; the asker is told
		s.on("busi/attest/check.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> a = asked(store, r, me);
			boolean pass = r.num("checkResult", 0) == 1;
			a.put("attestStatus", pass ? CERTIFIED : BLACKLIST);
			a.put("checkRemark", r.str("checkRemark", ""));
			if (pass) {
				Map<String, Object> g = store.find("attestGroup", "id", r.num("groupId", 0));
				if (g == null) throw new Fail("请选择认证分组");
				a.put("groupId", Store.toInt(g.get("id")));
				a.put("groupName", g.get("groupName"));
			}
			MessageActions.add(s, me, store.userById(Store.toInt(a.get("requestUserId"))), 13, (Integer) a.get("id"),
					a.get("comName") + (pass ? " 通过了认证" : " 拒绝了认证"));
			return null;
		});

		// attestId: the asked company's admin removes a certified or blacklisted company
		s.on("busi/attest/delete.go", r -> {
			store.list("attest").remove(asked(store, r, r.user()));
			return null;
		});
	}

	/** The request attestId made to the user's company, when the user is its admin. */
	static Map<String, Object> asked(Store store, Req r, Map<String, Object> me) {
		Map<String, Object> a = store.find("attest", "id", r.num("attestId", 0));
		if (a == null || !a.get("comId").equals(me.get("comId"))) throw new Fail("认证不存在");
		if (!CompanyActions.isAdmin(store, me)) throw new Fail("只有管理员可以处理认证");
		return a;
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}
}
