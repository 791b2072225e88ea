// Stand-in for the vgo backend, which can't be had here: replies (bids) to companies' demands (busi/demandReply/insert).
package vgo.server;

import java.util.Map;

public class DemandReplyActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// demandId, replyContent: the user's company replies to another company's open demand
		s.on("busi/demandReply/insert.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> d = DemandActions.demand(store, r.num("demandId", 0));
			if (d.get("comId").equals(me.get("comId"))) throw new Fail("不能回复自己企业的需求");
			if (Store.toInt(d.get("demandStatus")) != 0) throw new Fail("需求已关闭");
			if (r.str("replyContent", "").trim().isEmpty()) throw new Fail("请输入内容");
			return store.insert("demandReply", "id", StandInServer.map("demandId", d.get("id"), "comId", me.get("comId"),
					"comName", me.get("comName"), "userId", me.get("userId"), "replyContent", r.str("replyContent"),
					"createTime", System.currentTimeMillis() / 1000));
		});
	}
}
