/*
 * Turns a company notice response into a list of notices, each with id, title, content, publish
 * time, author name and head. initWithJsonResult runs the ParentData step, then rebuilds Datas
 * from the data list.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 企业公告 company/queryNotice
 */
public class NoticeInfo extends ParentData {
	public ArrayList<noticeInfoData> Datas = new ArrayList<noticeInfoData>();

	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		super.initWithJsonResult(jsonResult);
		// Cleared so a refresh replaces the notices rather than appending to them.
		Datas.clear();
		ArrayList<HashMap<String, Object>> dataList = jsonResult.getDataList();
		for (int i = 0; i < dataList.size(); i++) {
			noticeInfoData innerData = new noticeInfoData();
			Common.initFieldByHashMap(innerData, dataList.get(i));
			Datas.add(innerData);
		}
	}

	public static class noticeInfoData implements Serializable {
		private static final long serialVersionUID = -2336102486327905716L;
		double noticeId;
		String title;
		String content;
		double pubTime;
		String username;
		String head;

		public int getNoticeId() {
			// Rounds half-even through DecimalFormat("0") before parsing, e.g. 205.0 gives 205; a
			// value outside int range makes parseInt throw.
			return Integer.parseInt(new DecimalFormat("0").format(noticeId));
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public double getPubTime() {
			return pubTime;
		}

		public String getUsername() {
			return username;
		}

		/**
		 * Converts the stored head to its middle-size variant through UserInfo.
		 */
		public String getMidHead() {
			return UserInfo.getHead_Type(head, Type.touxiang_zhong);
		}
	}
}
