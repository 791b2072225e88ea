// Stand-in for the vgo backend, which can't be had here: the web site's php/api/launchImage, the login screen's
// background (PicLoginBg). One blank picture, drawn when first asked for and kept in the store (kind "launchImage":
// id, isUse, launchSmall, launchMiddle, launchLarge), served back under file/.
package vgo.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class LaunchImageActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// the background in use, a picture for each screen size
		s.on("php/api/launchImage", r -> {
			List<Map<String, Object>> l = store.list("launchImage");
			if (l.isEmpty()) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), "png", png);
				String path = store.saveFile("launch.png", png.toByteArray());
				store.insert("launchImage", "id", StandInServer.map("isUse", 1, "launchSmall", path, "launchMiddle", path, "launchLarge", path));
			}
			return l.get(0);
		});
	}
}
