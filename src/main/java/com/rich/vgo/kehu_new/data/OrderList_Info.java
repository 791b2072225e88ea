/*
 * Models the order list and order statistics responses with one shape: a Result holding DataList
 * rows, a recordCount and a Stat of totals. Each row carries order identity, amount, state code,
 * update time and the owning customer with its type, and is keyed by oid. None of result, dataList
 * or stat has a default, so each is null until set.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/** 客户订单列表 cus/queryOrder.go、订单统计 cus/statOrder.go 的返回 */
public class OrderList_Info extends ParentData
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
		ArrayList< DataList > dataList;
		/**
		 * recordCount is stored as given and is not derived from dataList.
		 */
		int recordCount;
		/** 订单金额合计 **/
		Stat stat;

		/**
		 * The accessors are named getDatalist and setDatalist with a lower-case l, while the field
		 * is dataList.
		 */
		public ArrayList< DataList > getDatalist()
		{
			return dataList;
		}

		public void setDatalist( ArrayList< DataList > dataList )
		{
			this.dataList = dataList;
		}

		public int getRecordCount()
		{
			return recordCount;
		}

		public void setRecordCount( int recordCount )
		{
			this.recordCount = recordCount;
		}

		public Stat getStat()
		{
			return stat;
		}

		public void setStat( Stat stat )
		{
			this.stat = stat;
		}
	}

	/**
	 * amount, payed and notPay are stored independently. Nothing here checks that amount equals
	 * payed plus notPay, as in 1000, 600 and 400.
	 */
	public static class Stat implements Serializable
	{
		double amount;
		double payed;
		double notPay;

		public double getAmount()
		{
			return amount;
		}

		public void setAmount( double amount )
		{
			this.amount = amount;
		}

		public double getPayed()
		{
			return payed;
		}

		public void setPayed( double payed )
		{
			this.payed = payed;
		}

		public double getNotPay()
		{
			return notPay;
		}

		public void setNotPay( double notPay )
		{
			this.notPay = notPay;
		}
	}

	/** 一条订单 **/
	public static class DataList extends ParentListAdapter.ParentListData
	{
		int oid;
		String orderName;
		String orderNo;
		double amount;
		/** 订单状态码 **/
		int state;
		double updateTime;
		/** 订单所属客户 **/
		int cid;
		String cusName;
		/** 客户类型 1公司 2个人 3服务商 **/
		int cusType;

		public int getOid()
		{
			return oid;
		}

		public void setOid( int oid )
		{
			this.oid = oid;
		}

		public String getOrderName()
		{
			return orderName;
		}

		public void setOrderName( String orderName )
		{
			this.orderName = orderName;
		}

		public String getOrderNo()
		{
			return orderNo;
		}

		public void setOrderNo( String orderNo )
		{
			this.orderNo = orderNo;
		}

		public double getAmount()
		{
			return amount;
		}

		public void setAmount( double amount )
		{
			this.amount = amount;
		}

		public int getState()
		{
			return state;
		}

		public void setState( int state )
		{
			this.state = state;
		}

		public double getUpdateTime()
		{
			return updateTime;
		}

		public void setUpdateTime( double updateTime )
		{
			this.updateTime = updateTime;
		}

		public int getCid()
		{
			return cid;
		}

		public void setCid( int cid )
		{
			this.cid = cid;
		}

		public String getCusName()
		{
			return cusName;
		}

		public void setCusName( String cusName )
		{
			this.cusName = cusName;
		}

		public int getCusType()
		{
			return cusType;
		}

		public void setCusType( int cusType )
		{
			this.cusType = cusType;
		}

		/**
		 * Keys the row by oid boxed as an Integer.
		 */
		@Override
		public Object getKey()
		{
			return oid;
		}
	}
}
