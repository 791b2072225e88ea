/*
 * Holds one row of the customer list for ParentListAdapter, keeping numeric fields as doubles and
 * the customer category as a CusType. The list rows are tagged in bulk through the static
 * setCusType. Other screens read cid, updateTime and cusType from a row to decide which detail
 * request to send and what to display.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentListAdapter;

import java.util.ArrayList;

public class CusList_Info extends ParentListAdapter.ParentListData
{

	double cid;
	String cusName;
	double cusLvl;
	double updateTime;
	double amount;
	double type;
	String saler;
	boolean isChoosed;

	/**客户类型**/
	public CusType cusType;

	/**客户类型**/
	public enum CusType
	{
		/**企业客户**/
		qiye_kehu( 1 ),
		/**个人客户**/
		geren_kehu( 2 ),
		/**服务商客户**/
		fuwushang_kehu( 3 );

		/**
		 * Starts at -1, but each constant's constructor overwrites it with 1, 2 or 3; the detail
		 * fragment shows its contacts button only when value is 1.
		 */
		public int value = -1;

		private CusType( int v )
		{
			value = v;
		}

	}
	public double getType()
	{
		return type;
	}

	public void setType( double type )
	{
		this.type = type;
	}

	public String getSaler()
	{
		return saler;
	}

	public void setSaler( String saler )
	{
		this.saler = saler;
	}

	public CusType getCusType()
	{
		return cusType;
	}

	public void setCusType( CusType cusType )
	{
		this.cusType = cusType;
	}

	public boolean isChoosed()
	{
		return isChoosed;
	}

	public void setChoosed( boolean isChoosed )
	{
		this.isChoosed = isChoosed;
	}

	/**
	 * cid is stored as a double and truncated on return, so 12.9 would come back as 12.
	 */
	public int getCid()
	{
		return (int) cid;
	}

	public void setCid( double cid )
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

	public double getCusLvl()
	{
		return cusLvl;
	}

	public void setCusLvl( double cusLvl )
	{
		this.cusLvl = cusLvl;
	}

	public double getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime( double updateTime )
	{
		this.updateTime = updateTime;
	}

	public double getAmount()
	{
		return amount;
	}

	public void setAmount( double amount )
	{
		this.amount = amount;
	}

	/**
	 * Returns a new random double on every call rather than a value taken from the row's fields.
	 */
	@Override
	public Object getKey()
	{
		return Math.random();
	}

	/**
	 * Gives every row in the list the same category; a null list is skipped and an empty list
	 * changes nothing.
	 */
	public static void setCusType( ArrayList< CusList_Info > cusList_Infos, CusType cusType )
	{
		if ( cusList_Infos != null )
			for ( CusList_Info cusList_Info : cusList_Infos )
				cusList_Info.cusType = cusType;
	}
}
