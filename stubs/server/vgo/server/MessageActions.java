// Stand-in for the vgo backend, which can't be had here: work messages (the feed of the company dashboard and the push notices).
package vgo.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessageActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// [recvUserId], [isRead], [msgType], pageNum, pageSize, [noPage]: the session user's messages, newest first
		s.on("work/message/find.go", r -> {
			Map<String, Object> me = r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store.findAll("message", "recvUserId", me.get("userId"))) {
				if (r.has("isRead") && Store.toInt(m.get("isRead")) != r.num("isRead", 0)) continue;
				if (r.has("msgType") && Store.toInt(m.get("msgType")) != r.num("msgType", 0)) continue;
				l.add(m);
			}
			Collections.reverse(l);
			return StandInServer.page(r, l);
		});

		// msgType, [messageId], [linkId]: the session user's messages of that type (that one, or those about linkId) are read
		s.on("work/message/setRead.go", r -> {
			for (Map<String, Object> m : store.findAll("message", "recvUserId", r.user().get("userId"))) {
				if (r.has("msgType") && Store.toInt(m.get("msgType")) != r.num("msgType", 0)) continue;
				if (r.has("messageId") && !r.str("messageId").equals(m.get("messageId"))) continue;
				if (r.has("linkId") && Store.toInt(m.get("linkId")) != r.num("linkId", 0)) continue;
				m.put("isRead", 1);
			}
			return null;
		});
	}

	/** A work message (msgType) about the record linkId to each of the users once, never to the user who acts (me). */
	public static void tell(StandInServer s, Map<String, Object> me, Collection<Map<String, Object>> users, int msgType, Object linkId,
			String content) {
		List<String> told = new ArrayList<String>(Collections.singletonList(String.valueOf(me.get("userId"))));
		for (Map<String, Object> u : users)
			if (u != null && !told.contains(String.valueOf(u.get("userId")))) {
				told.add(String.valueOf(u.get("userId")));
				add(s, me, u, msgType, Store.toInt(linkId), content);
			}
	}

	/**
	 * Adds a work message (a msgType of TuiSongMsgData) from one user to another, about the record linkId, and pushes it
	 * to the receiver's socket: the modules that make messages (tasks, approvals, notices...) call this.
	 */
	public static Map<String, Object> add(StandInServer s, Map<String, Object> from, Map<String, Object> to, int msgType,
			int linkId, String content) {
		Map<String, Object> m = StandInServer.map("messageId", String.valueOf(s.store.nextId("message")),
				"sendLoginId", from.get("loginId"), "sendUserId", from.get("userId"), "sendUserName", from.get("nickName"),
				"sendUserHead", from.get("head"), "recvLoginId", to.get("loginId"), "recvUserId", to.get("userId"),
				"recvUserName", to.get("nickName"), "msgType", msgType, "linkId", linkId, "content", content,
				"sendTime", System.currentTimeMillis() / 1000, "isRead", 0);
		s.store.list("message").add(m);
		s.push(Store.toInt(to.get("loginId")), m);
		return m;
	}
}
