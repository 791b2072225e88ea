// Stand-in for the house-management backend of Fang_main_fragment (WebToolFang.url, the setting vgo.fang), which
// can't be had here: its servlets on the stand-in's port, under "senyu/". A request is
// "json=[{messageHeader, messageBody}]" (raw), or multipart with that array in the part "json" and files in
// "attach"; the reply is {"messageHeader":{"recstate":0},"messageBody":{..}} (recstate 1 with a message refused).
// Its users and their projects are the data file fang.json beside this file; clients and visits are stored.
package vgo.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FangServer {
	final StandInServer server;
	final Store store;
	final List<Map<String, Object>> users;

	@SuppressWarnings("unchecked")
	FangServer(StandInServer server) throws IOException {
		this.server = server;
		this.store = server.store;
		String data = new String(Files.readAllBytes(Paths.get("stubs/server/vgo/server/fang.json")), "UTF-8");
		users = (List<Map<String, Object>>) ((Map<String, Object>) Json.read(data)).get("users");
	}

	@SuppressWarnings("unchecked")
	void serve(HttpExchange ex) throws IOException {
		Map<String, Object> reply;
		try {
			String query = ex.getRequestURI().getQuery();
			int cmd = Store.toInt(query == null ? "" : query.replaceFirst(".*cmd=(\\d+).*", "$1"));
			byte[] body = StandInServer.readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Req r = new Req(server, "senyu", null, null);
			String json;
			if (type != null && type.startsWith("multipart/form-data")) {
				StandInServer.multipart(r, body, type.replaceFirst(".*boundary=", "").trim());
				json = r.str("json", "[{}]");
			} else {
				json = new String(body, "UTF-8").replaceFirst("^json=", "");
			}
			Map<String, Object> msg = ((List<Map<String, Object>>) Json.read(json.trim())).get(0);
			Map<String, Object> in = (Map<String, Object>) msg.get("messageBody");
			reply = StandInServer.map("messageHeader", StandInServer.map("recstate", 0), "messageBody", run(cmd, in, r));
		} catch (Fail f) {
			reply = StandInServer.map("messageHeader", StandInServer.map("recstate", 1, "message", f.getMessage()), "messageBody", null);
		} catch (Exception e) {
			e.printStackTrace();
			reply = StandInServer.map("messageHeader", StandInServer.map("recstate", 500, "message", e.toString()), "messageBody", null);
		}
		StandInServer.send(ex, 200, "application/json;charset=UTF-8", Json.write(reply).getBytes("UTF-8"));
	}

	Object run(int cmd, Map<String, Object> in, Req r) {
		synchronized (server) {
			switch (cmd) {
			case 1102: // userId: the user with his projects (uname, department, plist[{pId, pName}])
				for (Map<String, Object> u : users) {
					if (Store.toInt(u.get("userId")) == Store.toInt(in.get("userId"))) return u;
				}
				throw new Fail("用户不存在");
			case 1103: { // userId, pId, page, pageRow: the project's clients
				List<Map<String, Object>> all = store.findAll("fangClient", "pId", Store.toInt(in.get("pId")));
				int size = Math.max(1, Store.toInt(in.get("pageRow"))), from = (Math.max(1, Store.toInt(in.get("page"))) - 1) * size;
				List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
				return StandInServer.map("clientList", l, "count", all.size());
			}
			case 1105: { // pId, fId (0: a new client), fName, fLevel, fType, phone, BestTime, visitWay, visitTime, endTIme, stage, willList
				Map<String, Object> c = Store.toInt(in.get("fId")) == 0 ? null : store.find("fangClient", "fId", in.get("fId"));
				if (c == null) c = store.insert("fangClient", "fId", StandInServer.map());
				Object fId = c.get("fId");
				c.putAll(in);
				c.put("fId", fId);
				c.put("pId", Store.toInt(in.get("pId")));
				return StandInServer.map("fId", c.get("fId"));
			}
			case 1106: { // userId, fId, visitTime, note, attachType and the photos "attach"
				List<String> urls = new ArrayList<String>();
				for (Req.Upload up : r.uploads) urls.add(server.baseUrl() + store.saveFile(up.fileName, up.data).substring(1));
				Map<String, Object> v = StandInServer.map("userId", in.get("userId"), "fId", in.get("fId"),
						"visitTime", in.get("visitTime"), "note", in.get("note"), "attachList", urls);
				return StandInServer.map("visitId", store.insert("fangVisit", "visitId", v).get("visitId"));
			}
			default:
				throw new Fail("不支持的命令: " + cmd);
			}
		}
	}
}
