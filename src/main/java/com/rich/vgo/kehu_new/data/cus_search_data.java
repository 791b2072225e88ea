/*
 * Holds filter values for the order statistics and visit-record queries. starttime, endtime and
 * orderstate can be set and read, while cid, custype and createUser are read-only here; createUser
 * has no default, so it is null until assigned.
 */
package com.rich.vgo.kehu_new.data;

import java.io.Serializable;
import java.util.ArrayList;

/** 订单统计 / 拜访记录的查询条件 */
public class cus_search_data implements Serializable
{
	/** 开始时间（秒） **/
	int starttime;
	/** 结束时间（秒） **/
	int endtime;
	/** 订单状态 **/
	int orderstate;
	int cid;
	/** 客户类型 **/
	int custype;
	/** 发布人 **/
	ArrayList< Integer > createUser;

	public int getStarttime()
	{
		return starttime;
	}

	public void setStarttime( int starttime )
	{
		this.starttime = starttime;
	}

	public int getEndtime()
	{
		return endtime;
	}

	public void setEndtime( int endtime )
	{
		this.endtime = endtime;
	}

	public int getOrderstate()
	{
		return orderstate;
	}

	public void setOrderstate( int orderstate )
	{
		this.orderstate = orderstate;
	}

	public int getCid()
	{
		return cid;
	}

	public int getCustype()
	{
		return custype;
	}

	public ArrayList< Integer > getCreateUser()
	{
		return createUser;
	}
}
