/*
 * Models a tag that can hold child tags and a chosen flag, and joins the names of chosen tags into
 * one string. tagToString looks only at the kids of each list entry, while tagToStringNoKids looks
 * only at the entries themselves. Both separate names with a full-width comma, drop the trailing
 * one, and return an empty string for a null or empty list.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import com.rich.vgo.parent.ParentData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KeHuTag extends ParentData{
	public double id;
	public String tagName;
	public double parentId;
	public boolean isChoosed;
	public ArrayList<KeHuTag> kids;
	public ArrayList<HashMap<String, Object>> values;
	/** 匹配过来的已选属性 */
	public HashMap<String, Object> selected;

	public String chooseName;

	/**
	 * kids starts empty so tagToString can walk it without a null check; values and selected stay
	 * null until set.
	 */
	public KeHuTag(){
		kids = new ArrayList<KeHuTag>();
	}

	@Override
	public String toString() {
		return tagName;
	}
	
	/** 标签转化字符串(带逗号) */
	public static String tagToString(List<KeHuTag> list){
		String str = "";
		if (list==null || list.size()==0) {
			return str;
		}
		
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			KeHuTag keHuTag = list.get(i);
			for (int j = 0; j < keHuTag.kids.size(); j++) {
				KeHuTag kid = keHuTag.kids.get(j); 
				if (kid.isChoosed) {
					stringBuilder.append(kid.tagName).append("，");
				}
			}
		}
		str = stringBuilder.toString();
		// Cuts the separator after the last name, so chosen A and B give "A，B，" and then "A，B";
		// with nothing chosen the builder is empty, last is -1 and nothing is cut.
		int last = str.lastIndexOf("，");
		if (last >= 0) {
			str = str.substring(0, last);
		}
		
		return str;
	}
	
	/** 标签转化字符串(带逗号) */
	public static String tagToStringNoKids(List<KeHuTag> list){
		String str = "";
		if (list==null || list.size()==0) {
			return str;
		}
		
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			KeHuTag keHuTag = list.get(i);
			if (keHuTag.isChoosed) {
				stringBuilder.append(keHuTag.tagName).append("，");
			}
		}
		str = stringBuilder.toString();
		int last = str.lastIndexOf("，");
		if (last >= 0) {
			str = str.substring(0, last);
		}

		return str;
	}

	
}
