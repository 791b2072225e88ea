/*
 * Holds one page of chat sessions. initWithJsonResult builds datas from the result's raw rows
 * through Common.initFieldByHashMaps. It then asks each session to build its typed members from
 * its own raw memberList. So each InnerData holds both raw member maps and Member objects, and
 * getMemberNames turns the first few members into a short label.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryQiXinInfo extends ParentData {

	public int pageCount;
	public int recordCount;
	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<InnerData> datas = new ArrayList<InnerData>();

	@Override
	@SuppressWarnings("unchecked")
	public void initWithJsonResult(JsonResult paramJsonResult) {
		datas.clear();
		// Cleared before reuse, so a new result replaces the previous page.
		dataList.clear();
		dataList = (ArrayList<HashMap<String, Object>>) paramJsonResult
				.getDataList();
		Common.initFieldByHashMaps(datas, InnerData.class, dataList);
		// Members are built only after the outer rows exist, since each row's memberList is read
		// here.
		for (InnerData innerData : datas) {
			innerData.initMembers();
		}
	}
	
	/**
	 * One session row. id is package-private and read through getId, and members stays empty until
	 * initMembers runs.
	 */
	public static class InnerData extends ParentListAdapter.ParentListData{

		double id;
		public double talkType;

		public String talkTitle;
		public double createLoginId;
		public double createUserId;// 创建人用户id
		public String createUserName;// 创建人名称
		public double createTime;// 创建时间
		public double updateLoginId;// 最后修改人登陆id
		public double updateUserId;// 最后修改人用户id
		public String updateUserName;// 最后修改人名称
		public double updateTime;// 修改时间
		public String updateContent;// 修改内容
		public double createComId;// 创建部门id
		public String createComName;// 创建部门名称
		public String createComLogo;// 部门Logo
		public double notReadCount;// 当前登陆用户未读数
		public String createUserHead;
		/**
		 * Raw member maps that initMembers reads. setMemberList replaces them without touching
		 * members.
		 */
		ArrayList<HashMap<String, Object>> memberList = new ArrayList<HashMap<String, Object>>();
		public ArrayList<Member> members = new ArrayList<QueryQiXinInfo.Member>();
		
		/**
		 * Reads memberList at call time, so after setMemberList the typed members follow the new
		 * maps only once this runs again.
		 */
		public void initMembers() {
			Common.initFieldByHashMaps(members, Member.class, memberList);
		}
		
		//获得前三个组员姓名
		public String getMemberNames() {
			// Names are joined with no separator. The loop appends indices 0, 1 and 2, then stops,
			// so at most three names appear; an empty members list gives an empty string.
			StringBuilder sb = new StringBuilder();
			
			for (int i = 0; i < members.size(); i++) {
				sb.append(members.get(i).memberUserName);
				if(i >= 2) {
					break;
				}
			}
			
			// With five members A to E the label is "ABC等3". With three members it is "ABC等1".
			// With two or fewer, no suffix is added.
			if (members.size() > 2) {
				sb.append("等" + (members.size() - 2));
			}
			
			return sb.toString();
		}
		
		/**
		 * Truncates id to int. getKey uses this getter, so the row key is an Integer rather than a
		 * Double.
		 */
		public int getId() {
			return (int) id;
		}

		public void setId(double id) {
			this.id = id;
		}

		public ArrayList<HashMap<String, Object>> getMemberList() {
			return memberList;
		}

		public void setMemberList(
				ArrayList<HashMap<String, Object>> memberList) {
			this.memberList = memberList;
		}

		public ArrayList<Member> getMembers() {
			return members;
		}

		public void setMembers(ArrayList<Member> members) {
			this.members = members;
		}

		public String getTalkTitle() {
			return talkTitle;
		}

		public void setTalkTitle(String talkTitle) {
			this.talkTitle = talkTitle;
		}

		public double getCreateLoginId() {
			return createLoginId;
		}

		public void setCreateLoginId(double createLoginId) {
			this.createLoginId = createLoginId;
		}

		public int getCreateUserId() {
			return (int) createUserId;
		}

		public void setCreateUserId(double createUserId) {
			this.createUserId = createUserId;
		}

		public String getCreateUserName() {
			return createUserName;
		}

		public void setCreateUserName(String createUserName) {
			this.createUserName = createUserName;
		}

		public double getCreateTime() {
			return createTime;
		}

		public void setCreateTime(double createTime) {
			this.createTime = createTime;
		}

		public double getUpdateLoginId() {
			return updateLoginId;
		}

		public void setUpdateLoginId(double updateLoginId) {
			this.updateLoginId = updateLoginId;
		}

		public double getUpdateUserId() {
			return updateUserId;
		}

		public void setUpdateUserId(double updateUserId) {
			this.updateUserId = updateUserId;
		}

		public String getUpdateUserName() {
			return updateUserName;
		}

		public void setUpdateUserName(String updateUserName) {
			this.updateUserName = updateUserName;
		}

		public double getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(double updateTime) {
			this.updateTime = updateTime;
		}

		public String getUpdateContent() {
			return updateContent;
		}

		public void setUpdateContent(String updateContent) {
			this.updateContent = updateContent;
		}

		

		public double getCreateComId() {
			return createComId;
		}

		public void setCreateComId(double createComId) {
			this.createComId = createComId;
		}

		public String getCreateComName() {
			return createComName;
		}

		public void setCreateComName(String createComName) {
			this.createComName = createComName;
		}

		public String getCreateComLogo() {
			return createComLogo;
		}

		public void setCreateComLogo(String createComLogo) {
			this.createComLogo = createComLogo;
		}

		public double getNotReadCount() {
			return notReadCount;
		}

		public void setNotReadCount(double notReadCount) {
			this.notReadCount = notReadCount;
		}

		public String getCreateUserHead() {
			return createUserHead;
		}

		public void setCreateUserHead(String createUserHead) {
			this.createUserHead = createUserHead;
		}

		/**
		 * The stored double is truncated to int, so 2.7 becomes 2.
		 */
		public int getTalkType() {
			return (int) talkType;
		}

		public void setTalkType(double talkType) {
			this.talkType = talkType;
		}

		@Override
		public Object getKey() {
			return getId();
		}

	}
	
	/**
	 * One member of a session, built from a memberList map by initMembers; isChoosed is a
	 * selection flag that this class never sets.
	 */
	public static class Member extends ParentData {

		public double id;
		public double memberLoginId;// 用户登录Id
		public double memberUserId;// 部门专员用户id
		public double memberComId;// 成员部门id
		public double isCreate;//是否创建人
		public String memberUserName;// 部门专员用户名称
		public String memberUserHead;// 部门专员用户头像
		public String memberComName;// 成员部门名称
		public String memberComLogo;// 成员部门Logo
		
		public boolean isChoosed;//是否选中

		public double getMemberLoginId() {
			return memberLoginId;
		}

		public void setMemberLoginId(double memberLoginId) {
			this.memberLoginId = memberLoginId;
		}

		/**
		 * Truncates the stored double toward zero.
		 */
		public int getMemberUserId() {
			return (int) memberUserId;
		}

		public void setMemberUserId(double memberUserId) {
			this.memberUserId = memberUserId;
		}

		public double getMemberComId() {
			return memberComId;
		}

		public void setMemberComId(double memberComId) {
			this.memberComId = memberComId;
		}
		

		public double getIsCreate() {
			return isCreate;
		}

		public void setIsCreate(double isCreate) {
			this.isCreate = isCreate;
		}

		public String getMemberUserName() {
			return memberUserName;
		}

		public void setMemberUserName(String memberUserName) {
			this.memberUserName = memberUserName;
		}

		public String getMemberUserHead() {
			return memberUserHead;
		}

		public void setMemberUserHead(String memberUserHead) {
			this.memberUserHead = memberUserHead;
		}

		public String getMemberComName() {
			return memberComName;
		}

		public void setMemberComName(String memberComName) {
			this.memberComName = memberComName;
		}

		public String getMemberComLogo() {
			return memberComLogo;
		}

		public void setMemberComLogo(String memberComLogo) {
			this.memberComLogo = memberComLogo;
		}

		/**
		 * Truncates the stored id toward zero, matching how session ids are read.
		 */
		public int getId() {
			return (int) id;
		}

		public void setId(double id) {
			this.id = id;
		}

	}
	
}
