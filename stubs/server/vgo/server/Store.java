// Stand-in for the vgo backend, which can't be had here: its in-memory store (users, records of each kind, uploaded files).
package vgo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	final Map<String, List<Map<String, Object>>> records = new HashMap<String, List<Map<String, Object>>>();
	final Map<String, Integer> ids = new HashMap<String, Integer>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** The next id of a kind: 1, 2, 3, ... */
	public synchronized int nextId(String kind) {
		Integer last = ids.get(kind);
		int id = last == null ? 1 : last + 1;
		ids.put(kind, id);
		return id;
	}

	/** The stored records of a kind, in insert order (the live list). */
	public synchronized List<Map<String, Object>> list(String kind) {
		List<Map<String, Object>> l = records.get(kind);
		if (l == null) {
			l = new ArrayList<Map<String, Object>>();
			records.put(kind, l);
		}
		return l;
	}

	/** Stores a record of a kind under the next id of that kind, put in the record as idKey. */
	public synchronized Map<String, Object> insert(String kind, String idKey, Map<String, Object> record) {
		record.put(idKey, nextId(kind));
		list(kind).add(record);
		return record;
	}

	/** The first record of a kind whose key has the value (compared as text, so 3 matches "3"). */
	public synchronized Map<String, Object> find(String kind, String key, Object value) {
		for (Map<String, Object> r : list(kind)) {
			if (String.valueOf(r.get(key)).equals(String.valueOf(value))) return r;
		}
		return null;
	}

	/** All records of a kind whose key has the value (compared as text). */
	public synchronized List<Map<String, Object>> findAll(String kind, String key, Object value) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : list(kind)) {
			if (String.valueOf(r.get(key)).equals(String.valueOf(value))) l.add(r);
		}
		return l;
	}

	// ---- users: records of kind "user"; loginId and userId come from their own counters

	public List<Map<String, Object>> users() {
		return list("user");
	}

	public Map<String, Object> userByAccount(String account) {
		return account == null ? null : find("user", "account", account);
	}

	public Map<String, Object> userById(int userId) {
		return find("user", "userId", userId);
	}

	public Map<String, Object> userByLoginId(int loginId) {
		return find("user", "loginId", loginId);
	}

	/** A new user; pwd is the md5 hex the client sends. */
	public synchronized Map<String, Object> addUser(String account, String pwd, String nickName, int sex) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("loginId", nextId("login"));
		u.put("userId", nextId("user"));
		u.put("account", account);
		u.put("pwd", pwd == null ? "" : pwd);
		u.put("nickName", nickName == null ? "" : nickName);
		u.put("realName", "");
		u.put("sex", sex);
		u.put("head", "");
		u.put("cellphone", "");
		u.put("comId", 0);
		u.put("comName", "");
		u.put("departName", "");
		u.put("title", "");
		u.put("sign", "");
		users().add(u);
		return u;
	}

	// ---- companies: records of kind "company"; a user belongs to the one in its comId (0: none)

	/** A new company made by the user, who becomes its member. */
	public synchronized Map<String, Object> addCompany(String comName, Map<String, Object> creator) {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("comName", comName);
		c.put("creator", creator.get("userId"));
		c.put("superAdmin", creator.get("userId"));
		insert("company", "comId", c);
		join(creator, c);
		return c;
	}

	/** The user joins the company, in no department yet. */
	public synchronized void join(Map<String, Object> user, Map<String, Object> company) {
		user.put("comId", company.get("comId"));
		user.put("comName", company.get("comName"));
		user.put("departId", 0);
		user.put("departName", "");
	}

	/** The members of a company, in the order they were added. */
	public synchronized List<Map<String, Object>> members(Object comId) {
		return findAll("user", "comId", comId);
	}

	/** The name a user shows under: its real name, else its nickname. */
	public static String name(Map<String, Object> u) {
		String real = String.valueOf(u.get("realName"));
		return real.isEmpty() || "null".equals(real) ? String.valueOf(u.get("nickName")) : real;
	}

	/** A copy of the user as replies carry it: every field but pwd. */
	public synchronized Map<String, Object> publicUser(Map<String, Object> u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(u);
		m.remove("pwd");
		return m;
	}

	// ---- uploaded files, served back at "file/..." under the base url

	/** Keeps an upload and returns its path, e.g. "/file/3.jpg" (what the client puts after Server_Interface_url). */
	public synchronized String saveFile(String fileName, byte[] data) {
		String ext = "";
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		if (dot >= 0 && fileName.length() - dot <= 6) ext = fileName.substring(dot).toLowerCase();
		String path = "/file/" + nextId("file") + ext;
		files.put(path, data);
		return path;
	}

	/**
	 * A stored file by its path; the client asks for heads with a size suffix (_s, _m, _h), the same file serves.
	 * A picture that the server owns (the login background, products' pictures) is a file of stubs/server/data.
	 */
	public synchronized byte[] file(String path) {
		if (!path.startsWith("/")) path = "/" + path;
		byte[] d = files.get(path);
		if (d == null) d = files.get(path.replaceFirst("_[smh](\\.[^./]*)?$", "$1"));
		java.nio.file.Path own = java.nio.file.Paths.get("stubs", "server", "data", path.substring(path.lastIndexOf('/') + 1));
		try {
			if (d == null && java.nio.file.Files.isRegularFile(own)) d = java.nio.file.Files.readAllBytes(own);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		return d;
	}

	/** A form value or a JSON number as an int (0 when empty). */
	public static int toInt(Object o) {
		if (o == null || o.toString().trim().isEmpty()) return 0;
		if (o instanceof Number) return ((Number) o).intValue();
		return (int) Double.parseDouble(o.toString().trim());
	}

	// ---- lists that the server owns and no call creates: small JSON files in stubs/server/data

	/** The records of a data file, stubs/server/data/NAME.json (a JSON list of objects), read afresh. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> data(String name) {
		try {
			byte[] b = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs", "server", "data", name + ".json"));
			return (List<Map<String, Object>>) Json.read(new String(b, "UTF-8"));
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
