/*
 * Models the family-member response. Its result is directly a list of Result rows with no wrapper
 * object, each a relative with id, name, relation, birthday and hobbies.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;

import java.util.ArrayList;

/** 家人列表 cus/queryFamily.go */
public class Data_KeHu_queryFamily extends ParentData
{
	/**
	 * No default list, so getResult returns null until one is set.
	 */
	ArrayList< Result > result;

	public ArrayList< Result > getResult()
	{
		return result;
	}

	public void setResult( ArrayList< Result > result )
	{
		this.result = result;
	}

	/** 一位家人 **/
	public static class Result extends ParentListAdapter.ParentListData
	{
		int id;
		String name;
		/** 关系 **/
		String relation;
		String birthday;
		/** 爱好 **/
		String favorite;

		public int getId()
		{
			return id;
		}

		public void setId( int id )
		{
			this.id = id;
		}

		public String getName()
		{
			return name;
		}

		public void setName( String name )
		{
			this.name = name;
		}

		public String getRelation()
		{
			return relation;
		}

		public void setRelation( String relation )
		{
			this.relation = relation;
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

		/**
		 * Returns id boxed as an Integer as this row's key.
		 */
		@Override
		public Object getKey()
		{
			return id;
		}
	}
}
