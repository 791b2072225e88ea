// Stand-in for the vgo backend, which can't be had here: the department module (a company's departments and contacts).
package vgo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepartActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// the departments of the session user's company: a list of {departId, departName, departAdmin, adminName, pDepart, remark}
		s.on("department/queryDepart.go", r -> store.findAll("depart", "comId", r.user().get("comId")));

		// pageNum, pageSize, [departId]: the members of the user's company (of one department when departId is sent)
		s.on("department/getContact.go", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : store.members(r.user().get("comId"))) {
				if (!r.has("departId") || Store.toInt(u.get("departId")) == r.num("departId", 0)) l.add(contact(u));
			}
			return StandInServer.page(r, l).get("dataList");
		});

		// ---- departments: the admin's changes to them (records of kind "depart"; a member's departId is its department, 0 none)

		// departId, userIds: the admin puts members of its company into the department
		s.on("department/addUser.go", r -> {
			Map<String, Object> d = depart(store, r);
			for (String id : r.list("userIds"))
				member(store, d, Store.toInt(id)).putAll(StandInServer.map("departId", d.get("departId"), "departName", d.get("departName")));
			return null;
		});

		// departName, [departAdmin], pDepart, remark, userIds: the admin makes a department of those members
		s.on("department/createDepart.go", r -> {
			Map<String, Object> me = CompanyActions.admin(store, r);
			String name = r.str("departName", "").trim();
			if (name.isEmpty()) throw new Fail("部门名称不能为空");
			for (Map<String, Object> d : store.findAll("depart", "comId", me.get("comId")))
				if (name.equals(d.get("departName"))) throw new Fail("部门已存在");
			Map<String, Object> d = store.insert("depart", "departId", StandInServer.map("comId", me.get("comId"), "departName", name,
					"pDepart", r.num("pDepart", -1), "remark", r.str("remark", "")));
			setAdmin(store, d, r.num("departAdmin", 0));
			for (String id : r.list("userIds")) member(store, d, Store.toInt(id)).putAll(StandInServer.map("departId", d.get("departId"), "departName", name));
			return StandInServer.map("departId", d.get("departId"));
		});

		// departId, departName, departAdmin, upDepart, remark: the admin changes a department
		s.on("department/modifyDepart.go", r -> {
			Map<String, Object> d = depart(store, r);
			String name = r.str("departName", "").trim();
			if (!name.isEmpty()) {
				d.put("departName", name);
				for (Map<String, Object> u : store.findAll("user", "departId", d.get("departId"))) u.put("departName", name);
			}
			setAdmin(store, d, r.num("departAdmin", 0));
			d.put("pDepart", r.num("upDepart", Store.toInt(d.get("pDepart"))));
			d.put("remark", r.str("remark", String.valueOf(d.get("remark"))));
			return StandInServer.map("departId", d.get("departId"));
		});

		// departId: the admin deletes a department; its members are in none
		s.on("department/delDepart.go", r -> {
			Map<String, Object> d = depart(store, r);
			for (Map<String, Object> u : store.findAll("user", "departId", d.get("departId"))) u.putAll(StandInServer.map("departId", 0, "departName", ""));
			store.list("depart").remove(d);
			return null;
		});

		// departId, userId: the admin takes a member out of the department
		s.on("department/deleteDepartUser.go", r -> {
			Map<String, Object> d = depart(store, r);
			Map<String, Object> u = member(store, d, r.num("userId", 0));
			if (!String.valueOf(u.get("departId")).equals(String.valueOf(d.get("departId")))) throw new Fail("不是本部门的成员");
			u.putAll(StandInServer.map("departId", 0, "departName", ""));
			return null;
		});
	}

	/** A member (userId) of the department's company. */
	static Map<String, Object> member(Store store, Map<String, Object> d, int userId) {
		Map<String, Object> u = store.userById(userId);
		if (u == null || !String.valueOf(u.get("comId")).equals(String.valueOf(d.get("comId")))) throw new Fail("不是本企业的成员");
		return u;
	}

	/** Makes the member (0: nobody) the department's head (departAdmin, adminName), who is one of its members. */
	static void setAdmin(Store store, Map<String, Object> d, int userId) {
		d.put("departAdmin", userId);
		d.put("adminName", "");
		if (userId == 0) return;
		Map<String, Object> u = member(store, d, userId);
		d.put("adminName", Store.name(u));
		u.putAll(StandInServer.map("departId", d.get("departId"), "departName", d.get("departName")));
	}

	/** The department (departId) of the admin's company. */
	static Map<String, Object> depart(Store store, Req r) {
		Map<String, Object> d = store.find("depart", "departId", r.num("departId", 0));
		if (d == null || !d.get("comId").equals(CompanyActions.admin(store, r).get("comId"))) throw new Fail("部门不存在");
		return d;
	}

	/** A member as the contact lists read it (DepartMent_renInfo.InnerData). */
	static Map<String, Object> contact(Map<String, Object> u) {
		return StandInServer.map("userId", u.get("userId"), "loginId", u.get("loginId"), "comId", u.get("comId"),
				"name", Store.name(u), "nickname", u.get("nickName"), "head", u.get("head"),
				"cellphone", u.get("cellphone"), "phone", u.get("cellphone"), "title", u.get("title"),
				"departId", u.get("departId"), "depart", u.get("departName"));
	}
}
