/*
 * Holds a chat history. initWithJsonResult converts the result's data list into InnerData messages
 * and immediately runs sortDatasByTime, which orders them by send time and marks which messages
 * show a timestamp. The xiaoToda flag picks the direction and is read during sorting, so
 * setXiaoToda only takes effect on the next sort. convertByTalkUser rewrites each message's sender
 * id, head and name relative to a QueryDialogueInfo conversation and the logged-in user held by
 * Datas. QueryTaoLunMsgInfo also builds instances of this class and sorts them through the same
 * method.
 */
package com.rich.vgo.Data.xinxi;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Type;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 查询聊天记录
 * 
 */

public class QueryMsgInfo extends ParentData {
	
	ArrayList<HashMap<String,Object>> dataList = new ArrayList<HashMap<String,Object>>();
	public ArrayList<InnerData> datas = new ArrayList<QueryMsgInfo.InnerData>();
	public int recordCount;
	public int pageCount;
	
	/**
	 * true means ascending send time (oldest first) and false means descending. The comparator
	 * reads this field on each comparison.
	 */
	boolean xiaoToda = true;//正序否，默认
	
	@Override
	public void initWithJsonResult(JsonResult paramJsonResult) {
		datas.clear();
		dataList.clear();

		dataList = paramJsonResult.getDataList();
		
		Common.initFieldByHashMaps(datas, InnerData.class, dataList);
		
		sortDatasByTime();
	}
	
	public void setXiaoToda(boolean xiaoToda) {
		this.xiaoToda=xiaoToda;
		
	}
	/**
	 * 根据时间需要是否要显示
	 */
	public void sortDatasByTime() {
		Comparator<InnerData> comparator = new Comparator<InnerData>() {

			@Override
			public int compare(InnerData curr, InnerData other) {
				// flag is 1 for ascending and -1 for descending, so one comparison serves both
				// orders. Send time decides first and msgId breaks ties; equal time and equal id
				// give 0.
				int flag=1;
				if (!xiaoToda) {
					flag=-1;
				}
				int tem = 0;
				if (curr.getSendTime() > other.getSendTime()) {
					tem = flag;
				} else if (curr.getSendTime() < other.getSendTime()) {
					tem = -flag;
				} else {
					if (curr.getSendTime() == other.getSendTime()) {
						if (curr.getMsgId() > other.getMsgId()) {
							tem = flag;
						}
						if (curr.getMsgId() < other.getMsgId()) {
							tem = -flag;
						}
					}
				}
				return tem;
			}
		};

		Collections.sort(datas, comparator);
		boolean show = false;
		// Because this starts at 0, in ascending order the first message gets a timestamp once its
		// send time exceeds 60.
		double lastShowTime = 0;
		for (InnerData innerData : datas) {
			if (xiaoToda) {//由远到近，传入的大于0；从近到远，传入的小于零
				// A message shows its time only when more than 60 has passed since the last
				// message that showed one. Times 100, 130, 170, 200 give shown, hidden, shown,
				// hidden, because 170 is compared with 100, not with 130.
				if ((innerData.getSendTime()-lastShowTime)>60) {
					show=true;
				}else {
					show=false;
				}
			}else {
				if ((innerData.getSendTime()-lastShowTime)<60) {
					show=true;
				}else {
					show=false;
				}
			}
			if (show) {
				innerData.setShowSendTime(true);
				// Only shown messages move the reference point, so a run of close messages shares
				// one timestamp.
				lastShowTime=innerData.getSendTime();
			} else {
				innerData.setShowSendTime(false);
			}
		}
	}
	/**
	 * 转换发送者和接受者的信息
	 * @param talkUser 基于哪个人
	 */
	public void convertByTalkUser(QueryDialogueInfo.InnerData talkUser) {
		try {
			int myid=Datas.getUserinfo().getUserId();
			String myhead=Datas.getUserinfo().getHead();
			String name=Datas.getUserinfo().getRealName();
			int talkUserid=talkUser.getOtherId();
			String talkUserName=talkUser.getOtherName();
			String talkHead=talkUser.getOtherHead();
			// Messages received by the partner are relabelled as sent by the current user, and
			// messages received by the current user as sent by the partner. Any other message
			// keeps its sender fields. An exception is logged and stops the loop, leaving the
			// messages already processed changed.
			for (InnerData innerData : datas) {
				int recUser=innerData.getRecvUser();
				if (recUser==talkUserid) {
					innerData.setSendUser(myid);
					innerData.setHead(myhead);
					innerData.setSendName(name);
				}else if (recUser==myid) {
					innerData.setSendUser(talkUserid);
					innerData.setHead(talkHead);
					innerData.setSendName(talkUserName);
				}
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}
	public static class InnerData extends ParentListAdapter.ParentListData {

		double msgId;
		double sendTime;// 发送时间
		double sendUser;// 发送人id
		String head;
		String sendName;
		double recvUser;// 接收人id
		String content;// 消息内容
		boolean isFile;// 是普通消息，还是文件
		String otherName;
		String otherHead;
		double time;
		/**
		 * Set by sortDatasByTime and false until that runs.
		 */
		boolean showSendTime = false;

		boolean showAnim = false;

		public int getTime() {
			return (int) time;
		}

		public void setTime(double time) {
			this.time = time;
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

		public int getSendUser() {
			return (int) sendUser;
		}

		public void setSendUser(double sendUser) {
			this.sendUser = sendUser;
		}

		public String getSendName() {
			return sendName;
		}

		public void setSendName(String name) {
			this.sendName = name;
		}

		public boolean isFile() {
			return isFile;
		}

		public String getContent() {
			return content;
		}

		public int getMsgId() {
			return (int) msgId;
		}

		public String getOtherHead() {
			return otherHead;
		}

		/**
		 * Passes the stored head through UserInfo.getHead_Type with Type.touxiang_da, whereas
		 * getHead returns it unchanged.
		 */
		public String getHead_h() {
			return UserInfo.getHead_Type(head, Type.touxiang_da);
		}

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public String getOtherName() {
			return otherName;
		}

		public int getRecvUser() {
			return (int) recvUser;
		}

		public double getSendTime() {
			return sendTime;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setMsgId(double msgId) {
			this.msgId = msgId;
		}

		public void setOtherHead(String otherHead) {
			this.otherHead = otherHead;
		}

		public void setOtherName(String otherName) {
			this.otherName = otherName;
		}

		public void setRecvUser(double recvUser) {
			this.recvUser = recvUser;
		}

		public void setSendTime(double sendTime) {
			this.sendTime = sendTime;
		}
		
		public void setFile(boolean isFile) {
			this.isFile = isFile;
		}

		@Override
		public Object getKey() {
			// The key is msgId truncated to int and boxed as an Integer, unlike the Double key of
			// QueryDialogueInfo.
			return this.getMsgId();
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof InnerData) {
				try {
					// Messages match by exact double msgId, and other objects fall back to Object
					// identity.
					return this.msgId==((InnerData) o).msgId;
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
			return super.equals(o);
		}

	}
	
}
