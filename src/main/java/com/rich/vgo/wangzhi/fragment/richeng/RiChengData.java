package com.rich.vgo.wangzhi.fragment.richeng;

import java.util.Calendar;

/**
 * 日历中的一条日程（任务）
 */
class RiChengData {
	Calendar begingTime = Calendar.getInstance();
	Calendar endTime = Calendar.getInstance();
	String name;
	/** 任务等级 */
	int renwuDengji;
	int taskId;

	/** @param time 秒 */
	public void setStartTime(int time) {
		begingTime = Calendar.getInstance();
		begingTime.setTimeInMillis(time * 1000L);
	}

	/** @param time 秒 */
	public void setEndTime(int time) {
		endTime = Calendar.getInstance();
		endTime.setTimeInMillis(time * 1000L);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RiChengData && ((RiChengData) o).taskId == taskId;
	}

	@Override
	public int hashCode() {
		return taskId;
	}
}
