/*
 * Turns a list of string-keyed maps into rows of six text fields. It inflates a row layout only
 * when no recycled view is given and keeps a Holder as the view's tag. Each getView call rebinds
 * that holder from the map at the position, so what a row shows comes from listItems and not from
 * an earlier use of the view.
 */
package com.rich.vgo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.tool.Common;

import java.util.List;
import java.util.Map;

/**
 * 文档中心的通知列表：每项有 date、title、item、from、type、time
 */
public class Ada_Message extends BaseAdapter {
	Context context;
	List<Map<String, Object>> listItems;

	public Ada_Message(Context context, List<Map<String, Object>> listItems) {
		this.context = context;
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Passing parent with false gives the row the parent's layout params without attaching
			// it; the list attaches the returned view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.ada_message_item, parent, false);
			holder = new Holder();
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.init(listItems.get(position));
		return convertView;
	}

	static class Holder {
		TextView tv_doc_date, tv_doc_title, tv_doc_item, tv_doc_from, tv_doc_type, tv_doc_time;

		void init(Map<String, Object> map) {
			tv_doc_date.setText(text(map, "date"));
			tv_doc_title.setText(text(map, "title"));
			tv_doc_item.setText(text(map, "item"));
			tv_doc_from.setText(text(map, "from"));
			tv_doc_type.setText(text(map, "type"));
			tv_doc_time.setText(text(map, "time"));
		}

		/**
		 * A missing key or a null value becomes empty text, so a map without "time" leaves that
		 * field blank instead of failing.
		 */
		String text(Map<String, Object> map, String key) {
			Object o = map.get(key);
			return o == null ? "" : o.toString();
		}
	}
}
