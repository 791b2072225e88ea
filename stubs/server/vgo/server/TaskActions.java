// Stand-in for the vgo backend, which can't be had here: the task module.
package vgo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskActions {

	static void register(final StandInServer s) {
		final Store store = s.store;
		tasks(s);
		logs(s);
	}

	/**
	 * Tasks, kept as records of kind "task": taskName, taskLvl, startTime, endTime, upTask, remark, taskValue, progress,
	 * isOpen, createUser, admin (the person in charge) and adminDeal, member (executors: userId, dealResult 0 new,
	 * 1 accepted, 2 refused), outers (outer persons in charge), transUser (a pending hand-over), done. Each viewer sees
	 * its own state: 1 new (still to accept), 2 in progress, 3 completed, 4 handed over. Receipts ("taskDeal": dealType
	 * 1 accept, 2 refuse, 3 hand over, 4 complete, 6 create, 7 edit, 8 cancel hand-over), nodes ("taskNode") and the
	 * discussion ("taskChat") are kept beside them.
	 */
	static void tasks(final StandInServer s) {
		final Store store = s.store;

		// taskName, taskLvl, startTime, endTime, upTask, remark, [taskValue, members..., isOpen, progress, sign, taskAdmin..., admin]
		s.on("task/createTask.go", r -> {
			Map<String, Object> me = r.user();
			String name = r.str("taskName", "").trim();
			if (name.isEmpty()) throw new Fail("任务名称不能为空");
			int upTask = r.num("upTask", 0);
			if (upTask > 0) task(store, upTask);
			int admin = r.num("admin", Store.toInt(me.get("userId")));
			for (int id : ints(r.list("taskAdmin"))) {
				if (store.userById(id) == null) throw new Fail("外部负责人不存在");
			}
			if (store.userById(admin) == null) throw new Fail("负责人不存在");
			Map<String, Object> t = StandInServer.map("comId", me.get("comId"), "taskName", name, "taskLvl", r.num("taskLvl", 1),
					"startTime", r.num("startTime", 0), "endTime", r.num("endTime", 0), "upTask", upTask,
					"remark", r.str("remark", ""), "taskValue", r.str("taskValue", ""), "progress", r.str("progress", "0"),
					"isOpen", "true".equals(r.str("isOpen")) || !r.list("taskAdmin").isEmpty(), "sign", r.str("sign", ""),
					"createUser", me.get("userId"), "admin", admin, "adminDeal", admin == Store.toInt(me.get("userId")) ? 1 : 0,
					"member", new ArrayList<Map<String, Object>>(), "outers", ints(r.list("taskAdmin")), "transUser", 0,
					"done", false, "pubTime", now(), "completeTime", 0);
			setMembers(t, ints(r.list("members")));
			store.insert("task", "taskId", t);
			deal(store, t, me, 6, "");
			// its people in charge and executors get a work message of it (TaskNew, 20)
			tell(s, me, people(t, false), 20, Store.toInt(t.get("taskId")), "给你分配了任务: " + name);
			return t.get("taskId");
		});

		// taskId and any of taskName, taskLvl, startTime, endTime, remark, taskValue, members..., isOpen, progress, sign, admin
		s.on("task/updateTask.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = task(store, r.num("taskId", 0));
			if (!isAdmin(t, me) && !isCreator(t, me)) throw new Fail("只有负责人或发起人可以修改任务");
			for (String k : new String[]{"taskName", "remark", "taskValue", "progress", "sign"}) {
				if (r.has(k)) t.put(k, r.str(k));
			}
			for (String k : new String[]{"taskLvl", "startTime", "endTime", "admin"}) {
				if (r.has(k)) t.put(k, r.num(k, 0));
			}
			if (r.has("isOpen")) t.put("isOpen", "true".equals(r.str("isOpen")));
			if (r.has("members")) setMembers(t, ints(r.list("members")));
			deal(store, t, me, 7, "");
			return null;
		});

		// queryType (1 all, 2 created by me, 3 in my charge, 4 I execute), state (1 new, 2 in progress, 3 completed),
		// [taskName, startTime, endTime, taskAdmin], pageNum, pageSize: the tasks the user sees, newest first
		s.on("task/queryMyTask.go", r -> {
			Map<String, Object> me = r.user();
			int type = r.num("queryType", 1), state = r.num("state", 0);
			String name = r.str("taskName", "");
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : store.list("task")) {
				boolean mine = type == 2 ? isCreator(t, me) : type == 3 ? isAdmin(t, me) || isTrans(t, me)
						: type == 4 ? member(t, me) != null : involved(t, me);
				if (!mine || refused(t, me) || !String.valueOf(t.get("taskName")).contains(name)) continue;
				if (state > 0 && listState(t, me) != state) continue;
				if (r.num("taskAdmin", 0) > 0 && Store.toInt(t.get("admin")) != r.num("taskAdmin", 0)) continue;
				if (r.num("startTime", 0) > 0 && Store.toInt(t.get("endTime")) < r.num("startTime", 0)) continue;
				if (r.num("endTime", 0) > 0 && Store.toInt(t.get("startTime")) > r.num("endTime", 0)) continue;
				l.add(view(store, t, me));
			}
			Collections.reverse(l);
			return StandInServer.page(r, l);
		});

		// taskId: the task as the user sees it
		s.on("task/taskDetail.go", r -> view(store, task(store, r.num("taskId", 0)), r.user()));

		// upTask: its sub-tasks (a bare list)
		s.on("task/querySubTask.go", r -> {
			Map<String, Object> me = r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : store.findAll("task", "upTask", r.num("upTask", 0))) {
				Map<String, Object> v = view(store, t, me);
				v.put("members", v.remove("member"));
				l.add(v);
			}
			return l;
		});

		// taskId: the one who is still to accept (an executor, the person in charge, or the one a hand-over goes to) accepts
		s.on("task/accpetTask.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = task(store, r.num("taskId", 0));
			if (isTrans(t, me)) {
				t.put("admin", me.get("userId"));
				t.put("adminDeal", 1);
				t.put("transUser", 0);
				t.put("member", without(t, me));
			} else if (!pending(t, me)) {
				throw new Fail("没有待处理的任务");
			} else if (isAdmin(t, me)) {
				t.put("adminDeal", 1);
			} else {
				member(t, me).put("dealResult", 1);
			}
			deal(store, t, me, 1, "");
			return null;
		});

		// taskId, content: refuses; a refused hand-over stays with the person in charge
		s.on("task/refuseTask.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = task(store, r.num("taskId", 0));
			String content = r.str("content", "").trim();
			if (content.isEmpty()) throw new Fail("备注不能为空");
			if (isTrans(t, me)) {
				t.put("transUser", 0);
			} else if (!pending(t, me)) {
				throw new Fail("没有待处理的任务");
			} else if (isAdmin(t, me)) {
				t.put("adminDeal", 2);
			} else {
				member(t, me).put("dealResult", 2);
			}
			deal(store, t, me, 2, content);
			return null;
		});

		// taskId: the person in charge or the creator completes it, with its sub-tasks
		s.on("task/completeTask.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = task(store, r.num("taskId", 0));
			if (!isAdmin(t, me) && !isCreator(t, me)) throw new Fail("只有负责人或发起人可以完成任务");
			if (Boolean.TRUE.equals(t.get("done"))) throw new Fail("任务已完成");
			for (Map<String, Object> sub : store.findAll("task", "upTask", t.get("taskId"))) complete(sub);
			complete(t);
			deal(store, t, me, 4, "");
			// its creator gets a work message of it (TaskComplete, 21)
			tell(s, me, Collections.singleton(Store.toInt(t.get("createUser"))), 21, Store.toInt(t.get("taskId")), "完成了任务: " + t.get("taskName"));
			return null;
		});

		// taskId, userIds...: the executors (those kept keep their answer)
		s.on("task/setMember.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = task(store, r.num("taskId", 0));
			if (!isAdmin(t, me) && !isCreator(t, me)) throw new Fail("只有负责人或发起人可以设置执行人");
			setMembers(t, ints(r.list("userIds")));
			return null;
		});

		// taskId, userId: hands the task over to userId, who is to accept it
		s.on("task/changeAdmin.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = task(store, r.num("taskId", 0));
			if (!isAdmin(t, me) && !isCreator(t, me)) throw new Fail("只有负责人或发起人可以移交任务");
			int to = r.num("userId", 0);
			if (store.userById(to) == null) throw new Fail("用户不存在");
			if (to == Store.toInt(t.get("admin"))) throw new Fail("已是该任务的负责人");
			t.put("transUser", to);
			deal(store, t, me, 3, "");
			return null;
		});

		// taskId: takes a pending hand-over back
		s.on("task/cancelChangeAdmin.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = task(store, r.num("taskId", 0));
			if (Store.toInt(t.get("transUser")) == 0) throw new Fail("该任务没有移交");
			if (!isAdmin(t, me) && !isCreator(t, me)) throw new Fail("只有负责人或发起人可以取消移交");
			t.put("transUser", 0);
			deal(store, t, me, 8, "");
			return null;
		});

		// taskId: its nodes in time order (a bare list)
		s.on("task/queryTaskNode.go", r -> {
			r.user();
			return store.findAll("taskNode", "taskId", task(store, r.num("taskId", 0)).get("taskId"));
		});

		// taskId, nodeName, nodeTime
		s.on("task/addTaskNode.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = task(store, r.num("taskId", 0));
			String name = r.str("nodeName", "").trim();
			if (name.isEmpty()) throw new Fail("节点名称不能为空");
			Map<String, Object> n = StandInServer.map("taskId", t.get("taskId"), "nodeName", name, "nodeTime", r.num("nodeTime", now()),
					"userId", me.get("userId"), "username", Store.name(me), "head", me.get("head"));
			return store.insert("taskNode", "nodeId", n).get("nodeId");
		});

		// taskId, repContent
		s.on("task/replyTask.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = task(store, r.num("taskId", 0));
			String content = r.str("repContent", "");
			if (content.trim().isEmpty()) throw new Fail("内容不能为空");
			Map<String, Object> c = StandInServer.map("taskId", t.get("taskId"), "repUser", me.get("userId"), "repContent", content,
					"repTime", now(), "username", Store.name(me), "head", me.get("head"), "isFile", false, "time", 0);
			store.insert("taskChat", "chatId", c);
			// the task's people get a work message of it (TaskTalk, 22; the request names no entry it answers, so never 23)
			tell(s, me, people(t, true), 22, Store.toInt(t.get("taskId")), "讨论了任务: " + t.get("taskName"));
			return c.get("chatId");
		});

		// taskId, pageSize, [firstId: only newer ones; lastId: only older ones]: the newest pageSize of those (a bare list)
		s.on("task/queryTaskChat.go", r -> {
			r.user();
			int firstId = r.num("firstId", 0), lastId = r.num("lastId", 0), size = r.num("pageSize", 6);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store.findAll("taskChat", "taskId", task(store, r.num("taskId", 0)).get("taskId"))) {
				int id = Store.toInt(c.get("chatId"));
				if (id > firstId && (lastId == 0 || id < lastId)) l.add(c);
			}
			return firstId > 0 || size <= 0 ? l : l.subList(Math.max(0, l.size() - size), l.size());
		});

		// taskId: the number of its discussion replies
		s.on("task/countTaskChat.go", r -> {
			r.user();
			return store.findAll("taskChat", "taskId", task(store, r.num("taskId", 0)).get("taskId")).size();
		});

		// pageNum, pageSize: the receipts others left on the user's tasks, newest first; they count as read from now on
		s.on("task/queryTaskDeal.go", r -> {
			Map<String, Object> me = r.user();
			List<Map<String, Object>> l = receipts(store, me);
			if (!l.isEmpty()) me.put("dealRead", l.get(0).get("dealId"));
			return StandInServer.page(r, l);
		});

		// the number of receipts on the user's tasks not read yet, the badge of the "更多" tab (the taskId the app sends is no filter)
		s.on("task/countTaskDeal.go", r -> {
			Map<String, Object> me = r.user();
			int n = 0;
			for (Map<String, Object> d : receipts(store, me)) {
				if (Store.toInt(d.get("dealId")) > Store.toInt(me.get("dealRead"))) n++;
			}
			return n;
		});
	}

	static final String[] LEVELS = {"", "一般", "重要", "紧急", "紧急任务"};
	static final String[] STATES = {"", "新任务", "进行中", "已完成", "移交"};

	static Map<String, Object> task(Store store, int taskId) {
		Map<String, Object> t = store.find("task", "taskId", taskId);
		if (t == null) throw new Fail("任务不存在");
		return t;
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	static List<Integer> ints(List<String> l) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String v : l) {
			if (!v.trim().isEmpty() && !ids.contains(Store.toInt(v))) ids.add(Store.toInt(v));
		}
		return ids;
	}

	static boolean is(Object id, Map<String, Object> me) {
		return Store.toInt(id) == Store.toInt(me.get("userId"));
	}

	static boolean isCreator(Map<String, Object> t, Map<String, Object> me) {
		return is(t.get("createUser"), me);
	}

	static boolean isAdmin(Map<String, Object> t, Map<String, Object> me) {
		return is(t.get("admin"), me) || ((List<?>) t.get("outers")).contains(Store.toInt(me.get("userId")));
	}

	static boolean isTrans(Map<String, Object> t, Map<String, Object> me) {
		return is(t.get("transUser"), me);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> member(Map<String, Object> t, Map<String, Object> me) {
		for (Map<String, Object> m : (List<Map<String, Object>>) t.get("member")) {
			if (is(m.get("userId"), me)) return m;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> without(Map<String, Object> t, Map<String, Object> me) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>((List<Map<String, Object>>) t.get("member"));
		l.remove(member(t, me));
		return l;
	}

	static boolean involved(Map<String, Object> t, Map<String, Object> me) {
		return isCreator(t, me) || isAdmin(t, me) || isTrans(t, me) || member(t, me) != null;
	}

	/** Still to accept: the person in charge or an executor who has not answered. */
	static boolean pending(Map<String, Object> t, Map<String, Object> me) {
		if (is(t.get("admin"), me)) return Store.toInt(t.get("adminDeal")) == 0;
		Map<String, Object> m = member(t, me);
		return m != null && Store.toInt(m.get("dealResult")) == 0;
	}

	static boolean refused(Map<String, Object> t, Map<String, Object> me) {
		if (isCreator(t, me)) return false;
		if (is(t.get("admin"), me)) return Store.toInt(t.get("adminDeal")) == 2;
		Map<String, Object> m = member(t, me);
		return m != null && Store.toInt(m.get("dealResult")) == 2;
	}

	/** The tab a task is listed under for the user: 1 new, 2 in progress, 3 completed. */
	static int listState(Map<String, Object> t, Map<String, Object> me) {
		if (Boolean.TRUE.equals(t.get("done"))) return 3;
		return pending(t, me) || isTrans(t, me) ? 1 : 2;
	}

	/** The state the user sees: as listed, but 4 while a hand-over is pending. */
	static int state(Map<String, Object> t, Map<String, Object> me) {
		int st = listState(t, me);
		return st != 3 && Store.toInt(t.get("transUser")) > 0 ? 4 : st;
	}

	@SuppressWarnings("unchecked")
	static void setMembers(Map<String, Object> t, List<Integer> ids) {
		List<Map<String, Object>> old = (List<Map<String, Object>>) t.get("member");
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (int id : ids) {
			if (id == Store.toInt(t.get("admin"))) continue;
			Map<String, Object> m = StandInServer.map("userId", id, "dealResult", 0);
			for (Map<String, Object> o : old) {
				if (Store.toInt(o.get("userId")) == id) m = o;
			}
			l.add(m);
		}
		t.put("member", l);
	}

	/** The task's people: its creator (when asked), person in charge, outer persons in charge and executors. */
	@SuppressWarnings("unchecked")
	static Set<Integer> people(Map<String, Object> t, boolean creator) {
		Set<Integer> ids = new LinkedHashSet<Integer>();
		if (creator) ids.add(Store.toInt(t.get("createUser")));
		ids.add(Store.toInt(t.get("admin")));
		ids.addAll((List<Integer>) t.get("outers"));
		for (Map<String, Object> m : (List<Map<String, Object>>) t.get("member")) ids.add(Store.toInt(m.get("userId")));
		return ids;
	}

	/** Each of those users but the actor gets a work message (a msgType of TuiSongMsgData) about the record linkId. */
	static void tell(StandInServer s, Map<String, Object> me, Collection<Integer> ids, int msgType, int linkId, String content) {
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (int id : ids) users.add(s.store.userById(id));
		MessageActions.tell(s, me, users, msgType, linkId, content);
	}

	static void complete(Map<String, Object> t) {
		t.put("done", true);
		t.put("progress", "1");
		t.put("completeTime", now());
	}

	static void deal(Store store, Map<String, Object> t, Map<String, Object> me, int type, String content) {
		store.insert("taskDeal", "dealId", StandInServer.map("taskId", t.get("taskId"), "userId", me.get("userId"),
				"username", Store.name(me), "head", me.get("head"), "dealType", type, "dealTime", now(), "dealContent", content));
	}

	/** Receipts that others left on the tasks the user takes part in, newest first. */
	static List<Map<String, Object>> receipts(Store store, Map<String, Object> me) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : store.list("taskDeal")) {
			Map<String, Object> t = store.find("task", "taskId", d.get("taskId"));
			if (is(d.get("userId"), me) || !involved(t, me)) continue;
			Map<String, Object> v = StandInServer.map("taskName", t.get("taskName"));
			v.putAll(d);
			l.add(0, v);
		}
		return l;
	}

	/** A person of a task as the detail reads it (Admin: userName, Member: username). */
	static Map<String, Object> person(Store store, Object userId, Object taskId) {
		Map<String, Object> u = store.userById(Store.toInt(userId));
		String name = Store.name(u);
		return StandInServer.map("taskId", taskId, "userId", u.get("userId"), "userName", name, "username", name, "head", u.get("head"),
				"title", u.get("title"), "depart", u.get("departName"), "comId", u.get("comId"), "comName", u.get("comName"));
	}

	/** The task as the user sees it: under the names Data_RenWu_list_Info.InnerData reads. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> view(Store store, Map<String, Object> t, Map<String, Object> me) {
		Object id = t.get("taskId");
		Map<String, Object> admin = store.userById(Store.toInt(t.get("admin")));
		Map<String, Object> v = StandInServer.map("taskId", id, "taskName", t.get("taskName"), "taskLvl", t.get("taskLvl"),
				"_taskLvl", LEVELS[Math.max(0, Math.min(4, Store.toInt(t.get("taskLvl"))))], "state", state(t, me),
				"_state", STATES[state(t, me)], "startTime", t.get("startTime"), "endTime", t.get("endTime"),
				"upTask", t.get("upTask"), "remark", t.get("remark"), "taskValue", t.get("taskValue"),
				"progress", t.get("progress"), "isOpen", t.get("isOpen"), "createUser", t.get("createUser"),
				"createName", Store.name(store.userById(Store.toInt(t.get("createUser")))), "taskAdmin", t.get("admin"),
				"adminName", Store.name(admin), "adminHead", admin.get("head"), "adminDepart", admin.get("departName"),
				"adminTitle", admin.get("title"), "transUser", t.get("transUser"), "pubTime", t.get("pubTime"),
				"completeTime", t.get("completeTime"), "subTaskCount", store.findAll("task", "upTask", id).size());
		List<Map<String, Object>> admins = new ArrayList<Map<String, Object>>();
		admins.add(person(store, t.get("admin"), id));
		for (Object o : (List<Object>) t.get("outers")) admins.add(person(store, o, id));
		v.put("taskAdmins", admins);
		List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : (List<Map<String, Object>>) t.get("member")) {
			Map<String, Object> p = person(store, m.get("userId"), id);
			p.put("dealResult", m.get("dealResult"));
			members.add(p);
		}
		v.put("member", members);
		List<Map<String, Object>> attach = new ArrayList<Map<String, Object>>();
		String sign = String.valueOf(t.get("sign"));
		for (Map<String, Object> a : sign.isEmpty() ? new ArrayList<Map<String, Object>>() : store.findAll("attach", "sign", sign)) {
			attach.add(StandInServer.map("size", a.get("size"), "url", a.get("url")));
		}
		v.put("attach", attach);
		return v;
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
			// a sent log's receivers get a work message of it (Report, 1)
			if (send) tell(s, me, recv, 1, Store.toInt(log.get("logId")), "给你发送了日志: " + log.get("title"));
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
