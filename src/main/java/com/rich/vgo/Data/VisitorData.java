/*
 * Parses a paged list of profile visitors from a server result into raw maps and typed InnerData
 * entries, one entry per map and in the same order. InnerData getters prepare values for display:
 * the visitor id rounded to int, the head as a medium-size URL and the access time as a formatted
 * string.
 */
package com.rich.vgo.Data;

import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class VisitorData {
	 public int pageCount;
	 public int recordCount;
	 
	 public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String,Object>>();
	 
	 public ArrayList<InnerData> Datas = new ArrayList<VisitorData.InnerData>();
	 
	 /**
	  * Both lists are cleared before dataList is replaced by the result array, so Datas holds only
	  * the entries from the latest call. pageCount and recordCount are not set here.
	  */
	 public  void initWithJsonResult(JsonResult jsonResult){
		 dataList.clear();
		 Datas.clear();
		  dataList = jsonResult.getResultArraylist();
		  for(int i=0;i<dataList.size();i++){
			  HashMap<String, Object> hashMap = dataList.get(i);
			  InnerData data = new InnerData();
			  Common.initFieldByHashMap(data, hashMap);
			  Datas.add(data);
		  }
	 }
	 
	 public static class InnerData{
		 double accessUser;
		 String accessName;
		 String head;
		 double accessTime;
		 public int getAccessUser() {
			 return Integer.parseInt(new DecimalFormat("0").format(accessUser));
		 }
		 public void setAccessUser(int accessUser) {
			 this.accessUser = accessUser;
		 }
		 public String getAccessName() {
			 return accessName;
		 }
		 public void setAccessName(String accessName) {
			 this.accessName = accessName;
		 }
		 public String getHead() {
			 return UserInfo.getHead_Type(head, Type.touxiang_zhong);
		 }
		 public void setHead(String head) {
			 this.head = head;
		 }
		 public String getAccessTime() {
			 return Common.Time_LongToString(accessTime);
		 }
		 public void setAccessTime(double accessTime) {
			 this.accessTime = accessTime;
		 }
		 
	 }
	 
}
