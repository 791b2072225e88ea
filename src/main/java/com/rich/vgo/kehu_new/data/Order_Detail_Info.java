/*
 * Models the order detail response: one Result with name, number, amount, contract, payment split,
 * state code and remark, which is null until set.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentData;

import java.io.Serializable;

/** 订单详情 cus/orderDetail.go */
public class Order_Detail_Info extends ParentData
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
		String orderName;
		String orderNo;
		/**
		 * Money values are doubles, so amounts such as 0.1 are held only approximately.
		 */
		double amount;
		/** 合同 **/
		String pact;
		double payed;
		/**
		 * notPay is stored alongside amount and payed and is never computed from them here.
		 */
		double notPay;
		/** 订单状态码 **/
		int state;
		String remark;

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

		public String getPact()
		{
			return pact;
		}

		public void setPact( String pact )
		{
			this.pact = pact;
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

		public int getState()
		{
			return state;
		}

		public void setState( int state )
		{
			this.state = state;
		}

		public String getRemark()
		{
			return remark;
		}

		public void setRemark( String remark )
		{
			this.remark = remark;
		}
	}
}
