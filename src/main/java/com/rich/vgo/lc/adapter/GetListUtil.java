/*
 * Builds the fixed rows of settings menus. Each getter turns a label array into maps with a "text"
 * key and an "endImg" key, using the same trailing drawable for every row. getAdapter binds those
 * two keys to the text and end-image views of the row layout.
 */
package com.rich.vgo.lc.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.rich.vgo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取本地列表
 * 
 */
public class GetListUtil {
	/**
	 * One trailing icon shared by every generated row.
	 */
	public static int img1 = R.drawable.go_huise;
	/**
	 * arr1 feeds getHangye, arr4 feeds getPass and arr5 feeds getAbout.
	 */
	public static String[] arr1 = { "所属行业"};
	public static String[] arr2 = { "支付"};
	public static String[] arr3 = { "关于"};
	public static String[] arr4 = { "修改登录密码", "更新客户端", "清除缓存"};
	public static String[] arr5 = { "用户协议", "用户反馈", "关于伟狗" };

	/**
	 * Returns three rows, one per arr4 label, in array order.
	 */
	public static ArrayList<Map<String, Object>> getPass() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < arr4.length; i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("text", arr4[i]);
			m.put("endImg", GetListUtil.img1);
			list.add(m);
		}
		return list;
	}

	public static ArrayList<Map<String, Object>> getAbout() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < arr5.length; i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("text", arr5[i]);
			m.put("endImg", GetListUtil.img1);
			list.add(m);
		}
		return list;
	}
	
	public static ArrayList<Map<String, Object>> getHangye() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < arr1.length; i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("text", arr1[i]);
			m.put("endImg", GetListUtil.img1);
			list.add(m);
		}
		return list;
	}
	/**
	 * The key array and the id array pair by index: "text" goes to the text view and "endImg" to
	 * the end image.
	 */
	public static SimpleAdapter getAdapter(Context con,
			ArrayList<Map<String, Object>> list) {

		SimpleAdapter adapter = null;

		adapter = new SimpleAdapter(con, list, R.layout.personlsettingtwo,
				new String[] { "text", "endImg" }, new int[] {
						R.id.personsetting_textview, R.id.personsetting_end_img });

		return adapter;
	}
}
