/*
 * Holds one push message parsed from JSON. initWithJsonResult hands the root map to
 * Common.initFieldByHashMap to fill the fields. It then turns the statistics map of type-to-count
 * pairs into UnReadMessage entries appended to statList. Numeric fields are stored as doubles.
 * Most getters, including getMsgType, which TuiSongMsgData's lookup consumes, cast them to int.
 */
package com.rich.vgo.tool.tuisong;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuisongBean extends ParentData{
	private static final long serialVersionUID = 1L;
	public String messageId;
	public double sendLoginId;
	public double sendUserId;
	public String sendUserHead;
	public String sendUserName;
	public String content;
	public double sendTime;
	public double recvLoginId;
	public double recvUserId;
	public String recvUserName;
	/**
	 * getMsgType truncates this toward zero, so 22.0 becomes 22, the value used for the
	 * TuiSongMsgData lookup.
	 */
	public double msgType;
	public double linkId;
	public double talkId;
	public String talkContent;
	public double talkType;
	public boolean isStatistics;
	public double isSend;
	public double isRead;
	public double isNotTalk;
	public double talkTime;
	HashMap<String,Object> statistics;
	/**
	 * Starts empty rather than null, so getStatList callers can iterate without a check.
	 * initWithJsonResult appends without clearing, so calling it twice on one bean duplicates the
	 * entries.
	 */
	List<UnReadMessage> statList = new ArrayList<TuisongBean.UnReadMessage>();
	public HashMap<String,Object> getStatistics() {
		return statistics;
	}
	public void setStatistics(HashMap<String,Object> statistics) {
		this.statistics = statistics;
	}
	public List<UnReadMessage> getStatList() {
		return statList;
	}
	public void setStatList(List<UnReadMessage> statList) {
		this.statList = statList;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	
	public int getSendLoginId() {
		return (int)sendLoginId;
	}
	public void setSendLoginId(double sendLoginId) {
		this.sendLoginId = sendLoginId;
	}
	public int getSendUserId() {
		return (int)sendUserId;
	}
	public void setSendUserId(double sendUserId) {
		this.sendUserId = sendUserId;
	}
	public String getSendUserHead() {
		return sendUserHead;
	}
	public void setSendUserHead(String sendUserHead) {
		this.sendUserHead = sendUserHead;
	}
	public String getSendUserName() {
		return sendUserName;
	}
	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public double getSendTime() {
		return sendTime;
	}
	public void setSendTime(double sendTime) {
		this.sendTime = sendTime;
	}
	public int getRecvLoginId() {
		return (int)recvLoginId;
	}
	public void setRecvLoginId(double recvLoginId) {
		this.recvLoginId = recvLoginId;
	}
	public int getRecvUserId() {
		return (int)recvUserId;
	}
	public void setRecvUserId(double recvUserId) {
		this.recvUserId = recvUserId;
	}
	public String getRecvUserName() {
		return recvUserName;
	}
	public void setRecvUserName(String recvUserName) {
		this.recvUserName = recvUserName;
	}
	public int getMsgType() {
		return (int)msgType;
	}
	public void setMsgType(double msgType) {
		this.msgType = msgType;
	}
	public int getLinkId() {
		return (int)linkId;
	}
	public void setLinkId(double linkId) {
		this.linkId = linkId;
	}
	public int getTalkId() {
		return (int)talkId;
	}
	public void setTalkId(double talkId) {
		this.talkId = talkId;
	}
	public String getTalkContent() {
		return talkContent;
	}
	public void setTalkContent(String talkContent) {
		this.talkContent = talkContent;
	}
	public int getTalkType() {
		return (int)talkType;
	}
	public void setTalkType(double talkType) {
		this.talkType = talkType;
	}
	public boolean isStatistics() {
		return isStatistics;
	}
	/**
	 * Overloads setStatistics(HashMap) by parameter type; this version sets only the isStatistics
	 * flag, not the statistics map.
	 */
	public void setStatistics(boolean isStatistics) {
		this.isStatistics = isStatistics;
	}
	
	
	/**
	 * Unlike the id getters, getIsSend, getIsNotTalk and getTalkTime return the raw double without
	 * casting.
	 */
	public double getIsSend() {
		return isSend;
	}

	public void setIsSend(double isSend) {
		this.isSend = isSend;
	}

	public int getIsRead() {
		return (int)isRead;
	}

	public void setIsRead(double isRead) {
		this.isRead = isRead;
	}

	public double getIsNotTalk() {
		return isNotTalk;
	}

	public void setIsNotTalk(double isNotTalk) {
		this.isNotTalk = isNotTalk;
	}

	public double getTalkTime() {
		return talkTime;
	}

	public void setTalkTime(double talkTime) {
		this.talkTime = talkTime;
	}
	

	@Override
	public void initWithJsonResult(JsonResult jsonResult)
	{
		Common.initFieldByHashMap(this, jsonResult.root);
		
		// Runs only when the field-filling step set the statistics map; otherwise statList is left
		// as it was.
		if(statistics!=null)
		{
			for(Map.Entry<String, Object> entry:statistics.entrySet())
			{
				try
				{
					String type = entry.getKey();
					UnReadMessage unReadMessage = new UnReadMessage();
					// Keys are parsed as ints and values through toString. An entry "22" → 3 gives
					// type 22 and count 3. A value whose text is "3.0", a null value or a
					// non-numeric key throws, and the catch skips just that entry.
					unReadMessage.type  = Integer.valueOf(type);
					unReadMessage.count = Integer.valueOf(entry.getValue().toString());
					this.statList.add(unReadMessage);
				}
				catch(Exception e){}
			}
		}
	}

	/**
	 * Pairs a message type code with its unread count, as built from one statistics entry.
	 */
	public static class UnReadMessage
	{
		public int type;
		public int count;
	}
}
