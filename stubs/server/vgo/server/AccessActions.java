// Stand-in for the vgo backend, which can't be had here: the access module (visits to a personal page: access/*.go).
package vgo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccessActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// accessedUser: the session user visits that user's page (a visit to one's own page is not logged)
		s.on("access/insertAccessLog.go", r -> {
			Map<String, Object> me = r.user();
			int accessed = r.num("accessedUser", 0);
			if (store.userById(accessed) == null) throw new Fail("用户不存在");
			if (CareActions.same(accessed, me.get("userId"))) return null;
			return store.insert("access", "accessId", StandInServer.map("accessUser", me.get("userId"),
					"accessedUser", accessed, "accessTime", System.currentTimeMillis() / 1000)).get("accessId");
		});

		// userId, pageNum, pageSize: the visitors of userId's page, latest visit first, one row a visitor (a bare list)
		s.on("access/getAccessLog.go", r -> {
			r.user();
			return StandInServer.page(r, visitors(store, r.num("userId", 0))).get("dataList");
		});
	}

	static List<Map<String, Object>> visitors(Store store, int userId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		List<Object> seen = new ArrayList<Object>();
		List<Map<String, Object>> all = store.findAll("access", "accessedUser", userId);
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, Object> a = all.get(i);
			if (seen.contains(a.get("accessUser"))) continue;
			seen.add(a.get("accessUser"));
			Map<String, Object> u = store.userById(Store.toInt(a.get("accessUser")));
			l.add(StandInServer.map("accessUser", a.get("accessUser"), "accessName", Store.name(u),
					"head", u.get("head"), "accessTime", a.get("accessTime")));
		}
		return l;
	}
}
