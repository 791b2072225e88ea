// Stand-in for the vgo backend, which can't be had here: a small working replacement on the JDK's HTTP server,
// started in-process on a free loopback port. It speaks what WebTool speaks (form POST, multipart uploads with
// boundary "*****", the JSESSIONID cookie, "//" in paths) and answers {"status":..,"message":..,"result":..}.
package vgo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	/** A handler of one action: returns the reply's result, or throws Fail for an error status. */
	public interface Action {
		Object run(Req r) throws Exception;
	}

	/** The path every action sits under: Common.Server_Interface_url is baseUrl(). */
	public static final String BASE = "vgo";

	public final Store store = new Store();
	/** Action ("module/action.go") to its handler. */
	public final Map<String, Action> actions = new HashMap<String, Action>();
	final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();
	final SecureRandom random = new SecureRandom();
	HttpServer http;
	ExecutorService executor;
	PushServer pushServer;

	public static StandInServer start() {
		try {
			StandInServer s = new StandInServer();
			UserActions.register(s);
			DepartActions.register(s);
			AttachActions.register(s);
			CompanyActions.register(s);
			TaskActions.register(s);
			MemoActions.register(s);
			DocActions.register(s);
			VerifyActions.register(s);
			ActivityActions.register(s);
			MessageActions.register(s);
			AttestActions.register(s);
			AttestGroupActions.register(s);
			ShareActions.register(s);
			ProductTypeActions.register(s);
			ProductActions.register(s);
			DemandActions.register(s);
			DemandReplyActions.register(s);
			CircleActions.register(s);
			ScheduleActions.register(s);
			CusActions.register(s);
			SpecialActions.register(s);
			HordeActions.register(s);
			SpoorActions.register(s);
			CareActions.register(s);
			AccessActions.register(s);
			FeedbackActions.register(s);
			TalkActions.register(s);
			InfoActions.register(s);
			LaunchImageActions.register(s);
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.http.createContext("/", s::serve);
			s.http.createContext("/" + BASE + "/senyu/", new FangServer(s)::serve);
			s.http.createContext("/" + BASE + "/version/", VersionActions::serve);
			s.executor = Executors.newCachedThreadPool();
			s.http.setExecutor(s.executor);
			s.http.start();
			s.pushServer = new PushServer();
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** e.g. "http://127.0.0.1:PORT/vgo/" (ends with "/", as Common.Server_Interface_url). */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/" + BASE + "/";
	}

	public int pushPort() {
		return pushServer.port();
	}

	/** Sends a push frame to the login's socket; false when that login is not connected. */
	public boolean push(int loginId, Map<String, ?> frame) {
		return pushServer.push(loginId, frame);
	}

	public boolean pushConnected(int loginId) {
		return pushServer.connected(loginId);
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
		pushServer.stop();
	}

	public void on(String action, Action handler) {
		actions.put(action, handler);
	}

	// ---- helpers for handlers

	/** A map from key, value, key, value, ... in that order. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
		return m;
	}

	/** {"dataList":[..]}: the page the client asks for (pageNum or pageNumber from 1, pageSize); all with noPage=1 or no pageSize. */
	public static Map<String, Object> page(Req r, List<Map<String, Object>> all) {
		int size = r.num("pageSize", 0);
		int num = Math.max(1, r.num("pageNum", r.num("pageNumber", 1)));
		List<Map<String, Object>> l = all;
		if (r.num("noPage", 0) != 1 && size > 0) {
			int from = Math.min((num - 1) * size, all.size());
			l = all.subList(from, Math.min(from + size, all.size()));
		}
		return map("dataList", new ArrayList<Map<String, Object>>(l));
	}

	/** The action of a request path: after the base, with repeated slashes collapsed ("/vgo//busi/x.go" is "busi/x.go"). */
	static String action(String path) {
		String a = path.replaceAll("/+", "/").replaceFirst("^/", "");
		if (a.startsWith(BASE + "/")) a = a.substring(BASE.length() + 1);
		return a;
	}

	// ---- HTTP

	void serve(HttpExchange ex) throws IOException {
		try {
			String act = action(URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8"));
			String sid = null;
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie);
				if (m.find()) sid = m.group(1);
			}
			Map<String, Object> session = sid == null ? null : sessions.get(sid);
			if (session == null) {
				sid = newSessionId();
				session = new ConcurrentHashMap<String, Object>();
				sessions.put(sid, session);
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
			}
			if (act.startsWith("file/")) {
				byte[] d = store.file(act);
				send(ex, d == null ? 404 : 200, "application/octet-stream", d == null ? new byte[0] : d);
				return;
			}
			Req r = new Req(this, act, sid, session);
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) form(r, query);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(r, body, type.replaceFirst(".*boundary=", "").replace("\"", "").trim());
			} else {
				form(r, new String(body, "UTF-8"));
			}
			Map<String, Object> reply;
			Action a = actions.get(act);
			if (a == null) {
				reply = map("status", Fail.NO_ACTION, "message", "未实现的接口: " + act, "result", null);
			} else {
				try {
					Object result;
					synchronized (this) {
						result = a.run(r);
					}
					reply = map("status", 0, "message", "操作成功", "result", result);
					reply.putAll(r.reply);
				} catch (Fail f) {
					reply = map("status", f.status, "message", f.getMessage(), "result", null);
				}
			}
			send(ex, 200, "application/json;charset=UTF-8", Json.write(reply).getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json;charset=UTF-8",
					Json.write(map("status", 500, "message", "服务器内部错误: " + e, "result", null)).getBytes("UTF-8"));
		}
	}

	String newSessionId() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02X", x));
		return sb.toString();
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream o = ex.getResponseBody();
		o.write(data);
		o.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	/** key=value&key=value (URL-encoded UTF-8); a repeated key adds a value. */
	static void form(Req r, String body) throws IOException {
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			r.add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** multipart/form-data: fields go to params, parts with a filename to files. */
	static void multipart(Req r, byte[] body, String boundary) throws IOException {
		byte[] delim = ("\r\n--" + boundary).getBytes("ISO-8859-1");
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int pos = indexOf(data, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
			start += 2; // CRLF after the boundary
			int next = indexOf(data, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(data, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headEnd < 0 || headEnd > next) break;
			String head = new String(data, start, headEnd - start, "UTF-8");
			byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
			Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			String field = name.find() ? name.group(1) : "";
			if (file.find()) {
				r.files.put(field, new Req.Upload(field, file.group(1), content));
				r.uploads.add(r.files.get(field));
			} else {
				r.add(field, new String(content, "UTF-8"));
			}
			pos = next;
		}
	}

	static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
