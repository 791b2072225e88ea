/*
 * Holds one horde record as public fields, with ids, counts and times stored as doubles.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

public class HordeListInfo extends ParentData{

	public double id;
	public String hordeName;
	public double circleId;
	public String circleName;
	public double createUserId;
	public String createUserName;
	public String hordeImageLogo;
	public String hordeImageBack;
	public String hordeRemark;
	public double createLoginId;
	public double statisticsMember;
	public double statisticsUser;
	public double statisticsDiscuss;
	public double createTime;
	/**
	 * Starts at -1 rather than 0, so a record whose attestStatus is never assigned can be told
	 * apart from one set to 0.
	 */
	public double attestStatus = -1;
	public double attestId;    
    public double requestStatus;
	
}
