/*
 * Static helpers for the screens. They switch the highlight between two buttons, put a check-in or
 * check-out button into its done state, read date and time parts from delimited strings (falling
 * back to the current Calendar value), and find the last day of a month. All of them are
 * stateless.
 */
package com.rich.vgo.luocheng;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.rich.vgo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Util {


	//查询页面 按钮颜色变化
	public static void setColor2(Activity act, Button qingkuang, Button chaxun) {
		chaxun.setTextColor(act.getResources().getColor(R.color.lanse_text));
		qingkuang.setTextColor(act.getResources().getColor(R.color.huise_grey_text));
		chaxun.setBackgroundResource(R.drawable.shenpi_button_pressed);
		qingkuang.setBackgroundResource(R.drawable.shenpi_button_unpressed);
	}

	public static void setColor1(Activity act, TextView qingkuang, TextView chaxun) {
		qingkuang.setTextColor(act.getResources().getColor(R.color.lanse_text));
		chaxun.setTextColor(act.getResources().getColor(R.color.huise_grey_text));
		qingkuang.setBackgroundResource(R.drawable.shenpi_button_pressed);
		chaxun.setBackgroundResource(R.drawable.shenpi_button_unpressed);
	}


	//签到按钮 ============= 已签到
	public static void setYiQianDao(ImageBt btn) {
		btn.setTextViewText("已签到");
		btn.setImageResource(R.drawable.qiandao_yes);
		btn.setBackgroundResource(R.drawable.shape_yiqiandao_corners_button_pressed);
	}


	//签退按钮 ==============  已签退
	public static void setYiQianTui(ImageBt btn) {
		btn.setTextViewText("已签退");
		btn.setImageResource(R.drawable.qiandao_yes);
		btn.setBackgroundResource(R.drawable.shape_yiqiandao_corners_button_pressed);
	}

	public static int getYear(String value) {
		Calendar c = Calendar.getInstance();
		// Needs at least three '-'-separated parts, otherwise the current year is used. A part
		// that is not a number makes Integer.valueOf throw NumberFormatException.
		if (!TextUtils.isEmpty(value) && value.split("-").length >= 3) {
			return Integer.valueOf(value.split("-")[0]);
		} else {
			return c.get(Calendar.YEAR);
		}
	}

	//用于 日历选择控件
	public static int getMonth(String value) {
		Calendar c = Calendar.getInstance();
		if (!TextUtils.isEmpty(value) && value.split("-").length >= 3) {
			// Subtracts 1 because Calendar months are 0-based, as the date picker expects.
			// getMonthForReply keeps the 1-based value.
			return Integer.valueOf(value.split("-")[1]) - 1;
		} else {
			return c.get(Calendar.MONTH);
		}
	}

	//用于接口返回接口statistics
	public static int getMonthForReply(String value) {
		Calendar c = Calendar.getInstance();
		if (!TextUtils.isEmpty(value) && value.split("-").length >= 3) {
			return Integer.valueOf(value.split("-")[1]);
		} else {
			return c.get(Calendar.MONTH) + 1;
		}
	}

	public static int getDay(String value) {
		Calendar c = Calendar.getInstance();
		if (!TextUtils.isEmpty(value) && value.split("-").length >= 3) {
			return Integer.valueOf(value.split("-")[2]);
		} else {
			return c.get(Calendar.DAY_OF_MONTH);
		}
	}

	public static int getHour(String value) {
		Calendar c = Calendar.getInstance();
		// Needs three ':'-separated parts, so a value like "12:30" has only two parts and gets the
		// current hour instead.
		if (!TextUtils.isEmpty(value) && value.split(":").length >= 3) {
			return Integer.valueOf(value.split(":")[0]);
		} else {
			return c.get(Calendar.HOUR_OF_DAY);
		}
	}

	public static int getMinute(String value) {
		Calendar c = Calendar.getInstance();
		if (!TextUtils.isEmpty(value) && value.split(":").length >= 3) {
			return Integer.valueOf(value.split(":")[1]);
		} else {
			return c.get(Calendar.MINUTE);
		}
	}


	/**
	 * Returns a map with the single key "last", holding the last day of the given date's month
	 * formatted as yyyy年MM月dd日.
	 */
	public static Map<String, String> getFirstday_Lastday_Month(Date date) {
		Date theDate = date;

		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");//设置日期格式
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(theDate);
		// Minus one month and then plus two is a net move of one month forward. Setting day 1 and
		// subtracting a day then lands on the final day of the original month, including short
		// months.
		calendar.add(Calendar.MONTH, -1);//减一个月
		calendar.add(Calendar.MONTH, 2);//加两个月，变为下月
		calendar.set(Calendar.DATE, 1);//设置为1号,当前日期既为下月第一天
		calendar.add(Calendar.DATE, -1);//减去一天，变为当月最后一天

		String day_last = df.format(calendar.getTime());
		Map<String, String> map = new HashMap<>();
		map.put("last", day_last);
		return map;

	}
}
