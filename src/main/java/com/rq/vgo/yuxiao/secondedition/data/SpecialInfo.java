/*
 * Plain field holder for one special's summary, with no logic of its own.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

public class SpecialInfo extends ParentData {
	public double id, circleId, createTime, createUserId, createLoginId, isCreate, isHave, statisticsMember;
	public String specialName, specialRemark, specialImageLogo, createUserName, comLogo;
}
