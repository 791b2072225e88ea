/*
 * Holds the default message receivers parsed from a JsonResult's result array list, which
 * Common.initFieldByHashMaps converts into InnerData entries. sortInnerDatas can then reorder them
 * by how wide each receiver name renders.
 */
package com.rich.vgo.Data.rizhi;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 指定默认的信息接收者
 */

public class QueryDefaultRecvInfo extends ParentData {

	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<InnerData> innerDatas = new ArrayList<>();
	public int recordCount;
	public int pageCount;

	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		innerDatas.clear();
		dataList.clear();
		dataList = jsonResult.getResultArraylist();
		Common.initFieldByHashMaps(innerDatas, InnerData.class, dataList);
	}

	/**
	 * 根据名字长度排序
	 */
	public void sortInnerDatas() {
		Collections.sort(innerDatas, new Comparator<InnerData>() {

			@Override
			public int compare(InnerData body1, InnerData body2) {
				// If measuring a name throws, the exception is logged and this default of 1 places
				// the first entry after the second.
				int num = 1;
				try {
					// Orders by rendered name width, narrowest first: widths 30.5 and 20.2 give an
					// int difference of 10, so the first entry sorts after the second. A
					// difference under 1 truncates to 0, and the pair then counts as equal.
					num = (int) (Common.getTextWidths(body1.getRecvName(), 1.0F) - Common.getTextWidths(body2.getRecvName(), 1.0F));
				} catch (Exception e) {
					LogTool.ex(e);
				}
				return num;
			}
		});
	}

	public static class InnerData {
		double recvId;
		double sendTime;
		String recvName;
		String title;
		String depart;
		String head;

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public String getDepart() {
			return depart;
		}

		public void setDepart(String depart) {
			this.depart = depart;
		}

		public String getTitle() {
			return title;
		}

		public String getRecvName() {
			return recvName;
		}

		/**
		 * sendTime is stored as a double and truncated to long here.
		 */
		public long getSendTime() {
			return (long) sendTime;
		}

		public double getRecvId() {
			return recvId;
		}

		/**
		 * String conversion returns the receiver name as it is.
		 */
		@Override
		public String toString() {
			return getRecvName();
		}

	}

}
