/*
 * Backs a ListView of order log entries. setListDatas replaces the backing list with the result of
 * an Order_Log and refreshes the view. getCount and getItem fall back to ParentListAdapter when
 * that list is null. initView builds a row and its Holder, and initViewData fills the row from the
 * entry at the same position.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Order_Log;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;

import java.util.ArrayList;

public class Ada_KeHu_Detail_Record extends ParentListAdapter {

	public Ada_KeHu_Detail_Record(Activity activity, ListView listView) {
		super(activity, listView);
	}

	ArrayList<Order_Log.Result> datas = new ArrayList<Order_Log.Result>();

	/**
	 * The list from getResult() is stored as it is, not copied, and a null result makes getCount
	 * defer to the parent.
	 */
	public void setListDatas(Order_Log order_Log) {
		datas = order_Log.getResult();
		notifyDataSetChanged();
	}

	@Override
	public ParentListData getItem(int position) {
		// A position past the end is handed to the parent's getItem instead of causing an index
		// error.
		if (datas != null && datas.size() > position)
			return datas.get(position);
		else
			return super.getItem(position);
	}

	@Override
	public int getCount() {
		if (datas != null)
			return datas.size();
		else
			return super.getCount();
	}

	class Holder {

		TextView tv_order_record_opretor, tv_order_record_content,
				tv_order_record_updatetime;
		ImageView iv_order_record_puber;

	}

	@Override
	public void initViewData(int position, View convertView) {
		Holder holder = (Holder) convertView.getTag();
		Order_Log.Result currentData = (Order_Log.Result) getItem(position);
		// When the item is null the row keeps whatever text and image it showed before.
		if (currentData != null) {
			holder.tv_order_record_opretor.setText(currentData.getUsername());
			holder.tv_order_record_content.setText(currentData.getContent());
			holder.tv_order_record_updatetime.setText("最后更新："
					+ Common.Time_ToString(currentData.getTime()));
			loadImage(currentData.getBigHead(), holder.iv_order_record_puber);
		}
	}

	@Override
	public View initView(int position) {
		Holder holder = new Holder();
		View mView = activity.getLayoutInflater().inflate(
				R.layout.item_kehu_order_record, null);

		// Common.initViews fills the Holder's view fields from mView, and the Holder is kept as
		// the view's tag for initViewData to reuse.
		Common.initViews(mView, holder, null);
		mView.setTag(holder);
		return mView;
	}

}
