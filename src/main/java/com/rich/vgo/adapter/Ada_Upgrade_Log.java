/*
 * Shows change-log entries as list rows, each entry a map with username, content and time.
 * SetDatas swaps in the rows from a JsonResult and notifies the list. getView then binds each
 * recycled row through a Holder that reads logs by position.
 */
package com.rich.vgo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改记录列表：服务商的服务日志（cus/queryServiceLog.go）、订单的修改记录（cus/queryOrderLog.go）
 */
public class Ada_Upgrade_Log extends BaseAdapter{
	Activity activity;
	/**
	 * Starts as an empty list so the list can be shown and counted before SetDatas is first
	 * called.
	 */
	ArrayList<HashMap<String, Object>> logs=new ArrayList<HashMap<String,Object>>();

	public Ada_Upgrade_Log(Activity activity){
		this.activity=activity;
	}
	public void SetDatas(JsonResult jsonResult){
		logs=jsonResult.getDataList();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView==null){
			holder=new Holder();
			convertView=activity.getLayoutInflater().inflate(R.layout.item_upgrade_log, null);
			Common.initViews(convertView,holder,null);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		holder.initData(position);
		return convertView;
	}
	class Holder{
		TextView tv_log_username;//修改人
		TextView tv_log_content;//修改内容
		TextView tv_log_time;//修改时间
		public void initData(int position) {
			HashMap<String, Object> log=logs.get(position);
			tv_log_username.setText(log.get("username")+"");
			tv_log_content.setText(log.get("content")+"");
			Object time=log.get("time");
			// The time is parsed as a double and formatted by Common.Time_ToString. A missing
			// value shows blank, while a value that is not numeric throws NumberFormatException.
			tv_log_time.setText(time==null?"":Common.Time_ToString(Double.parseDouble(time.toString())));
		}
	}
}
