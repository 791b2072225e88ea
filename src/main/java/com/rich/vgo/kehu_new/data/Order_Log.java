/*
 * Models the order change-log response. Its result is directly a list of entries, each holding who
 * made the change, what changed, when, and the editor's avatar.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;

import java.util.ArrayList;

/** 订单修改记录 cus/queryOrderLog.go */
public class Order_Log extends ParentData
{
	ArrayList< Result > result;

	public ArrayList< Result > getResult()
	{
		return result;
	}

	public void setResult( ArrayList< Result > result )
	{
		this.result = result;
	}

	/** 一条修改记录 **/
	public static class Result extends ParentListAdapter.ParentListData
	{
		/** 操作人 **/
		String username;
		String content;
		double time;
		/** 操作人头像 **/
		String bigHead;

		public String getUsername()
		{
			return username;
		}

		public void setUsername( String username )
		{
			this.username = username;
		}

		public String getContent()
		{
			return content;
		}

		public void setContent( String content )
		{
			this.content = content;
		}

		public double getTime()
		{
			return time;
		}

		public void setTime( double time )
		{
			this.time = time;
		}

		public String getBigHead()
		{
			return bigHead;
		}

		public void setBigHead( String bigHead )
		{
			this.bigHead = bigHead;
		}

		/**
		 * Entries carry no id, so the key is the object's identity hash. Two entries with equal
		 * content normally get different keys, and an entry keeps its key only while it stays the
		 * same object.
		 */
		@Override
		public Object getKey()
		{
			return System.identityHashCode( this );
		}
	}
}
