/*
 * Turns a discussion result into InnerData rows, orders them oldest first with id breaking ties,
 * and marks which rows should show a send time. initWithJsonResult rebuilds the list and then
 * sorts it. sortDatasByTime can also be called alone after rows are added or changed, because it
 * recomputes every row's flag. InnerData exposes its numeric fields through getters, several of
 * which truncate the stored double to int, and it reports its id as the list key.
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

public class SpecialTalkInfo extends ParentData {
	static final boolean xiaoToda = true;
	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<InnerData> datas = new ArrayList<SpecialTalkInfo.InnerData>();
	public int recordCount, pageCount;

	@Override
	public void initWithJsonResult(JsonResult paramJsonResult) {
		// datas is emptied first, so after this call it holds only rows derived from the new
		// result's data list.
		datas.clear();
		dataList.clear();
		dataList = paramJsonResult.getDataList();
		Common.initFieldByHashMaps(datas, InnerData.class, dataList);

		// Sorting also sets each row's showSendTime flag, so rows come out of parsing ready for
		// display.
		sortDatasByTime();
	}

	/** 按时间顺序排序 */
	public void sortDatasByTime() {
		Comparator<InnerData> cmp = new Comparator<InnerData>() {
			@Override
			public int compare(InnerData sp1, InnerData sp2) {
				// Orders ascending by discussTime, then by id when the times match. Two rows with
				// equal time and equal id compare as 0 and keep no particular order between them.
				int retVal = 0;

				if (sp1.getDiscussTime() > sp2.getDiscussTime())
					retVal = 1;
				else if (sp1.getDiscussTime() < sp2.getDiscussTime())
					retVal = -1;
				else if (sp1.getDiscussTime() == sp2.getDiscussTime()) {
					if (sp1.getId() > sp2.getId()) {
						retVal = 1;
					}
					if (sp1.getId() < sp2.getId()) {
						retVal = -1;
					}
				}

				return retVal;
			}

		};

		Collections.sort(datas, cmp);

		// Starting at 0.0 means the first row is flagged whenever its discussTime is above 60.
		double stime = 0.0;

		for (InnerData innerData : datas) {
			// Each row is compared with the last flagged row, not with its neighbour. With times
			// 100, 130, 170 and 200, the flags go to 100, then to 170 (170−100=70>60), but not to
			// 130 (30) or 200 (30).
			boolean show = innerData.getDiscussTime() - stime > 60 * 1;
			if (show) {
				innerData.setShowSendTime(true);
				stime = innerData.getDiscussTime();
			} else {
				innerData.setShowSendTime(false);
			}
		}
	}

	public static class InnerData extends ParentListAdapter.ParentListData {
		public double id, specialId, discussLoginId, discussUserId, discussTime, discussComId, discussContentType;
		public String discussUserName, discussComName, discussContent, discussUserHead;
		public boolean isLocale;
		public double discussContentTime;

		boolean showSendTime = false;
		boolean showAnim = false;

		public double getDiscussContentTime() {
			return discussContentTime;
		}

		public void setDiscussContentTime(double discussContentTime) {
			this.discussContentTime = discussContentTime;
		}

		/**
		 * This getter and the other int getters cast the stored double, dropping any fraction.
		 */
		public int getSpecialId() {
			return (int) specialId;
		}

		public void setSpecialId(double specialId) {
			this.specialId = specialId;
		}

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

		/** 消息内容是否为文件(图片,语音) */
		public boolean isFile() {
			// 文件类型 1-语音 2-图片 0-汉字和描述
			return getDiscussContentType() == 1 || getDiscussContentType() == 2;
		}

		/**
		 * The key is the id double, boxed as a Double.
		 */
		@Override
		public Object getKey() {
			return id;
		}
	}

}
