/*
 * Turns a department contact response into a list of people. Each person extends the department
 * member data with a department name, an admin flag and an ifTop flag. initWithJsonResult lets
 * ParentData handle the result first, then rebuilds Datas from the result array.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 企业通讯录的人员(department/getContact), 带所在部门名、是否部门负责人、是否部门第一人
 */
public class DepartRenYuanInfo extends ParentData {
	public ArrayList<InnerData> Datas = new ArrayList<InnerData>();

	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		super.initWithJsonResult(jsonResult);
		// Cleared after the parent step, so a repeated call replaces the list instead of appending
		// to it; rows come from getResultArraylist, not getDataList.
		Datas.clear();
		ArrayList<HashMap<String, Object>> maps = jsonResult.getResultArraylist();
		for (int i = 0; i < maps.size(); i++) {
			InnerData innerData = new InnerData();
			Common.initFieldByHashMap(innerData, maps.get(i));
			Datas.add(innerData);
		}
	}

	public static class InnerData extends DepartMent_renInfo.InnerData {
		private static final long serialVersionUID = 6106442260338470651L;
		String departname;
		boolean isDepartAdmin;
		/** 是否是本部门列表里的第一个(显示部门名) */
		boolean ifTop;

		public String getDepartname() {
			return departname;
		}

		public void setDepartname(String departname) {
			this.departname = departname;
		}

		public boolean isDepartAdmin() {
			return isDepartAdmin;
		}

		public void setDepartAdmin(boolean isDepartAdmin) {
			this.isDepartAdmin = isDepartAdmin;
		}

		public boolean isIfTop() {
			return ifTop;
		}

		public void setIfTop(boolean ifTop) {
			this.ifTop = ifTop;
		}
	}
}
