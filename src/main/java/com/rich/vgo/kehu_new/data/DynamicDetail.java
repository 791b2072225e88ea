/*
 * Models the visit-record detail response. Its single Result adds only the linked contact, related
 * order name and location as plain strings, and result is null until set.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentData;

import java.io.Serializable;

/** 拜访记录详情 cus/recentDetail.go */
public class DynamicDetail extends ParentData
{
	Result result;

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
		/** 联系对象 **/
		String linkman;
		/** 相关客单 **/
		String orderName;
		/** 位置 **/
		String local;

		public String getLinkman()
		{
			return linkman;
		}

		public void setLinkman( String linkman )
		{
			this.linkman = linkman;
		}

		public String getOrderName()
		{
			return orderName;
		}

		public void setOrderName( String orderName )
		{
			this.orderName = orderName;
		}

		public String getLocal()
		{
			return local;
		}

		public void setLocal( String local )
		{
			this.local = local;
		}
	}
}
