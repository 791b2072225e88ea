/*
 * Lists either enterprise customers or service providers in the same row layout, chosen by the
 * type field. initData loads or appends a JsonResult into the matching CustomerInfo or ServiceInfo
 * and refreshes the list. getCount, getItem and the Holder all read whichever collection type
 * selects. A shared click listener finds the tapped row's Holder through the view tag and opens
 * the customer or service detail screen for the item at the holder's stored position.
 */
package com.rich.vgo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.Data.CustomerInfo;
import com.rich.vgo.Data.ServiceInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

/**
 * 企业客户（type 1）与服务商（type 2）列表
 */
public class KeHuAdapter extends BaseAdapter{
	Activity activity;
	/** 1企业客户 2服务商 **/
	int type=1;
	CustomerInfo customerInfo=new CustomerInfo();
	ServiceInfo serviceInfo=new ServiceInfo();
	/**
	 * One listener serves every row. It depends on getView setting the Holder as the view's tag
	 * and on Holder.position being refreshed each time the row is bound.
	 */
	View.OnClickListener onclicklistener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Holder holder=(Holder) v.getTag();
			if(holder==null)return;
			Intent intent=new Intent();
			if(type==1){
				intent.putExtra("FromWhere", 1);
				intent.putExtra("index", customerInfo.datas.get(holder.position));
				new ActSkip().go_KeHuXinXiAct(activity, intent);
			}else{
				intent.putExtra("currServiceData", serviceInfo.datas.get(holder.position));
				new ActSkip().go_Service_Detail(activity, intent);
			}
		}
	};
	public KeHuAdapter(Activity act){
		activity=act;
	}
	/**
	 * With isAdd, the page is parsed into a temporary object, and only entries not already present
	 * by List.contains (that is, by InnerData's equals) are appended. Without isAdd, the
	 * collection is reloaded from the result. The other type's collection is left as it was, so
	 * switching type keeps its old data.
	 */
	public void initData(boolean isAdd,int type,JsonResult jsonResult){
		this.type=type;
		if(type==1){
			if(isAdd){
				CustomerInfo temp=new CustomerInfo();
				temp.initWithJsonResult(jsonResult);
				for (CustomerInfo.InnerData innerData : temp.datas) {
					if(!customerInfo.datas.contains(innerData)){
						customerInfo.datas.add(innerData);
					}
				}
			}else{
				customerInfo.initWithJsonResult(jsonResult);
			}
		}else{
			if(isAdd){
				ServiceInfo temp=new ServiceInfo();
				temp.initWithJsonResult(jsonResult);
				for (ServiceInfo.InnerData innerData : temp.datas) {
					if(!serviceInfo.datas.contains(innerData)){
						serviceInfo.datas.add(innerData);
					}
				}
			}else{
				serviceInfo.initWithJsonResult(jsonResult);
			}
		}
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return type==1?customerInfo.datas.size():serviceInfo.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return type==1?customerInfo.datas.get(position):serviceInfo.datas.get(position);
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
			convertView=activity.getLayoutInflater().inflate(R.layout.item_kehu, null);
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
		TextView tv_kehu_name;//客户名称
		TextView tv_kehu_linkman;//联系人
		TextView tv_kehu_address;//地址
		/**
		 * Position of the item last bound to this row, read by the click listener to pick the item
		 * to open.
		 */
		int position;
		public void initData(int position) {
			this.position=position;
			if(type==1){
				CustomerInfo.InnerData cus=(CustomerInfo.InnerData) getItem(position);
				tv_kehu_name.setText(cus.getCusName());
				// getLinkCount is cast to int for display, so a count of 3.0 shows as 联系人:3位.
				tv_kehu_linkman.setText("联系人:"+(int)cus.getLinkCount()+"位");
				tv_kehu_address.setText(cus.getAddress());
			}else{
				ServiceInfo.InnerData service=(ServiceInfo.InnerData) getItem(position);
				tv_kehu_name.setText(service.getComName());
				tv_kehu_linkman.setText("联系人:"+service.getLinkman());
				tv_kehu_address.setText(service.getAddress());
			}
		}
	}
}
