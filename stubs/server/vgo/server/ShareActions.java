// Stand-in for the vgo backend, which can't be had here: companies' shares (busi/share/find: news, products, demands), from stubs/server/data.
package vgo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// [linkType] (0 news, 1 product, 2 demand), [comId], [searchValue], [typeId], [shareRange], [specialId], pageNum,
		// pageSize: the shares of the companies in the store, newest first; a product's carries its price, unit and type
		s.on("busi/share/find.go", r -> {
			r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sh : ofCompanies(store, Store.data("shares"))) {
				if (Store.toInt(sh.get("linkType")) == 1) {
					Map<String, Object> p = ProductActions.product(store, sh.get("linkId"));
					for (String k : new String[] {"productPrice", "productUnit", "typeId", "typeName", "attachUrl"}) sh.put(k, p.get(k));
				}
				if (!same(r, "linkType", sh) || !same(r, "comId", sh) || !same(r, "typeId", sh)
						|| !same(r, "shareRange", sh) || !same(r, "specialId", sh)) continue;
				if (r.has("searchValue") && !String.valueOf(sh.get("title")).contains(r.str("searchValue"))) continue;
				l.add(0, sh);
			}
			return StandInServer.page(r, l);
		});
	}

	/** Whether the record has the value the request sends for key (true when it sends none). */
	static boolean same(Req r, String key, Map<String, Object> record) {
		return !r.has(key) || String.valueOf(Store.toInt(record.get(key))).equals(String.valueOf(r.num(key, 0)));
	}

	/** The data rows whose company (by comName) is in the store, with its comId and comLogo. */
	static List<Map<String, Object>> ofCompanies(Store store, List<Map<String, Object>> rows) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> c = store.find("company", "comName", row.get("comName"));
			if (c == null) continue;
			row.put("comId", c.get("comId"));
			row.put("comLogo", c.get("logo") == null ? "" : c.get("logo"));
			l.add(row);
		}
		return l;
	}
}
