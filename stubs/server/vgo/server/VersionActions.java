// Stand-in for the vgo backend, which can't be had here: the version check at Common.downNewUrl (DownNewClient),
// "version/android.go". Its reply has the release's fields at the top, beside status, as DownNewClient reads them:
// code (a string: the client reads it with Integer.valueOf), codename, downurl, filesize (bytes), time, info
// ("@" first: forced). The releases are the data file androidVersions.json; the newest, last, is offered.
package vgo.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VersionActions {

	static void serve(HttpExchange ex) throws IOException {
		StandInServer.readAll(ex.getRequestBody());
		List<Map<String, Object>> releases = Store.data("androidVersions");
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", 0);
		reply.put("message", "");
		reply.putAll(releases.get(releases.size() - 1));
		StandInServer.send(ex, 200, "application/json;charset=UTF-8", Json.write(reply).getBytes("UTF-8"));
	}
}
