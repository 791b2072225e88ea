/*
 * Parses a detail result in three stages: the top-level result map is handed to a helper together
 * with this object, three raw map lists are turned into typed lists of companies, ungrouped
 * members and member groups, and each group then builds its own member list from its raw
 * groupList. Callers read the public typed lists, while the raw map lists stay package-private.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

public class SpecialDetailInfo extends ParentData {
	public double id, circleId, createTime, createUserId, createLoginId, isCreate, comId, statisticsMember;
	public String specialName, specialRemark, specialImageLogo, createUserName, comName, comLogo;
	ArrayList<HashMap<String, Object>> specialCompany = new ArrayList<HashMap<String, Object>>();
	public ArrayList<SpecialCompany> specialCompanyList = new ArrayList<SpecialDetailInfo.SpecialCompany>();
	ArrayList<HashMap<String, Object>> specialMember = new ArrayList<HashMap<String, Object>>();
	public ArrayList<SpecialMember> specialMemberList = new ArrayList<SpecialDetailInfo.SpecialMember>();
	ArrayList<HashMap<String, Object>> specialMemberGroup = new ArrayList<HashMap<String, Object>>();
	public ArrayList<SpecialMemberGroup> specialMemberGroupList = new ArrayList<SpecialDetailInfo.SpecialMemberGroup>();

	@Override
	public void initWithJsonResult(JsonResult paramJsonResult) {
		HashMap<String, Object> map = paramJsonResult.getResult();
		Common.initFieldByHashMap(this, map);
		// The typed lists are built from the raw map lists, so these calls come after the
		// object-level call, and the per-group step below comes after them.
		Common.initFieldByHashMaps(specialCompanyList, SpecialCompany.class, specialCompany);
		Common.initFieldByHashMaps(specialMemberList, SpecialMember.class, specialMember);
		Common.initFieldByHashMaps(specialMemberGroupList, SpecialMemberGroup.class, specialMemberGroup);

		// Groups are expanded last because each group's members come from its own groupList, which
		// can only be read once the group object sits in specialMemberGroupList.
		for (SpecialMemberGroup specialMemberGroup : specialMemberGroupList) {
			specialMemberGroup.initMembers();
		}
	}

	/** 应用专辑 */
	public static class SpecialCompany extends ParentData {
		public double comId, limitUser, limitDelete, limitConfig, limitPublish;
		public String comName, comLogo;
	}

	/** 联系人成员(不分组分组) */
	public static class SpecialMember extends ParentData {
		public double id, comId, memberLoginId, memberUserId;
		public String comName, comLogo, memberUserName, memberUserHead;
	}

	/** 联系人成员(分组) */
	public static class SpecialMemberGroup extends ParentData {
		public double comId;
		public String comName, comLogo;
		ArrayList<HashMap<String, Object>> groupList = new ArrayList<HashMap<String, Object>>();
		public ArrayList<Member> members = new ArrayList<SpecialDetailInfo.Member>();

		/**
		 * Until this runs, members stays empty, which is why the outer parse calls it once for
		 * every group.
		 */
		public void initMembers() {
			Common.initFieldByHashMaps(members, SpecialDetailInfo.Member.class, groupList);
		}
	}

	/**
	 * Has the same fields as SpecialMember and serves as the element type of a group's members
	 * list.
	 */
	public static class Member extends ParentData {
		public double id, comId, memberLoginId, memberUserId;
		public String comName, comLogo, memberUserName, memberUserHead;
	}

}
