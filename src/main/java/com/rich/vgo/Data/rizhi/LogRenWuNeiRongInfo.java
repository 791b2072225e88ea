/*
 * Holds a task listing parsed from a JsonResult: initWithJsonResult takes the result's content
 * list of maps and has Common.initFieldByHashMaps turn it into InnerData objects in innerDatas,
 * which callers then read through the getters. The class is marked deprecated.
 */
package com.rich.vgo.Data.rizhi;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务
 */

@Deprecated
public class LogRenWuNeiRongInfo extends ParentData {

	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<InnerData> innerDatas = new ArrayList<LogRenWuNeiRongInfo.InnerData>();
	public int recordCount;
	public int pageCount;

	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		innerDatas.clear();
		dataList.clear();
		// This class reads getContentList, where its sibling data classes read getDataList or
		// getResultArraylist.
		dataList = jsonResult.getContentList();
		Common.initFieldByHashMaps(innerDatas, InnerData.class, dataList);
	}

	public static class InnerData {
		String nodeName;
		String taskName;
		String taskLvl;
		double startTime;

		public String getTaskLvl() {
			return taskLvl;
		}

		public String getNodeName() {
			return nodeName;
		}

		public String getTaskName() {
			return taskName;
		}

		public double getStartTime() {
			return startTime;
		}

	}

}
