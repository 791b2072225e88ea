// Stand-in for the vgo backend, which can't be had here: attachments (attachUpload.go), served back under "file/".
package vgo.server;

import java.util.Map;

public class AttachActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// multipart: sign, attachType and the file "attach"; keeps it as an attachment of that sign and answers its attachId
		s.on("attachUpload.go", r -> {
			Req.Upload up = r.files.get("attach");
			if (up == null) throw new Fail("没有上传文件");
			Map<String, Object> a = StandInServer.map("sign", r.str("sign", ""), "attachType", r.num("attachType", 0),
					"fileName", up.fileName, "size", up.data.length, "url", store.saveFile(up.fileName, up.data));
			return store.insert("attach", "attachId", a).get("attachId");
		});
	}
}
