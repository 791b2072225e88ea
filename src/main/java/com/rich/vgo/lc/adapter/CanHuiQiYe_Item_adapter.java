/*
 * Shows the contacts of one participating company in a list. Each activityContact's name, phone
 * and avatar are bound into a recycled row through a Holder kept as the view's tag. A null list is
 * counted as empty, so the list then shows no rows.
 */
package com.rich.vgo.lc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.ActivityAttestFind;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.view.RoundImageView;

import java.util.ArrayList;

/**
 * 参会企业下的联系人列表（头像、姓名、电话）
 */
public class CanHuiQiYe_Item_adapter extends BaseAdapter {
	ArrayList<ActivityAttestFind.activityContact> list;

	public CanHuiQiYe_Item_adapter(ArrayList<ActivityAttestFind.activityContact> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// The layout is inflated without a parent, so the root's own layout_ attributes are
			// not applied and the row gets default list layout params.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.canhuiqiye_item_adapter, null);
			holder = new Holder();
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.init(list.get(position));
		return convertView;
	}

	static class Holder {
		RoundImageView canhui_item_head;
		TextView canhui_item_name, canhui_item_phone;

		public void init(ActivityAttestFind.activityContact contact) {
			canhui_item_name.setText(contact.contactUserName);
			canhui_item_phone.setText(contact.contactPhone);
			// The avatar URL is built by Common.displayPicUrl with Type.touxiang_zhong. The shared
			// ImageLoader then loads it asynchronously with the common user options and listener.
			ImageLoader.getInstance().displayImage(
					Common.displayPicUrl(contact.contactUserHead, Type.touxiang_zhong),
					canhui_item_head, Common.userOption, Common.imageUserListener);
		}
	}
}
