// Stand-in for the vgo backend, which can't be had here: the company module.
package vgo.server;

public class CompanyActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// circleId, url: a QR code (png) of the circle's join link (url with my company and the circle), kept as a file; answers its path
		s.on("company/qrcode.go", r -> {
			java.util.Map<String, Object> me = r.user();
			String link = r.str("url", "") + "comId=" + me.get("comId") + "&comName=" + java.net.URLEncoder.encode(String.valueOf(me.get("comName")), "UTF-8")
					+ "&circleId=" + r.num("circleId", 0);
			com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(link, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", png);
			return store.saveFile("qrcode.png", png.toByteArray());
		});
	}
}
