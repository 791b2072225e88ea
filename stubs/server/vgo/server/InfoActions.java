// Stand-in for the vgo backend, which can't be had here: the info module (private messages between two users).
package vgo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InfoActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// the users the session user has messages with: the last message of each and the unread count (QueryDialogueInfo)
		s.on("info/queryDialogue.go", r -> {
			int me = Store.toInt(r.user().get("userId"));
			Map<Integer, Map<String, Object>> byOther = new LinkedHashMap<Integer, Map<String, Object>>();
			for (Map<String, Object> m : store.list("infoMsg")) {
				int other = other(m, me);
				if (other == 0) continue;
				Map<String, Object> u = store.userById(other);
				Map<String, Object> d = byOther.get(other);
				if (d == null) byOther.put(other, d = StandInServer.map("userId", me, "otherId", other, "otherName",
						Store.name(u), "otherHead", u.get("head"), "type", 0, "linkId", 0, "count", 0));
				d.put("id", m.get("msgId"));
				d.put("time", m.get("sendTime"));
				d.put("content", m.get("content"));
				if (Store.toInt(m.get("recvUser")) == me && Store.toInt(m.get("isRead")) == 0) d.put("count", Store.toInt(d.get("count")) + 1);
			}
			return StandInServer.map("dataList", new ArrayList<Map<String, Object>>(byOther.values()));
		});

		// talkUser, pageNum, pageSize, [firstId: only newer ones, oldest first], [lastId: only older ones]:
		// the messages between the session user and talkUser, newest first by page; those to the user are read now
		s.on("info/queryMsg.go", r -> {
			int me = Store.toInt(r.user().get("userId"));
			int talkUser = r.num("talkUser", 0), firstId = r.num("firstId", 0), lastId = r.num("lastId", 0);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store.list("infoMsg")) {
				int id = Store.toInt(m.get("msgId"));
				if (other(m, me) != talkUser || (firstId > 0 && id <= firstId) || (lastId > 0 && id >= lastId)) continue;
				l.add(m);
				if (Store.toInt(m.get("recvUser")) == me) m.put("isRead", 1);
			}
			if (firstId == 0) Collections.reverse(l);
			return StandInServer.page(r, l);
		});

		// recvUser (repeated), content; or multipart: the picture or voice as the file "content", time (voice, ms)
		s.on("info/sendMsg.go", r -> {
			Map<String, Object> me = r.user();
			if (r.list("recvUser").isEmpty()) throw new Fail("请选择发送对象");
			Req.Upload up = r.files.get("content");
			String content = up == null ? r.str("content", "") : store.saveFile(up.fileName, up.data);
			if (content.trim().isEmpty()) throw new Fail("消息内容不能为空");
			for (String to : r.list("recvUser")) {
				if (store.userById(Store.toInt(to)) == null) throw new Fail("用户不存在");
				store.insert("infoMsg", "msgId", StandInServer.map("sendUser", me.get("userId"), "recvUser", Store.toInt(to),
						"sendName", Store.name(me), "head", me.get("head"), "content", content, "isFile", up != null,
						"time", r.num("time", 0), "sendTime", System.currentTimeMillis() / 1000, "isRead", 0));
			}
			return null;
		});

		// msgId: the sender or the receiver deletes the message
		s.on("info/delMsg.go", r -> {
			Map<String, Object> m = store.find("infoMsg", "msgId", r.num("msgId", 0));
			if (m == null || other(m, Store.toInt(r.user().get("userId"))) == 0) throw new Fail("信息不存在");
			store.list("infoMsg").remove(m);
			return null;
		});
	}

	/** The other user of a message of the user; 0 when the user is neither its sender nor its receiver. */
	static int other(Map<String, Object> m, int me) {
		int from = Store.toInt(m.get("sendUser")), to = Store.toInt(m.get("recvUser"));
		return from == me ? to : to == me ? from : 0;
	}
}
