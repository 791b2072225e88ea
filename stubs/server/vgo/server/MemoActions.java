// Stand-in for the vgo backend, which can't be had here: the memo module (随手记).
package vgo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MemoActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// memo: {"memoId","content","createTime","audioLength","type"} (type 1 adds), [file: the voice note]
		s.on("memo/synMemo.go", r -> {
			Map<String, Object> me = r.user();
			@SuppressWarnings("unchecked")
			Map<String, Object> memo = (Map<String, Object>) Json.read(r.str("memo", "{}"));
			Req.Upload voice = r.files.get("file");
			Map<String, Object> m = StandInServer.map("userId", me.get("userId"), "content", memo.get("content"),
					"createTime", memo.get("createTime"), "updateTime", 0, "audioLength", memo.get("audioLength"),
					"audio", voice == null ? "" : s.baseUrl() + store.saveFile(voice.fileName, voice.data).substring(1));
			return store.insert("memo", "memoId", m).get("memoId");
		});

		// pageNum, pageSize: the user's memos, newest first, in result.dataList
		s.on("memo/queryMemo.go", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(store.findAll("memo", "userId", r.user().get("userId")));
			Collections.reverse(l);
			return StandInServer.page(r, l);
		});
	}
}
