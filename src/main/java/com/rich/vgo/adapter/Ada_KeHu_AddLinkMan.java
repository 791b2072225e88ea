/*
 * Shows the current customer's contacts for picking. It reads the static linkManInfo of
 * Ada_KeHu_LinkMan instead of keeping a list of its own. It is not notified when that list
 * reloads, so a reload there shows up here only after this adapter is redrawn or notified.
 */
package com.rich.vgo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.Data.LinkManInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;

/**
 * 选择联系人（KeHu_Linkman_Add_Fragment）：列出当前客户的联系人 Ada_KeHu_LinkMan.linkManInfo
 */
public class Ada_KeHu_AddLinkMan extends BaseAdapter{
	Activity activity;
	public Ada_KeHu_AddLinkMan(Activity activity){
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return Ada_KeHu_LinkMan.linkManInfo.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return Ada_KeHu_LinkMan.linkManInfo.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated and its holder bound once; recycled rows reuse the holder stored
		// in their tag.
		if(convertView==null){
			holder=new Holder();
			convertView=activity.getLayoutInflater().inflate(R.layout.item_kehu_linkman, null);
			Common.initViews(convertView,holder,null);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		holder.initData(position);
		return convertView;
	}
	class Holder{
		TextView tv_linkman_name;//姓名
		TextView tv_linkman_title;//职位
		public void initData(int position) {
			// Reads through getItem, so the row reflects the shared list at the moment of binding.
			LinkManInfo.InnerData linkman=(LinkManInfo.InnerData) getItem(position);
			tv_linkman_name.setText(linkman.getName());
			tv_linkman_title.setText(linkman.getTitle());
		}
	}
}
