/*
 * One share target with an id, a name and a type, stored as doubles; the int getters truncate and
 * the int setters widen.
 */
package com.rich.vgo.Data;

import java.io.Serializable;

/**
 * 分享对象（任务、日程的分享范围）
 */
public class ShareInfo implements Serializable {

	/** 分享给个人 */
	public static final int type_geren = 1;

	double targetId;
	String targetName;
	double targetType;

	/**
	 * Truncates the stored double, e.g. 8.0 gives 8.
	 */
	public int getTargetId() {
		return (int) targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public int getTargetType() {
		return (int) targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
}
