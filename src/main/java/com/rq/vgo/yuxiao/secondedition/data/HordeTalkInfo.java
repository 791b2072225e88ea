/*
 * Holds one page of discussion messages. initWithJsonResult takes the raw rows from a JsonResult
 * and passes them, with datas and InnerData.class, to Common.initFieldByHashMaps. It then calls
 * sortDatasByTime, which walks datas and decides for each message whether its send time is shown.
 * datas is rebuilt on every call. Besides the server fields, each InnerData carries two display
 * flags.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

@SuppressWarnings("serial")
public class HordeTalkInfo extends ParentData {
	public int pageCount;
	public int recordCount;
	/**
	 * Raw rows from the last result; the reference is replaced by the result's own list on each
	 * initWithJsonResult.
	 */
	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<InnerData> datas = new ArrayList<InnerData>();
	static final boolean xiaoToda = true;

	@Override
	@SuppressWarnings("unchecked")
	public void initWithJsonResult(JsonResult paramJsonResult) {
		// Both lists are cleared first, so a new result replaces the previous page instead of
		// adding to it. The old dataList is emptied before its reference is swapped for the
		// result's list.
		datas.clear();
		dataList.clear();
		dataList = (ArrayList<HashMap<String, Object>>) paramJsonResult.getDataList();
		Common.initFieldByHashMaps(datas, InnerData.class, dataList);
		// Must run after datas is built, because it sets showSendTime on each entry of datas.
		sortDatasByTime();
	}

	@SuppressWarnings("unused")
	public void sortDatasByTime() {
		Comparator<InnerData> comparator = new Comparator<InnerData>() {
			public int compare (InnerData s1, InnerData s2) {
				int tem = 0;
				if (xiaoToda) {// 小到大
					if (s1.getDiscussTime() > s2.getDiscussTime()) {
						tem = 1;
					} else if (s1.getDiscussTime() < s2.getDiscussTime()) {
						tem = -1;
					}
					else if (s1.getDiscussTime() == s2.getDiscussTime()) {
						if (s1.getId() > s2.getId()) {
							tem = 1;
						}
						if (s1.getId() < s2.getId()) {
							tem = -1;
						}
					}
				} else {// 大到小
					if (s1.getDiscussTime() > s2.getDiscussTime()) {
						tem = -1;
					} else if (s1.getDiscussTime() < s2.getDiscussTime()) {
						tem = 1;
					}
				}
				return tem;
			}
		};
		
		// The starting point is the current time in whole seconds. currentTimeMillis()/1000 is
		// long division, so the fraction is dropped before the value is widened to double.
		double lastShowTime = System.currentTimeMillis()/1000;
		// Walks datas in its current order. The gap is measured from the last marked message, not
		// from the previous one. With a start of 1000 and times 900, 870, 830, the first and third
		// are marked (gaps 100 and 70) and 870 is not (gap 30).
		for (InnerData innerData : datas) {
			// The test is strictly greater than 60, so a gap of exactly 60 hides the time.
			boolean show = lastShowTime - innerData.getDiscussTime() > 60;
			
			if (show) {
				innerData.setShowSendTime(true);
				lastShowTime = innerData.getDiscussTime();
			} else {
				innerData.setShowSendTime(false);
			}
		}
	}
	
	/**
	 * One message row: public fields for the server values, plus showSendTime and showAnim,
	 * package-private display flags that start false.
	 */
	public static class InnerData extends ParentListAdapter.ParentListData{
		public double id;
		//消息记录ID
		public double discussComId;
		//部门ID
		public String discussComName;
		//部门名称
		public double discussContentTime;
		//语音时长
		public double discussContentType;
		//消息类型,1为图片，2为语音，0为文字
		public double discussLoginId;
		public String discussContent;
		//消息内容
		public double discussUserId;
		//消息发送人ID
		public String discussUserName;
		//消息发送人名称
		public String discussUserHead;
		//消息发送人头像
		public double discussTime;
		//消息发送时间
		public boolean isLocale;//是否本地添加的消息
		boolean showSendTime = false;
		/**
		 * 是否显示动画
		 * */
		boolean showAnim = false;
		
		/**
		 * The row key is id, boxed as a Double.
		 */
		@Override
		public Object getKey() {
			return id;
		}
		public double getDiscussContentTime() {
			return discussContentTime;
		}
		public void setDiscussContentTime(double discussContentTime) {
			this.discussContentTime = discussContentTime;
		}
		/**
		 * Getters that return int truncate the stored double toward zero, so 12.9 becomes 12.
		 */
		public int getDiscussLoginId() {
			return (int) discussLoginId;
		}
		public void setDiscussLoginId(double discussLoginId) {
			this.discussLoginId = discussLoginId;
		}
		public int getDiscussUserId() {
			return (int) discussUserId;
		}
		public void setDiscussUserId(double discussUserId) {
			this.discussUserId = discussUserId;
		}
		public String getDiscussUserName() {
			return discussUserName;
		}
		public void setDiscussUserName(String discussUserName) {
			this.discussUserName = discussUserName;
		}
		
		public String getDiscussUserHead() {
			return discussUserHead;
		}
		public void setDiscussUserHead(String discussUserHead) {
			this.discussUserHead = discussUserHead;
		}
		public double getDiscussComId() {
			return discussComId;
		}
		public void setDiscussComId(double discussComId) {
			this.discussComId = discussComId;
		}
		public String getDiscussComName() {
			return discussComName;
		}
		public void setDiscussComName(String discussComName) {
			this.discussComName = discussComName;
		}
		public String getDiscussContent() {
			return discussContent;
		}
		public void setDiscussContent(String discussContent) {
			this.discussContent = discussContent;
		}
		public double getDiscussTime() {
			return discussTime;
		}
		public void setDiscussTime(double discussTime) {
			this.discussTime = discussTime;
		}
		public int getDiscussContentType() {
			return (int) discussContentType;
		}
		public void setDiscussContentType(double discussContentType) {
			this.discussContentType = discussContentType;
		}
		public boolean isLocale() {
			return isLocale;
		}
		public void setLocale(boolean isLocale) {
			this.isLocale = isLocale;
		}
		public double getId() {
			return id;
		}
		public void setId(double id) {
			this.id = id;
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
		 * True for content types 1 and 2 only; the type is truncated to int first, so 1.5 counts
		 * as 1.
		 */
		public boolean isFile() {
			return getDiscussContentType() == 1 || getDiscussContentType() == 2;
	    }
	}
}
