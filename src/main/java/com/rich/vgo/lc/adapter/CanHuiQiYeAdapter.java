/*
 * Pull-to-refresh adapter for companies taking part in an activity, one row per
 * ActivityAttestFind.dataList. Before storing data it runs Common.initFieldByHashMaps on each
 * item's contact list. Each row shows the company name, reply count, remark, and either a nested
 * ListView of contacts or a placeholder when there are none.
 */
package com.rich.vgo.lc.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.ActivityAttestFind;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.util.ArrayList;
import java.util.List;

public class CanHuiQiYeAdapter extends PTRAdapter {
	/**
	 * Static, so every instance and every row shares one list. Each Holder.init call replaces it.
	 */
	public static ArrayList<CanHuiQiYe_Item_adapter> adapter;

	/**
	 * Runs for each item before the base adapter stores the list. A null list is ignored.
	 */
	private void setactivityContact(List list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ActivityAttestFind.dataList info = (ActivityAttestFind.dataList) list
						.get(i);
				Common.initFieldByHashMaps(info.list,
						ActivityAttestFind.activityContact.class,
						info.activityContact);
			}
		}
	}

	@Override
	public void setDatas(List list) {
		setactivityContact(list);
		super.setDatas(list);
	}

	@Override
	public void addDatas(List list) {
		setactivityContact(list);
		super.addDatas(list);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.canhuiqiye_adapter_faqide, null);
			holder = new ViewHolder();

			// 初始化控件
			Common.initViews(convertView, holder, null);
			// 给控件打标记位
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.init((ActivityAttestFind.dataList) getItem(position), position);

		return convertView;
	}

	static class ViewHolder {
		// 把“无”成员提示添加到listview 上面。
		View text_lin;
		View listView_lin;
		TextView tv_null;

		// 标题
		TextView title;
		// 成员人数
		TextView numbers;
		// 备注
		TextView beizhu;

		// 成员列表
		ListView lv;

		@SuppressWarnings("unchecked")
		public void init(ActivityAttestFind.dataList canHuiQiYe_Item,
				final int pos) {
			if (canHuiQiYe_Item == null)
				return;
			// Recreated on every bind, so it is empty at the pos check below and a new nested
			// adapter is always built from this row's contacts.
			adapter = new ArrayList<CanHuiQiYe_Item_adapter>();
			title.setText(canHuiQiYe_Item.receiveComName);
			// The reply count is converted with doubleToInt and followed by "人".
			numbers.setText(Common.doubleToInt(canHuiQiYe_Item.replyNumber) + "人");
			// A null or empty remark shows a placeholder.
			if (TextUtils.isEmpty(canHuiQiYe_Item.replyRemark)) {
				beizhu.setText("暂无备注");
			} else {
				beizhu.setText(canHuiQiYe_Item.replyRemark.toString());
			}
			// A null or empty contact list hides the nested list and shows the "无" hint instead.
			if (canHuiQiYe_Item.list != null && canHuiQiYe_Item.list.size() != 0) {
				tv_null.setVisibility(View.GONE);
				text_lin.setVisibility(View.GONE);
				listView_lin.setVisibility(View.VISIBLE);
				lv.setVisibility(View.VISIBLE);
				CanHuiQiYe_Item_adapter q;
				if (pos < adapter.size()) {
					q = adapter.get(pos);
				} else {
					q = new CanHuiQiYe_Item_adapter(canHuiQiYe_Item.list);
					adapter.add(q);
				}

				lv.setAdapter(q);
			} else {
				lv.setVisibility(View.GONE);
				listView_lin.setVisibility(View.GONE);
				tv_null.setVisibility(View.VISIBLE);
				text_lin.setVisibility(View.VISIBLE);
			}

		}
	}
}
