// Stand-in for the vgo backend, which can't be had here: the CRM module (customers, their tags, orders).
package vgo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CusActions {

	/** The form fields a customer keeps as they are sent (the person's "QQ" is kept as qq). */
	static final String[] FIELDS = { "cusName", "phone", "cellphone", "fax", "email", "site", "summary", "remark", "address",
			"birthday", "favorite", "speRemark" };
	/** targetType of bindTag / getBoundTags by cusType (the client binds service providers as "clientE" too). */
	static final String[] TARGET = { "", "clientE", "clientP", "clientS" };

	static void register(final StandInServer s) {
		final Store store = s.store;

		// ---- customers: records of kind "cus" (cid; cusType 1 company, 2 person, 3 service provider; comId; uphold and
		// report: lists of userIds, the sales staff and the people it is reported to; createUser, createTime, updateTime)

		s.on("cus/addCusCom.go", r -> addCus(store, r, 1));
		s.on("cus/addCusPerson.go", r -> addCus(store, r, 2));
		s.on("cus/addCusService.go", r -> addCus(store, r, 3));

		// cid: the customer with its order totals and staff (Data_KeHu_cusComDetail, Data_KeHu_cuslinkmanDetail)
		s.on("cus/cusComDetail.go", r -> detail(store, cus(store, r, r.num("cid", 0))));
		s.on("cus/cusServiceDetail.go", r -> detail(store, cus(store, r, r.num("cid", 0))));
		s.on("cus/cusPersonDetail.go", r -> detail(store, cus(store, r, r.num("cid", 0))));

		// json {clientName, orderBy, orderType, allClients, selfOnly, tags, salers, pageNumber, pageSize}: {clients}
		s.on("cus/searchEnterpriseClients.go", r -> search(store, r, 1, (Map<?, ?>) Json.read(r.str("json", "{}"))));
		s.on("cus/searchPersonClients.go", r -> search(store, r, 2, (Map<?, ?>) Json.read(r.str("json", "{}"))));
		// json {targetType "clientS", selfOnly, pageNumber, pageSize}: the service providers I sell to, or reported to me
		s.on("cus/getSubordinatesClients.go", r -> search(store, r, 3, (Map<?, ?>) Json.read(r.str("json", "{}"))));

		// whether the user is in the company's sales team (may create customers)
		s.on("cus/isInTeam.go", r -> team(store, r.user()).contains(Store.toInt(r.user().get("userId"))));

		// json {operation "query"}: the company's sales team: its admins and everyone who sells to one of its customers
		s.on("cus/salingTeam.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> c = store.find("company", "comId", me.get("comId"));
			List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
			for (int id : team(store, me)) {
				Map<String, Object> u = store.userById(id);
				members.add(StandInServer.map("id", id, "memberId", id, "user_id", id, "teamId", me.get("comId"), "parentId",
						c.get("superAdmin"), "nickname", u.get("nickName"), "real_name", u.get("realName"), "head", u.get("head"),
						"account", u.get("account")));
			}
			return Collections.singletonList(StandInServer.map("id", me.get("comId"), "teamName", "销售团队", "manager",
					c.get("superAdmin"), "memberList", members));
		});

		// the tags a customer can carry: [{id, tagName, values: [{id, tagName}]}] (server-owned, data/cusTags.json)
		s.on("cus/tags.go", r -> {
			r.user();
			return Store.data("cusTags");
		});

		// json {targetId, targetType, tags: [{tagId, tagValue}]}: records of kind "cusTag" (targetId, targetType, tagId, tagValue)
		s.on("cus/bindTag.go", r -> {
			Map<?, ?> j = (Map<?, ?>) Json.read(r.str("json", "{}"));
			int target = Store.toInt(j.get("targetId"));
			for (Object o : (List<?>) j.get("tags")) {
				Map<?, ?> t = (Map<?, ?>) o;
				if (boundTag(store, target, j.get("targetType"), t.get("tagId"), t.get("tagValue")) == null)
					store.insert("cusTag", "id", StandInServer.map("targetId", target, "targetType", j.get("targetType"),
							"tagId", Store.toInt(t.get("tagId")), "tagValue", Store.toInt(t.get("tagValue"))));
			}
			touch(store, target);
			return null;
		});

		// json {targetId, targetType}: each bound tag with the chosen value under "selected"
		s.on("cus/getBoundTags.go", r -> {
			Map<?, ?> j = (Map<?, ?>) Json.read(r.str("json", "{}"));
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : store.findAll("cusTag", "targetId", Store.toInt(j.get("targetId")))) {
				if (!b.get("targetType").equals(j.get("targetType"))) continue;
				for (Map<String, Object> tag : Store.data("cusTags")) {
					if (Store.toInt(tag.get("id")) != Store.toInt(b.get("tagId"))) continue;
					for (Object v : (List<?>) tag.get("values")) {
						if (Store.toInt(((Map<?, ?>) v).get("id")) != Store.toInt(b.get("tagValue"))) continue;
						Map<String, Object> m = new LinkedHashMap<String, Object>(tag);
						m.put("selected", v);
						l.add(m);
					}
				}
			}
			return l;
		});

		// pageNum, pageSize, cid, cusType, [lid, oid, startTime, endTime, pubUser]: a customer's visit records (kind "recent")
		s.on("cus/queryRecent.go", r -> {
			r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store.list("recent")) {
				boolean ok = true;
				for (String k : new String[] { "cid", "cusType", "lid", "oid" })
					ok &= !r.has(k) || r.num(k, 0) == Store.toInt(m.get(k));
				if (ok) l.add(m);
			}
			Collections.reverse(l);
			return StandInServer.page(r, l);
		});
	}

	// ---- customers

	static Object addCus(Store store, Req r, int cusType) {
		Map<String, Object> me = r.user();
		if (r.str("cusName", "").trim().isEmpty()) throw new Fail("请输入客户名称");
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("cusType", cusType);
		c.put("comId", me.get("comId"));
		for (String k : FIELDS) c.put(k, r.str(k, ""));
		c.put("qq", r.str("QQ", ""));
		c.put("cusLvl", r.num("cusLvl", 0));
		c.put("industry", r.num("industry", 0));
		c.put("sex", r.num("sex", 0));
		c.put("validTime", r.num("validTime", 0));
		c.put("uphold", ids(r.list("upholdUser")));
		c.put("report", ids(r.list("reportUser")));
		c.put("createUser", me.get("userId"));
		c.put("createTime", System.currentTimeMillis() / 1000);
		c.put("updateTime", System.currentTimeMillis() / 1000);
		return store.insert("cus", "cid", c).get("cid");
	}

	static List<Integer> ids(List<String> l) {
		List<Integer> out = new ArrayList<Integer>();
		for (String s : l)
			for (String id : s.split(","))
				if (!id.trim().isEmpty() && !out.contains(Store.toInt(id))) out.add(Store.toInt(id));
		return out;
	}

	/** A customer of the session user's company. */
	static Map<String, Object> cus(Store store, Req r, int cid) {
		Map<String, Object> c = store.find("cus", "cid", cid);
		if (c == null || !c.get("comId").equals(r.user().get("comId"))) throw new Fail("客户不存在");
		return c;
	}

	static void touch(Store store, int cid) {
		Map<String, Object> c = store.find("cus", "cid", cid);
		if (c != null) c.put("updateTime", System.currentTimeMillis() / 1000);
	}

	/** The orders' totals of a customer: amount, payed, notPay. */
	static double[] totals(Store store, Object cid) {
		double[] t = new double[3];
		for (Map<String, Object> o : store.findAll("order", "cid", cid)) {
			t[0] += ((Number) o.get("amount")).doubleValue();
			t[1] += ((Number) o.get("payed")).doubleValue();
			t[2] += ((Number) o.get("notPay")).doubleValue();
		}
		return t;
	}

	static Map<String, Object> detail(Store store, Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(c);
		double[] t = totals(store, c.get("cid"));
		m.put("amount", t[0]);
		m.put("payed", t[1]);
		m.put("notPay", t[2]);
		m.put("sex", Store.toInt(c.get("sex")) == 1);
		m.put("uphold", staff(store, c.get("uphold")));
		m.put("report", staff(store, c.get("report")));
		return m;
	}

	/** [{userId, username}] of a list of userIds. */
	static List<Map<String, Object>> staff(Store store, Object ids) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Object id : (List<?>) ids) {
			Map<String, Object> u = store.userById(Store.toInt(id));
			if (u != null) l.add(StandInServer.map("userId", id, "username", name(u), "head", u.get("head")));
		}
		return l;
	}

	static String name(Map<String, Object> u) {
		String real = String.valueOf(u.get("realName"));
		return real.isEmpty() ? String.valueOf(u.get("nickName")) : real;
	}

	/**
	 * The customers of a type that the user sees: all the company's (allClients), the ones it sells to (selfOnly), or
	 * the ones reported to it; or those the chosen salers sell to. Filtered by name and tags, sorted by orderBy.
	 */
	static Object search(Store store, Req r, int cusType, Map<?, ?> j) {
		Map<String, Object> me = r.user();
		Object myId = me.get("userId");
		List<Integer> salers = new ArrayList<Integer>();
		if (j.get("salers") != null) for (Object o : (List<?>) j.get("salers")) salers.add(Store.toInt(o));
		String name = j.get("clientName") == null ? "" : j.get("clientName").toString();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.findAll("cus", "comId", me.get("comId"))) {
			if (Store.toInt(c.get("cusType")) != cusType || !String.valueOf(c.get("cusName")).contains(name)) continue;
			List<?> uphold = (List<?>) c.get("uphold");
			boolean sees;
			if (!salers.isEmpty()) sees = !Collections.disjoint(uphold, salers);
			else if (Boolean.TRUE.equals(j.get("allClients"))) sees = true;
			else if (Boolean.TRUE.equals(j.get("selfOnly"))) sees = uphold.contains(myId);
			else sees = ((List<?>) c.get("report")).contains(myId);
			if (sees && hasTags(store, c, j.get("tags"))) rows.add(row(store, c));
		}
		final String by = j.get("orderBy") == null ? "UPDATE_TIME" : j.get("orderBy").toString().toUpperCase();
		final int sign = "asc".equals(j.get("orderType")) ? 1 : -1;
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int d = String.valueOf(a.get(by)).compareTo(String.valueOf(b.get(by)));
				if (a.get(by) instanceof Number) d = Double.compare(((Number) a.get(by)).doubleValue(), ((Number) b.get(by)).doubleValue());
				return d != 0 ? sign * d : sign * Integer.compare(Store.toInt(a.get("CID")), Store.toInt(b.get("CID")));
			}
		});
		int size = Store.toInt(j.get("pageSize")), num = Math.max(1, Store.toInt(j.get("pageNumber")));
		int from = Math.min((num - 1) * size, rows.size());
		return StandInServer.map("clients", new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(from + size, rows.size()))),
				"recordCount", rows.size());
	}

	/** Whether the customer carries every tag value of the filter ([{tagId, tagValue}]). */
	static boolean hasTags(Store store, Map<String, Object> c, Object tags) {
		if (tags == null) return true;
		for (Object o : (List<?>) tags) {
			Map<?, ?> t = (Map<?, ?>) o;
			if (boundTag(store, Store.toInt(c.get("cid")), TARGET[Store.toInt(c.get("cusType"))], t.get("tagId"), t.get("tagValue")) == null)
				return false;
		}
		return true;
	}

	static Map<String, Object> boundTag(Store store, int target, Object type, Object tagId, Object tagValue) {
		for (Map<String, Object> b : store.findAll("cusTag", "targetId", target))
			if (b.get("targetType").equals(type) && Store.toInt(b.get("tagId")) == Store.toInt(tagId)
					&& Store.toInt(b.get("tagValue")) == Store.toInt(tagValue))
				return b;
		return null;
	}

	/** A list row as New_CusList_Info reads it: upper-case keys and the salers. */
	static Map<String, Object> row(Store store, Map<String, Object> c) {
		double[] t = totals(store, c.get("cid"));
		List<Map<String, Object>> salers = new ArrayList<Map<String, Object>>();
		for (Object id : (List<?>) c.get("uphold")) {
			Map<String, Object> u = store.userById(Store.toInt(id));
			if (u != null) salers.add(StandInServer.map("user_id", id, "nickname", u.get("nickName"), "real_name", u.get("realName"),
					"head", u.get("head"), "account", u.get("account")));
		}
		return StandInServer.map("CID", c.get("cid"), "CUS_NAME", c.get("cusName"), "CUS_LVL", c.get("cusLvl"), "ADDRESS",
				c.get("address"), "COM_ID", c.get("comId"), "CREATE_TIME", c.get("createTime"), "UPDATE_TIME", c.get("updateTime"),
				"AMOUNT", t[0], "PAYED", t[1], "NOTPAY", t[2], "salers", salers);
	}

	/** The company's sales team: its super admin and admins, then everyone who sells to one of its customers. */
	static List<Integer> team(Store store, Map<String, Object> me) {
		List<Integer> l = new ArrayList<Integer>();
		for (Map<String, Object> u : store.members(me.get("comId")))
			if (CompanyActions.isAdmin(store, u)) l.add(Store.toInt(u.get("userId")));
		for (Map<String, Object> c : store.findAll("cus", "comId", me.get("comId")))
			for (Object id : (List<?>) c.get("uphold"))
				if (!l.contains(Store.toInt(id))) l.add(Store.toInt(id));
		return l;
	}
}
