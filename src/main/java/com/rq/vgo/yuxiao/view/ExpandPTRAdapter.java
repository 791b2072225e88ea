/*
 * Base adapter for expandable lists that holds the groups in list and the children in childMap,
 * leaving views and child lookups to subclasses.
 */
package com.rq.vgo.yuxiao.view;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下拉刷新可展开列表(ExpandPTRController)的适配器: list 是各组, childMap 是各组的子项
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class ExpandPTRAdapter extends BaseExpandableListAdapter {

	public List list = new ArrayList();
	// Not touched by setDatas, addDatas or clear; subclasses fill and read it.
	public HashMap<Integer, List> childMap = new HashMap<Integer, List>();

	/** 刷新: 换成新数据 */
	public void setDatas(List datas) {
		// A fresh list, so the caller's list is copied rather than kept; null leaves no groups.
		list = new ArrayList();
		if (datas != null)
			list.addAll(datas);
		notifyDataSetChanged();
	}

	/** 加载更多: 加到后面 */
	public void addDatas(List datas) {
		if (datas != null)
			list.addAll(datas);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change whenever items shift.
		return false;
	}
}
