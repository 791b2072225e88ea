/*
 * Holds task log entries parsed from a JsonResult's data list, and Common.initFieldByHashMaps
 * turns each map into an InnerData in innerDatas. Each entry carries the log's sender, receiver
 * text, content, counts and times, plus three boolean flags. Entries compare equal by log id, so
 * list lookups such as contains or remove match an entry by its id rather than by identity.
 */
package com.rich.vgo.Data.rizhi;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务日志
 */

public class TaskLogInfo extends ParentData {

	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<InnerData> innerDatas = new ArrayList<TaskLogInfo.InnerData>();
	public int recordCount;
	public int pageCount;

	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		innerDatas.clear();
		dataList.clear();
		dataList = jsonResult.getDataList();
		Common.initFieldByHashMaps(innerDatas, InnerData.class, dataList);
	}

	public static class InnerData {
		String content;
		String name;
		String head;
		double sendUser;
		double taskCount;
		double logId;
		String remark;
		double date;
		String recvObj;
		String sendName;
		double userId;
		String title;

		double createTime;
		/**
		 * isSend, weiShengCheng and isFasong are separate flags, each with its own accessor pair.
		 * All three start false.
		 */
		boolean isSend;
		boolean weiShengCheng=false;
		boolean isFasong=false;
		
		
		/**
		 * userId is kept as a double and truncated to int, so 7.9 reads as 7.
		 */
		public int getUserId() {
			return (int) userId;
		}

		public void setUserId(double userId) {
			this.userId = userId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public double getCreateTime() {
			return createTime;
		}

		public void setCreateTime(double createTime) {
			this.createTime = createTime;
		}

		public boolean isFasong() {
			return isFasong;
		}

		public void setFasong(boolean isFasong) {
			this.isFasong = isFasong;
		}

		public void setSendName(String sendName) {
			this.sendName = sendName;
		}

		public boolean isWeiShengCheng() {
			return weiShengCheng;
		}

		public void setWeiShengCheng(boolean weiShengCheng) {
			this.weiShengCheng = weiShengCheng;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setRecvObj(String recvObj) {
			this.recvObj = recvObj;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setTaskCount(double taskCount) {
			this.taskCount = taskCount;
		}

		public void setLogId(double logId) {
			this.logId = logId;
		}

		public void setSendUser(double sendUser) {
			this.sendUser = sendUser;
		}

		public void setDate(double date) {
			this.date = date;
		}

		public void setSend(boolean isSend) {
			this.isSend = isSend;
		}

		public double getDate() {
			return date;
		}

		public boolean isSend() {
			return isSend;
		}

		public String getTitle() {
			return title;
		}

		public String getSendName() {
			return sendName;
		}

		public String getRecvObj() {
			return recvObj;
		}

		public String getRemark() {
			return remark;
		}

		/**
		 * Truncated to int like getUserId.
		 */
		public int getTaskCount() {
			return (int) taskCount;
		}

		/**
		 * Returned as the raw double, while equals truncates it to int before comparing.
		 */
		public double getLogId() {
			return logId;
		}

		public double getSendUser() {
			return sendUser;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof InnerData) {
				// Log ids are truncated before comparing, so 12.0 and 12.7 count as the same log.
				// Any argument that is not an InnerData falls back to Object identity.
				return (int) ((InnerData) o).getLogId() == (int) this.getLogId();
			} else {
				return super.equals(o);
			}
		}
	}

}
