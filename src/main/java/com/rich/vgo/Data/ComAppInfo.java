/*
 * One pending company entry that reports either an invite id or an application id, depending on
 * invType, plus inherited user data and a mid-size head.
 */
package com.rich.vgo.Data;

import java.text.DecimalFormat;

/**
 * 企业待审核的一条: 收到的加入申请(invType 1, company/queryJoinApp) 或 发出的邀请(invType 2, company/queryComInvite)
 */
public class ComAppInfo extends JoinAppInfo.JoinAppInfoData {
	private static final long serialVersionUID = 3471880416735829201L;
	/** 1 收到的申请 2 发出的邀请 */
	int invType;
	double inviteId;

	/** 申请ID 或 邀请ID */
	public int getId() {
		// invType 2 reads inviteId and any other value reads appId; DecimalFormat("0") rounds
		// half-even before parsing, so 41.0 gives 41.
		return Integer.parseInt(new DecimalFormat("0").format(invType == 2 ? inviteId : appId));
	}

	public int getInvType() {
		return invType;
	}

	public void setInvType(int invType) {
		this.invType = invType;
	}

	public String getUsername() {
		return username;
	}

	public String getHead_m() {
		return UserInfo.getHead_Type(getHead(), Type.touxiang_zhong);
	}
}
