/*
 * One product type with its id, name and a chosen flag.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

public class ProductTypeInfo extends ParentData {
	public double typeId;
	public String typeName;
	public boolean choosed;
}
