/*
 * Parses a JSON string with a recursive-descent reader that keeps the input in src and the current
 * index in pos, which every helper advances past what it consumed. read resets both fields, parses
 * one value and rejects anything but whitespace after it. Objects become HashMap, arrays
 * ArrayList, numbers Double, and malformed input raises IllegalArgumentException carrying the
 * position. Because the parse state lives in fields, one instance must not parse on two threads at
 * once.
 */
package com.rich.vgo.tool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 把json字符串读成 HashMap / ArrayList / Double / String / Boolean / null
 */
public class JSONReader {

	String src;
	int pos;

	public Object read(String s) {
		src = s;
		pos = 0;
		Object result = readValue();
		skipBlank();
		// For "1 2", reading 1 and skipping the blank leaves pos at 2 of 3, so this throws.
		if (pos < src.length()) {
			throw new IllegalArgumentException("json结尾有多余内容, 位置 " + pos);
		}
		return result;
	}

	private void skipBlank() {
		while (pos < src.length() && Character.isWhitespace(src.charAt(pos))) {
			pos++;
		}
	}

	private Object readValue() {
		skipBlank();
		if (pos >= src.length()) {
			throw new IllegalArgumentException("json意外结束");
		}
		// The first non-blank character picks the kind of value; anything not matched falls to
		// readNumber, which throws if no number characters follow.
		char c = src.charAt(pos);
		switch (c) {
		case '{':
			return readObject();
		case '[':
			return readArray();
		case '"':
			return readString();
		case 't':
			// expect checks the whole word, so input such as "tru" throws instead of returning
			// true.
			expect("true");
			return Boolean.TRUE;
		case 'f':
			expect("false");
			return Boolean.FALSE;
		case 'n':
			expect("null");
			// JSON null becomes Java null, so an object member holding null is still stored under
			// its key.
			return null;
		default:
			return readNumber();
		}
	}

	private void expect(String word) {
		if (!src.startsWith(word, pos)) {
			throw new IllegalArgumentException("json格式错误, 位置 " + pos);
		}
		pos += word.length();
	}

	private HashMap<String, Object> readObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Skips the opening brace; a closing brace right after it yields an empty map.
		pos++;
		skipBlank();
		if (pos < src.length() && src.charAt(pos) == '}') {
			pos++;
			return map;
		}
		while (true) {
			skipBlank();
			// Keys must be quoted strings; a repeated key keeps its last value because HashMap.put
			// replaces the earlier one.
			String key = readString();
			skipBlank();
			expect(":");
			map.put(key, readValue());
			skipBlank();
			if (pos >= src.length()) {
				throw new IllegalArgumentException("json意外结束");
			}
			// After each member the next non-blank character must be '}' or ','; a trailing comma
			// as in {"a":1,} fails in readString because '}' is not a quote.
			char c = src.charAt(pos++);
			if (c == '}') {
				return map;
			}
			if (c != ',') {
				throw new IllegalArgumentException("json格式错误, 位置 " + (pos - 1));
			}
		}
	}

	private ArrayList<Object> readArray() {
		ArrayList<Object> list = new ArrayList<Object>();
		pos++;
		skipBlank();
		if (pos < src.length() && src.charAt(pos) == ']') {
			pos++;
			return list;
		}
		while (true) {
			// A trailing comma as in [1,] sends ']' to readValue, which falls through to
			// readNumber and throws.
			list.add(readValue());
			skipBlank();
			if (pos >= src.length()) {
				throw new IllegalArgumentException("json意外结束");
			}
			char c = src.charAt(pos++);
			if (c == ']') {
				return list;
			}
			if (c != ',') {
				throw new IllegalArgumentException("json格式错误, 位置 " + (pos - 1));
			}
		}
	}

	private String readString() {
		if (pos >= src.length() || src.charAt(pos) != '"') {
			throw new IllegalArgumentException("json格式错误, 位置 " + pos);
		}
		pos++;
		StringBuilder sb = new StringBuilder();
		while (pos < src.length()) {
			char c = src.charAt(pos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c == '\\') {
				char e = src.charAt(pos++);
				// Escape letters not listed are appended as they are, which covers \", \\ and \/.
				switch (e) {
				case 'n':
					sb.append('\n');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'u':
					sb.append((char) Integer.parseInt(src.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default:
					sb.append(e);
				}
			} else {
				sb.append(c);
			}
		}
		throw new IllegalArgumentException("json字符串没有结束");
	}

	private Double readNumber() {
		int start = pos;
		// Collects any run of sign, digit, dot and exponent characters without checking their
		// order; Double.valueOf then rejects forms like "1-2" with NumberFormatException, a
		// subclass of IllegalArgumentException.
		while (pos < src.length() && "+-0123456789.eE".indexOf(src.charAt(pos)) >= 0) {
			pos++;
		}
		if (start == pos) {
			throw new IllegalArgumentException("json格式错误, 位置 " + pos);
		}
		return Double.valueOf(src.substring(start, pos));
	}
}
