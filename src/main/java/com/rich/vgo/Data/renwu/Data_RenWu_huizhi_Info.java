/*
 * Parses records of actions taken on tasks into InnerData list items, each saying who did which
 * action to which task and when. Each item builds a display sentence from its user name, an action
 * word chosen by dealType and the task name. That sentence plus the deal time form the key used
 * for equality. The outer initWithJsonResult runs the parent's parsing, then refills innerDatas
 * from the result's data list.
 */
package com.rich.vgo.Data.renwu;

import com.rich.vgo.Data.Type;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Data_RenWu_huizhi_Info extends ParentData{
	public  static class InnerData extends ParentListAdapter.ParentListData  implements Serializable{
		double userId;
		String username = "";
		double dealType;
		String head;
		String taskName = "";
		double dealTime;
		String dealContent = "";
		/**
		 * A null result is ignored, so the fields keep their defaults.
		 */
		public void initWithJsonResult(JsonResult jsonResult){
			if(jsonResult!=null){
				Common.initFieldByHashMap(this, jsonResult.getResult());
			}
		}
		public String getHead() {
			return head;
		}
		@Override
		public Object getKey() {
			// Joins the display string and the deal time, e.g. the sentence followed by 1.7E9. Two
			// items with the same user name, action, task name and time therefore share a key.
			return getShowString()+getDealTime();
		}
		public String getHead_h(){
			return UserInfo.getHead_Type(getHead(), Type.touxiang_da);
		}
		public void setHead(String head) {
			this.head = head;
		}
		public double getDealTime() {
			return dealTime;
		}
		public void setDealTime(double dealTime) {
			this.dealTime = dealTime;
		}
		public double getUserId() {
			return userId;
		}
		public void setUserId(double userId) {
			this.userId = userId;
		}
		public String getDealContent() {
			return dealContent;
		}
		public void setDealContent(String dealContent) {
			this.dealContent = dealContent;
		}
		public double getDealType() {
			return dealType;
		}
		
		// Indexed by dealType - 1
		String[] types = new String[]{"接受","拒绝","移交","完成","确认完成","创建","修改","撤销移交"};
		/**
		 * dealType 1 selects the first word and 8 the last; e.g. 4.0 gives index 3. A value
		 * outside 1 to 8 throws, is logged and yields an empty string. A null user or task name
		 * appears as the text null.
		 */
		public String getShowString(){
			String result = "";
			try{
				
				result = "【" + getUsername() + "】 " + types[(int)getDealType()-1] +"了 " + "【"+ getTaskName()+ "】 任务";
			}catch(Exception e){
				LogTool.ex(e);
			}
			return result;
		}
		public void setDealType(double dealType) {
			this.dealType = dealType;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public String getTaskName() {
			return taskName;
		}
		public void setTaskName(String taskName) {
			this.taskName = taskName;
		}
		@Override
		public boolean equals(Object o) {
			boolean result= false;
			// Equality depends only on the key, so two items that differ only in head, content or
			// user id are still equal.
			if(o!=null&& o instanceof InnerData){
				result = getKey().equals(((InnerData) o).getKey());
			}
			return result;
		}
	}
	
	int pageCount;
	int recordCount;
	
	public ArrayList<InnerData> innerDatas = new ArrayList<InnerData>();
	
	ArrayList<HashMap<String,Object>> maps = new ArrayList<HashMap<String,Object>>();
	
	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		super.initWithJsonResult(jsonResult);
		// Cleared first so each load replaces the previous items. Entries come from getDataList,
		// not from getResultArraylist as in the other list classes here.
		innerDatas.clear();
		maps = jsonResult.getDataList();
		Common.initFieldByHashMaps(innerDatas, InnerData.class, maps);
	}
	
}
