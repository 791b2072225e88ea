/*
 * One company manager entry. toString shows the nickname, and clone gives a shallow copy, so a
 * caller can change isChosed on the copy without touching the original.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

@SuppressWarnings("serial")
public class QiyeManager extends ParentData implements Cloneable {
	public double managerId;
	public double loginId;
	public double userId;
	public String account;
	public String head;
	public String nickname;
	public String managerName;
	public boolean isChosed;
	@Override
	public String toString() {
		return nickname;
	}
	@Override
	public QiyeManager clone() throws CloneNotSupportedException {
		return (QiyeManager) super.clone();
	}
}
