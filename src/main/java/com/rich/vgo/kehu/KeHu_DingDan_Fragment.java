/*
 * Orders of one customer, with totals on top and a paged list below. The customer ids come from
 * static fields of KeHu_XinXi_Fragment, and lid is -1 in company mode. Calls run in a fixed order.
 * initUiData requests the totals, and the totals reply fills the count and amount labels and then
 * calls refreshData, whose reply fills the adapter. Further pages come through loadData. onResume
 * reruns initUiData, so the totals and the list are fetched again each time the screen returns.
 */
package com.rich.vgo.kehu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rich.vgo.Data.StatOrderInfo;
import com.rich.vgo.R;
import com.rich.vgo.adapter.KeHuDingDanAdapter;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro.Listener_Refresh;

public class KeHu_DingDan_Fragment extends ParentFragment{
	MyListView lv_kehu_dingdan;
	KeHuDingDanAdapter adapter;
	TextView tv_dingdan_zonge,tv_dingdan_weifukuan,tv_dingdan_yifukuan,tv_dingdan_shuliang;
	LinearLayout ll_sumer;
	/**
	 * The order editor sets this true after a successful update.
	 */
	public static boolean isModify;
	/**
	 * This is static and rewritten by refreshData and loadData, so its value is shared across
	 * instances.
	 */
	public static int PAGE_SIZE=5;
	int page,queryOrder,loadOrder,sumOrder,restPage,lid,cid;
	StatOrderInfo statOrder;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.activity_kehudingdan, container, false);
		initViews();
		initUiData();
		// page starts at 1, so the first load-more requests page 2.
		page=1;
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
		MyListViewDefaultContro.init(true, true, 5, getActivity(), lv_kehu_dingdan, new Listener_Refresh() {

			@Override
			public void refresh(MyListView myListView) {
				refreshData();
			}
		}, new Listener_Refresh() {

			@Override
			public void refresh(MyListView myListView) {
				loadData();
			}
		});
		adapter=new KeHuDingDanAdapter(getActivity());
		lv_kehu_dingdan.setAdapter(adapter);
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
	}
	@Override
	public void initUiData() {
		super.initUiData();
		statOrder=new StatOrderInfo();
		cid=KeHu_XinXi_Fragment.cid;
		lid=KeHu_XinXi_Fragment.isCom==true?-1:KeHu_XinXi_Fragment.lid;
		ParentActivity.showWaitDialog(0);
		sumOrder();
	}
	@Override
	public void refreshData() {
		ParentActivity.showWaitDialog(0);
		// Refetches all loaded rows from page 1. At page 3 the size is 3 × 5 = 15.
		if (page>1) {
			PAGE_SIZE=page*5;
		}
		queryOrder=WebTool.getIntance().KeHu_QueryOrder(1, PAGE_SIZE, lid, cid, handler);
	}
	public void loadData() {
		ParentActivity.showWaitDialog(0);
		page=page+1;
		// Resets the shared size to one page after a refresh may have enlarged it.
		PAGE_SIZE=5;
		loadOrder=WebTool.getIntance().KeHu_QueryOrder(page, PAGE_SIZE, lid, cid, handler);
	}
	public void sumOrder() {
		sumOrder=WebTool.getIntance().KeHu_statOrder(cid, lid, handler);
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj!=null) {
				JsonResult jsonResult=(JsonResult) msg.obj;
				if (msg.what==queryOrder) {
					if (jsonResult.getStatus()==0) {
						adapter.setDatas(false, jsonResult);
					}
				}else if (msg.what==loadOrder) {
					if (jsonResult.getStatus()==0) {
						adapter.setDatas(true, jsonResult);
					}
				}else if (msg.what==sumOrder) {
					if (jsonResult.getStatus()==0) {
						statOrder.initWithJsonResult(jsonResult);
						setupStatOrder(jsonResult);
					}
					refreshData();
				}
			}
			ParentActivity.hideWaitIngDialog();
		}
	};
	public void setupStatOrder(JsonResult jsonResult){
		// Reads the totals into StatOrderInfo and shows the count, total, unpaid and paid amounts.
		statOrder.initWithJsonResult(jsonResult);
		tv_dingdan_shuliang.setText(statOrder.getCount()+"");
		tv_dingdan_zonge.setText(Common.getRightNum(statOrder.getAmount()));
		tv_dingdan_weifukuan.setText(Common.getRightNum(statOrder.getNotPay()));
		tv_dingdan_yifukuan.setText(Common.getRightNum(statOrder.getPayed()));
	}
	@Override
	public void onResume() {
		super.onResume();
		initUiData();
	}
}
