/*
 * Shows the current customer's contacts and opens the contact detail screen on tap. The contacts
 * live in a static LinkManInfo that setLinkManListData refills, and Ada_KeHu_AddLinkMan reads the
 * same object. Each row's holder records its position at bind time. The shared click listener
 * reads that position back from the row's tag to find the contact.
 */
package com.rich.vgo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.Data.LinkManInfo;
import com.rich.vgo.R;
import com.rich.vgo.kehu.KeHu_XinXi_Fragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

/**
 * 客户的联系人列表（KeHu_Linkman_List_Fragment），点击进入联系人信息
 */
public class Ada_KeHu_LinkMan extends BaseAdapter{
	Activity activity;
	/** 当前客户的联系人，选择联系人时（Ada_KeHu_AddLinkMan）也用它 **/
	public static LinkManInfo linkManInfo=new LinkManInfo();
	View.OnClickListener onclicklistener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Holder holder=(Holder) v.getTag();
			// A view without a holder tag is ignored.
			if(holder==null)return;
			LinkManInfo.InnerData linkman=linkManInfo.datas.get(holder.position);
			Intent intent=new Intent();
			intent.putExtra("FromWhere", 2);
			intent.putExtra("lid", linkman.getLid());
			intent.putExtra("linkmanName", linkman.getName());
			// Company name and maintainer list are added only when KeHu_XinXi_Fragment has a
			// current customer; otherwise the intent carries just FromWhere 2, lid and the name.
			if(KeHu_XinXi_Fragment.currentData!=null){
				intent.putExtra("comName", KeHu_XinXi_Fragment.currentData.getCusName());
				intent.putExtra("uphold", KeHu_XinXi_Fragment.currentData.getUpholdList());
			}
			new ActSkip().go_KeHuXinXiAct(activity, intent);
		}
	};
	public Ada_KeHu_LinkMan(Activity activity){
		this.activity=activity;
	}
	public void setLinkManListData(JsonResult jsonResult){
		linkManInfo.initWithJsonResult(jsonResult);
		// Refreshing the list here does not notify Ada_KeHu_AddLinkMan, which shares the same
		// data.
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return linkManInfo.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return linkManInfo.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView==null){
			holder=new Holder();
			convertView=activity.getLayoutInflater().inflate(R.layout.item_kehu_linkman, null);
			Common.initViews(convertView,holder,null);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		holder.initData(position);
		convertView.setOnClickListener(onclicklistener);
		return convertView;
	}
	class Holder{
		TextView tv_linkman_name;//姓名
		TextView tv_linkman_title;//职位
		int position;
		public void initData(int position) {
			// Stored on every bind, so a recycled row clicks through to the contact it now shows,
			// not the one it first showed.
			this.position=position;
			LinkManInfo.InnerData linkman=(LinkManInfo.InnerData) getItem(position);
			tv_linkman_name.setText(linkman.getName());
			tv_linkman_title.setText(linkman.getTitle());
		}
	}
}
