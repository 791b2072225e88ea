/*
 * Loads the change log of the order found in the host activity's intent and lists it under the
 * order's name and number. It reuses a list layout, shows the order title view and hides the
 * header. The list is created empty in initViews and filled only when the log request answers, and
 * the layout stays invisible until then.
 */
package com.rich.vgo.kehu_new;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.OrderList_Info;
import com.rich.vgo.kehu_new.data.Order_Log;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;

public class KeHu_Order_Detail_Record_Fragment extends ParentFragment{

	TextView tv_order_name;
	MyListView listView;
	LinearLayout ll;
	View header;
	OrderList_Info.DataList order_info;
	Ada_KeHu_Detail_Record adapter;
	Order_Log order_Log;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent=inflater.inflate(R.layout.fragment_kehu_new_choose_industry, container,false);
		parent.setVisibility(View.INVISIBLE);
		initViews();
		initUiData();
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
		tv_order_name.setVisibility(View.VISIBLE);
		header.setVisibility(View.GONE);
		adapter=new Ada_KeHu_Detail_Record(getActivity(), listView);
		listView.setAdapter(adapter);
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// The same "order_info" extra read by the detail info fragment, so both fragments show the
		// same order.
		order_info=(OrderList_Info.DataList) getActivity().getIntent().getSerializableExtra("order_info");
		QueryOrderLog();
	}
	
	private void QueryOrderLog()
	{
		WebTool.getIntance().KeHu_Order_queryOrderLog(order_info.getOid(), new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The response string is parsed into an Order_Log and passed whole to the adapter.
				order_Log=Common.initObjWithJsonStr((String) msg.obj, Order_Log.class);
				InitViewData();
			}
		});
	}
	
	private void InitViewData()
	{
		// The title holds two lines, the order name and then its number.
		tv_order_name.setText(order_info.getOrderName()+"\n编号："+order_info.getOrderNo());
		adapter.setListDatas(order_Log);
		parent.setVisibility(View.VISIBLE);
	}
}
