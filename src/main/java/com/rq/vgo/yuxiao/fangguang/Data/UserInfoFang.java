/*
 * Builds a user record from a response map. The base fields are copied by
 * Common.initFieldByHashMap, and then the raw project maps in plist are turned into
 * ProjectInfoFang objects stored in projDatas.
 */
package com.rq.vgo.yuxiao.fangguang.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserInfoFang extends ParentData {
	public String uname;// 用户名
	public String department;// 所属部门

	public ArrayList<HashMap<String, Object>> plist = new ArrayList<HashMap<String, Object>>();

	/**
	 * 项目基本信息
	 * 
	 * @see ProjectInfoFang
	 */
	public ArrayList<ProjectInfoFang> projDatas = new ArrayList<ProjectInfoFang>();

	public static UserInfoFang getInstanceByJson(HashMap<String, Object> map) {
		UserInfoFang info = new UserInfoFang();
		// 填充基本属性
		Common.initFieldByHashMap(info, map);
		// Prints each map value to standard output. This loop does not change the returned object.
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			System.out.println(obj.toString());
		}
		Common.initFieldByHashMaps(info.projDatas, ProjectInfoFang.class, info.plist);
		return info;
	}
}
