// Stand-in for the vgo backend, which can't be had here: the care module (following people: care/*.go).
package vgo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CareActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// caredId, careType: the session user follows caredId; answers the careId
		s.on("care/insertCareInfo.go", r -> {
			Map<String, Object> me = r.user();
			int caredId = r.num("caredId", 0);
			if (store.userById(caredId) == null) throw new Fail("用户不存在");
			if (caredId == Store.toInt(me.get("userId"))) throw new Fail("不能关注自己");
			if (cares(store, me.get("userId"), caredId)) throw new Fail("已经关注过了");
			return store.insert("care", "careId", StandInServer.map("userId", me.get("userId"), "caredId", caredId,
					"careType", r.str("careType", ""), "time", System.currentTimeMillis() / 1000)).get("careId");
		});

		// caredId: the session user stops following caredId
		s.on("care/cancelCare.go", r -> {
			Map<String, Object> me = r.user();
			int caredId = r.num("caredId", 0);
			if (!store.list("care").removeIf(c -> same(c.get("userId"), me.get("userId")) && same(c.get("caredId"), caredId)))
				throw new Fail("没有关注该用户");
			return null;
		});

		// userId, pageNum, pageSize: the people userId follows, in result.dataList
		s.on("care/getMeCare.go", r -> {
			r.user();
			int userId = r.num("userId", 0);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store.findAll("care", "userId", userId)) {
				l.add(row(store, c, store.userById(Store.toInt(c.get("caredId"))), cares(store, c.get("caredId"), userId)));
			}
			return StandInServer.page(r, l);
		});

		// userId, pageNum, pageSize: the people following userId, in result.dataList (userId is the follower)
		s.on("care/getCareMe.go", r -> {
			r.user();
			int userId = r.num("userId", 0);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store.findAll("care", "caredId", userId)) {
				l.add(row(store, c, store.userById(Store.toInt(c.get("userId"))), cares(store, userId, c.get("userId"))));
			}
			return StandInServer.page(r, l);
		});
	}

	/** A follow as the lists read it (CareInfo.CareInfoData): the other person's name, head and title. */
	static Map<String, Object> row(Store store, Map<String, Object> care, Map<String, Object> other, boolean both) {
		return StandInServer.map("userId", care.get("userId"), "caredId", care.get("caredId"), "careType", care.get("careType"),
				"isBoth", both ? 1 : 0, "username", Store.name(other), "objName", Store.name(other), "head", other.get("head"),
				"title", other.get("title"));
	}

	static boolean cares(Store store, Object userId, Object caredId) {
		for (Map<String, Object> c : store.findAll("care", "userId", userId)) {
			if (same(c.get("caredId"), caredId)) return true;
		}
		return false;
	}

	static boolean same(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

}
