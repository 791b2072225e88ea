// Stand-in for the vgo backend, which can't be had here: the document module. Documents are uploaded on the web
// site, which the app does not do: records of kind "doc" (docId, docName, path, departId, comId, userId, username,
// upTime, ...) with their versions of kind "docVersion" (docId, hisVer, path, username, upTime, downCount).
package vgo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// pageNum, pageSize, [departId]: the documents of a department of the user's company (0: of none), or without
		// departId the user's own, in result.dataList
		s.on("doc/queryDoc.go", r -> {
			Map<String, Object> me = r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : store.list("doc")) {
				if (r.has("departId") ? String.valueOf(d.get("comId")).equals(String.valueOf(me.get("comId")))
						&& Store.toInt(d.get("departId")) == r.num("departId", 0)
						: String.valueOf(d.get("userId")).equals(String.valueOf(me.get("userId")))) l.add(d);
			}
			return StandInServer.page(r, l);
		});

		// docId: its versions, as a list
		s.on("doc/queryVersion.go", r -> store.findAll("docVersion", "docId", r.num("docId", 0)));
	}
}
