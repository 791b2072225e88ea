/*
 * Describes the detail response for a company or service-provider customer. The ParentData wrapper
 * holds one Result with contact fields, rating, industry, amounts and two lists of staff ids. The
 * nested uphold and report types each carry only a userId and are reused by the linkman detail
 * type, so changing them affects both.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentData;

import java.io.Serializable;
import java.util.ArrayList;

/** 公司/服务商客户详情 cus/cusComDetail.go、cus/cusServiceDetail.go */
public class Data_KeHu_cusComDetail extends ParentData
{
	/**
	 * No default is assigned, so getResult returns null until a result is set.
	 */
	Result result;

	public Result getResult()
	{
		return result;
	}

	public void setResult( Result result )
	{
		this.result = result;
	}

	/**
	 * Serializable, as are the uphold and report entries it holds, so the whole result can be
	 * serialized in one piece.
	 */
	public static class Result implements Serializable
	{
		String cusName;
		/** 客户星级 **/
		int cusLvl;
		String remark;
		String phone;
		String fax;
		String site;
		String email;
		String address;
		/** 简介 **/
		String summary;
		/**
		 * amount and payed are stored as separate doubles and no unpaid figure is kept here, so a
		 * balance has to be derived, e.g. 1000.0 minus 400.0 gives 600.0.
		 */
		double amount;
		double payed;
		/** 行业，R.array.industrylist 的序号+1 **/
		int industry;
		/** 销售人员（维护人） **/
		ArrayList< uphold > uphold;
		/** 报告人员 **/
		ArrayList< report > report;

		public String getCusName()
		{
			return cusName;
		}

		public void setCusName( String cusName )
		{
			this.cusName = cusName;
		}

		public int getCusLvl()
		{
			return cusLvl;
		}

		public void setCusLvl( int cusLvl )
		{
			this.cusLvl = cusLvl;
		}

		public String getRemark()
		{
			return remark;
		}

		public void setRemark( String remark )
		{
			this.remark = remark;
		}

		public String getPhone()
		{
			return phone;
		}

		public void setPhone( String phone )
		{
			this.phone = phone;
		}

		public String getFax()
		{
			return fax;
		}

		public void setFax( String fax )
		{
			this.fax = fax;
		}

		public String getSite()
		{
			return site;
		}

		public void setSite( String site )
		{
			this.site = site;
		}

		public String getEmail()
		{
			return email;
		}

		public void setEmail( String email )
		{
			this.email = email;
		}

		public String getAddress()
		{
			return address;
		}

		public void setAddress( String address )
		{
			this.address = address;
		}

		public String getSummary()
		{
			return summary;
		}

		public void setSummary( String summary )
		{
			this.summary = summary;
		}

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

		public int getIndustry()
		{
			return industry;
		}

		public void setIndustry( int industry )
		{
			this.industry = industry;
		}

		/**
		 * Returns the stored list itself, so changes the caller makes to it show up in this
		 * Result; it is null until a list is assigned.
		 */
		public ArrayList< uphold > getUphold()
		{
			return uphold;
		}

		public void setUphold( ArrayList< uphold > uphold )
		{
			this.uphold = uphold;
		}

		public ArrayList< report > getReport()
		{
			return report;
		}

		public void setReport( ArrayList< report > report )
		{
			this.report = report;
		}
	}

	/** 销售人员 **/
	public static class uphold implements Serializable
	{
		int userId;

		public int getUserId()
		{
			return userId;
		}

		public void setUserId( int userId )
		{
			this.userId = userId;
		}
	}

	/** 报告人员 **/
	public static class report implements Serializable
	{
		int userId;

		public int getUserId()
		{
			return userId;
		}

		public void setUserId( int userId )
		{
			this.userId = userId;
		}
	}
}
