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
	/** What a customer of a cusType is called in its work messages. */
	static final String[] KIND = { "", "企业客户", "个人客户", "服务商" };
	/** targetType of bindTag / getBoundTags by cusType (the client binds service providers as "clientE" too). */
	static final String[] TARGET = { "", "clientE", "clientP", "clientS" };

	static void register(final StandInServer s) {
		final Store store = s.store;

		// ---- customers: records of kind "cus" (cid; cusType 1 company, 2 person, 3 service provider; comId; uphold and
		// report: lists of userIds, the sales staff and the people it is reported to; createUser, createTime, updateTime)

		// the other sales and report staff get the work message of a new customer (msgType 300, 310, 320 by type)
		s.on("cus/addCusCom.go", r -> addCus(s, r, 1));
		s.on("cus/addCusPerson.go", r -> addCus(s, r, 2));
		s.on("cus/addCusService.go", r -> addCus(s, r, 3));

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

		// ---- orders: records of kind "order" (oid, cid, cusType, comId, orderName, orderNo, state, pact, amount, payed,
		// notPay = amount - payed, remark, createUser, createTime, updateTime); their changes: kind "orderLog" (oid, userId, content, time)

		// cid, cusType, orderName, state, pact, payed, amount, notPay, remark: the new order's oid
		s.on("cus/addOrder.go", r -> {
			Map<String, Object> c = cus(store, r, r.num("cid", 0));
			if (r.str("orderName", "").trim().isEmpty()) throw new Fail("请输入订单标题");
			long now = System.currentTimeMillis() / 1000;
			Map<String, Object> o = StandInServer.map("cid", c.get("cid"), "cusType", c.get("cusType"), "comId", c.get("comId"),
					"orderName", r.str("orderName"), "state", r.num("state", 0), "pact", r.str("pact", ""), "remark", r.str("remark", ""),
					"createUser", r.user().get("userId"), "createTime", now);
			money(o, r);
			store.insert("order", "oid", o);
			o.put("orderNo", String.format("DD%tY%<tm%<td%04d", new java.util.Date(now * 1000), o.get("oid")));
			log(store, r, o, "创建了订单");
			return o.get("oid");
		});

		// cid, [cusType, state, startTime, endTime, createUser (the customer's sales staff)], pageNum, pageSize:
		// {dataList, recordCount, stat {amount, payed, notPay}}, the latest changed first
		s.on("cus/queryOrder.go", r -> orders(store, r, "updateTime", -1));

		// pageNum, pageSize, [startTime, endTime (of creation), state, createUser], desc: the company's orders by amount
		s.on("cus/statOrder.go", r -> orders(store, r, "amount", r.num("desc", 1) == 1 ? -1 : 1));

		// oid: the order
		s.on("cus/orderDetail.go", r -> order(store, r));

		// oid, state, [pact, amount, payed, notPay, remark]: changes the fields sent
		s.on("cus/updateOrder.go", r -> {
			Map<String, Object> o = order(store, r);
			List<String> changed = new ArrayList<String>();
			if (r.num("state", 0) > 0 && r.num("state", 0) != Store.toInt(o.get("state"))) {
				o.put("state", r.num("state", 0));
				changed.add("状态");
			}
			for (String k : new String[] { "pact", "remark" })
				if (r.has(k) && !r.str(k).equals(o.get(k))) {
					o.put(k, r.str(k));
					changed.add("pact".equals(k) ? "合同" : "备注");
				}
			double amount = (Double) o.get("amount"), payed = (Double) o.get("payed");
			money(o, r);
			if (amount != (Double) o.get("amount") || payed != (Double) o.get("payed")) changed.add("金额");
			if (!changed.isEmpty()) log(store, r, o, "修改了订单" + String.join("、", changed));
			return null;
		});

		// oid: the order's changes, the latest first [{username, content, time, bigHead}]
		s.on("cus/queryOrderLog.go", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(store.findAll("orderLog", "oid", order(store, r).get("oid")));
			Collections.reverse(l);
			return l;
		});
		more(s);
	}

	// ---- staff, contacts, family, visit records and their replies, superiors

	/** The form fields a contact keeps as they are sent (its sex is kept as a boolean). */
	static final String[] LINKMAN = { "name", "depart", "title", "phone", "cellphone", "fax", "email", "birthday", "qq", "favorite",
			"remark", "speRemark", "address" };

	static void more(final StandInServer s) {
		final Store store = s.store;

		// cid and the fields sent (an absent one is kept); upholdUser / reportUser: userIds added to the sales / report staff;
		// the staff get a work message of it (msgType 301, 311, 321 by type)
		for (String action : new String[] { "updateCusCom", "updateCusService", "updateCusPerson" })
			s.on("cus/" + action + ".go", r -> {
				Map<String, Object> c = cus(store, r, r.num("cid", 0));
				for (String k : FIELDS) if (r.has(k)) c.put(k, r.str(k));
				if (r.has("qq")) c.put("qq", r.str("qq"));
				if (r.has("cusLvl")) c.put("cusLvl", r.num("cusLvl", 0));
				if (r.has("sex")) c.put("sex", "true".equals(r.str("sex")) ? 1 : 0);
				addIds(c, "uphold", r.list("upholdUser"));
				addIds(c, "report", r.list("reportUser"));
				touch(store, Store.toInt(c.get("cid")));
				tell(s, r.user(), c, 291 + 10 * Store.toInt(c.get("cusType")), "更新" + KIND[Store.toInt(c.get("cusType"))] + "信息: ");
				return null;
			});
		// json {tagId (a tag or one of its values: their ids differ), targetId, targetType}: the binding taken off
		s.on("cus/unbindTag.go", r -> {
			Map<?, ?> j = (Map<?, ?>) Json.read(r.str("json", "{}"));
			for (Map<String, Object> b : store.findAll("cusTag", "targetId", Store.toInt(j.get("targetId"))))
				if (b.get("targetType").equals(j.get("targetType")) && (Store.toInt(b.get("tagId")) == Store.toInt(j.get("tagId"))
						|| Store.toInt(b.get("tagValue")) == Store.toInt(j.get("tagId")))) store.list("cusTag").remove(b);
			touch(store, Store.toInt(j.get("targetId")));
			return null;
		});
		// cid, type, userId (repeated): taken off the sales staff / the report staff
		s.on("cus/delUphold.go", r -> staffOff(store, r, "uphold"));
		s.on("cus/delReport.go", r -> staffOff(store, r, "report"));

		// ---- contacts of a company customer: records of kind "linkman" (lid, cid, the LINKMAN fields, sex); the staff get a
		// work message of a contact added or changed (CrmModifyContacts, 304)
		s.on("cus/addLinkman.go", r -> {
			Map<String, Object> c = cus(store, r, r.num("cid", 0));
			Map<String, Object> l = store.insert("linkman", "lid", linkman(store, r, StandInServer.map("cid", c.get("cid"))));
			tell(s, r.user(), c, 304, "更新相关联系人: ");
			return l.get("lid");
		});
		s.on("cus/updateLinkman.go", r -> {
			Map<String, Object> l = linkman(store, r, linkman(store, r, r.num("lid", 0)));
			tell(s, r.user(), store.find("cus", "cid", l.get("cid")), 304, "更新相关联系人: ");
			return null;
		});
		// cid, pageNum, pageSize: {dataList}
		s.on("cus/queryLinkman.go", r -> StandInServer.page(r, store.findAll("linkman", "cid", cus(store, r, r.num("cid", 0)).get("cid"))));
		// lid: the contact over its customer's detail (name, order totals, staff)
		s.on("cus/linkmanDetail.go", r -> {
			Map<String, Object> l = linkman(store, r, r.num("lid", 0));
			Map<String, Object> m = detail(store, cus(store, r, Store.toInt(l.get("cid"))));
			m.putAll(l);
			return m;
		});

		// ---- family members of a contact (type 1) or of a person customer (type 2): records of kind "family"
		s.on("cus/addFamily.go", r -> {
			familyOf(store, r);
			if (r.str("name", "").trim().isEmpty()) throw new Fail("请输入姓名");
			return store.insert("family", "id", StandInServer.map("pid", r.num("pid", 0), "type", r.num("type", 0), "name", r.str("name"),
					"relation", r.str("relation", ""), "birthday", r.str("birthday", ""), "favorite", r.str("favorite", ""), "phone",
					r.str("phone", ""))).get("id");
		});
		// pid, type: a bare list
		s.on("cus/queryFamily.go", r -> {
			familyOf(store, r);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : store.findAll("family", "pid", r.num("pid", 0)))
				if (Store.toInt(f.get("type")) == r.num("type", 0)) l.add(f);
			return l;
		});
		s.on("cus/delFamily.go", r -> {
			Map<String, Object> f = store.find("family", "id", r.num("id", 0));
			if (f == null) throw new Fail("家人不存在");
			if (Store.toInt(f.get("type")) == 1) linkman(store, r, Store.toInt(f.get("pid")));
			else cus(store, r, Store.toInt(f.get("pid")));
			store.list("family").remove(f);
			return null;
		});

		// ---- visit records: kind "recent" (rid, cid, cusType, lid, linkman, oid, orderName, content, time, audio, local,
		// attach: [{url}], pubUser, username, hHead, pubTime, repStat: the number of replies)
		// cid, [linkId, linkman, orderId, orderName], content, time, local, sign (the photos uploaded under it), [audioFile]
		s.on("cus/addRecent.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> c = cus(store, r, r.num("cid", 0));
			List<Map<String, Object>> attach = new ArrayList<Map<String, Object>>();
			if (!r.str("sign", "").isEmpty())
				for (Map<String, Object> a : store.findAll("attach", "sign", r.str("sign"))) attach.add(StandInServer.map("url", a.get("url")));
			Req.Upload voice = r.files.get("audioFile");
			if (r.str("content", "").trim().isEmpty() && voice == null && attach.isEmpty()) throw new Fail("请输入内容");
			Map<String, Object> rec = StandInServer.map("cid", c.get("cid"), "cusType", c.get("cusType"), "lid", r.num("linkId", 0),
					"linkman", r.str("linkman", ""), "oid", r.num("orderId", 0), "orderName", r.str("orderName", ""), "content",
					r.str("content", ""), "time", r.num("time", 0), "audio", voice == null ? "" : url(s, voice), "local", r.str("local", ""),
					"attach", attach, "pubUser", me.get("userId"), "username", Store.name(me), "hHead", me.get("head"), "pubTime",
					TaskActions.now(), "repStat", 0);
			touch(store, Store.toInt(c.get("cid")));
			// the staff get a work message of it (msgType 302, 312, 322 by type)
			tell(s, me, c, 292 + 10 * Store.toInt(c.get("cusType")), KIND[Store.toInt(c.get("cusType"))] + "动态: ");
			return store.insert("recent", "rid", rec).get("rid");
		});
		// rid: the record with its contact, order and place
		s.on("cus/recentDetail.go", r -> recent(store, r, r.num("rid", 0)));
		// rid, content (or the voice "content" with its time): kind "recentReply" (id, rid, repUser, content, repTime, ...)
		s.on("cus/replyRecent.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> rec = recent(store, r, r.num("rid", 0));
			Req.Upload voice = r.files.get("content");
			if (voice == null && r.str("content", "").trim().isEmpty()) throw new Fail("内容不能为空");
			rec.put("repStat", Store.toInt(rec.get("repStat")) + 1);
			// the staff get a work message of it (msgType 303, 313, 323 by type)
			Map<String, Object> c = store.find("cus", "cid", rec.get("cid"));
			tell(s, me, c, 293 + 10 * Store.toInt(c.get("cusType")), KIND[Store.toInt(c.get("cusType"))] + "动态评论: ");
			return store.insert("recentReply", "id", StandInServer.map("rid", rec.get("rid"), "repUser", me.get("userId"), "content",
					voice == null ? r.str("content") : url(s, voice), "isIsFile", voice != null, "time", r.num("time", 0), "repTime",
					TaskActions.now(), "username", Store.name(me), "head", me.get("head"))).get("id");
		});
		// rid, pageSize, [firstId: only newer ones; lastId: only older ones]: the newest pageSize of those (a bare list)
		s.on("cus/queryReply.go", r -> {
			int firstId = r.num("firstId", 0), lastId = r.num("lastId", 0), size = r.num("pageSize", 6);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store.findAll("recentReply", "rid", recent(store, r, r.num("rid", 0)).get("rid"))) {
				int id = Store.toInt(c.get("id"));
				if (id > firstId && (lastId == 0 || id < lastId)) l.add(c);
			}
			return firstId > 0 || size <= 0 ? l : l.subList(Math.max(0, l.size() - size), l.size());
		});

		// ---- superiors, who see the customers their subordinates sell to: kind "superior" (userId, superior)
		// json {operation "add", userId, superiors: [userId]} or {operation "del", userId, superior}
		s.on("cus/setSuperior.go", r -> {
			Map<String, Object> me = r.user();
			Map<?, ?> j = (Map<?, ?>) Json.read(r.str("json", "{}"));
			int userId = Store.toInt(j.get("userId"));
			if ("del".equals(j.get("operation"))) {
				for (Map<String, Object> x : store.findAll("superior", "userId", userId))
					if (Store.toInt(x.get("superior")) == Store.toInt(j.get("superior"))) store.list("superior").remove(x);
				return null;
			}
			for (Object o : (List<?>) j.get("superiors")) {
				Map<String, Object> u = store.userById(Store.toInt(o));
				if (u == null || !u.get("comId").equals(me.get("comId")) || Store.toInt(o) == userId || superiors(store, userId, false).contains(Store.toInt(o)))
					continue;
				store.insert("superior", "id", StandInServer.map("userId", userId, "superior", Store.toInt(o)));
			}
			return null;
		});
		// json {userId, recursive}: [{user_id, real_name, nickname, depart_name, cellphone}]
		s.on("cus/getSuperiors.go", r -> reporters(store, r, true));
		s.on("cus/getSubordinates.go", r -> reporters(store, r, false));
	}

	static void addIds(Map<String, Object> c, String key, List<String> add) {
		@SuppressWarnings("unchecked")
		List<Object> l = (List<Object>) c.get(key);
		for (int id : ids(add)) if (!l.contains(id)) l.add(id);
	}

	static Object staffOff(Store store, Req r, String key) {
		Map<String, Object> c = cus(store, r, r.num("cid", 0));
		((List<?>) c.get(key)).removeAll(ids(r.list("userId")));
		touch(store, Store.toInt(c.get("cid")));
		return null;
	}

	/** A contact of a customer of the session user's company. */
	static Map<String, Object> linkman(Store store, Req r, int lid) {
		Map<String, Object> l = store.find("linkman", "lid", lid);
		if (l == null) throw new Fail("联系人不存在");
		cus(store, r, Store.toInt(l.get("cid")));
		return l;
	}

	/** Sets the contact's fields from the form; a contact needs a name. */
	static Map<String, Object> linkman(Store store, Req r, Map<String, Object> l) {
		if (r.str("name", "").trim().isEmpty()) throw new Fail("请输入姓名");
		for (String k : LINKMAN) l.put(k, r.str(k, ""));
		l.put("sex", "true".equals(r.str("sex")));
		touch(store, Store.toInt(l.get("cid")));
		return l;
	}

	/** Checks that pid is a contact (type 1) or a person customer (type 2) of the user's company. */
	static void familyOf(Store store, Req r) {
		if (r.num("type", 0) == 1) linkman(store, r, r.num("pid", 0));
		else cus(store, r, r.num("pid", 0));
	}

	static Map<String, Object> recent(Store store, Req r, int rid) {
		Map<String, Object> rec = store.find("recent", "rid", rid);
		if (rec == null) throw new Fail("记录不存在");
		cus(store, r, Store.toInt(rec.get("cid")));
		return rec;
	}

	static String url(StandInServer s, Req.Upload up) {
		return s.baseUrl() + s.store.saveFile(up.fileName, up.data).substring(1);
	}

	/** The user's superiors (up) or subordinates, and theirs too when recursive. */
	static List<Integer> superiors(Store store, int userId, boolean up) {
		List<Integer> l = new ArrayList<Integer>();
		for (Map<String, Object> x : store.list("superior"))
			if (Store.toInt(x.get(up ? "userId" : "superior")) == userId) l.add(Store.toInt(x.get(up ? "superior" : "userId")));
		return l;
	}

	static List<Map<String, Object>> reporters(Store store, Req r, boolean up) {
		r.user();
		Map<?, ?> j = (Map<?, ?>) Json.read(r.str("json", "{}"));
		List<Integer> ids = superiors(store, Store.toInt(j.get("userId")), up);
		for (int i = 0; Boolean.TRUE.equals(j.get("recursive")) && i < ids.size(); i++)
			for (int id : superiors(store, ids.get(i), up)) if (!ids.contains(id)) ids.add(id);
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (int id : ids) {
			Map<String, Object> u = store.userById(id);
			l.add(StandInServer.map("user_id", id, "real_name", u.get("realName"), "nickname", u.get("nickName"), "depart_name",
					u.get("departName"), "cellphone", u.get("cellphone")));
		}
		return l;
	}

	// ---- orders

	/** An order of the session user's company. */
	static Map<String, Object> order(Store store, Req r) {
		Map<String, Object> o = store.find("order", "oid", r.num("oid", 0));
		if (o == null || !o.get("comId").equals(r.user().get("comId"))) throw new Fail("订单不存在");
		return o;
	}

	/** Takes amount and payed from the form (kept when absent); notPay is what is left to pay. */
	static void money(Map<String, Object> o, Req r) {
		for (String k : new String[] { "amount", "payed" })
			o.put(k, r.has(k) ? Double.parseDouble(r.str(k)) : o.containsKey(k) ? o.get(k) : 0d);
		o.put("notPay", (Double) o.get("amount") - (Double) o.get("payed"));
	}

	static void log(Store store, Req r, Map<String, Object> o, String content) {
		Map<String, Object> me = r.user();
		long now = System.currentTimeMillis() / 1000;
		o.put("updateTime", now);
		touch(store, Store.toInt(o.get("cid")));
		store.insert("orderLog", "id", StandInServer.map("oid", o.get("oid"), "userId", me.get("userId"), "username", Store.name(me),
				"bigHead", me.get("head"), "content", content, "time", now));
	}

	/** The company's orders the filters of the form keep, sorted by a key, one page of them with the totals of all. */
	static Object orders(Store store, Req r, final String by, final int sign) {
		Map<String, Object> me = r.user();
		List<Integer> staff = ids(r.list("createUser"));
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		double[] stat = new double[3];
		for (Map<String, Object> o : store.findAll("order", "comId", me.get("comId"))) {
			Map<String, Object> c = store.find("cus", "cid", o.get("cid"));
			long created = ((Number) o.get("createTime")).longValue();
			if (r.has("cid") && r.num("cid", 0) != Store.toInt(o.get("cid"))
					|| r.has("cusType") && r.num("cusType", 0) != Store.toInt(o.get("cusType"))
					|| r.num("state", 0) > 0 && r.num("state", 0) != Store.toInt(o.get("state"))
					|| r.num("startTime", 0) > created || r.has("endTime") && r.num("endTime", 0) < created
					|| !staff.isEmpty() && Collections.disjoint(staff, (List<?>) c.get("uphold")))
				continue;
			Map<String, Object> m = new LinkedHashMap<String, Object>(o);
			m.put("cusName", c.get("cusName"));
			l.add(m);
			stat[0] += (Double) o.get("amount");
			stat[1] += (Double) o.get("payed");
			stat[2] += (Double) o.get("notPay");
		}
		Collections.sort(l, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int d = Double.compare(((Number) a.get(by)).doubleValue(), ((Number) b.get(by)).doubleValue());
				return sign * (d != 0 ? d : Integer.compare(Store.toInt(a.get("oid")), Store.toInt(b.get("oid"))));
			}
		});
		Map<String, Object> page = StandInServer.page(r, l);
		page.put("recordCount", l.size());
		page.put("stat", StandInServer.map("amount", stat[0], "payed", stat[1], "notPay", stat[2]));
		return page;
	}

	// ---- customers

	static Object addCus(StandInServer s, Req r, int cusType) {
		Store store = s.store;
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
		store.insert("cus", "cid", c);
		tell(s, me, c, 290 + 10 * cusType, "添加新的" + KIND[cusType] + ": ");
		return c.get("cid");
	}

	/** A work message (msgType, its text what + the customer's name) about the customer to its sales and report staff, not to the actor (me). */
	static void tell(StandInServer s, Map<String, Object> me, Map<String, Object> c, int msgType, String what) {
		List<Map<String, Object>> staff = new ArrayList<Map<String, Object>>();
		for (String key : new String[] { "uphold", "report" })
			for (Object id : (List<?>) c.get(key)) staff.add(s.store.userById(Store.toInt(id)));
		MessageActions.tell(s, me, staff, msgType, c.get("cid"), what + c.get("cusName"));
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
			if (u != null) l.add(StandInServer.map("userId", id, "username", Store.name(u), "head", u.get("head")));
		}
		return l;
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
			else sees = ((List<?>) c.get("report")).contains(myId) || !Collections.disjoint(uphold, superiors(store, Store.toInt(myId), false));
			if (sees && hasTags(store, c, j.get("tags"))) rows.add(row(store, c));
		}
		final String by = j.get("orderBy") == null ? "UPDATE_TIME" : j.get("orderBy").toString().replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase();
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
