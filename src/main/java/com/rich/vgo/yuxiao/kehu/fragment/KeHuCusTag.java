/*
 * Holds a customer tag's numeric id, its name and a selected map, and prints as the name.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import com.rich.vgo.parent.ParentData;

import java.util.HashMap;

public class KeHuCusTag extends ParentData{
	public double tagId;
	public String tagName;
	public HashMap<String, Object> selected;


	@Override
	public String toString() {
		return tagName;
	}
}
