// Stand-in for the vgo backend, which can't be had here: the task module.
package vgo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskActions {

	static void register(final StandInServer s) {
		final Store store = s.store;
		logs(s);
	}

	/**
	 * The task calendar and the work logs. Tasks are records of kind "task" (taskId, taskName, taskLvl, startTime,
	 * endTime, createUser, admin, member: [{userId, ...}]). Each user has one log a day (kind "taskLog": logId,
	 * userId, date (the day's start), createTime, title, remark, isSend, recvUser), made when the user's sent list is
	 * first asked for that day; until it is sent its receivers are the user's default ones (kind "logRecv").
	 */
	static void logs(final StandInServer s) {
		final Store store = s.store;

		// startTime, endTime: the user's tasks that fall in that span (the calendar asks month by month)
		s.on("task/queryTaskSchedule.go", r -> StandInServer.page(r, tasksOf(store, r.user().get("userId"),
				r.num("startTime", 0), r.num("endTime", Integer.MAX_VALUE))));

		// [whatDay (the day's start), userId]: the user's tasks of that day (a bare list)
		s.on("task/getTaskLog.go", r -> {
			long day = r.num("whatDay", 0) > 0 ? r.num("whatDay", 0) : dayStart(now());
			Map<String, Object> u = r.num("userId", 0) > 0 ? store.userById(r.num("userId", 0)) : r.user();
			if (u == null || !String.valueOf(u.get("comId")).equals(String.valueOf(r.user().get("comId")))) throw new Fail("用户不存在");
			return tasksOf(store, u.get("userId"), day, day + 86399);
		});

		// pageNum, pageSize: the user's logs, today's first
		s.on("task/querySendTaskLog.go", r -> {
			Map<String, Object> me = r.user();
			todayLog(store, me);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> log : store.findAll("taskLog", "userId", me.get("userId"))) l.add(0, logView(store, log));
			return StandInServer.page(r, l);
		});

		// pageNum, pageSize, startDate, endDate: the logs sent to the user whose day falls in the span, newest first
		s.on("task/queryRecvTaskLog.go", r -> {
			int me = Store.toInt(r.user().get("userId"));
			long from = r.num("startDate", 0), to = r.num("endDate", Integer.MAX_VALUE);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> log : store.list("taskLog")) {
				long day = Store.toInt(log.get("date"));
				if (Boolean.TRUE.equals(log.get("isSend")) && ((List<?>) log.get("recvUser")).contains(me) && day + 86399 >= from && day <= to)
					l.add(0, logView(store, log));
			}
			return StandInServer.page(r, l);
		});

		// recvUser..., remark, [logId (absent: today's log)], isSend: saves the log, and sends it when isSend is true
		s.on("task/saveUpdateSendTaskLog.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> log = r.has("logId") ? store.find("taskLog", "logId", r.num("logId", 0)) : todayLog(store, me);
			if (log == null || !String.valueOf(log.get("userId")).equals(String.valueOf(me.get("userId")))) throw new Fail("日志不存在");
			if (Boolean.TRUE.equals(log.get("isSend"))) throw new Fail("日志已发送");
			List<Integer> recv = users(store, me, r.list("recvUser"));
			boolean send = "true".equals(r.str("isSend"));
			if (send && recv.isEmpty()) throw new Fail(-3, "您还没有设置日志接收人");
			log.put("remark", r.str("remark", ""));
			log.put("recvUser", recv);
			log.put("isSend", send);
			return log.get("logId");
		});

		// the user's default log receivers (a bare list)
		s.on("task/queryDefaultRecv.go", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			Map<String, Object> set = store.find("logRecv", "userId", r.user().get("userId"));
			if (set == null) return l;
			for (Object id : (List<?>) set.get("recvUsers")) {
				Map<String, Object> u = store.userById(Store.toInt(id));
				Map<String, Object> c = DepartActions.contact(u);
				l.add(StandInServer.map("recvId", id, "recvName", c.get("name"), "title", u.get("title"),
						"depart", u.get("departName"), "head", u.get("head"), "sendTime", set.get("sendTime")));
			}
			return l;
		});

		// sendTime, recvUsers...: replaces the user's default log receivers (colleagues only)
		s.on("task/setDefaultRecv.go", r -> {
			Map<String, Object> me = r.user();
			List<Integer> recv = users(store, me, r.list("recvUsers"));
			Map<String, Object> set = store.find("logRecv", "userId", me.get("userId"));
			if (set == null) set = store.insert("logRecv", "id", StandInServer.map("userId", me.get("userId")));
			set.put("recvUsers", recv);
			set.put("sendTime", r.num("sendTime", 0));
			return null;
		});
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The start (seconds) of the local day of a time in seconds. */
	static long dayStart(long sec) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(sec * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** The tasks that the user created, is in charge of or executes, and that overlap the span (seconds). */
	static List<Map<String, Object>> tasksOf(Store store, Object userId, long from, long to) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : store.list("task")) {
			boolean mine = String.valueOf(userId).equals(String.valueOf(t.get("createUser")))
					|| String.valueOf(userId).equals(String.valueOf(t.get("admin")));
			if (t.get("member") instanceof List) {
				for (Object m : (List<?>) t.get("member")) mine |= String.valueOf(userId).equals(String.valueOf(((Map<?, ?>) m).get("userId")));
			}
			if (mine && Store.toInt(t.get("startTime")) <= to && Store.toInt(t.get("endTime")) >= from) l.add(t);
		}
		return l;
	}

	/** The user's log of today, made when missing. */
	static Map<String, Object> todayLog(Store store, Map<String, Object> me) {
		long today = dayStart(now());
		for (Map<String, Object> log : store.findAll("taskLog", "userId", me.get("userId"))) {
			if (Store.toInt(log.get("date")) == today) return log;
		}
		return store.insert("taskLog", "logId", StandInServer.map("userId", me.get("userId"), "date", today, "createTime", now(),
				"title", new SimpleDateFormat("yyyy年MM月dd日").format(new Date(today * 1000)) + "工作日志", "remark", "",
				"isSend", false, "recvUser", new ArrayList<Integer>()));
	}

	/** A log as the lists read it (TaskLogInfo.InnerData): with its sender, its day's task count and its receivers. */
	static Map<String, Object> logView(Store store, Map<String, Object> log) {
		Map<String, Object> v = new LinkedHashMap<String, Object>(log);
		Map<String, Object> u = store.userById(Store.toInt(log.get("userId")));
		long day = Store.toInt(log.get("date"));
		v.put("sendUser", log.get("userId"));
		v.put("name", DepartActions.contact(u).get("name"));
		v.put("sendName", v.get("name"));
		v.put("head", u.get("head"));
		v.put("taskCount", tasksOf(store, log.get("userId"), day, day + 86399).size());
		List<?> recv = (List<?>) log.get("recvUser");
		if (!Boolean.TRUE.equals(log.get("isSend"))) {
			Map<String, Object> set = store.find("logRecv", "userId", log.get("userId"));
			recv = set == null ? recv : (List<?>) set.get("recvUsers");
		}
		List<Map<String, Object>> obj = new ArrayList<Map<String, Object>>();
		for (Object id : recv) obj.add(StandInServer.map("userId", id, "name", DepartActions.contact(store.userById(Store.toInt(id))).get("name")));
		v.put("recvObj", Json.write(obj));
		v.remove("recvUser");
		return v;
	}

	/** The ids as users of the user's company; refuses others. */
	static List<Integer> users(Store store, Map<String, Object> me, List<String> ids) {
		List<Integer> l = new ArrayList<Integer>();
		for (String id : ids) {
			Map<String, Object> u = store.userById(Store.toInt(id));
			if (u == null || !String.valueOf(u.get("comId")).equals(String.valueOf(me.get("comId")))) throw new Fail("接收人不存在");
			if (!l.contains(Store.toInt(id))) l.add(Store.toInt(id));
		}
		return l;
	}
}
