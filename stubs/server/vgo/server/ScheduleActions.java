// Stand-in for the vgo backend, which can't be had here: personal schedules (user/*Schedule.go).
package vgo.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Schedules are records of kind "schedule": id, userId (the owner), title, remark, startTime, endTime and share
 * (the people it is shared with: [{targetId, targetName, targetType 1}]). The owner sees and edits them; the people
 * they are shared with see them.
 */
public class ScheduleActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// [userId]: the owner's schedules (another user's: those shared with the session user), by start time
		s.on("user/querySchedule.go", r -> {
			Map<String, Object> me = r.user();
			int owner = r.num("userId", Store.toInt(me.get("userId")));
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sc : store.findAll("schedule", "userId", owner)) {
				if (canSee(sc, me)) l.add(sc);
			}
			return StandInServer.page(r, sorted(l));
		});

		// the schedules others share with the session user, by start time
		s.on("user/queryShareSchedule.go", r -> {
			Map<String, Object> me = r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sc : store.list("schedule")) {
				if (!isOwner(sc, me) && canSee(sc, me)) l.add(sc);
			}
			return StandInServer.page(r, sorted(l));
		});

		// title, startTime, endTime, remark, [share]: a new schedule of the session user; answers its id
		s.on("user/insertSchedule.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> sc = StandInServer.map("userId", me.get("userId"), "share", new ArrayList<Object>());
			fill(store, me, sc, r);
			return store.insert("schedule", "id", sc).get("id");
		});

		// id: one schedule the user may see
		s.on("user/getSchedule.go", r -> {
			Map<String, Object> sc = store.find("schedule", "id", r.num("id", 0));
			if (sc == null || !canSee(sc, r.user())) throw new Fail("日程不存在");
			return sc;
		});

		// id, title, startTime, endTime, remark, [share]: the owner changes the schedule
		s.on("user/updateSchedule.go", r -> {
			fill(store, r.user(), own(store, r), r);
			return null;
		});

		// id: the owner deletes the schedule
		s.on("user/deleteSchedule.go", r -> {
			store.list("schedule").remove(own(store, r));
			return null;
		});
	}

	static boolean isOwner(Map<String, Object> sc, Map<String, Object> u) {
		return String.valueOf(sc.get("userId")).equals(String.valueOf(u.get("userId")));
	}

	static boolean canSee(Map<String, Object> sc, Map<String, Object> u) {
		if (isOwner(sc, u)) return true;
		for (Object t : (List<?>) sc.get("share")) {
			if (String.valueOf(((Map<?, ?>) t).get("targetId")).equals(String.valueOf(u.get("userId")))) return true;
		}
		return false;
	}

	static Map<String, Object> own(Store store, Req r) {
		Map<String, Object> sc = store.find("schedule", "id", r.num("id", 0));
		if (sc == null || !canSee(sc, r.user())) throw new Fail("日程不存在");
		if (!isOwner(sc, r.user())) throw new Fail("只能修改自己的日程");
		return sc;
	}

	static List<Map<String, Object>> sorted(List<Map<String, Object>> l) {
		l.sort(Comparator.comparingLong(sc -> Store.toInt(sc.get("startTime"))));
		return l;
	}

	/** Title, times, remark and (when sent) the share list, a JSON list of {targetId, targetName, targetType}. */
	static void fill(Store store, Map<String, Object> me, Map<String, Object> sc, Req r) {
		String title = r.str("title", "").trim();
		if (title.isEmpty()) throw new Fail("标题不能为空");
		long start = r.num("startTime", 0), end = r.num("endTime", 0);
		if (end < start) throw new Fail("结束时间不能早于开始时间");
		List<Map<String, Object>> share = new ArrayList<Map<String, Object>>();
		if (r.has("share")) {
			for (Object o : (List<?>) Json.read(r.str("share"))) {
				Map<String, Object> u = store.userById(Store.toInt(((Map<?, ?>) o).get("targetId")));
				if (u == null || !String.valueOf(u.get("comId")).equals(String.valueOf(me.get("comId")))) throw new Fail("分享对象不存在");
				share.add(StandInServer.map("targetId", u.get("userId"), "targetName", DepartActions.contact(u).get("name"), "targetType", 1));
			}
			sc.put("share", share);
		}
		sc.put("title", title);
		sc.put("remark", r.str("remark", ""));
		sc.put("startTime", start);
		sc.put("endTime", end);
	}
}
