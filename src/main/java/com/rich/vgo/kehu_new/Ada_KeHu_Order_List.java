/*
 * Backs a paged ListView of orders. setListDatas clears the list for page 1, appends later pages
 * while skipping duplicates and entries whose oid is 0, and keeps the scroll position when a later
 * page arrives. Holder.InitDatas writes each order's name, number, amount, state and update time
 * into its row, and shows the customer name and type only when the order has a cid above 0. A row
 * click opens the order-details screen with the clicked order and the CusList_Info given at
 * construction.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.OrderList_Info;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;

import java.util.ArrayList;

public class Ada_KeHu_Order_List extends ParentListAdapter {
	ArrayList<OrderList_Info.DataList> datas = new ArrayList<OrderList_Info.DataList>();
	CusList_Info cusList_info;
	int position;
	ListView listView;
	public Ada_KeHu_Order_List(Activity activity, ListView listView,
			CusList_Info cusList_Info) {
		super(activity, listView);
		this.cusList_info = cusList_Info;
		this.listView = listView;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Stores the first visible row plus one on every scroll event.
				Ada_KeHu_Order_List.this.position = firstVisibleItem + 1;
			}
		});
	}

	public void setListDatas(int page, OrderList_Info orderList_Info) {
		// A null at any of the three levels leaves datas unchanged, but the list is still
		// refreshed below.
		if (orderList_Info != null)
			if (orderList_Info.getResult() != null)
				if (orderList_Info.getResult().getDatalist() != null) {
				
					if (page == 1)
						datas.clear();
					for (OrderList_Info.DataList data : orderList_Info.getResult()
							.getDatalist()) {
						// The duplicate check uses DataList equality, so an order appearing on two
						// pages is added once.
						if (!datas.contains(data)) {
							if (data.getOid() != 0)
								datas.add(data);
						}
					}

				}
		// The first visible row is captured before the refresh and restored for pages after the
		// first; for example, loading page 2 while row 8 is at the top brings row 8 back to the
		// top.
		int count = listView.getFirstVisiblePosition();
		notifyDataSetChanged();
		if (page != 1)
			listView.setSelection(count);
	}

	@Override
	public ParentListData getItem(int position) {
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
		OrderList_Info.DataList currentData;
		TextView tv_kehu_order_name, tv_kehu_order_no,
				tv_kehu_order_amount, tv_kehu_order_state,
				tv_kehu_order_lastupdate, tv_cus_name, tv_cus_type;

		public void InitDatas(View v, int position) {
			currentData = (OrderList_Info.DataList) getItem(position);
			if (currentData != null) {
				tv_kehu_order_name.setText(currentData.getOrderName());
				tv_kehu_order_no.setText(currentData.getOrderNo());
				tv_kehu_order_amount.setText(Common.getRightNum(currentData
						.getAmount()));
				tv_kehu_order_state.setText(Common.GetOrderStateByCode(
						activity, currentData.getState()));
				tv_kehu_order_lastupdate.setText("更新时间："
						+ Common.Time_ToString(currentData.getUpdateTime()));
				// A cid above 0 shows the customer lines; a type of 1 is a company customer, 2 is
				// a personal customer, and any other value is shown as a service-provider
				// customer.
				if (currentData.getCid() > 0) {
					tv_cus_name.setVisibility(View.VISIBLE);
					tv_cus_type.setVisibility(View.VISIBLE);
					tv_cus_name.setText("订单客户：" + currentData.getCusName());

					String CusType = "";

					if (currentData.getCusType() == 1)
						CusType = "公司客户";
					else if (currentData.getCusType() == 2)
						CusType = "个人客户";
					else
						CusType = "服务商客户";
					tv_cus_type.setText("客户类型：" + CusType);
				} else {
					tv_cus_name.setVisibility(View.GONE);
					tv_cus_type.setVisibility(View.GONE);
				}
			}

		}

	}

	@Override
	public View initView(int position) {
		Holder holder = new Holder();
		View mView = activity.getLayoutInflater().inflate(
				R.layout.item_kehu_new_order, null);

		Common.initViews(mView, holder, null);
		// The row is filled as soon as it is built, before the Holder is stored as its tag.
		holder.InitDatas(mView, position);
		mView.setTag(holder);
		return mView;
	}

	@Override
	public void initViewData(int position, View convertView) {
		((Holder) convertView.getTag()).InitDatas(convertView, position);
	}

	@Override
	public void onItemClickMy(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClickMy(parent, view, position, id);
		// Position 0 is ignored, and the order sent is the item at position minus two, so clicking
		// position 3 opens item 1; nothing happens when cusList_info is null.
		if (position != 0) {
			if (cusList_info != null) {
				OrderList_Info.DataList currentData = (OrderList_Info.DataList) getItem(position - 2);
				Intent intent = new Intent();
				intent.putExtra("order_info", currentData);
				intent.putExtra("cusList_info", cusList_info);
				new ActSkip().go_KeHu_Order_Details_Fragment(activity, intent);
			}
		}
	}

}
