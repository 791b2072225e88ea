/*
 * Holds reply records parsed from a JsonResult's result array list, whose fields differ from chat
 * messages. toQueryMsgInfo converts them into a QueryMsgInfo so they can be shown like a chat
 * history. Each reply is mapped into a QueryMsgInfo.InnerData, and the result is then sorted and
 * timestamp-marked by QueryMsgInfo.sortDatasByTime.
 */
package com.rich.vgo.Data.xinxi;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用悬赏信息，包括话题的回复，有些返回信息，字段和聊天记录的信息不同
 */

public class QueryTaoLunMsgInfo extends ParentData {

	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<InnerData> datas = new ArrayList<QueryTaoLunMsgInfo.InnerData>();
	public int recordCount;
	public int pageCount;

	@Override
	public void initWithJsonResult(JsonResult paramJsonResult) {
		datas.clear();
		dataList.clear();
		dataList = paramJsonResult.getResultArraylist();
		Common.initFieldByHashMaps(datas, InnerData.class, dataList);
	}
	
	/**
	 * 转成信息。
	 */
	public QueryMsgInfo toQueryMsgInfo(){
		// The new QueryMsgInfo keeps its default ascending order, so converted replies come out
		// oldest first with timestamps marked. If anything throws, the exception is logged and the
		// partly filled instance is returned, or null if construction itself failed.
		QueryMsgInfo queryMsgInfo = null;
		try {
			queryMsgInfo = new QueryMsgInfo();
			queryMsgInfo.datas = new ArrayList<QueryMsgInfo.InnerData>();
			QueryMsgInfo.InnerData tem;
			for (InnerData innerData : datas) {
				 tem = innerData.toQueryMsgInfoInnerData();
				 queryMsgInfo.datas.add(tem);
			}
			queryMsgInfo.sortDatasByTime();
		} catch (Exception e) {
			LogTool.ex(e);
		}
		return queryMsgInfo;
	}

	public static class InnerData {
		double chatId;// 聊天记录ID
		double repTime;// 发送时间
		double repUser;// 发送人
		String repContent;// 内容描述
		String username;
		String head;
		boolean isFile;
		double time;

		public QueryMsgInfo.InnerData toQueryMsgInfoInnerData() {
			// The mapping is repTime to sendTime, repContent to content, chatId to msgId, username
			// to sendName and repUser to sendUser. recvUser, otherName and otherHead are not set
			// and keep their defaults of 0 and null.
			QueryMsgInfo.InnerData innerData = new QueryMsgInfo.InnerData();
			innerData.setSendTime(this.getRepTime());
			innerData.setContent(this.getRepContent());
			innerData.setMsgId(this.getChatId());
			innerData.setHead(this.getHead());
			innerData.setSendName(this.getUsername());
			innerData.setFile(this.isFile());
			// getTime has already truncated time to int before it is stored back as a double.
			innerData.setTime(this.getTime());
			innerData.setSendUser(this.getRepUser());
			return innerData;
		}

		public int getTime() {
			return (int) time;
		}

		public void setTime(double time) {
			this.time = time;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public double getRepUser() {
			return repUser;
		}

		public void setRepUser(double repUser) {
			this.repUser = repUser;
		}

		public double getRepTime() {
			return repTime;
		}

		public void setRepTime(double repTime) {
			this.repTime = repTime;
		}

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public double getChatId() {
			return chatId;
		}

		public void setChatId(double chatId) {
			this.chatId = chatId;
		}

		public String getRepContent() {
			return repContent;
		}

		public void setRepContent(String repContent) {
			this.repContent = repContent;
		}

		public boolean isFile() {
			return isFile;
		}

		public void setFile(boolean isFile) {
			this.isFile = isFile;
		}

	}
}
