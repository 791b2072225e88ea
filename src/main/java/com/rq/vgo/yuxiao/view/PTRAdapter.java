/*
 * Base list adapter holding rows in a raw list that subclasses render in getView; setDatas
 * replaces the rows and addDatas appends to them.
 */
package com.rq.vgo.yuxiao.view;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新列表(PTRController)的适配器: 刷新时 setDatas, 加载更多时 addDatas
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class PTRAdapter extends BaseAdapter {

	public List list = new ArrayList();

	/** 刷新: 换成新数据 */
	public void setDatas(List datas) {
		// Copies into a new list, so later changes to the caller's list do not reach the adapter;
		// null gives an empty list.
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
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0..getCount()-1 throw from List.get.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
