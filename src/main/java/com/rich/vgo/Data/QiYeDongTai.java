/*
 * Turns a company activity response into a list of time and content entries, running the
 * ParentData step first and then rebuilding Datas from the data list.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 企业动态(足迹) spoorInfo/getComSpoor
 */
public class QiYeDongTai extends ParentData {
	public ArrayList<InnerData> Datas = new ArrayList<InnerData>();

	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		super.initWithJsonResult(jsonResult);
		// Clearing first makes each call replace the previous entries.
		Datas.clear();
		ArrayList<HashMap<String, Object>> dataList = jsonResult.getDataList();
		for (int i = 0; i < dataList.size(); i++) {
			InnerData innerData = new InnerData();
			Common.initFieldByHashMap(innerData, dataList.get(i));
			Datas.add(innerData);
		}
	}

	public static class InnerData {
		double time;
		String content;

		public double getTime() {
			return time;
		}

		public String getContent() {
			return content;
		}
	}
}
