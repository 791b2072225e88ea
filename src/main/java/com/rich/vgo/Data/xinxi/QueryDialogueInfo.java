/*
 * Holds the recent-conversation list. initWithJsonResult converts the result's data list into
 * InnerData entries via Common.initFieldByHashMaps, then sorts them so the conversation with the
 * latest time comes first. Each entry describes the other party (id, name, head) plus the last
 * content and a count, and serves as list data keyed by its id. QueryMsgInfo.convertByTalkUser
 * reads an entry's other-party id, name and head to relabel the messages of that conversation.
 */
package com.rich.vgo.Data.xinxi;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 最近对话的列表
 */

public class QueryDialogueInfo extends ParentData {

	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<InnerData> datas = new ArrayList<QueryDialogueInfo.InnerData>();
	public int recordCount;
	public int pageCount;

	@Override
	public void initWithJsonResult(JsonResult paramJsonResult) {
		datas.clear();
		dataList.clear();
		dataList = paramJsonResult.getDataList();
		Common.initFieldByHashMaps(datas, InnerData.class, dataList);
		
		// Sorting runs on every parse, so datas is newest first after initWithJsonResult: times
		// 300, 100, 200 end up as 300, 200, 100. Entries with equal times keep their relative
		// order because Collections.sort is stable.
		Collections.sort(datas, new Comparator<InnerData>() {
			@Override
			public int compare(InnerData wo, InnerData bieren) {
				//按照最后一条信息的时间排序
				int result;
				if (wo.getTime() > bieren.getTime()) {
					result = -1;
				} else if (wo.getTime() == bieren.getTime()) {
					result = 0;
				} else {
					result = 1;
				}
				return result;
			}
		});
	}
	
	public static class InnerData extends ParentListAdapter.ParentListData {
		double id;
		double time;
		String otherName;
		String content;
		double userId;
		String otherHead;
		double type;
		double otherId;
		double linkId;
		double count;

		public void setContent(String content) {
			this.content = content;
		}

		public double getId() {
			return id;
		}

		public void setId(double id) {
			this.id = id;
		}

		public void setLinkId(double linkId) {
			this.linkId = linkId;
		}

		public void setOtherHead(String otherHead) {
			this.otherHead = otherHead;
		}

		public void setOtherId(double otherId) {
			this.otherId = otherId;
		}

		public void setOtherName(String otherName) {
			this.otherName = otherName;
		}

		public void setTime(double time) {
			this.time = time;
		}

		public void setType(double type) {
			this.type = type;
		}

		public void setUserId(double userId) {
			this.userId = userId;
		}

		public String getContent() {
			return content;
		}

		public double getLinkId() {
			return linkId;
		}

		public String getOtherHead() {
			return otherHead;
		}

		/**
		 * otherId is truncated to int here, and QueryMsgInfo.convertByTalkUser compares it against
		 * int receiver ids.
		 */
		public int getOtherId() {
			return (int) otherId;
		}

		public String getOtherName() {
			return otherName;
		}

		public double getTime() {
			return time;
		}

		public double getType() {
			return type;
		}

		public int getUserId() {
			return (int) userId;
		}

		public int getCount() {
			return (int) count;
		}

		public void setCount(double count) {
			this.count = count;
		}

		/**
		 * The list key is the id as a boxed Double.
		 */
		@Override
		public Object getKey() {
			return this.getId();
		}
	}
}
