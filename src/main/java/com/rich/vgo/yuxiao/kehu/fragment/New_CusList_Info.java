/*
 * One customer row from the client search reply, filled field by field by
 * Common.initFieldByHashMaps, with its salespeople kept as raw maps and as converted objects.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.text.TextUtils;

import com.rich.vgo.parent.ParentData;

import java.util.ArrayList;
import java.util.HashMap;

public class New_CusList_Info extends ParentData{
	String CUS_NAME ;
	double CUS_LVL ;
	double CID ;
	String ADDRESS ;
	double COM_ID ;
	double CREATE_TIME ;
	double UPDATE_TIME  ;
	String AMOUNT  ;
	double PAYED ;
    double NOTPAY ;

	/**
	 * Raw salesperson maps from the reply; salerList receives their converted form.
	 */
	ArrayList<HashMap<String, Object>> salers;
	ArrayList<Saler> salerList = new ArrayList<>();
	public static class Saler{
		String head;
		double user_id;
		String nickname;
		String real_name;
		String account;

		/**
		 * Shows the real name, falling back to the nickname when the real name is null or empty.
		 */
		public String toString(){
			return TextUtils.isEmpty(real_name)?nickname:real_name;
		}
	}
}
