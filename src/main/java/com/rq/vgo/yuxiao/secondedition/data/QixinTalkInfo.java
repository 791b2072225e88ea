/*
 * Holds one page of chat messages. initWithJsonResult builds datas from the result's raw rows.
 * sortDatasByTime then orders them oldest first and sets showSendTime, so a time is shown only
 * when more than 60 has passed since the last shown one. Both steps act on the same datas list,
 * which getDatas returns directly.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class QixinTalkInfo extends ParentData {
	public int pageCount;
	public int recordCount;
	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public  ArrayList<InnerData> datas = new ArrayList<InnerData>();
	/**
	 * Selects ascending order in the comparator; because it is a constant true, the descending
	 * branch is never taken.
	 */
	static final boolean xiaoToda = true;

	/**
	 * Returns the live list, so any change the caller makes affects this object.
	 */
	public ArrayList<InnerData> getDatas() {
		return datas;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initWithJsonResult(JsonResult paramJsonResult) {
		// Cleared before reuse, so each result replaces the previous page.
		datas.clear();
		dataList.clear();
		dataList =  (ArrayList<HashMap<String, Object>>) paramJsonResult.getDataList();
		Common.initFieldByHashMaps( datas, InnerData .class, dataList);
		// Sorting has to follow the build step, because it reads every entry's sendTime.
		sortDatasByTime ();
	}

	@SuppressWarnings("unused")
	public void sortDatasByTime () {
		Comparator<InnerData> comparator = new Comparator<InnerData>() {
			public int compare (InnerData s1, InnerData s2) {
				int tem = 0;
				// Ascending by sendTime. Ties are broken by ascending id, so messages with equal
				// send times keep a fixed order.
				if (xiaoToda) {// 小到大

					if (s1.getSendTime() > s2.getSendTime()) {
						tem = 1;
					} else if (s1.getSendTime() < s2.getSendTime()) {
						tem = -1;
					}
					else if (s1.getSendTime() == s2.getSendTime()) {
						if (s1.getId() > s2.getId()) {
							tem = 1;
						}
						if (s1.getId() < s2.getId()) {
							tem = -1;
						}
					}
				} else {// 大到小
					if (s1.getSendTime() > s2.getSendTime()) {
						tem = -1;

					} else if (s1.getSendTime() < s2.getSendTime()) {
						tem = 1;
					}
				}
				return tem;
			}
		};
		
		// Collections.sort is stable, so rows the comparator calls equal keep their list order.
		Collections.sort(datas, comparator );
		
		// Starting at 0 means the first message is marked whenever its sendTime exceeds 60.
		double lastShowTime = 0;
		// The gap is measured from the last marked message. Times 100, 130, 170, 200 mark only 100
		// and 170, because 130 and 200 each come 30 after a marked one.
		for (InnerData innerData : datas) {
			// The test is strictly greater, so a gap of exactly 60 hides the time.
			boolean show = innerData.getSendTime() - lastShowTime > 60;
			
			if (show) {
				innerData.setShowSendTime(true);
				lastShowTime = innerData.getSendTime();
			} else {
				innerData.setShowSendTime(false);
			}
		}
	}
	
	/**
	 * One chat message row: public server fields, plus showSendTime and showAnim, display flags
	 * that start false.
	 */
	public static class InnerData extends ParentListAdapter.ParentListData {
		public double id;
		public double talkId;//会话ID
		public double sendLoginId;
		public double sendUserId;//消息发送人ID
		public String sendUserName;//消息发送人名称
		public double sendTime;//消息发送时间
		public String msgContent;//消息内容
		public double msgType;//消息类型
		public double sendComId;//消息发送人部门ID
		public String sendComName;//消息发送人部门名称
		public String sendComLogo;//发送部门logo
		public double msgTime;//消息持续时间(秒)
		public String sendUserHead;//消息发送人头像
		public boolean isLocale;//是否本地添加的消息
		boolean showSendTime = false;
		/**
		 * 是否显示动画
		 * */
		boolean showAnim = false;
		
		public double getId() {
			return id;
		}
		public void setId(double id) {
			this.id = id;
		}
		public double getTalkId() {
			return talkId;
		}
		public void setTalkId(double talkId) {
			this.talkId = talkId;
		}
		/**
		 * Getters that return int truncate the stored double toward zero.
		 */
		public int getSendLoginId() {
			return (int) sendLoginId;
		}
		public void setSendLoginId(double sendLoginId) {
			this.sendLoginId = sendLoginId;
		}
		public int getSendUserId() {
			return (int) sendUserId;
		}
		public void setSendUserId(double sendUserId) {
			this.sendUserId = sendUserId;
		}
		public String getSendUserName() {
			return sendUserName;
		}
		public void setSendUserName(String sendUserName) {
			this.sendUserName = sendUserName;
		}
		public double getSendTime() {
			return sendTime;
		}
		public void setSendTime(double sendTime) {
			this.sendTime = sendTime;
		}
		public String getMsgContent() {
			return msgContent;
		}
		public void setMsgContent(String msgConttent) {
			this.msgContent = msgConttent;
		}
		public int getMsgType() {
			return (int) msgType;
		}
		public void setMsgType(double msgType) {
			this.msgType = msgType;
		}
		public double getSendComId() {
			return sendComId;
		}
		public void setSendComId(double sendComId) {
			this.sendComId = sendComId;
		}
		public String getSendComName() {
			return sendComName;
		}
		public void setSendComName(String sendComName) {
			this.sendComName = sendComName;
		}
		public String getSendComLogo() {
			return sendComLogo;
		}
		public void setSendComLogo(String sendComLogo) {
			this.sendComLogo = sendComLogo;
		}
		public double getMsgTime() {
			return msgTime;
		}
		public void setMsgTime(double msgTime) {
			this.msgTime = msgTime;
		}
		public String getSendUserHead() {
			return sendUserHead;
		}
		public void setSendUserHead(String sendUserHead) {
			this.sendUserHead = sendUserHead;
		}
		public boolean isShowAnim() {
			return showAnim;
		}
		public void setShowAnim(boolean showAnim) {
			this.showAnim = showAnim;
		}
		public boolean isShowSendTime() {
			return showSendTime;
		}
		public void setShowSendTime(boolean showSendTime) {
			this.showSendTime = showSendTime;
		}
		
		
		/**
		 * The row key is id, boxed as a Double.
		 */
		@Override
		public Object getKey() {
			 return id;
		}
		/**
		 * True only for message types 1 and 2, checked after msgType is truncated to int.
		 */
		public boolean isFile() {
			return getMsgType() == 1 || getMsgType() == 2;
		}

	}
}
