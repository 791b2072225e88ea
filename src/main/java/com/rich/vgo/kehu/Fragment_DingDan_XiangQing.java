/*
 * Order detail screen. initViews takes the serialized order "orderData" from the intent and stores
 * it in the static innerData. initUiData then fills the text fields from it, attaches the
 * modification-log adapter and requests that order's modification records. The handler passes
 * successful results to the adapter. The right title button opens the order edit screen with the
 * same order. The static isModified flag tells onResume to redisplay the fields and fetch the log
 * again.
 */
package com.rich.vgo.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.OrderInfo;
import com.rich.vgo.R;
import com.rich.vgo.adapter.Ada_Upgrade_Log;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

public class Fragment_DingDan_XiangQing extends ParentFragment{
	/**
	 * Because this field is static, it is shared by every instance and reachable without a
	 * reference to the fragment. setupViews and both log queries read it, so it must hold the
	 * current order by the time they run.
	 */
	public static OrderInfo.InnerData innerData;
	/**
	 * When set, the next onResume refreshes the fields and the log and then clears the flag. While
	 * it is false, resuming does nothing extra, so there is no duplicate query after creation.
	 */
	public static boolean isModified=false;
	ListView lv_dingdan_modify;
	Ada_Upgrade_Log adapter;
    TextView et_order_detail_linkman;
	TextView et_order_detail_amount;
	TextView et_order_detail_pay;
	TextView et_order_detail_nopay;
	TextView et_order_detail_name ;
	TextView et_order_detail_no;
	TextView et_order_detail_remark;
	TextView et_order_detail_whr;

	int queryModify;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.parent = inflater.inflate(R.layout.fragment_dingdan_xiangqing, container, false);
		initViews();
		initUiData();
		return parent;
	}
	public void setupViews(){
		 et_order_detail_remark.setText(innerData.getRemark());
		 et_order_detail_nopay.setText(Common.getRightNum(innerData.getNotPay()));
		 et_order_detail_pay .setText(Common.getRightNum(innerData.getPayed()));
		 et_order_detail_amount .setText(Common.getRightNum(innerData.getAmount()));
		 et_order_detail_linkman.setText(innerData.getName());
		 et_order_detail_whr .setText(innerData.getUphold());
		 et_order_detail_no.setText(innerData.getOrderNo());
		 et_order_detail_name.setText(innerData.getOrderName());
	}
	@Override
	public void initViews() {
		super.initViews();
		 Intent intent=getActivity().getIntent();
		 // When the intent has no extras, innerData keeps whatever it held before, and later code
		 // dereferences it.
		 if (intent.getExtras() != null) {
		 innerData=(OrderInfo.InnerData) intent.getExtras().getSerializable("orderData");
		 }
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v.equals(btn_title_right)){
			Intent intent=new Intent();
			intent.putExtra("orderData", innerData);
			new ActSkip().go_TianJia_DingDan_Fragment(getActivity(),intent);
		}
	}
	@Override
	public void initListener() {
		super.initListener();
	}
	@Override
	public void initUiData() {
		super.initUiData();
		this.setTitle("订单详情");
	    setRigthBtnText("编辑");
	    setupViews();
	    adapter=new Ada_Upgrade_Log(getActivity());
	    lv_dingdan_modify.setAdapter(adapter);
	    // Fetches page 1 with up to 1000 modification records for this order id.
	    WebTool.getIntance().KeHu_QueryOrderModify(1, 1000, innerData.getOrderId(), handler);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(isModified){
			setupViews();
		    WebTool.getIntance().KeHu_QueryOrderModify(1, 1000, innerData.getOrderId(), handler);
		    // Cleared after the refresh so that later resumes do not repeat it.
		    isModified=false;
		}
	}
    Handler handler=new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.obj!=null){
    			JsonResult jsonResult=(JsonResult)msg.obj;
    			if(jsonResult.getStatus()==0){
    				adapter.SetDatas(jsonResult);
    			}
    		}
    	};
    };
}
