/*
 * Loads the department list from a server result into departInfoData entries and appends one
 * synthetic entry with id 0 and admin 0 at the end. The entries live in the static Datas list,
 * which every departInfo instance shares, so each load replaces what all readers see. Each
 * departInfoData also has a checked flag and a Num count, which loading leaves at false and 0.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class departInfo extends  ParentData{
	public static class departInfoData implements Serializable{
	double departId;
	String departName;
	double departAdmin;
	String remark;
	int Num;
	boolean isChecked = false;
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getNum() {
		return Num;
	}
	public void setNum(int num) {
		Num = num;
	}
	/**
	 * departId and departAdmin are stored as doubles and rounded half-even to int on read.
	 */
	public int getDepartId() {
		return Integer.parseInt(new DecimalFormat("0").format(departId));
	}
	public void setDepartId(double departId) {
		this.departId = departId;
	}
	public String getDepartName() {
		return departName;
	}
	public void setDepartName(String departName) {
		this.departName = departName;
	}
	public int getDepartAdmin() {
		return Integer.parseInt(new DecimalFormat("0").format(departAdmin));
	}
	public void setDepartAdmin(double departAdmin) {
		this.departAdmin = departAdmin;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
	
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String,Object>>();
	public static ArrayList<departInfoData> Datas = new ArrayList<departInfoData>();
	
	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		dataList.clear();
		// Datas is static, so clearing it here empties the list for every instance before it is
		// rebuilt.
		Datas.clear();
		dataList = jsonResult.getResultArraylist();
		for(int i=0;i<dataList.size();i++){
			HashMap<String, Object> hashMap = dataList.get(i);
			departInfoData data = new departInfoData();
			Common.initFieldByHashMap(data, hashMap);
			Datas.add(data);
		}
		// Extra entry for members without a department
		departInfoData data = new departInfoData();
		// This entry is added after all server entries, so after any load Datas has one element
		// more than the result array and its last element has id 0.
		data.setDepartAdmin(0);
		data.setDepartId(0);
		data.setDepartName("\u5176\u4ed6\u4eba\u5458");
		data.setRemark("");
		Datas.add(data);
	}

}
