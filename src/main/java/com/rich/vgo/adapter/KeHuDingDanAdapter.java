/*
 * Backs a list of orders held in an OrderInfo and renders each one into an item_dingdan row
 * through a Holder that is reused with recycled views. The order list is either rebuilt or
 * extended from a JsonResult, and both setDatas and addDatas call notifyDataSetChanged so the list
 * redraws. Tapping a row reads the position stored in its Holder and passes that order, with isAdd
 * set to false, to the order-detail screen through ActSkip.
 */
package com.rich.vgo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.Data.OrderInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

public class KeHuDingDanAdapter extends BaseAdapter{
	Activity activity;
	OrderInfo orderInfo=new OrderInfo();
	OrderInfo.InnerData currOrder;
	/**
	 * One listener serves every row. The tapped view's tag must be the Holder that getView sets,
	 * so a view without such a tag is ignored instead of opening a screen.
	 */
	View.OnClickListener onclicklistener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			Holder holder=(Holder) v.getTag();
			if(holder==null)return;
			intent.putExtra("orderData",orderInfo.Datas.get(holder.position));
			intent.putExtra("isAdd",false);
			new ActSkip().go_Fragment_DingDan_XiangQing(activity,intent);
		}
	};
	public KeHuDingDanAdapter(Activity act){
		activity=act;
	}
	/**
	 * When isAdd is true, the result is parsed into a separate OrderInfo and only entries that
	 * Datas.contains does not already report are appended, so loading the same page twice adds no
	 * duplicate rows. Otherwise the whole list is rebuilt from the result.
	 */
	public void setDatas(Boolean isAdd,JsonResult jsonResult){
		if(isAdd){
			OrderInfo temp=new OrderInfo();
			temp.initWithJsonResult(jsonResult);
			if(temp.Datas.size()>0){
				for (OrderInfo.InnerData innerData : temp.Datas) {
					if(!orderInfo.Datas.contains(innerData)){
						orderInfo.Datas.add(innerData);
					}
				}
			}
		}else{
			orderInfo.initWithJsonResult(jsonResult);
		}
		this.notifyDataSetChanged();
		

	}
	/**
	 * Merging is left to OrderInfo.addWithJsonResult, which receives rest unchanged, and its count
	 * is returned as is.
	 */
	public int addDatas(JsonResult jsonResult,int rest){
		int num=orderInfo.addWithJsonResult(jsonResult,rest);
		this.notifyDataSetChanged();
		return num;
	}
	@Override
	public int getCount() {
		return orderInfo.Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return orderInfo.Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView==null){
			holder=new Holder();
			convertView=activity.getLayoutInflater().inflate(R.layout.item_dingdan, null);
			Common.initViews(convertView,holder,onclicklistener);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// This runs for new and recycled views alike, because a recycled row still shows the order
		// from its old position.
		holder.initData(position);
		convertView.setOnClickListener(onclicklistener);
		return convertView;
	}
	class Holder{
		
		TextView tv_order_name;//订单名称
		
		TextView tv_order_no; //订单号
		
		TextView tv_order_amount;//金额
		
		TextView  tv_order_whr;//维护人
		
		TextView tv_order_remark;//备注
		
		TextView tv_order_linkman;//联系人
		
		int position;
		/**
		 * The position is stored for the click listener. currOrder is a field of the adapter, so
		 * it holds whichever order was bound last, not necessarily this row's order.
		 */
		public void initData(int position) {
			this.position=position;
			currOrder=(OrderInfo.InnerData) getItem(position);
			this.tv_order_name.setText(currOrder.getOrderName());
			this.tv_order_no.setText(currOrder.getOrderNo());
			this.tv_order_amount.setText(Common.getRightNum(currOrder.getAmount()));
			this.tv_order_whr.setText(currOrder.getUphold());
			this.tv_order_remark.setText(currOrder.getRemark());
			this.tv_order_linkman.setText(currOrder.getName());
			
		}
		
	}
}
