/*
 * Describes one selectable industry: its name, numeric code and a public selection flag, with
 * equality decided by the code alone.
 */
package com.rich.vgo.kehu_new.data;

public class IndustryData
{
	String industryName;
	int industryCode;
	public boolean isChoosed;

	public String getIndustryName()
	{
		return industryName;
	}

	public void setIndustryName( String industryName )
	{
		this.industryName = industryName;
	}

	public int getIndustryCode()
	{
		return industryCode;
	}

	public void setIndustryCode( int industryCode )
	{
		this.industryCode = industryCode;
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
	 * Two entries with the same code are equal whatever their names or flags; a non-IndustryData
	 * argument throws ClassCastException and a null one throws NullPointerException.
	 */
	@Override
	public boolean equals( Object o )
	{
		IndustryData innerData = (IndustryData) o;
		return getIndustryCode() == innerData.getIndustryCode();
	}

}
