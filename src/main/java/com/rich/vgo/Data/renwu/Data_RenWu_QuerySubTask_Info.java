/*
 * Parses a list of subtasks from a server result into InnerData entries, each holding its admin,
 * task name, start and end times, state and raw member maps. Members are turned into typed Member
 * objects lazily, on the first getMembers_list call that finds the typed list empty.
 * initWithJsonResult runs the parent's parsing first and then refills innerDatas from the result
 * array.
 */
package com.rich.vgo.Data.renwu;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Data_RenWu_QuerySubTask_Info extends ParentData{
	
	public  static class InnerData  implements Serializable{
		String adminName;
		String taskName;
		String adminTitle;
		private ArrayList<Member> members_list = new ArrayList<InnerData.Member>();
		ArrayList<HashMap<String,Object>> members = new ArrayList<HashMap<String,Object>>();
		double startTime;
		double endTime;
		public double getStartTime() {
			return startTime;
		}

		public double getEndTime() {
			return endTime;
		}

		public ArrayList<HashMap<String,Object>> getMembers() {
			return members;
		}
		
		public ArrayList<Member> getMembers_list() {
			// The conversion runs only while the typed list is empty. After the first successful
			// fill, later changes to members are not reflected. With no members, the conversion is
			// retried on every call and the list stays empty.
			if(members_list==null) members_list = new ArrayList<InnerData.Member>();
			if(members_list!=null&&members_list.size()==0&&members!=null){
				Common.initFieldByHashMaps(members_list, Member.class, members);
			}
			return members_list;
		}
		
		public  static class Member{
			double taskId;
			double dealResult;
			public String title;
			public double userId;
			public String username;
			/**
			 * Returns the username, so a Member shown through toString displays its name, or null
			 * if it was never set.
			 */
			@Override
			public String toString() {
				return username;
			}
		}
		
		public static final int s_renwu_querenwancheng = 6;
		public static final int s_renwu_yiwancheng = 6;
		
		public int getState() {
			// The cast truncates toward zero, so a state of 6.0 gives 6. isQuerenwancheng and
			// isWancheng compare this int with their constants.
			return (int)state;
		}

		public boolean isQuerenwancheng(){
			return getState()==s_renwu_querenwancheng;
		}
		
		public boolean isWancheng(){
			return getState()==s_renwu_yiwancheng;
		}
		
		public double getTaskId() {
			return taskId;
		}

		public String getAdminName() {
			return adminName;
		}

		public String getTaskName() {
			return taskName;
		}

		public String getAdminTitle() {
			return adminTitle;
		}

		double state;
		double taskId;
	}
	
	
	int pageCount;
	int recordCount;
	
	public ArrayList<InnerData> innerDatas = new ArrayList<InnerData>();
	
	ArrayList<HashMap<String,Object>> maps = new ArrayList<HashMap<String,Object>>();
	
	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		super.initWithJsonResult(jsonResult);
		// innerDatas is cleared first so that repeated loads do not add up entries.
		innerDatas.clear();
		maps = jsonResult.getResultArraylist();
		Common.initFieldByHashMaps(innerDatas, InnerData.class, maps);
	}
	
}
