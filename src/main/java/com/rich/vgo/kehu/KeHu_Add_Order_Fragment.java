/*
 * Screen for adding a new customer order or editing an existing one, chosen by whether an order
 * object arrives in the launching intent. initViews reads the intent extras and attaches the
 * amount watchers, then initUiData fills the fields from an existing order. Two text watchers keep
 * the not-paid value equal to amount minus paid. Saving validates the input and sends an add or
 * update request through WebTool. The handler matches each reply to its request id, then closes
 * the activity on success.
 */
package com.rich.vgo.kehu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.LinkManInfo;
import com.rich.vgo.Data.OrderInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class KeHu_Add_Order_Fragment extends ParentFragment{
	EditText et_order_No,et_dingdan_name,et_order_amount,et_order_payed,et_order_notpay,et_order_remark;
	TextView et_order_linkman;
	ImageView iv_right;
	String orderNo,orderName,remark,linkman="";
	View btn_add_order_linkman;
	LinkManInfo.InnerData lidata;
	/**
	 * lid is the chosen link man's id, and 0 means none, which checkInput rejects for new orders.
	 * addOrder holds the request id returned by WebTool, which the handler compares with msg.what.
	 */
	int lid=0,From,addOrder;
	Activity activity;
	/**
	 * A non-null value means an existing order is being edited; null means a new order is being
	 * added.
	 */
	OrderInfo.InnerData innerData;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_tianjia_dingdan, container, false);
		initViews();
		initUiData();
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
		// The not-paid field is read-only because the watchers always derive it as amount minus
		// paid.
		et_order_notpay.setEnabled(false);
		Intent intent=getActivity().getIntent();
		// The static isCom flag picks how extras are read. When it is true, extras are optional
		// and orderData means edit mode. When it is false, extras must be present, and isAdd
		// decides between a fixed link man and editing an order.
		if (KeHu_XinXi_Fragment.isCom) {
			if (intent.getExtras()!=null) {
				innerData=(OrderInfo.InnerData) intent.getExtras().getSerializable("orderData");
			}
		}else if (!KeHu_XinXi_Fragment.isCom) {
			if (intent.getExtras().getBoolean("isAdd")) {
				lid=intent.getExtras().getInt("lid");
				linkman=intent.getExtras().getString("linkman");
				et_order_linkman.setText(linkman);
				et_order_linkman.setTextColor(Color.GRAY);
				et_order_linkman.setEnabled(false);
				// The link man was passed in by the caller, so both the field and its button are
				// locked.
				btn_add_order_linkman.setEnabled(false);
			}else {
				innerData=(OrderInfo.InnerData) intent.getExtras().getSerializable("orderData");
			}
		}
		setRigthBtnText("保存");
		setTitle(innerData==null?"添加订单":innerData.getOrderName());
		// The watchers are registered before initUiData runs, so the setText calls there also load
		// amount, payed and notPay for an edited order.
		EditText_Change();
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			if (checkInput()) {
				if (innerData==null) {
					ParentActivity.showWaitDialog(0);
					// amount, payed and notPay are not re-parsed here; they hold whatever the
					// watchers last computed.
					addOrder=WebTool.getIntance().KeHu_AddOrder(lid,orderNo,orderName, amount, payed, notPay, remark, handler);
					et_order_linkman.setEnabled(innerData==null);
					iv_right.setVisibility(innerData==null?View.GONE:View.VISIBLE);
				}else {
					ParentActivity.showWaitDialog(0);
					// Only changed values are sent. An unchanged text is sent as "" and an
					// unchanged number as -1; for example, an amount still at 100 is sent as -1.
					updateOrder=WebTool.getIntance().KeHu_updateOrder(innerData.getOrderId(), 
							orderNo.equals(innerData.getOrderNo())?"":orderNo,
							orderName.equals(innerData.getOrderName())?"":orderName,
							amount==innerData.getAmount()?-1:amount,
							payed==innerData.getPayed()?-1:payed, 
							notPay==innerData.getNotPay()?-1:notPay,
							remark.equals(innerData.getRemark())?"":remark, 
							handler);
				}
			}
		}else if (v.equals(et_order_linkman) || v.equals(btn_add_order_linkman)) {
			// The picker opens only for a new order whose link man was not supplied by the intent.
			if (innerData==null) {
				if (linkman=="") {
					chooseLinkMan();
				}
			}
		}
	}
	int updateOrder;
	/**
	 * The listener stores the picked contact in lidata and finishes the picker activity. When this
	 * screen comes back, onResume reads lidata.
	 */
	public void chooseLinkMan(){
		KeHu_Linkman_Add_Fragment.InnerData data=new KeHu_Linkman_Add_Fragment.InnerData();
		data.choosedDatas=new KeHu_Linkman_Add_Fragment.OnChooseListener() {
			@Override
			public void onChoose(LinkManInfo.InnerData data,FragmentActivity activity) {
				lidata=data;
				activity.finish();
			}
		};
		ActSkip actSkip=new ActSkip();
		actSkip.go_KeHu_Linkman_Add_Fragment(getActivity(), KeHu_Linkman_Add_Fragment.getIntent_(data));
	}
	@Override
	public void initListener() {
		super.initListener();
	}
	@Override
	public void initUiData() {
		super.initUiData();
		if (innerData!=null) {
			et_order_linkman.setText(innerData.getName());
			et_order_No.setText(innerData.getOrderNo());
			et_dingdan_name.setText(innerData.getOrderName());
			et_order_amount.setText(getRightNum(innerData.getAmount()));
			et_order_payed.setText(getRightNum(innerData.getPayed()));
			et_order_notpay.setText(getRightNum(innerData.getNotPay()));
			et_order_remark.setText(innerData.getRemark());
		}
	}
	@Override
	public void onResume() {
		// Shown name priority: the picked contact, then the edited order's name, then the linkman
		// from the intent. lid changes only when a contact was picked.
		et_order_linkman.setText(lidata==null?(innerData==null?linkman:innerData.getName()):lidata.getName());
		lid=lidata==null?lid:lidata.getLid();
		super.onResume();
	}
	/**
	 * Running values kept in step by the watchers so that notPay equals amount minus payed.
	 */
	double amount=0;
	double payed=0;
	double notPay=0;
	public void EditText_Change(){
		et_order_amount.addTextChangedListener(new TextWatcher() {
			// Calling setText inside afterTextChanged fires this watcher again; setting the flag
			// makes that nested call do nothing.
			private boolean isChanged=false;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (!isChanged) {
					// Commas are stripped before parsing, so "1,200" becomes 1200. Empty text or a
					// leading "." resets the field to "0", and that nested call then parses 0.
					if(et_order_amount.getText().toString().length()>0 && 
							!et_order_amount.getText().toString().substring(0,1).equals(".")){
						amount=Double.parseDouble(et_order_amount.getText().toString().replace(",","").trim());
					}else{
						et_order_amount.setText("0");
						amount=0;
					}
					// With amount 100 and payed 30, notPay becomes 70 and both fields are
					// rewritten in formatted form. When amount is not positive, the second branch
					// writes amount minus payed unformatted.
					if (notPay!=(amount-payed) && amount>0) {
						notPay=amount-payed;
						isChanged=true;
						et_order_notpay.setText(Common.getRightNum(notPay));
						et_order_amount.setText(Common.getRightNum(amount));
						et_order_amount.setSelection(et_order_amount.getText().toString().length());
						isChanged=false;
					}else if (amount!=(notPay+payed)) {
						notPay=amount-payed;
						et_order_notpay.setText(notPay+"");
					}
				}
			}
		});
		et_order_payed.addTextChangedListener(new TextWatcher() {
			private boolean isChanged=false;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Unlike the amount field, empty input here sets payed to 0 without rewriting the
				// text.
				String inputString=et_order_payed.getText().toString();
				if (!isChanged) {
					if(inputString.length()>0 && 
							!inputString.substring(0,1).equals(".")){
						payed=Double.parseDouble(inputString.replace(",","").trim());
					}else{
						payed=0;
					}
					Log.i("payed", payed+"");
					Log.i("amount", amount+"");
					Log.i("notpay", notPay+"");
					Log.i("payed != amount - notPay", (payed != amount-notPay)+"");
					// Example: amount 100, notPay 100, payed typed as 40. Since 40 differs from 0,
					// notPay becomes 60.
					if (payed!=(amount-notPay) && amount>0) {
						notPay=amount-payed;
						isChanged=true;
						et_order_payed.setText(Common.getRightNum(payed));
						et_order_notpay.setText(Common.getRightNum(notPay));
						et_order_payed.setSelection(et_order_payed.getText().toString().length());
						isChanged=false;
					}else if (amount!=(payed+notPay)) {
						notPay=amount-payed;
						et_order_notpay.setText(Common.getRightNum(notPay));
					}
				}
			}
		});
	}
	/**
	 * Every field except remark is required, and a missing link man is rejected only when adding.
	 * On success, the order number, name and remark are copied into the fields used by the save
	 * request and the handler.
	 */
	public boolean checkInput(){
		boolean isInput=true;
		if (TextUtils.isEmpty(et_order_No.getText())
				||TextUtils.isEmpty(et_dingdan_name.getText())
				||TextUtils.isEmpty(et_order_amount.getText())
				||TextUtils.isEmpty(et_order_payed.getText())
				||TextUtils.isEmpty(et_order_notpay.getText())
				||(lid==0&&innerData==null)
				) {
			showToastShort("请输入完整内容");
			isInput=false;
		}else {
			orderNo=et_order_No.getText().toString();
			orderName=et_dingdan_name.getText().toString();
			remark=et_order_remark.getText().toString();
		}
		return isInput;
	}
	/**
	 * Uses the default locale's NumberFormat without grouping, so 1234.5 gives "1234.5" rather
	 * than "1,234.5", with at most three fraction digits.
	 */
	public String getRightNum(double num){
		NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false); 
		return nf.format(num);
	}
	DecimalFormat df=new DecimalFormat("#.##");
	/**
	 * Replies are routed by msg.what against the ids saved from the add and update calls, and a
	 * status of 0 means success.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj!=null) {
				JsonResult jsonResult=(JsonResult) msg.obj;
				if (msg.what==addOrder) {
					if (jsonResult.getStatus()==0) {
						LogTool.p("添加成功");
						if (getActivity() != null)
							getActivity().finish();
					}else {
						showToast("添加失敗");
					}
				}else if (msg.what==updateOrder) {
					if (jsonResult.getStatus()==0) {
						LogTool.p("修改成功");
						// On a successful update, the detail screen's static order is overwritten
						// with the saved values, and flags are set that the order list and detail
						// fragments can read.
						Fragment_DingDan_XiangQing.innerData.setAmount(amount);
						Fragment_DingDan_XiangQing.innerData.setNotPay(notPay);
						Fragment_DingDan_XiangQing.innerData.setOrderNo(orderNo);
						Fragment_DingDan_XiangQing.innerData.setOrderName(orderName);
						Fragment_DingDan_XiangQing.innerData.setPayed(payed);
						Fragment_DingDan_XiangQing.innerData.setRemark(remark);
						Fragment_DingDan_XiangQing.isModified=true;
						KeHu_DingDan_Fragment.isModify=true;
						if (getActivity() != null)
							getActivity().finish();
					}else {
						showToast("修改失敗");
					}
				}
			}
			// The wait dialog is hidden for every message, including one with no result object.
			ParentActivity.hideWaitIngDialog();
		}
	};
}
