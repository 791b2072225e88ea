/*
 * Lists task receipts newest first, with time, title, avatar and an optional remark. setData
 * either replaces the list for page numbers below 2 or, for later pages, appends entries not
 * already present, then sorts by deal time, newest first, and refreshes. Each row's Holder reads
 * its item at bind time.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.renwu.Data_RenWu_huizhi_Info.InnerData;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class Adapter extends ParentListAdapter {
	public Adapter(Activity activity, ListView listView) {
		super(activity, listView);
	}

	ArrayList<InnerData> innerDatas = new ArrayList<InnerData>();

	@Override
	public View initView(int position) {
		Holder holder = new Holder();
		View mView = activity.getLayoutInflater().inflate(
				R.layout.item_renwu_huizhi, null);
		Common.initViews(mView, holder, null);
		mView.setTag(holder);
		return mView;
	}

	@Override
	public void initViewData(int position, View convertView) {
		try {
			Holder holder = (Holder) convertView.getTag();
			// A row that fails to bind is logged, so it does not stop the rest of the list.
			holder.initData(position);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	@Override
	public ParentListData getItem(int position) {
		return innerDatas.get(position);
	}

	@Override
	public int getCount() {
		return innerDatas != null ? innerDatas.size() : 0;
	}

	public void setData(ArrayList<InnerData> innerDatas, int mPager) {
		try {
			if (mPager < 2) {
				// The first page replaces the list with the caller's list by reference.
				this.innerDatas = innerDatas;
			} else {
				for (InnerData i : innerDatas) {
					// Duplicates are found through InnerData's equals, so entries already loaded
					// from earlier pages are not added twice.
					if (!this.innerDatas.contains(i)) {
						this.innerDatas.add(i);
					}
				}
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
		// Sorts by deal time, newest first: times 100, 300, 200 become 300, 200, 100. Equal times,
		// or a failing read, compare as 0.
		Collections.sort(this.innerDatas, new Comparator<InnerData>() {

			@Override
			public int compare(InnerData lhs, InnerData rhs) {
				int result = 0;
				try {
					if (lhs.getDealTime() > rhs.getDealTime()) {
						result = -1;
					} else if (lhs.getDealTime() < rhs.getDealTime()) {
						result = 1;
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
				return result;
			}
		});
		notifyDataSetChanged();
	}

	class Holder {
		TextView tv_time;
		TextView tv_title;
		ImageView img;
		TextView tv_beizhu;
		InnerData innerData;

		public void initData(int position) {
			innerData = (InnerData) getItem(position);
			tv_time.setText(Common.Time_LongToString(innerData.getDealTime()));
			tv_title.setText(innerData.getShowString());
			loadImage(innerData.getHead_h(), img);
			String bstr = innerData.getDealContent();
			// Cleared first because rows are recycled; the remark label is set only for non-empty
			// text.
			tv_beizhu.setText("");
			if (bstr != null && bstr.length() > 0) {
				tv_beizhu.setText("备注:" + bstr);
			}
		}
	}
}
