/*
 * Wraps a JSON reply that JSONReader parses into the HashMap root, and offers typed accessors that
 * return defaults instead of throwing. getInstance builds one from text. status and message are
 * read from top-level keys, result from the result key, and the list helpers look inside the
 * result map. Failed casts and missing keys are logged through LogTool and become -100, 0, empty
 * strings, empty maps or empty lists, depending on the accessor.
 */
package com.rich.vgo.tool;

import java.util.ArrayList;
import java.util.HashMap;

public class JsonResult {
	public static JsonResult getInstance(String result) {
		if (result.length() < 5) {

		}
		return new JsonResult(result);
	}

	public String src = "";
	String status = "", message = "";
	public HashMap<String, Object> root = new HashMap<String, Object>();

	private JsonResult(String data) {
		initData(data);
	}

	public void initData(String data) {

		try {
			// src is stored before parsing, so toString returns the raw text even when parsing
			// fails; on failure root keeps its previous value, which starts as an empty map.
			src = data;
			JSONReader reader = new JSONReader();
			root = (HashMap) reader.read(data);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			LogTool.s(e);
		}
	}

	public int getStatus() {
		// Concatenating with "" turns a missing key into "null", which fails to parse and yields
		// -100; a numeric value such as 0.0 yields 0.
		String msg = root.get("status") + "";
		double result = -100;
		try {
			result = Double.parseDouble(msg);
		} catch (Exception e) {
			LogTool.s(e);
		}

		return (int) result;
	}

	public String getMessage() {
		String msg = root.get("message") + "";
		return msg;
	}

	public HashMap<String, Object> getResult() {

		HashMap<String, Object> msg = null;
		try {
			msg = (HashMap<String, Object>) root.get("result");
		} catch (Exception e) {
			LogTool.ex(e);
		}
		if (msg == null) {
			msg = new HashMap<String, Object>();
		}
		return msg;
	}

	public int getResultInt() {
		int result = 0;
		try {
			// A missing result throws a NullPointerException that is caught here, giving 0.
			result = (int) Double.parseDouble(root.get("result").toString());
		} catch (Exception e) {
			LogTool.ex(e);
		}
		return result;
	}

	public String getResultString() {
		String result = "";
		try {
			result = root.get("result").toString();
		} catch (Exception e) {
			LogTool.ex(e);
		}
		return result;
	}

	public ArrayList getResultArraylist() {

		ArrayList msg = null;
		try {
			msg = (ArrayList) root.get("result");
		} catch (Exception e) {
			LogTool.ex(e);
		}
		if (msg == null) {
			msg = new ArrayList<HashMap<String, Object>>();
		}
		return msg;
	}

	public String getErrorMessage() {

		String ErrorMsg = "";
		try {
			// A non-string message fails the cast before assignment, so "" is returned; only a
			// missing key gives the fallback text.
			ErrorMsg = (String) root.get("message");
		} catch (Exception e) {
			LogTool.ex(e);
		}

		if (ErrorMsg == null) {
			ErrorMsg = "获取内容失败";
		}
		return ErrorMsg;
	}

	public ArrayList<HashMap<String, Object>> getDataList() {
		ArrayList<HashMap<String, Object>> result;
		try {

			Object o = getResult().get("dataList");
			if (o == null) {
				result = new ArrayList<HashMap<String, Object>>();
			} else {
				// A literal "null" string is treated like an absent list; a value that is not a
				// list fails the cast and also ends as an empty list.
				if (o.equals("null")) {
					result = new ArrayList<HashMap<String, Object>>();
				} else {
					result = (ArrayList<HashMap<String, Object>>) o;
				}

			}
		} catch (Exception e) {
			LogTool.ex(e);
			result = null;
		}

		if (result == null) {
			result = new ArrayList<HashMap<String, Object>>();
		}
		return result;
	}

	public ArrayList<HashMap<String, Object>> getDataList(String key) {

		ArrayList<HashMap<String, Object>> result;
		try {
			Object o = getResult().get(key);
			if (o == null) {
				result = new ArrayList<HashMap<String, Object>>();
			} else {
				if (o.equals("null")) {
					result = new ArrayList<HashMap<String, Object>>();
				} else {
					result = (ArrayList<HashMap<String, Object>>) o;
				}

			}
		} catch (Exception e) {
			LogTool.ex(e);
			result = null;
		}

		if (result == null) {
			result = new ArrayList<HashMap<String, Object>>();
		}
		return result;
	}

	@Override
	public String toString() {
		return src;
	}

	/**
	 * 得到消息内容
	 */
	public ArrayList<HashMap<String, Object>> getContentList() {

		ArrayList<HashMap<String, Object>> contentList = null;
		try {
			contentList = (ArrayList<HashMap<String, Object>>) getResult().get("content");
		} catch (Exception e) {
			LogTool.ex(e);
		}
		if (contentList == null) {
			contentList = new ArrayList<HashMap<String, Object>>();
		}
		return contentList;
	}

	/**
	 * Parses text whose top level is an array; a parse or cast failure returns the empty list
	 * created above.
	 */
	public static ArrayList<HashMap<String, Object>> getArraylist(String src) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {

			list = new ArrayList<HashMap<String, Object>>();
			JSONReader reader = new JSONReader();
			list = (ArrayList) reader.read(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public Object get(String key) {
		Object o;
		try {

			// Returns null for a missing key.
			o = root.get(key);
		} catch (Exception e) {
			LogTool.ex(e);
			o = new Object();
		}
		return o;
	}

	public void put(String key, Object obj) {
		try {
			root.put(key, obj);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}
}
