// Stand-in for the vgo backend, which can't be had here: companies' products (busi/product/findById), from stubs/server/data.
package vgo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// productId: the product, with its company's members as its service people (serviceList) and no circle prices
		s.on("busi/product/findById.go", r -> {
			r.user();
			Map<String, Object> p = product(store, r.num("productId", 0));
			if (p.isEmpty()) throw new Fail("商品不存在");
			List<Map<String, Object>> service = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : store.members(p.get("comId"))) {
				service.add(StandInServer.map("id", u.get("userId"), "productId", p.get("id"), "serviceUserId", u.get("userId"),
						"serviceLoginId", u.get("loginId"), "serviceUserName", u.get("nickName"), "serviceUserHead", u.get("head"),
						"serviceUserDepart", u.get("departName")));
			}
			p.put("serviceList", service);
			p.put("shareRange", new ArrayList<Object>());
			p.put("attaches", new ArrayList<Object>());
			return p;
		});
	}

	/** The product of that id whose company is in the store, with its typeName; empty when there is none. */
	static Map<String, Object> product(Store store, Object id) {
		for (Map<String, Object> p : ShareActions.ofCompanies(store, Store.data("products"))) {
			if (Store.toInt(p.get("id")) != Store.toInt(id)) continue;
			for (Map<String, Object> t : Store.data("productTypes")) {
				if (Store.toInt(t.get("typeId")) == Store.toInt(p.get("typeId"))) p.put("typeName", t.get("typeName"));
			}
			return p;
		}
		return StandInServer.map();
	}
}
