/*
 * One selectable order state: its label, its numeric code, and a public isChoosed flag that has a
 * setter but no getter, so it is read directly.
 */
package com.rich.vgo.kehu_new.data;

/** 订单状态（R.array.orderstatelist 的一项，状态码为序号+1） */
public class OrderStateData
{
	String state;
	int stateCode;
	public boolean isChoosed;

	public String getState()
	{
		return state;
	}

	public void setState( String state )
	{
		this.state = state;
	}

	public int getStateCode()
	{
		return stateCode;
	}

	public void setStateCode( int stateCode )
	{
		this.stateCode = stateCode;
	}

	public void setChoosed( boolean isChoosed )
	{
		this.isChoosed = isChoosed;
	}
}
