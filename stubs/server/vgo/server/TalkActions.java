// Stand-in for the vgo backend, which can't be had here: the V聊 module (work/talk: talks, their members and messages).
package vgo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TalkActions {
	/** The marker messageSend.go gets when a talk is only created (no message). */
	static final String CREATE = "#talk$$create#";
	/** Push types (TuiSongMsgData): a message, a talk deleted, a member quit, you removed. */
	static final int QIXIN = 40, DEL = 42, QUIT = 43, KICK_YOU = 45;

	static void register(final StandInServer s) {
		final Store store = s.store;

		// [id], pageNum, pageSize, noPage: the talks the user is a member of, last updated first (QueryQiXinInfo.InnerData)
		s.on("work/talk/find.go", r -> {
			Map<String, Object> me = r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : store.list("talk")) {
				if (member(t, me) != null && (!r.has("id") || Store.toInt(t.get("id")) == r.num("id", 0))) l.add(talk(t, me));
			}
			Collections.sort(l, (a, b) -> Long.compare(Store.toInt(b.get("updateTime")), Store.toInt(a.get("updateTime"))));
			return StandInServer.page(r, l);
		});

		// talkId (absent or -1: a new talk with the session user and the recvUser "loginId|userId|name|head" list),
		// msgContent (CREATE: create only), msgType (0 text, 1 picture, 2 voice), a picture or voice as the file
		// "content", msgTime: stores the message; a new talk comes back in "spread", a file's url in result
		s.on("work/talk/messageSend.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t;
			if (r.num("talkId", -1) < 0) {
				t = create(store, me, r.list("recvUser"));
				r.reply.put("spread", talk(t, me));
				String text = r.str("msgContent", CREATE);
				if (CREATE.equals(text)) return t.get("id");
				return send(s, t, me, text, 0, 0);
			}
			t = talkOf(store, r, me);
			Req.Upload up = r.files.get("content");
			int type = r.num("msgType", 0);
			if (up == null && type != 0) throw new Fail("没有上传文件");
			String content = up == null ? r.str("msgContent", "") : store.saveFile(up.fileName, up.data);
			if (content.trim().isEmpty()) throw new Fail("消息内容不能为空");
			Map<String, Object> m = send(s, t, me, content, type, r.num("msgTime", 0));
			return up == null ? m.get("id") : content;
		});

		// talkId, pageNum, pageSize: the talk's messages, newest first by page (the client sorts by time); read by the user
		s.on("work/talk/messageFind.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = talkOf(store, r, me);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(store.findAll("talkMsg", "talkId", t.get("id")));
			Collections.reverse(l);
			member(t, me).put("notReadCount", 0);
			return StandInServer.page(r, l);
		});

		// talkId, recvUser list: a group talk (talkType 1) gains them; a two-member talk becomes a new group talk
		s.on("work/talk/memberInsert.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = talkOf(store, r, me);
			if (Store.toInt(t.get("talkType")) != 1) {
				List<String> users = new ArrayList<String>(r.list("recvUser"));
				for (Map<String, Object> m : members(t)) {
					if (Store.toInt(m.get("memberUserId")) != Store.toInt(me.get("userId"))) users.add(m.get("memberLoginId") + "|" + m.get("memberUserId"));
				}
				t = create(store, me, users);
			} else {
				for (String u : r.list("recvUser")) addMember(store, t, userOf(store, u), false);
				t.put("talkType", 1);
			}
			r.reply.put("spread", talk(t, me));
			return t.get("id");
		});

		// talkId, memberId (the member's id in memberList): the creator removes a member, who is told by push
		s.on("work/talk/memberDelete.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = talkOf(store, r, me);
			if (Store.toInt(t.get("createUserId")) != Store.toInt(me.get("userId"))) throw new Fail("只有创建人可以移除成员");
			Map<String, Object> gone = null;
			for (Map<String, Object> m : members(t)) {
				if (Store.toInt(m.get("id")) == r.num("memberId", 0)) gone = m;
			}
			if (gone == null) throw new Fail("成员不存在");
			members(t).remove(gone);
			notice(s, t, me, KICK_YOU, Collections.singletonList(gone));
			return null;
		});

		// talkId: the creator deletes the talk; another member quits it (the others are told by push)
		s.on("work/talk/delete.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> t = talkOf(store, r, me);
			if (Store.toInt(t.get("createUserId")) == Store.toInt(me.get("userId"))) {
				store.list("talk").remove(t);
				notice(s, t, me, DEL, members(t));
			} else {
				members(t).remove(member(t, me));
				notice(s, t, me, QUIT, members(t));
			}
			return null;
		});

		// talkId, title
		s.on("work/talk/updateTitle.go", r -> {
			Map<String, Object> t = talkOf(store, r, r.user());
			String title = r.str("title", "").trim();
			if (title.isEmpty()) throw new Fail("请输入聊天标题");
			t.put("talkTitle", title);
			return null;
		});
	}

	/** The talk of the request's talkId, of which the user must be a member. */
	static Map<String, Object> talkOf(Store store, Req r, Map<String, Object> me) {
		Map<String, Object> t = store.find("talk", "id", r.num("talkId", 0));
		if (t == null || member(t, me) == null) throw new Fail("对话不存在");
		return t;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> members(Map<String, Object> t) {
		return (List<Map<String, Object>>) t.get("memberList");
	}

	static Map<String, Object> member(Map<String, Object> t, Map<String, Object> u) {
		for (Map<String, Object> m : members(t)) {
			if (Store.toInt(m.get("memberUserId")) == Store.toInt(u.get("userId"))) return m;
		}
		return null;
	}

	/** The user of a recvUser value "loginId|userId|name|head". */
	static Map<String, Object> userOf(Store store, String recvUser) {
		String[] p = recvUser.split("\\|");
		Map<String, Object> u = p.length > 1 ? store.userById(Store.toInt(p[1])) : null;
		if (u == null) throw new Fail("用户不存在");
		return u;
	}

	/** A talk of the creator and the recvUsers; the two-member talk the creator already has with one user is reused. */
	public static Map<String, Object> create(Store store, Map<String, Object> me, List<String> recvUsers) {
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (String u : recvUsers) {
			Map<String, Object> user = userOf(store, u);
			if (!users.contains(user) && user != me) users.add(user);
		}
		if (users.isEmpty()) throw new Fail("没有选择人员");
		if (users.size() == 1) {
			for (Map<String, Object> t : store.list("talk")) {
				if (Store.toInt(t.get("talkType")) == 0 && members(t).size() == 2 && member(t, me) != null && member(t, users.get(0)) != null) return t;
			}
		}
		long now = System.currentTimeMillis() / 1000;
		Map<String, Object> t = StandInServer.map("talkType", users.size() > 1 ? 1 : 0, "talkTitle", "",
				"createLoginId", me.get("loginId"), "createUserId", me.get("userId"), "createUserName", Store.name(me),
				"createUserHead", me.get("head"), "createComId", me.get("comId"), "createComName", me.get("comName"),
				"createTime", now, "updateTime", now, "updateContent", "", "memberList", new ArrayList<Map<String, Object>>());
		store.insert("talk", "id", t);
		addMember(store, t, me, true);
		for (Map<String, Object> u : users) addMember(store, t, u, false);
		return t;
	}

	static void addMember(Store store, Map<String, Object> t, Map<String, Object> u, boolean isCreate) {
		if (member(t, u) != null) return;
		members(t).add(store.insert("talkMember", "id", StandInServer.map("memberLoginId", u.get("loginId"),
				"memberUserId", u.get("userId"), "memberComId", u.get("comId"), "isCreate", isCreate ? 1 : 0,
				"memberUserName", Store.name(u), "memberUserHead", u.get("head"), "memberComName", u.get("comName"),
				"notReadCount", 0)));
	}

	/** The talk as the user sees it: its fields, its members and the user's unread count. */
	static Map<String, Object> talk(Map<String, Object> t, Map<String, Object> me) {
		Map<String, Object> c = new LinkedHashMap<String, Object>(t);
		List<Map<String, Object>> ms = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : members(t)) ms.add(new HashMap<String, Object>(m));
		c.put("memberList", ms);
		Map<String, Object> mine = member(t, me);
		c.put("notReadCount", mine == null ? 0 : mine.get("notReadCount"));
		return c;
	}

	/** Stores a message of the talk, counts it unread for the other members and pushes it to them. */
	public static Map<String, Object> send(StandInServer s, Map<String, Object> t, Map<String, Object> me, String content, int type, int time) {
		long now = System.currentTimeMillis() / 1000;
		Map<String, Object> m = s.store.insert("talkMsg", "id", StandInServer.map("talkId", t.get("id"),
				"sendLoginId", me.get("loginId"), "sendUserId", me.get("userId"), "sendUserName", Store.name(me),
				"sendUserHead", me.get("head"), "sendComId", me.get("comId"), "sendComName", me.get("comName"),
				"sendTime", now, "msgContent", content, "msgType", type, "msgTime", time));
		t.put("updateTime", now);
		t.put("updateContent", type == 1 ? "[图片]" : type == 2 ? "[语音]" : content);
		List<Map<String, Object>> others = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> mb : members(t)) {
			if (Store.toInt(mb.get("memberUserId")) == Store.toInt(me.get("userId"))) continue;
			mb.put("notReadCount", Store.toInt(mb.get("notReadCount")) + 1);
			others.add(mb);
		}
		Map<String, Object> f = frame(s, t, me, QIXIN);
		f.put("talkContent", content);
		f.put("talkType", type);
		f.put("talkTime", time);
		f.put("sendTime", now);
		push(s, f, others);
		return m;
	}

	/** Tells the members of a change of the talk (deleted, someone quit, removed). */
	static void notice(StandInServer s, Map<String, Object> t, Map<String, Object> me, int msgType, List<Map<String, Object>> to) {
		push(s, frame(s, t, me, msgType), new ArrayList<Map<String, Object>>(to));
	}

	/** A push frame (TuisongBean) of the talk from the user. */
	static Map<String, Object> frame(StandInServer s, Map<String, Object> t, Map<String, Object> me, int msgType) {
		return StandInServer.map("msgType", msgType, "talkId", t.get("id"), "linkId", t.get("id"),
				"sendLoginId", me.get("loginId"), "sendUserId", me.get("userId"), "sendUserName", Store.name(me),
				"sendUserHead", me.get("head"), "sendTime", System.currentTimeMillis() / 1000, "isRead", 0);
	}

	static void push(StandInServer s, Map<String, Object> frame, List<Map<String, Object>> to) {
		for (Map<String, Object> mb : to) {
			if (Store.toInt(mb.get("memberUserId")) == Store.toInt(frame.get("sendUserId"))) continue;
			Map<String, Object> f = new LinkedHashMap<String, Object>(frame);
			f.put("messageId", "talk" + s.store.nextId("talkPush"));
			f.put("recvLoginId", mb.get("memberLoginId"));
			f.put("recvUserId", mb.get("memberUserId"));
			f.put("recvUserName", mb.get("memberUserName"));
			s.push(Store.toInt(mb.get("memberLoginId")), f);
		}
	}

}
