/*
 * Message list pane embedded by the conversation screen. The owner pushes QueryMsgInfo pages in
 * through setData and reads the ids of the first and last rows to page its requests. The owner
 * also supplies the pull-to-refresh listener before the view is built. The list stays pinned to
 * the bottom when the user was already looking at the end.
 */
package com.rich.vgo.wangzhi.fragment.luyin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.Data.xinxi.QueryMsgInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.wangzhi.adapter.xinxi.Ada_xinxi_duihua;

public class XinXi_duihuaFragment extends ParentFragment {

	ListView listView;
	Ada_xinxi_duihua adapter;

	/**
	 * When true, showLastItem does nothing, so new data never scrolls the list. The owner sets
	 * this before the fragment is committed.
	 */
	public boolean isNoScroll;

	@Override
	public void initUiData() {
		super.initUiData();
	}

	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this, null);

		getActivity().setTitle("关系");

		// Pull-to-refresh is wired only when the layout's list is a MyListView. The listener
		// reference is read at this moment, so setListener_refresh has effect only if it runs
		// before initViews.
		if (listView instanceof MyListView) {
			MyListViewDefaultContro.init(true, false, 0, getActivity(), (MyListView) listView, listener_refresh, null);
		}
	}

	MyListViewDefaultContro.Listener_Refresh listener_refresh;

	public void setListener_refresh(MyListViewDefaultContro.Listener_Refresh listener_refresh) {
		this.listener_refresh = listener_refresh;
	}

	public MyListViewDefaultContro.Listener_Refresh getListener_refresh() {
		return listener_refresh;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_xinxi_duihua, container, false);
		initViews();

		initUiData();
		return parent;
	}

	@Override
	public void onResume() {
		super.onResume();
		initUiData();
	}

	public MyListView getListView() {
		return (MyListView) listView;
	}

	/**
	 * @param showInFront
	 *            如果为true，则追加数据。否则替换数据
	 */
	public void setData(QueryMsgInfo queryMsgInfo, boolean showInFront) {
		// Ignores null data and calls made before the list view exists.
		if (queryMsgInfo == null || listView == null)
			return;
		if (adapter == null) {
			adapter = new Ada_xinxi_duihua(getActivity(), listView);
			listView.setAdapter(adapter);
		}
		// Measured before the adapter changes: true if the last row is visible or nothing is laid
		// out. For example, with 20 rows and last visible position 19 this is true, so the list
		// jumps to the new end after the update.
		boolean showLastItem = listView.getLastVisiblePosition() == (listView.getCount() - 1) || listView.getChildCount() == 0;
		try {
			// An empty page returns here and leaves the adapter unchanged. A null datas list
			// throws, is logged and falls through to the update.
			if (queryMsgInfo.datas.size() < 1)
				return;
		} catch (Exception e) {
			LogTool.ex(e);

		}
		// true goes through adapter.addData; false replaces every row through adapter.setData.
		if (showInFront) {
			adapter.addData(queryMsgInfo);

		} else {
			adapter.setData(queryMsgInfo);
		}
		adapter.notifyDataSetChanged();

		if (showLastItem)
			showLastItem();

	}

	public void showLastItem() {
		try {
			if (!isNoScroll)
				listView.setSelection(listView.getCount() - 1);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/**
	 * 获取第一条数据的id
	 */
	public int getLastId() {
		// Returns the id of adapter position 0, narrowed to int, or 0 when there is no adapter or
		// it is empty.
		int newId = 0;

		try {
			if (adapter != null && adapter.getCount() > 0)
				newId = (int) adapter.getItemId(0);
		} catch (Exception e) {
			LogTool.ex(e);
		}

		return newId;
	}

	/**
	 * 获取最后一条数据的id
	 */
	public int getFirstId() {
		// Returns the id of the last adapter position, or 0 when there is none.
		int newId = 0;

		try {
			if (adapter != null && adapter.getCount() > 0)
				newId = (int) adapter.getItemId(adapter.getCount() - 1);
		} catch (Exception e) {
			LogTool.ex(e);
		}

		return newId;
	}

	public void notifyDataSetChanged() {
		getListView().notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null)
			adapter.onPause();
	}
}
