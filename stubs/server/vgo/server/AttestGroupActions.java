// Stand-in for the vgo backend, which can't be had here: the certification groups (busi/attestGroup/find), from stubs/server/data.
package vgo.server;

public class AttestGroupActions {

	static void register(final StandInServer s) {
		s.store.list("attestGroup").addAll(Store.data("attestGroups"));

		// [groupName], pageNum, pageSize, [noPage]: the groups a certified company is put in
		s.on("busi/attestGroup/find.go", r -> StandInServer.page(r, s.store.list("attestGroup")));
	}
}
