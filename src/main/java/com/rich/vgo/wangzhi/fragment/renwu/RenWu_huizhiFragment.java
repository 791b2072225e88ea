/*
 * Lists task receipts in a paged MyListView. MyListViewDefaultContro wires pull-to-refresh to
 * notifyData(false) and load-more to notifyData(true). Both compute a page number and size from
 * how many rows the adapter already holds. They then pass the parsed response and the page number
 * to the adapter. initUiData creates the adapter once and starts a full reload.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.Data.renwu.Data_RenWu_huizhi_Info;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

public class RenWu_huizhiFragment extends ParentFragment {
	MyListView listView;
	Adapter adapter;
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_huizhi, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	/* (non-Javadoc)
	 * @see com.rich.vgo.parent.ParentFragment#initViews()
	 */
	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this,onClickListener);
		setTitle("任务回执");
		
		//初始化ListView
		MyListViewDefaultContro.init(true, true, 8, getActivity(), listView, new MyListViewDefaultContro.Listener_Refresh() {

			@Override
			public void refresh(MyListView listView) {
				notifyData(false);
			}
		}, new MyListViewDefaultContro.Listener_Refresh() {
			@Override
			public void refresh(MyListView listView) {
				notifyData(true);
			}
				
		});
	}
	
	int  pageNum = 1;
	int  normalPageSize = 8;
	/**
	 * pageNum and pageSize are fields shared by the request and its handler, which reads pageNum
	 * when the response arrives.
	 */
	int  pageSize = normalPageSize;
	void notifyData(boolean addData) {
		// A refresh reloads from page 1 with as many rows as are shown, but at least 8. For
		// example, 20 rows give one request of 20, and 5 rows give 8.
		if (!addData) {
			pageNum = 1;
			try {
				pageSize = adapter.getCount();
				if (pageSize < normalPageSize) {
					pageSize = normalPageSize;
				}
			} catch (Exception e) {
			}
		}else {
			// Load-more asks for the page after the rows held, using integer division. For
			// example, 16 rows give page 3, and 20 rows also give page 3, with size 8.
			pageNum = adapter.getCount() / normalPageSize + 1;
			pageSize = normalPageSize;
		}
		
		WebTool.getIntance().task_queryTaskDeal(pageNum, pageSize, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					Data_RenWu_huizhi_Info data_renWu_huizhi_info = new Data_RenWu_huizhi_Info();
					data_renWu_huizhi_info.initWithJsonResult((JsonResult)msg.obj);
					// The adapter receives the page number along with the rows. Parse or cast
					// errors are only logged.
					adapter.setData(data_renWu_huizhi_info.innerDatas, pageNum);
				} catch (Exception e) {
					LogTool.ex(e);
				}
			};

		});
	}
	
	@Override
	public void initUiData() {
		super.initUiData();
		// The adapter is created once and kept, so later calls only reload its data.
		if (adapter == null) {
			adapter = new Adapter(getActivity(), listView);
			listView.setAdapter(adapter);
		}
		notifyData(false);
	}
	

}
