/*
 * Shows one conversation's messages in a list, filled in batches through setData by the screen
 * that hosts it. The adapter is created on the first non-empty call, and each later batch is
 * either appended or replaces the list. If the user was already at the bottom, the list then jumps
 * to its last row, unless isNoScroll is set. getFirstId and getFirstTime read the row at the last
 * adapter position, so the host can number and time-stamp messages it builds itself.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rq.vgo.yuxiao.secondedition.data.QixinTalkInfo;

public class XinXi_duihuaFragment extends ParentFragment {
	ListView listView;
	MyListViewDefaultContro.Listener_Refresh listener_refresh;

	Ada_xinxi_duihua adapter;
	/**
	 * When true, showLastItem does nothing, so new data never moves the list.
	 */
	public boolean isNoScroll; // 不自动滑到底部

	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this, null);
		getActivity().setTitle("关系");

		// listener_refresh is read only here, during onCreateView, so a listener set after that is
		// never handed to the list controller.
		if (listView instanceof MyListView) {// 没有加载更多
			MyListViewDefaultContro.init(true, false, 0, getActivity(),
					(MyListView) listView, listener_refresh, null);
		}
	}

	/**
	 * Returns 0 when there is no adapter, the adapter is empty, or the lookup throws; callers add
	 * 1 to get the id of a new local message.
	 */
	public int getFirstId() {
		int result = 0;
		try {
			if (adapter != null && adapter.getCount() > 0) {
				result = (int) adapter.getItemId(adapter.getCount() - 1);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
		return result;
	}

	/**
	 * Returns 0 in the same cases, so a caller computing now minus this value gets more than 60
	 * and shows the time on the first message.
	 */
	public double getFirstTime() {
		double result = 0;
		try {
			if (adapter != null && adapter.getCount() > 0) {
				result = adapter.getItem(adapter.getCount() - 1).sendTime;
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
		return result;
	}

	@Override
	public void initUiData() {
		super.initUiData();
	}

	public void setListener_refresh(MyListViewDefaultContro.Listener_Refresh listener_refresh) {
		this.listener_refresh = listener_refresh;
	}

	/**
	 * @return the listener_refresh
	 */
	public MyListViewDefaultContro.Listener_Refresh getListener_refresh() {
		return listener_refresh;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_xinxi_duihua, container,
				false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void onResume() {
		super.onResume();
		initUiData();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.onPause();
		}
	}

	public MyListView getListView() {
		return (MyListView) listView;
	}

	/**
	 * 倒叙排列
	 * 
	 * @param add
	 *            true 加载更多 false 重新刷新
	 */
	public void setData(QixinTalkInfo queryMsgInfo, boolean add, boolean isNew) {
		if (queryMsgInfo == null) {
			return;
		}
		// Data that arrives before the view is inflated is dropped, not queued.
		if (listView == null) {
			return;
		}
		if (adapter == null) {
			adapter = new Ada_xinxi_duihua(getActivity(), listView);
			listView.setAdapter(adapter);
		}
		boolean isLastItem = false;
		// Measured before the data changes: true when the last row is visible or nothing is laid
		// out yet; with 20 rows and last visible position 19 the list scrolls after the update.
		if (listView.getLastVisiblePosition() == listView.getCount() - 1 || listView.getChildCount() == 0) {
			isLastItem = true;
		}
		try {
			// An empty batch returns before notify, so the old rows stay; if datas is null the
			// exception is logged and the batch is still passed to the adapter.
			if (queryMsgInfo.datas.size() < 1) {
				return;
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}

		if (add) {
			adapter.addData(queryMsgInfo, isNew);
		} else {
			adapter.setData(queryMsgInfo);
		}
		adapter.notifyDataSetChanged();
		if (isLastItem) {
			showLastItem();
		}

	}

	public void showLastItem() {
		try {
			if (!isNoScroll) {
				listView.setSelection(listView.getCount() - 1);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/**
	 * The host calls this when a fetched page is empty, because setData returns without notifying
	 * in that case.
	 */
	public void notifyDataSetChanged() {
		getListView().notifyDataSetChanged();
	}
}
