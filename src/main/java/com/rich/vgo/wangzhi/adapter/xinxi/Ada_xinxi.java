/*
 * Binds rows through the inherited simple-adapter logic, keyed by the string constants below.
 * After each row is bound, it shows or hides the count view depending on whether the item's count
 * is above zero.
 */
package com.rich.vgo.wangzhi.adapter.xinxi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.parent.ParentSimpleAdapter;

public class Ada_xinxi extends ParentSimpleAdapter{

	public Ada_xinxi(Activity context) {
		 
		super(context); 
	}
	  
	public static final String s_img_touxiang = "img_touxiang";
	public static final String s_tv_mingcheng = "tv_mingcheng";
  	public static final String s_tv_content = "tv_content";
	public static final String s_tv_time = "tv_time";
	public static final String s_count = "tv_count";

	public static final String s_img_tupian = "img_tupian";
	public static final String s_re_tupian = "re_tupian";
	
	public static final String s_re_yuyin = "re_yuyin";
	public static final String s_re_tv = "re_tv";
	public static final String s_talkUser = "talkUser";
	 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		View view =  super.getView(position, convertView, parent);
		View tv_count  = getChildView_byId(view, s_count);
		
		// The count entry must be present and its toString must parse as an integer, or getView
		// throws. A value of 0 or below hides the view with GONE.
		int count = Integer.valueOf(getItem(position).get(s_count).toString());
		if(count>0){
			tv_count.setVisibility(View.VISIBLE);
		}else{
			tv_count.setVisibility(View.GONE);
		}
		
		return view;
	}
	
}
