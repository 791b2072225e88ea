// Stand-in for the vgo backend, which can't be had here: companies' demands (busi/demand/findById), from stubs/server/data.
package vgo.server;

import java.util.Map;

public class DemandActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// demandId: {"demand": the demand, isReply 1 when the user's company has replied to it}
		s.on("busi/demand/findById.go", r -> {
			Map<String, Object> d = demand(store, r.num("demandId", 0));
			boolean replied = false;
			for (Map<String, Object> rep : store.findAll("demandReply", "demandId", d.get("id"))) {
				replied |= rep.get("comId").equals(r.user().get("comId"));
			}
			d.put("isReply", replied ? 1 : 0);
			return StandInServer.map("demand", d);
		});
	}

	/** The demand of that id whose company is in the store. */
	static Map<String, Object> demand(Store store, int id) {
		for (Map<String, Object> d : ShareActions.ofCompanies(store, Store.data("demands"))) {
			if (Store.toInt(d.get("id")) == id) return d;
		}
		throw new Fail("需求不存在");
	}
}
