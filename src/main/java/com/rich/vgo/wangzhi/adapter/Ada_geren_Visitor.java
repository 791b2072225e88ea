/*
 * Shows the visitors parsed from a JsonResult into one VisitorData, reusing row views through a
 * Holder stored as each view's tag. Each row shows the visitor's name, visit time and avatar,
 * hides the layout's channel button, and opens that visitor's profile when tapped.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.VisitorData;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Fragment;

public class Ada_geren_Visitor extends BaseAdapter{
	
	Activity activity;
	VisitorData visitorData = new VisitorData();
	
	
	public Ada_geren_Visitor(Activity activity) {
		super();
		this.activity = activity;
	}
	
	
	/**
	 * Re-parses the shared VisitorData and refreshes the list.
	 */
	public void setVisitorData(JsonResult jsonResult) {
		visitorData.initWithJsonResult(jsonResult);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return visitorData.Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return visitorData.Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates the row and its Holder only when no view is offered for reuse; recycled views keep
	 * their Holder in the tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_qiye_admin, null);
			holder = new Holder();
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		holder.initData(position, convertView);
		return convertView;
	}

	class Holder {
		int position;
		ImageView iv_header;
		TextView tv_name;
		TextView tv_visit_time;
		Button btn_channel;

		VisitorData.InnerData currentData;

		public void initData(int position, View view) {
			Holder holder = (Holder) view.getTag();
			// The layout's channel button is always hidden for visitor rows.
			btn_channel.setVisibility(View.GONE);

			currentData = (VisitorData.InnerData) getItem(position);
			holder.tv_name.setText(currentData.getAccessName());
			holder.tv_visit_time.setText(currentData.getAccessTime());

			ImageHelper.a0_getInstance().a1_loadImageFromUrl(currentData.getHead(), "" + String.valueOf(Ada_geren_Visitor.class), holder.iv_header);

			//获取头像

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads currentData when clicked, so a recycled row opens the profile of the
					// visitor bound most recently.
					new ActSkip().go_GeRenFragment(activity, GeRen_Fragment.getIntentByUserId(currentData.getAccessUser()));
				}
			});
		}
	}
}
