/*
 * Models the contact-list response: a Result holding a list of DataList rows, each a contact with
 * id, name, department, title and mobile number. Rows extend ParentListAdapter.ParentListData,
 * report lid as their key, and carry a selection flag alongside those fields.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/** 客户联系人列表 cus/queryLinkman.go */
public class Data_KeHu_cus_queryLinkman extends ParentData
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
		/**
		 * No default list is assigned, so getDataList returns null until one is set.
		 */
		ArrayList< DataList > dataList;

		public ArrayList< DataList > getDataList()
		{
			return dataList;
		}

		public void setDataList( ArrayList< DataList > dataList )
		{
			this.dataList = dataList;
		}
	}

	public static class DataList extends ParentListAdapter.ParentListData
	{
		int lid;
		String name;
		String depart;
		String title;
		String cellphone;
		/** 发短信时是否选中 **/
		boolean isChoosed;

		public int getLid()
		{
			return lid;
		}

		public void setLid( int lid )
		{
			this.lid = lid;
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

		public String getCellphone()
		{
			return cellphone;
		}

		public void setCellphone( String cellphone )
		{
			this.cellphone = cellphone;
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
		 * The key is lid boxed as an Integer, so two rows with the same lid share a key.
		 */
		@Override
		public Object getKey()
		{
			return lid;
		}
	}
}
