/*
 * Holds types shared by the customer data classes; Attach carries one image URL and is
 * Serializable, like the results that embed it.
 */
package com.rich.vgo.kehu_new.data;

import java.io.Serializable;

/** 客户模块共用的数据 */
public class Data_KeHu_common
{
	/** 附件（图片） **/
	public static class Attach implements Serializable
	{
		String url;

		public String getUrl()
		{
			return url;
		}

		public void setUrl( String url )
		{
			this.url = url;
		}
	}
}
