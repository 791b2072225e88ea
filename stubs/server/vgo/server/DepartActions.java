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
			for (String id : r.list("userIds")) {
				Map<String, Object> u = store.userById(Store.toInt(id));
				if (u == null || !String.valueOf(u.get("comId")).equals(String.valueOf(d.get("comId")))) throw new Fail("不是本企业的成员");
				u.put("departId", d.get("departId"));
				u.put("departName", d.get("departName"));
			}
			return null;
		});
	}

	/** The department (departId) of the admin's company. */
	static Map<String, Object> depart(Store store, Req r) {
		Map<String, Object> d = store.find("depart", "departId", r.num("departId", 0));
		if (d == null || !d.get("comId").equals(CompanyActions.admin(store, r).get("comId"))) throw new Fail("部门不存在");
		return d;
	}

	/** A member as the contact lists read it (DepartMent_renInfo.InnerData). */
	static Map<String, Object> contact(Map<String, Object> u) {
		String real = String.valueOf(u.get("realName"));
		return StandInServer.map("userId", u.get("userId"), "loginId", u.get("loginId"), "comId", u.get("comId"),
				"name", real.isEmpty() ? u.get("nickName") : real, "nickname", u.get("nickName"), "head", u.get("head"),
				"cellphone", u.get("cellphone"), "phone", u.get("cellphone"), "title", u.get("title"),
				"departId", u.get("departId"), "depart", u.get("departName"));
	}
}
