/*
 * Paged customer list with pull-to-refresh and load-more, used both for a search result and for
 * the company customer view. initViews picks the mode from the userId intent extra, then wires the
 * list controls to refreshData and loadMoreData. Both methods issue KeHu_queryCus requests and
 * keep their ids in queryCus and loadMore. The handler replaces or appends adapter data depending
 * on which id replied. onResume reloads the list each time the screen returns.
 */
package com.rich.vgo.kehu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rich.vgo.R;
import com.rich.vgo.adapter.KeHuAdapter;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro.Listener_Refresh;

public class KeHu_Company_Fragmnet extends ParentFragment{
	KeHuAdapter adapter;
	MyListView lv_service;
	RelativeLayout header;
	int queryCus,loadMore;
	int page=1;
	int pageSize=10,userId,valueOrder;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu, container, false);
		initViews();
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
		// A userId extra other than -1 means search mode, where valueOrder defaults to 1.
		// Otherwise the filters fall back to userId -1 and valueOrder 1.
		if (getActivity().getIntent().getIntExtra("userId", -1)!=-1) {
			setTitle("搜索客户");
			header.setVisibility(View.VISIBLE);
			userId=getActivity().getIntent().getIntExtra("userId", -1);
			valueOrder=getActivity().getIntent().getIntExtra("valueOrder", 1);
		}else{
			setTitle("企业客户");
			setLeftBtn_fanhui();
			header.setVisibility(View.VISIBLE);
			userId=-1;
			valueOrder=1;
		}
		MyListViewDefaultContro.init(true, true, 10, getActivity(), lv_service, new Listener_Refresh() {
			
			@Override
			public void refresh(MyListView myListView) {
				refreshData(userId,valueOrder);
			}
		}, new Listener_Refresh() {
			
			@Override
			public void refresh(MyListView myListView) {
				loadMoreData();
			}
		});
		adapter=new KeHuAdapter(getActivity());
		lv_service.setAdapter(adapter);
	}
	/**
	 * Reloads everything shown so far in one request from page 1. After three pages the size is 3
	 * × 10 = 30.
	 */
	public void refreshData(int userId,int valueOrder) {
		int size=pageSize;
		if (page>1) {
			size=page*pageSize;
		}
		queryCus=WebTool.getIntance().KeHu_queryCus(1, size, userId,valueOrder, handler);
	}
	protected void loadMoreData() {
		// Advances the page counter that refreshData later uses to size its reload.
		page=page+1;
		pageSize=10;
		loadMore=WebTool.getIntance().KeHu_queryCus(page, pageSize, userId, valueOrder, handler);
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		// The right title button opens the customer type chooser.
		case R.id.btn_title_right:
			ActSkip actSkip=new ActSkip();
			actSkip.go_KeHu_Add_ChooseType(getActivity(), null);
			break;

		default:
			break;
		}
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj!=null) {
				JsonResult jsonResult=(JsonResult) msg.obj;
				if (queryCus==msg.what) {
					if (jsonResult.getStatus()==0) {
						// A refresh reply passes false to initData and a load-more reply passes
						// true. A reply with a non-zero status changes nothing.
						adapter.initData(false, 1, jsonResult);
					}
				}else if (msg.what==loadMore) {
					if (jsonResult.getStatus()==0) {
						adapter.initData(true, 1, jsonResult);
					}
				}
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		refreshData(userId,valueOrder);
	}
}
