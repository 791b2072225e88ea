/*
 * Parses a JsonResult into a list of document version records. Each record is filled from one
 * result map through Common.initFieldByHashMap, and the list is then sorted so the highest hisVer
 * comes first. Numeric fields such as ids, counts and times are held as doubles.
 */
package com.rich.vgo.document;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DocItemDetail extends ParentData{
	ArrayList<InnerData> Datas=new ArrayList<InnerData>();
	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		super.initWithJsonResult(jsonResult);
		// The list is cleared first, so repeated calls replace the records rather than adding to
		// them.
		this.Datas.clear();
		ArrayList<InnerData> tempArray=new ArrayList<InnerData>();
		ArrayList<HashMap<String, Object>> dataList=jsonResult.getResultArraylist();
		for (int i=0;i<dataList.size();i++) {
			HashMap<String, Object> temMap=dataList.get(i);
			InnerData innerData=new InnerData();
			// The values in the map are copied into the new record's fields by
			// Common.initFieldByHashMap.
			Common.initFieldByHashMap(innerData, temMap);
			this.Datas.add(innerData);
		}
		// The sort uses InnerData.compareTo, which puts higher versions first.
		Collections.sort(this.Datas);
	}
	/**
	 * One version of a document. Ada_DocDetail_Ver reads hisVer, username, upTime, downCount and
	 * path from it.
	 */
	public class InnerData implements Comparable<InnerData>{
		public double getFileSize() {
			return fileSize;
		}

		public void setFileSize(double fileSize) {
			this.fileSize = fileSize;
		}

		double vid;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public double getUserId() {
			return userId;
		}

		public void setUserId(double userId) {
			this.userId = userId;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}


		double hisVer;

		public double getVid() {
			return vid;
		}

		public void setVid(double vid) {
			this.vid = vid;
		}

		public double getDownCount() {
			return downCount;
		}

		public void setDownCount(double downCount) {
			this.downCount = downCount;
		}

		public double getUpTime() {
			return upTime;
		}

		public void setUpTime(double upTime) {
			this.upTime = upTime;
		}

		public double getHisVer() {
			return hisVer;
		}

		public void setHisVer(double hisVer) {
			this.hisVer = hisVer;
		}
		@Override
		public int compareTo(InnerData another) {

			// This returns 1 when this record's version is lower, so the lower version is placed
			// later. For example, hisVer 2 and 3 sort as 3, then 2.
			return this.getHisVer()<another.getHisVer()?1:-1;		//降序
		}
		String path;
		double userId;
		double fileSize;
		String username;
		String name;
		double downCount;
		double upTime;
	}

}
