/*
 * Lists schedule entries read from a JSON result, each with a title, a remark and a start-to-end
 * time. setRiChengData empties the entry list, loads the new result and records who is viewing.
 * Tapping a row opens the schedule editor with that entry's id, but only when both viewing flags
 * are true. Row views are reused through the Holder kept on the view tag.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.Data.RiChengVo;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

public class Ada_geren_richeng extends BaseAdapter {

	Activity activity;
	RiChengVo riChengVo = new RiChengVo();
	/**
	 * This field is static, so the value last set by any instance applies to the click handling of
	 * every instance.
	 */
	public static boolean mine;
	boolean isSelfSee = false;
	public Ada_geren_richeng(Activity activity) {
		super();
		this.activity = activity;
	}
	public void setRiChengData(JsonResult jsonResult, boolean mine, boolean isselfsee) {
		// Clearing first means the list holds only what this result adds.
		this.riChengVo.Datas.clear();
		this.riChengVo.initWithJsonResult(jsonResult);
		Ada_geren_richeng.mine = mine;
		isSelfSee = isselfsee;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return riChengVo.Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return riChengVo.Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.item_geren_richeng, null);
			holder = new Holder();
			Common.initViews(view, holder, null);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		holder.initData(position, view);
		return view;
	}

	class Holder {
		TextView tv_richeng_title, tv_richeng_content, tv_richeng_time;
		int position;
		RiChengVo.InnerData currentData;
		public void initData(int position, View view) {
			currentData = (RiChengVo.InnerData) getItem(position);
			tv_richeng_title.setText(currentData.getTitle());
			tv_richeng_content.setText(currentData.getRemark());
			tv_richeng_time.setText(Common.Time_shortToString(currentData.getStartTime()) + " 至 " + Common.Time_shortToString(currentData.getEndTime()));
		    // The listener is set again on each bind and reads currentData, which this holder
		    // updates whenever the view is reused. A tap therefore opens the entry the row shows
		    // at that moment.
		    view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    if (isSelfSee & mine) {
						Intent intent = new Intent();
						intent.putExtra("RiChengId", currentData.getId());
						new ActSkip().go_geren_add_richeng_fragment(activity,intent);
					}
				}
			});
		}
	}
}
