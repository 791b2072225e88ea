/*
 * Models one response type used for both a contact's detail and a personal customer's detail. It
 * is a single Result with personal fields, contact channels, rating, amounts and staff lists.
 * Fields that are never set keep Java defaults: strings are null, numbers are 0, and sex is false,
 * which the field's own note maps to female. The staff lists reuse the uphold and report types
 * from Data_KeHu_cusComDetail.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentData;

import java.io.Serializable;
import java.util.ArrayList;

/** 联系人详情 cus/linkmanDetail.go、个人客户详情 cus/cusPersonDetail.go */
public class Data_KeHu_cuslinkmanDetail extends ParentData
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

	/**
	 * Serializable so the result can be stored as one object. lid is public and has no accessors,
	 * unlike every other field here, so code reads and writes it directly.
	 */
	public static class Result implements Serializable
	{
		/** 联系人id **/
		public int lid;
		int cid;
		String name;
		/** 部门 **/
		String depart;
		/** 职位 **/
		String title;
		/** 座机 **/
		String phone;
		/** 手机 **/
		String cellphone;
		String fax;
		String email;
		String qq;
		/**
		 * birthday is kept as a raw string; no date parsing happens in this class.
		 */
		String birthday;
		/** 喜好 **/
		String favorite;
		String address;
		String remark;
		/** 特别备注 **/
		String speRemark;
		int cusLvl;
		/** true男 false女 **/
		boolean sex;
		/** 个人客户名称 **/
		String cusName;
		/**
		 * amount and payed are plain doubles with no unpaid field, unlike the order types that
		 * also carry notPay.
		 */
		double amount;
		double payed;
		ArrayList< Data_KeHu_cusComDetail.uphold > uphold;
		ArrayList< Data_KeHu_cusComDetail.report > report;

		public int getCid()
		{
			return cid;
		}

		public void setCid( int cid )
		{
			this.cid = cid;
		}

		public String getName()
		{
			return name;
		}

		public void setName( String name )
		{
			this.name = name;
		}

		public String getDepart()
		{
			return depart;
		}

		public void setDepart( String depart )
		{
			this.depart = depart;
		}

		public String getTitle()
		{
			return title;
		}

		public void setTitle( String title )
		{
			this.title = title;
		}

		public String getPhone()
		{
			return phone;
		}

		public void setPhone( String phone )
		{
			this.phone = phone;
		}

		public String getCellphone()
		{
			return cellphone;
		}

		public void setCellphone( String cellphone )
		{
			this.cellphone = cellphone;
		}

		public String getFax()
		{
			return fax;
		}

		public void setFax( String fax )
		{
			this.fax = fax;
		}

		public String getEmail()
		{
			return email;
		}

		public void setEmail( String email )
		{
			this.email = email;
		}

		public String getQq()
		{
			return qq;
		}

		public void setQq( String qq )
		{
			this.qq = qq;
		}

		public String getBirthday()
		{
			return birthday;
		}

		public void setBirthday( String birthday )
		{
			this.birthday = birthday;
		}

		public String getFavorite()
		{
			return favorite;
		}

		public void setFavorite( String favorite )
		{
			this.favorite = favorite;
		}

		public String getAddress()
		{
			return address;
		}

		public void setAddress( String address )
		{
			this.address = address;
		}

		public String getRemark()
		{
			return remark;
		}

		public void setRemark( String remark )
		{
			this.remark = remark;
		}

		public String getSpeRemark()
		{
			return speRemark;
		}

		public void setSpeRemark( String speRemark )
		{
			this.speRemark = speRemark;
		}

		public int getCusLvl()
		{
			return cusLvl;
		}

		public void setCusLvl( int cusLvl )
		{
			this.cusLvl = cusLvl;
		}

		/**
		 * The getter follows the boolean naming pattern, so the accessor is isSex rather than
		 * getSex.
		 */
		public boolean isSex()
		{
			return sex;
		}

		public void setSex( boolean sex )
		{
			this.sex = sex;
		}

		public String getCusName()
		{
			return cusName;
		}

		public void setCusName( String cusName )
		{
			this.cusName = cusName;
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

		/**
		 * Returns the stored list reference, which is null until a list is assigned.
		 */
		public ArrayList< Data_KeHu_cusComDetail.uphold > getUphold()
		{
			return uphold;
		}

		public void setUphold( ArrayList< Data_KeHu_cusComDetail.uphold > uphold )
		{
			this.uphold = uphold;
		}

		public ArrayList< Data_KeHu_cusComDetail.report > getReport()
		{
			return report;
		}

		public void setReport( ArrayList< Data_KeHu_cusComDetail.report > report )
		{
			this.report = report;
		}
	}
}
