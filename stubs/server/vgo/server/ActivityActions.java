// Stand-in for the vgo backend, which can't be had here: activities and the companies invited to them
// (busi/activityAttest/). Activities are published on the web site, which the app does not do: records of kind
// "activity" (activityId, comId, comName, circleId, specialId, activityTitle, activitySummary, activityRemark,
// activityAddress, activitySignEnd, activityTimeStart, activityTimeEnd, createTime), each invited company a record
// of kind "activityAttest" (id, activityId, receiveComId, receiveComName, attestStatus 0 until it replies).
package vgo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// [comId] (published by), [receiveComId] (invited), [circleId], [specialId], [activityTitle], pageNum, pageSize:
		// the activities, newest first, with their counts and times (startTime, endTime), in result.dataList
		s.on("busi/activityAttest/findForActivity.go", r -> {
			r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : store.list("activity")) {
				if (!matches(a, r, "comId") || !matches(a, r, "circleId") || !matches(a, r, "specialId")) continue;
				if (r.has("activityTitle") && !String.valueOf(a.get("activityTitle")).contains(r.str("activityTitle"))) continue;
				if (r.num("receiveComId", -1) >= 0 && attest(store, a.get("activityId"), r.str("receiveComId")) == null) continue;
				Map<String, Object> row = withCounts(store, a);
				row.put("id", a.get("activityId"));
				row.put("startTime", a.get("activityTimeStart"));
				row.put("endTime", a.get("activityTimeEnd"));
				l.add(row);
			}
			Collections.reverse(l);
			return StandInServer.page(r, l);
		});

		// activityId, [attestStatus], [comName], pageNum, pageSize: the activity with its counts, the user's company's
		// invitation (inReceive) and the invited companies' replies (dataList)
		s.on("busi/activityAttest/find.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> a = store.find("activity", "activityId", r.num("activityId", 0));
			if (a == null) throw new Fail("活动不存在");
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> at : store.findAll("activityAttest", "activityId", a.get("activityId"))) {
				if (r.has("attestStatus") && Store.toInt(at.get("attestStatus")) != r.num("attestStatus", 0)) continue;
				if (!r.str("comName", "").isEmpty() && !String.valueOf(at.get("receiveComName")).contains(r.str("comName"))) continue;
				all.add(at);
			}
			Map<String, Object> mine = attest(store, a.get("activityId"), me.get("comId"));
			List<Map<String, Object>> inReceive = new ArrayList<Map<String, Object>>();
			if (mine != null) inReceive.add(mine);
			Map<String, Object> result = withCounts(store, a);
			result.put("inReceive", inReceive);
			result.put("activityAttach", new ArrayList<Object>());
			result.putAll(StandInServer.page(r, all));
			return result;
		});

		// attestId, replyResult (the number of people), [replyRemark], activityContact ("loginId|userId|name|phone", several
		// joined by ","): the user's company's reply, read back as replyNumber; the publishing company's admins get it (61)
		s.on("busi/activityAttest/update.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> at = store.find("activityAttest", "id", r.num("attestId", 0));
			if (at == null || Store.toInt(at.get("receiveComId")) != Store.toInt(me.get("comId"))) throw new Fail("没有收到该活动的邀请");
			List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
			for (String value : r.list("activityContact")) {
				for (String one : value.split(",")) {
					String[] p = one.split("\\|", -1);
					if (p.length < 4) continue;
					contacts.add(StandInServer.map("id", contacts.size() + 1, "attestId", at.get("id"), "contactLoginId", Store.toInt(p[0]),
							"contactUserId", Store.toInt(p[1]), "contactUserName", p[2], "contactPhone", p[3], "contactUserHead", ""));
				}
			}
			at.put("replyNumber", r.num("replyResult", 0));
			at.put("replyRemark", r.str("replyRemark", ""));
			at.put("activityContact", contacts);
			at.put("attestStatus", 1);
			at.put("replyTime", System.currentTimeMillis() / 1000);
			Map<String, Object> a = store.find("activity", "activityId", at.get("activityId"));
			MessageActions.tell(s, me, CompanyActions.admins(store, a.get("comId")), 61, a.get("activityId"), at.get("receiveComName") + " 回复了活动: " + a.get("activityTitle"));
			return null;
		});
	}

	/** Whether the activity has the value the request sends for the key (no filter when absent or negative). */
	static boolean matches(Map<String, Object> a, Req r, String key) {
		return r.num(key, -1) < 0 || Store.toInt(a.get(key)) == r.num(key, -1);
	}

	static Map<String, Object> attest(Store store, Object activityId, Object comId) {
		for (Map<String, Object> at : store.findAll("activityAttest", "activityId", activityId)) {
			if (Store.toInt(at.get("receiveComId")) == Store.toInt(comId)) return at;
		}
		return null;
	}

	/** A copy of the activity with statisticsCompany (invited), statisticsReply (replied) and statisticsMember (people). */
	static Map<String, Object> withCounts(Store store, Map<String, Object> a) {
		int companies = 0, replies = 0, members = 0;
		for (Map<String, Object> at : store.findAll("activityAttest", "activityId", a.get("activityId"))) {
			companies++;
			if (Store.toInt(at.get("attestStatus")) == 1) replies++;
			members += Store.toInt(at.get("replyNumber"));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>(a);
		m.put("statisticsCompany", companies);
		m.put("statisticsReply", replies);
		m.put("statisticsMember", members);
		return m;
	}
}
