// Stand-in for the vgo backend, which can't be had here: a company's product types (busi/productType/find), from stubs/server/data.
package vgo.server;

import java.util.List;
import java.util.Map;

public class ProductTypeActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// [comId], pageNum, pageSize, [noPage]: the product types of the company
		s.on("busi/productType/find.go", r -> {
			r.user();
			List<Map<String, Object>> l = ShareActions.ofCompanies(store, Store.data("productTypes"));
			l.removeIf(t -> !ShareActions.same(r, "comId", t));
			return StandInServer.page(r, l);
		});
	}
}
