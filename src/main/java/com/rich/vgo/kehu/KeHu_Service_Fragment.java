/*
 * Shows a paged list of service providers with pull-to-refresh and load-more. Pages hold 5 rows,
 * and page counts how many have been loaded. Both kinds of request reply to one handler, which
 * tells them apart by the request ids returned from KeHu_queryService and stored in queryService
 * and loadMore. The first load runs from initUiData through refreshData.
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
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

public class KeHu_Service_Fragment extends ParentFragment {
	int page = 1;
	int pageSize = 5;
	KeHuAdapter adapter;
	MyListView lv_service;
	/**
	 * Request ids of the latest refresh and load-more calls. A reply is matched against them by
	 * its msg.what.
	 */
	int queryService, loadMore;
	RelativeLayout header;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		// The 5 here matches the page size used by the queries.
		MyListViewDefaultContro.init(true, true, 5, getActivity(), lv_service,
				new MyListViewDefaultContro.Listener_Refresh() {

					@Override
					public void refresh(MyListView lv_renqun) {
						refreshData();
					}
				}, new MyListViewDefaultContro.Listener_Refresh() {

					@Override
					public void refresh(MyListView lv_renqun) {
						loadMoreData();
					}
				});
		adapter = new KeHuAdapter(getActivity());
		lv_service.setAdapter(adapter);
		header.setVisibility(View.GONE);
	}

	@Override
	public void refreshData() {
		super.refreshData();
		// reload every page loaded so far in a single request
		if (page > 1) {
			// For example, after two load-mores page is 3, so one request asks for 15 rows
			// starting at page 1.
			pageSize = page * 5;
		}
		queryService = WebTool.getIntance().KeHu_queryService(pageSize, 1,
				handler);
	}

	protected void loadMoreData() {
		// page advances before the reply arrives, so a later refresh counts this page as loaded.
		page++;
		// Reset to 5 because a refresh may have enlarged pageSize to cover several pages.
		pageSize = 5;
		loadMore = WebTool.getIntance().KeHu_queryService(pageSize, page,
				handler);

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				// A reply whose id matches neither stored request is ignored, as is any status
				// other than 0.
				if (queryService == msg.what) {// 刷新
					if (jsonResult.getStatus() == 0) {
						adapter.initData(false, 2, jsonResult);
					}
				} else if (msg.what == loadMore) {// 加载更多
					if (jsonResult.getStatus() == 0) {
						adapter.initData(true, 2, jsonResult);
					}
				}
			}
		}
	};

	@Override
	public void initUiData() {
		super.initUiData();
		refreshData();
	}
}
