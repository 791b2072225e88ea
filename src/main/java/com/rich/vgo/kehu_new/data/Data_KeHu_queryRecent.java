/*
 * Models the visit-record list response: a Result wrapping DataList rows. Each row is a post with
 * author, avatar, publish time, text, an optional voice clip, a reply count and attached images.
 * Unlike most response types here, result and its list start as empty objects, so
 * getResult().getDataList() is non-null unless a setter passes null.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/** 拜访记录（客户动态）列表 cus/queryRecent.go */
public class Data_KeHu_queryRecent extends ParentData
{
	Result result = new Result();

	public Result getResult()
	{
		return result;
	}

	public void setResult( Result result )
	{
		this.result = result;
	}

	public static class Result implements Serializable
	{
		ArrayList< DataList > dataList = new ArrayList< DataList >();

		public ArrayList< DataList > getDataList()
		{
			return dataList;
		}

		public void setDataList( ArrayList< DataList > dataList )
		{
			this.dataList = dataList;
		}
	}

	/** 一条拜访记录 **/
	public static class DataList extends ParentListAdapter.ParentListData
	{
		/**
		 * rid identifies the record and is what getKey returns.
		 */
		int rid;
		/** 发布人 **/
		String username;
		/** 发布人头像 **/
		String hHead;
		double pubTime;
		String content;
		/** 录音时长（秒） **/
		int time;
		/** 录音地址 **/
		String audio;
		/** 回复数 **/
		int repStat;
		/** 图片 **/
		ArrayList< Data_KeHu_common.Attach > attach;

		public int getRid()
		{
			return rid;
		}

		public void setRid( int rid )
		{
			this.rid = rid;
		}

		public String getUsername()
		{
			return username;
		}

		public void setUsername( String username )
		{
			this.username = username;
		}

		public String getHHead()
		{
			return hHead;
		}

		public void setHHead( String hHead )
		{
			this.hHead = hHead;
		}

		public double getPubTime()
		{
			return pubTime;
		}

		public void setPubTime( double pubTime )
		{
			this.pubTime = pubTime;
		}

		public String getContent()
		{
			return content;
		}

		public void setContent( String content )
		{
			this.content = content;
		}

		public int getTime()
		{
			return time;
		}

		public void setTime( int time )
		{
			this.time = time;
		}

		public String getAudio()
		{
			return audio;
		}

		public void setAudio( String audio )
		{
			this.audio = audio;
		}

		public int getRepStat()
		{
			return repStat;
		}

		public void setRepStat( int repStat )
		{
			this.repStat = repStat;
		}

		/**
		 * attach has no default, so a record without images may return null here rather than an
		 * empty list.
		 */
		public ArrayList< Data_KeHu_common.Attach > getAttach()
		{
			return attach;
		}

		public void setAttach( ArrayList< Data_KeHu_common.Attach > attach )
		{
			this.attach = attach;
		}

		/**
		 * Keys each row by rid, boxed as an Integer.
		 */
		@Override
		public Object getKey()
		{
			return rid;
		}
	}
}
