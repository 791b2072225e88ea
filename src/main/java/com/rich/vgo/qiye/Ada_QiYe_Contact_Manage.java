/*
 * Lists departments from a departInfo set through SetListDatas, showing each name with its member
 * count in parentheses. Tapping a row opens the department edit screen through ActSkip, passing an
 * intent that App.getIntent builds from that department, with its DepartId added.
 */
package com.rich.vgo.qiye;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.departInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;

public class Ada_QiYe_Contact_Manage extends BaseAdapter {
	departInfo departInfo=null;
	Activity activity ; 
	public Ada_QiYe_Contact_Manage(Activity activity) {
		this.activity = activity;
	}
	/**
	 * Must be called before the list asks for rows, since getCount and getItem read
	 * departInfo.Datas.
	 */
	public void SetListDatas(departInfo departInfo) {
		this.departInfo = departInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return departInfo.Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return departInfo.Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder = null;
		if (v == null) { 
			holder = new Holder();
			v = activity.getLayoutInflater().inflate(
					R.layout.item_qiye_depart, null);
			Common.initViews(v, holder, null);
			v.setTag(holder);
			// The listener is attached once per inflated view and reads the holder from the tag at
			// click time, so a recycled view opens whichever department it currently shows.
			v.setOnClickListener(onClickListener);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.initData(v, position);
		return v;
	}
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Holder holder = (Holder) v.getTag();
			holder.ItemClick();
		}
	};
	
	class Holder {
		TextView tv_depart_name;
		TextView tv_depart_count;
		int position;
		departInfo.departInfoData currentData;

		public void initData(View v, final int position) {
			// A single row gets table_clicked; otherwise the first row is top, the last is bottom
			// and the rest are middle, e.g. with four rows: top, middle, middle, bottom.
			if(getCount()==1){
				v.setBackgroundResource(R.drawable.table_clicked);
			} else {
				if (position == 0) {
					v.setBackgroundResource(R.drawable.bg_table_top);
				} else {
					if (position == getCount() - 1) {
						v.setBackgroundResource(R.drawable.bg_table_bottom);
					} else {
						v.setBackgroundResource(R.drawable.bg_table_middle);
					}
				}
			} 
			this.position = position;
			// Kept on the holder so that ItemClick uses the department bound most recently.
			currentData =(departInfo.departInfoData) getItem(position);
			if (currentData != null) {
				tv_depart_name.setText(currentData.getDepartName());
				tv_depart_count.setText("("+currentData.getNum()+")");
			}
		}

		public void ItemClick(){  
			Intent intent = App.getIntent(currentData);
			intent.putExtra("DepartId", currentData.getDepartId());
			ActSkip actSkip = new ActSkip();
			actSkip.go_depart_modifydepart(activity, intent);
		}
	} 
}
