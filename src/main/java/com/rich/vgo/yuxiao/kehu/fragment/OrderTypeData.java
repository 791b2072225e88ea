/*
 * A sort option whose protName and upDown are sent to the search as order column and direction;
 * two options are equal when both strings match.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

public class OrderTypeData
{
	String typeName;
	String protName;
	String upDown;
	public boolean isChoosed;
	
	public void setChoosed(boolean isChoosed)
	{
		this.isChoosed = isChoosed;
	}
	
	@Override
	public boolean equals(Object o)
	{
		// A non-OrderTypeData argument throws ClassCastException, null gives false, and a null
		// protName or upDown on this side throws; typeName and isChoosed are not compared.
		OrderTypeData innerData=(OrderTypeData) o;
		if (innerData!=null)
		{
			if (protName.equals(innerData.protName) && upDown.equals(innerData.upDown))
			{
				return true;
			}
		}
		return false;
	}
	
	
}
