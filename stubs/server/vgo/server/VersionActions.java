// Stand-in for the vgo backend, which can't be had here: the version check at Common.downNewUrl (DownNewClient),
// "version/android.go". Its reply has the release's fields at the top, beside status, as DownNewClient reads them:
// code (a string: the client reads it with Integer.valueOf), codename, downurl, filesize (bytes), time, info
// ("@" first: forced). The release offered is the data file android-version.json beside this file.
package vgo.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class VersionActions {

	@SuppressWarnings("unchecked")
	static void serve(HttpExchange ex) throws IOException {
		StandInServer.readAll(ex.getRequestBody());
		String data = new String(Files.readAllBytes(Paths.get("stubs/server/vgo/server/android-version.json")), "UTF-8");
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", 0);
		reply.put("message", "");
		reply.putAll((Map<String, Object>) Json.read(data));
		StandInServer.send(ex, 200, "application/json;charset=UTF-8", Json.write(reply).getBytes("UTF-8"));
	}
}
