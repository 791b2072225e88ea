// Stand-in for the vgo backend, which can't be had here: a circle's special committees (busi/special/*) and their discussions (busi/specialDiscuss/*).
package vgo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecialActions {

	static void register(final StandInServer s) {
		final Store store = s.store;
		// the committees are the server's own (no call makes one): stubs/server/data/specials.json, each with its companies (comIds)
		for (Map<String, Object> c : Store.data("specials")) {
			c.put("createTime", System.currentTimeMillis() / 1000);
			store.list("special").add(c);
		}

		// circleId, [specialName] (part of), pageNum, pageSize: the circle's committees
		s.on("busi/special/find.go", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : store.findAll("special", "circleId", r.num("circleId", 0))) {
				if (String.valueOf(c.get("specialName")).contains(r.str("specialName", ""))) l.add(special(store, c, r.user()));
			}
			return StandInServer.page(r, l);
		});

		// specialId: the committee with its companies and their people (specialCompany, specialMember, specialMemberGroup)
		s.on("busi/special/findById.go", r -> {
			Map<String, Object> c = byId(store, r.num("specialId", 0));
			Map<String, Object> m = special(store, c, r.user());
			List<Map<String, Object>> companies = new ArrayList<Map<String, Object>>(), members = new ArrayList<Map<String, Object>>(),
					groups = new ArrayList<Map<String, Object>>();
			for (Object comId : (List<?>) c.get("comIds")) {
				Map<String, Object> com = CircleActions.company(store, comId, "com");
				com.put("comId", comId);
				companies.add(com);
				Map<String, Object> group = StandInServer.map();
				group.putAll(com);
				List<Map<String, Object>> people = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> u : store.members(comId)) {
					Map<String, Object> p = StandInServer.map("id", u.get("userId"), "memberUserId", u.get("userId"), "memberLoginId", u.get("loginId"),
							"memberUserName", u.get("nickName"), "memberUserHead", u.get("head"));
					p.putAll(com);
					people.add(p);
				}
				members.addAll(people);
				group.put("groupList", people);
				groups.add(group);
			}
			m.put("specialCompany", companies);
			m.put("specialMember", members);
			m.put("specialMemberGroup", groups);
			return m;
		});

		// specialId, pageNum, pageSize: the discussion, newest first
		s.on("busi/specialDiscuss/find.go", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(store.findAll("specialDiscuss", "specialId", r.num("specialId", 0)));
			java.util.Collections.reverse(l);
			return StandInServer.page(r, l);
		});

		// specialId, msgType (0 text, 1 picture, 2 voice), discussContent or the file "content" (with msgTime, the voice's length):
		// a member company's user speaks; a file's path comes back in "spread"
		s.on("busi/specialDiscuss/insert.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> c = byId(store, r.num("specialId", 0));
			if (!in(c, me.get("comId"))) throw new Fail("您的企业不在该专委会中");
			Map<String, Object> d = discuss(s, r, me);
			d.put("specialId", c.get("id"));
			// the people of its companies get a work message of it (SpecialTalk, 83)
			List<Map<String, Object>> people = new ArrayList<Map<String, Object>>();
			for (Object comId : (List<?>) c.get("comIds")) people.addAll(store.members(comId));
			MessageActions.tell(s, me, people, 83, c.get("id"), "在专委会中发言: " + c.get("specialName"));
			return store.insert("specialDiscuss", "id", d).get("id");
		});
	}

	/** A message of a discussion (a special committee's or a horde's): the speaker, and the text or the stored upload. */
	static Map<String, Object> discuss(StandInServer s, Req r, Map<String, Object> me) {
		String content = r.str("discussContent", "");
		Req.Upload up = r.files.get("content");
		if (up != null) {
			content = s.store.saveFile(up.fileName, up.data);
			r.reply.put("spread", content);
		} else if (content.trim().isEmpty()) {
			throw new Fail("内容不能为空");
		}
		return StandInServer.map("discussUserId", me.get("userId"), "discussLoginId", me.get("loginId"), "discussUserName", me.get("nickName"),
				"discussUserHead", me.get("head"), "discussComId", me.get("comId"), "discussComName", me.get("comName"),
				"discussContentType", r.num("msgType", r.num("discussContentType", 0)), "discussContent", content,
				"discussContentTime", r.num("msgTime", 0), "discussTime", System.currentTimeMillis() / 1000);
	}

	/** Whether the company is one of the committee's. */
	static boolean in(Map<String, Object> c, Object comId) {
		for (Object x : (List<?>) c.get("comIds")) {
			if (String.valueOf(x).equals(String.valueOf(comId))) return true;
		}
		return false;
	}

	static Map<String, Object> byId(Store store, int specialId) {
		Map<String, Object> c = store.find("special", "id", specialId);
		if (c == null) throw new Fail("专委会不存在");
		return c;
	}

	/** A committee as SpecialInfo reads it, seen by the user's company. */
	static Map<String, Object> special(Store store, Map<String, Object> c, Map<String, Object> me) {
		Map<String, Object> circle = CircleActions.circleById(store, Store.toInt(c.get("circleId")));
		Map<String, Object> m = StandInServer.map();
		m.putAll(c);
		m.remove("comIds");
		m.put("comId", circle.get("comId"));
		m.putAll(CircleActions.company(store, circle.get("comId"), "com"));
		m.put("statisticsMember", ((List<?>) c.get("comIds")).size());
		m.put("isCreate", String.valueOf(circle.get("comId")).equals(String.valueOf(me.get("comId"))) ? 1 : 0);
		m.put("isHave", in(c, me.get("comId")) ? 1 : 0);
		return m;
	}
}
