/*
 * Shows the departments of Datas.getCurrDepartInfo() as a single-choice list with a checkbox image
 * per row. A row click goes through the shared listener to that row's holder. The holder marks the
 * department checked, clears the check on every other department and records its id. The list then
 * redraws from the checked flags, and getChoosedDepart returns the recorded id.
 */
package com.rich.vgo.qiye;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.departInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

public class Ada_QiYe_JoinApp_Pass extends BaseAdapter {
	departInfo departInfo = Datas.getCurrDepartInfo();
	Activity activity;
	/**
	 * Stays 0 until a row is clicked; after that it holds the DepartId of the department most
	 * recently checked.
	 */
	int checkedDepartId;

	public Ada_QiYe_JoinApp_Pass(Activity activity) {
		this.activity = activity;
	}
	public int getChoosedDepart(){
		return checkedDepartId;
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
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;
		if (v == null) {
			holder = new Holder();
			v = activity.getLayoutInflater().inflate(R.layout.item_qiye_bumen,
					null);
			Common.initViews(v, holder, null);
			v.setTag(holder);
			v.setOnClickListener(onClickListener);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.initData(v, position);
		return v;
	}

	class Holder {
		TextView tv_depart_name;
		ImageView iv_choosed;
		int position;
		departInfo.departInfoData currentData;

		public void initData(View v, int position) {
			this.position = position;
			// Position 0 always gets the top background, so a list with one row shows it as top
			// rather than bottom.
			if (position == 0) {
				v.setBackgroundResource(R.drawable.bg_table_top);
			}
			else if (position == getCount() - 1) {
				v.setBackgroundResource(R.drawable.bg_table_bottom);
			} else {
				v.setBackgroundResource(R.drawable.bg_table_middle);
			}
			currentData = (departInfo.departInfoData) getItem(position);
			if (currentData != null) {
				iv_choosed.setBackgroundResource(currentData.isChecked() ? R.drawable.checkbox_choosed:R.drawable.checkbox_dft);
				tv_depart_name.setText(currentData.getDepartName());
			} 
		}

		public void click() {
			// Clicking a row that is already checked changes nothing, so the choice can move but
			// cannot be cleared. Example: with rows A, B, C and A checked, clicking C sets
			// checkedDepartId to C's id, checks C, and unchecks A and B.
			if (!currentData.isChecked()) {
				checkedDepartId = currentData.getDepartId();
				currentData.setChecked(true);
				for (int i = 0; i < getCount(); i++) {
					departInfo.departInfoData inData = (departInfo.departInfoData) getItem(i);
					if (inData != currentData) {
						inData.setChecked(false);
					}
				}
			} 
		}
	}
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Holder holder = (Holder) v.getTag();
				holder.click();
				// The redraw is needed because click only changes the data flags; the checkbox
				// images update when the rows rebind.
				notifyDataSetChanged();
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
	};
	
}
