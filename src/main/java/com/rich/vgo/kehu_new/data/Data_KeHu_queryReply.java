/*
 * Converts a message-reply listing into a QueryMsgInfo. toQueryMsgInfo turns each Result into a
 * QueryMsgInfo.InnerData through toQueryMsgInfoInnerData, collects them into a new list and then
 * has QueryMsgInfo sort them by time.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.Data.xinxi.QueryMsgInfo;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;

public class Data_KeHu_queryReply extends ParentData
{
	ArrayList< Result> result;

	public ArrayList< Result> getResult()
	{
		return result;
	}

	public void setResult( ArrayList< Result> result )
	{
		this.result = result;
	}

	/**
	 * A null result still yields a QueryMsgInfo with an empty, sorted list. Any exception is
	 * logged and swallowed: if it happens after construction, the partly filled object is
	 * returned, and null comes back only when the QueryMsgInfo constructor itself throws.
	 */
	public QueryMsgInfo toQueryMsgInfo()
	{
		QueryMsgInfo queryMsgInfo = null;
		try
		{
			queryMsgInfo = new QueryMsgInfo();
			queryMsgInfo.datas = new ArrayList< QueryMsgInfo.InnerData >();
			if ( this.result != null )
				for ( Result result2 : result )
				{
					QueryMsgInfo.InnerData tem = result2.toQueryMsgInfoInnerData();
					queryMsgInfo.datas.add( tem );
				}
			queryMsgInfo.sortDatasByTime();
		}
		catch ( Exception e )
		{
			LogTool.ex( e );
		}
		return queryMsgInfo;
	}

	/**
	 * Declared static, so rows can be created without an enclosing reply object.
	 */
	public static class Result
	{
		int    id;
		boolean isIsFile;
		int    repUser;
		String content;
		int repTime;
		String head;
		String username;
		int time;

		public int getTime()
		{
			return time;
		}

		public void setTime( int time )
		{
			this.time = time;
		}

		public String getContent()
		{
			return content;
		}

		public void setContent( String content )
		{
			this.content = content;
		}

		public boolean isIsFile()
		{
			return isIsFile;
		}

		public void setIsFile( boolean isIsFile )
		{
			this.isIsFile = isIsFile;
		}

		public int getRepUser()
		{
			return repUser;
		}

		public void setRepUser( int repUser )
		{
			this.repUser = repUser;
		}

		public String getUsername()
		{
			return username;
		}

		public void setUsername( String username )
		{
			this.username = username;
		}

		public int getRepTime()
		{
			return repTime;
		}

		public void setRepTime( int repTime )
		{
			this.repTime = repTime;
		}

		public String getHead()
		{
			return head;
		}

		public void setHead( String head )
		{
			this.head = head;
		}

		public int getId()
		{
			return id;
		}

		public void setId( int id )
		{
			this.id = id;
		}

		/**
		 * Copies field by field: repTime becomes the send time and repUser the sender, username
		 * the sender name, isIsFile the file flag, while time is copied to time unchanged.
		 */
		public QueryMsgInfo.InnerData toQueryMsgInfoInnerData()
		{

			QueryMsgInfo.InnerData innerData = new QueryMsgInfo.InnerData();
			innerData.setSendTime( this.getRepTime() );
			innerData.setContent( this.getContent() );
			innerData.setMsgId( this.getId() );
			innerData.setHead( this.getHead() );
			innerData.setSendName( getUsername() );
			innerData.setFile( this.isIsFile() );
			innerData.setTime( getTime() );
			innerData.setSendUser( this.getRepUser() );

			return innerData;
		}

	}
}
