// Stand-in for the vgo backend, which can't be had here: a small JSON writer and reader for its replies and the push handshake.
package vgo.server;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Json {

	/** Map, Collection, array, String, Number, Boolean and null to JSON text (one line). */
	public static String write(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	static void write(StringBuilder sb, Object o) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first) sb.append(',');
				first = false;
				string(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object v : (Collection<?>) o) {
				if (!first) sb.append(',');
				first = false;
				write(sb, v);
			}
			sb.append(']');
		} else if (o.getClass().isArray()) {
			List<Object> l = new ArrayList<Object>();
			for (int i = 0; i < Array.getLength(o); i++) l.add(Array.get(o, i));
			write(sb, l);
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			string(sb, o.toString());
		}
	}

	static void string(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
		}
		sb.append('"');
	}

	/** JSON text to LinkedHashMap / ArrayList / String / Long or Double / Boolean / null. */
	public static Object read(String s) {
		Json j = new Json(s);
		Object o = j.value();
		j.space();
		if (j.i < s.length()) throw new IllegalArgumentException("JSON 结尾多余: " + s);
		return o;
	}

	final String s;
	int i;

	Json(String s) {
		this.s = s;
	}

	void space() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	Object value() {
		space();
		if (i >= s.length()) throw new IllegalArgumentException("JSON 不完整: " + s);
		char c = s.charAt(i);
		if (c == '{') {
			i++;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			space();
			if (s.charAt(i) == '}') { i++; return m; }
			while (true) {
				space();
				String k = str();
				space();
				expect(':');
				m.put(k, value());
				space();
				if (s.charAt(i) == ',') { i++; continue; }
				expect('}');
				return m;
			}
		}
		if (c == '[') {
			i++;
			List<Object> l = new ArrayList<Object>();
			space();
			if (s.charAt(i) == ']') { i++; return l; }
			while (true) {
				l.add(value());
				space();
				if (s.charAt(i) == ',') { i++; continue; }
				expect(']');
				return l;
			}
		}
		if (c == '"') return str();
		if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
		if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
		if (s.startsWith("null", i)) { i += 4; return null; }
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(start, i);
		if (n.isEmpty()) throw new IllegalArgumentException("JSON 无法解析 @" + start + ": " + s);
		if (n.matches("-?\\d+") && n.length() < 19) return Long.valueOf(n);
		return Double.valueOf(n);
	}

	void expect(char c) {
		if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("JSON 缺少 '" + c + "' @" + i + ": " + s);
		i++;
	}

	String str() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			char c = s.charAt(i++);
			if (c == '"') return sb.toString();
			if (c != '\\') { sb.append(c); continue; }
			char e = s.charAt(i++);
			switch (e) {
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 't': sb.append('\t'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
			default: sb.append(e);
			}
		}
	}
}
