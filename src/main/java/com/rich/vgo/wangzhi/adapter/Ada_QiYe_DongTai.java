/*
 * Shows enterprise activity entries: setDatas fills the QiYeDongTai model from a JsonResult and
 * refreshes the list. Each row displays the entry's time, formatted through
 * Common.Time_shortToString, above its content.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.Data.QiYeDongTai;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

/*
 * 企业管理的动态列表
 */
public class Ada_QiYe_DongTai extends BaseAdapter {
	QiYeDongTai dongTaiDatas = new QiYeDongTai();
	/**
	 * This single field is shared by all holders and is overwritten each time a row is bound.
	 */
	QiYeDongTai.InnerData currentData;
	Activity activity;

	public Ada_QiYe_DongTai(Activity a) {
		activity = a;
	}

	public void setDatas(JsonResult jsonResult) {
		dongTaiDatas.initWithJsonResult(jsonResult);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dongTaiDatas.Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return dongTaiDatas.Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_qiye_dongtai, null);
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.initData(position);

		return convertView;
	}

	class Holder {
		TextView tv_dongtai_time;

		TextView tv_dongtai_content;
		
		
		public void initData(int position) {
			currentData = (QiYeDongTai.InnerData) Ada_QiYe_DongTai.this
					.getItem(position);
			tv_dongtai_time.setText(Common.Time_shortToString(currentData.getTime()));
			tv_dongtai_content.setText(currentData.getContent());
		}
	}
}
