/*
 * Turns a talk response into entries of speaker name, speaker head and content, rebuilding datas
 * on each call.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;

/**
 * 对话内容：说话人的名字、头像和内容
 */
public class QueryTalkInfo extends ParentData {

	public ArrayList<InnerData> datas = new ArrayList<InnerData>();

	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		super.initWithJsonResult(jsonResult);
		datas.clear();
		// Creating the items and filling their fields is left to Common.initFieldByHashMaps, which
		// gets the target class and the data list.
		Common.initFieldByHashMaps(datas, InnerData.class, jsonResult.getDataList());
	}

	public static class InnerData {
		String talkUserName;
		String talkUserHead;
		String content;

		public String getTalkUserName() {
			return talkUserName;
		}

		public String getTalkUserHead_H() {
			return UserInfo.getHead_Type(talkUserHead, Type.touxiang_da);
		}

		public String getContent() {
			return content;
		}
	}
}
