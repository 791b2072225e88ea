/*
 * Parses a task's node list from a JsonResult: initWithJsonResult clears innerDatas, then fills it
 * with one InnerData per map from getResultArraylist(). Each node exposes its fields through
 * read-only getters.
 */
package com.rich.vgo.Data.renwu;

import com.rich.vgo.Data.Type;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Data_RenWu_queryTaskNode_Info extends ParentData
{
	public ArrayList<InnerData> innerDatas = new ArrayList<InnerData>();
	ArrayList<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();
	int recordCount;
	int pageCount;

	public void initWithJsonResult(JsonResult jsonResult)
	{
		super.initWithJsonResult(jsonResult);
		innerDatas.clear();
		maps = jsonResult.getResultArraylist();
		Common.initFieldByHashMaps(innerDatas, InnerData.class, maps);
	}

	public static class InnerData implements Serializable
	{
		String head;
		double taskId;
		String username;
		String nodeName;
		double nodeId;
		double nodeTime;

		/**
		 * A null head is first replaced with "" before the large avatar variant is requested.
		 */
		public String getHead_h()
		{
			if(head==null)
				head="";
			
			return UserInfo.getHead_Type(head, Type.touxiang_da);
		}

		public double getTaskId()
		{
			return taskId;
		}

		public String getUsername()
		{
			return username;
		}

		public String getNodeName()
		{
			return nodeName;
		}

		public double getNodeId()
		{
			return nodeId;
		}

		public double getNodeTime()
		{
			return nodeTime;
		}

	}
}
