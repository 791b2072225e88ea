/*
 * Lists conversation messages from a JSON result. Each row layout holds a left part and a right
 * part, each with its own nested holder. On every bind the right part is hidden and the left part
 * shows the message's avatar, content and sender name.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.QueryTalkInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;

public class Ada_xinxi_duihua extends BaseAdapter {

	Activity activity;
	/**
	 * Holds the parsed messages; setData loads a new result into it and refreshes the list.
	 */
	QueryTalkInfo queryTalkInfo = new QueryTalkInfo();
	public Ada_xinxi_duihua(Activity activity) {
		super();
		this.activity = activity;
	}
	
	
	public void setData(JsonResult jsonResult){
		queryTalkInfo.initWithJsonResult(jsonResult);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return queryTalkInfo.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return queryTalkInfo.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
				return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.item_xinxi_duihua_neirong, null);
			holder = new Holder();
			Common.initViews(view, holder, null);
			// Needs the call above to run first, because that call fills re_left and re_right,
			// which these nested calls scan.
			Common.initViews(holder.re_left, holder.holder_left, null);
			Common.initViews(holder.re_right, holder.holder_right, null);
			view.setTag(holder);
			view.setOnClickListener(onClickListener);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.initData(position);
		return view;
	}
	
	class Holder {
		HolderData holder_left = new HolderData(), holder_right = new HolderData();
		View re_left, re_right;
		
		public void initData(int position){
			// Every message goes to the left part; the right part is hidden each time, including
			// on reused views.
			re_right.setVisibility(View.GONE);
			holder_left.initData(position);
		}
		class HolderData {
			ImageView imgv_touxiang;
			TextView tv_content, tv_name;
			QueryTalkInfo.InnerData innerData;
			public void initData(int position){
				innerData = (QueryTalkInfo.InnerData) getItem(position);
				ImageHelper.a0_getInstance().a1_loadImageFromUrl(innerData.getTalkUserHead_H(), Ada_xinxi_duihua.this.toString(), imgv_touxiang);
				tv_content.setText(innerData.getContent());
				tv_name.setText(innerData.getTalkUserName());
			}
		}
	}
	/**
	 * Attached to every row, but its click does nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
}
