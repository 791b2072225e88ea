// Stand-in for the vgo backend, which can't be had here: the share feed (spoorInfo/*.go: shares, comments, likes).
package vgo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpoorActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// content, [sign]: a share of the session user; the attachments uploaded under that sign become its pictures
		s.on("spoorInfo/addSpoor.go", r -> {
			Map<String, Object> me = r.user();
			String content = r.str("content", "");
			String sign = r.str("sign", "");
			List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
			if (!sign.isEmpty()) {
				for (Map<String, Object> a : store.findAll("attach", "sign", sign)) {
					if (!a.containsKey("spoorId")) pics.add(a);
				}
			}
			if (content.trim().isEmpty() && pics.isEmpty()) throw new Fail("请输入文字或选择照片");
			Map<String, Object> sp = store.insert("spoor", "spoorId", StandInServer.map("objId", me.get("userId"),
					"comId", me.get("comId"), "content", content, "time", System.currentTimeMillis() / 1000, "isSys", false));
			for (Map<String, Object> a : pics) a.put("spoorId", sp.get("spoorId"));
			// the author's colleagues, who see it on the company's share feed, get a work message of it (Share, 2)
			if (Store.toInt(me.get("comId")) != 0)
				MessageActions.tell(s, me, store.members(me.get("comId")), 2, sp.get("spoorId"), "发布了分享" + (content.trim().isEmpty() ? "" : ": " + content));
			return sp.get("spoorId");
		});

		// [objId] (that user's shares; else the session user's and those of the people it follows), [firstId] (newer
		// than it), [lastId] (older than it), [pageSize]: newest first, in result.dataList
		s.on("spoorInfo/queryCareSpoor.go", r -> {
			Map<String, Object> me = r.user();
			int firstId = r.num("firstId", 0), lastId = r.num("lastId", 0);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> all = store.list("spoor");
			for (int i = all.size() - 1; i >= 0; i--) {
				Map<String, Object> sp = all.get(i);
				int id = Store.toInt(sp.get("spoorId"));
				Object obj = sp.get("objId");
				boolean mine = r.has("objId") ? CareActions.same(obj, r.str("objId"))
						: CareActions.same(obj, me.get("userId")) || CareActions.cares(store, me.get("userId"), obj);
				if (mine && (firstId <= 0 || id > firstId) && (lastId <= 0 || id < lastId)) l.add(item(store, sp, me));
			}
			int size = r.num("pageSize", 10);
			return StandInServer.map("dataList", firstId > 0 ? l : l.subList(0, Math.min(size, l.size())));
		});

		// op=add, content, spoorId, parentId, targetUser: a comment of the session user (a reply when targetUser is
		// set); answers its id
		s.on("spoorInfo/spoorComments.go", r -> {
			Map<String, Object> me = r.user();
			if (!"add".equals(r.str("op"))) throw new Fail("不支持的操作");
			spoor(store, r.num("spoorId", 0));
			if (r.str("content", "").trim().isEmpty()) throw new Fail("评论不能为空");
			return store.insert("spoorComment", "id", StandInServer.map("spoorId", r.num("spoorId", 0),
					"author", me.get("userId"), "content", r.str("content"), "parent", r.num("parentId", 0),
					"targetUser", r.num("targetUser", 0), "time", System.currentTimeMillis() / 1000)).get("id");
		});

		// op=like|unlike, spoorId, likeId: the session user likes the share (answers the like's id) or takes it back
		s.on("spoorInfo/spoorLiked.go", r -> {
			Map<String, Object> me = r.user();
			int spoorId = r.num("spoorId", 0);
			spoor(store, spoorId);
			Map<String, Object> mine = like(store, spoorId, me.get("userId"));
			if ("unlike".equals(r.str("op"))) {
				if (mine == null) throw new Fail("还没有赞过");
				store.list("spoorLike").remove(mine);
				return mine.get("id");
			}
			if (mine != null) throw new Fail("已经赞过了");
			return store.insert("spoorLike", "id", StandInServer.map("spoorId", spoorId, "likedUser", me.get("userId"))).get("id");
		});

		// spoorId: the author deletes the share
		s.on("spoorInfo/deleteSpoor.go", r -> {
			Map<String, Object> sp = spoor(store, r.num("spoorId", 0));
			if (!CareActions.same(sp.get("objId"), r.user().get("userId"))) throw new Fail("只能删除自己的分享");
			store.list("spoor").remove(sp);
			return null;
		});

		// objId, pageNum, pageSize: that user's shares (the history), newest first, in result.dataList
		s.on("spoorInfo/getSpoorInfo.go", r -> {
			r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sp : store.findAll("spoor", "objId", r.num("objId", 0))) {
				l.add(0, StandInServer.map("spoorId", sp.get("spoorId"), "content", sp.get("content"), "time", sp.get("time"),
						"isSys", sp.get("isSys")));
			}
			return StandInServer.page(r, l);
		});

		// [objId] (a company's id; else the session user's company), pageNum, pageSize: the shares of that company's
		// people (the company's share feed), newest first, in result.dataList
		s.on("spoorInfo/getComSpoor.go", r -> {
			Map<String, Object> me = r.user();
			Object comId = r.has("objId") ? r.str("objId") : me.get("comId");
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sp : store.findAll("spoor", "comId", comId)) {
				l.add(0, StandInServer.map("spoorId", sp.get("spoorId"), "content", sp.get("content"), "time", sp.get("time"),
						"objId", sp.get("objId")));
			}
			return StandInServer.page(r, l);
		});
	}

	static Map<String, Object> spoor(Store store, int spoorId) {
		Map<String, Object> sp = store.find("spoor", "spoorId", spoorId);
		if (sp == null) throw new Fail("分享不存在");
		return sp;
	}

	static Map<String, Object> like(Store store, int spoorId, Object userId) {
		for (Map<String, Object> l : store.findAll("spoorLike", "spoorId", spoorId)) {
			if (CareActions.same(l.get("likedUser"), userId)) return l;
		}
		return null;
	}

	/** A share as the feed reads it (SpoorInfo.InnerData): author, pictures, comments, likes, and the viewer's like. */
	static Map<String, Object> item(Store store, Map<String, Object> sp, Map<String, Object> me) {
		Map<String, Object> author = store.userById(Store.toInt(sp.get("objId")));
		List<Map<String, Object>> attach = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : store.findAll("attach", "spoorId", sp.get("spoorId"))) {
			attach.add(StandInServer.map("attachId", a.get("attachId"), "url", a.get("url"), "fileName", a.get("fileName")));
		}
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.findAll("spoorComment", "spoorId", sp.get("spoorId"))) {
			Map<String, Object> u = store.userById(Store.toInt(c.get("author")));
			Map<String, Object> t = store.userById(Store.toInt(c.get("targetUser")));
			Map<String, Object> m = StandInServer.map("real_name", u.get("realName"), "nickname", u.get("nickName"),
					"targetReal", t == null ? "" : t.get("realName"), "targetNick", t == null ? "" : t.get("nickName"));
			m.putAll(c);
			comments.add(m);
		}
		List<Map<String, Object>> likes = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : store.findAll("spoorLike", "spoorId", sp.get("spoorId"))) {
			likes.add(StandInServer.map("id", l.get("id"), "likedUser", l.get("likedUser"),
					"head", store.userById(Store.toInt(l.get("likedUser"))).get("head")));
		}
		Map<String, Object> myLike = like(store, Store.toInt(sp.get("spoorId")), me.get("userId"));
		Map<String, Object> m = StandInServer.map("name", Store.name(author), "head", author.get("head"),
				"attach", attach, "comments", comments, "likes", likes, "isLiked", myLike != null,
				"likeId", myLike == null ? 0 : myLike.get("id"));
		m.putAll(sp);
		return m;
	}
}
