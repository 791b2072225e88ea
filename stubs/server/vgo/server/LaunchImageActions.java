// Stand-in for the vgo backend, which can't be had here: the web site's php/api/launchImage, the login screen's
// background (PicLoginBg). One picture, stubs/server/data/launch.png, served under file/; its record is kept in the store
// when first asked for (kind "launchImage": id, isUse, launchSmall, launchMiddle, launchLarge).
package vgo.server;

import java.util.List;
import java.util.Map;

public class LaunchImageActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// the background in use, a picture for each screen size
		s.on("php/api/launchImage", r -> {
			List<Map<String, Object>> l = store.list("launchImage");
			if (l.isEmpty()) {
				String path = "/file/launch.png";
				store.insert("launchImage", "id", StandInServer.map("isUse", 1, "launchSmall", path, "launchMiddle", path, "launchLarge", path));
			}
			return l.get(0);
		});
	}
}
