/*
 * Shows and edits one order's details: the order passed in the host activity's intent is fetched
 * from the server, and the result fills the name, number, amount, contract, paid, unpaid, state
 * and remark views. Two text watchers keep the amount, paid and unpaid values in the numeric
 * fields, and those values are what the save listener sends. Choosing a new state opens a picker
 * and sends an update at once. Both update requests report back through the shared handler, which
 * shows the returned message.
 */
package com.rich.vgo.kehu_new;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.OrderList_Info;
import com.rich.vgo.kehu_new.data.OrderStateData;
import com.rich.vgo.kehu_new.data.Order_Detail_Info;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

public class KeHu_Order_Detail_Info_Fragment extends ParentFragment{

	/**
	 * Order summary read from the "order_info" intent extra; only its id is used for the requests
	 * here.
	 */
	OrderList_Info.DataList order_info;
	
	/**
	 * Current state selection, handed to the picker as the preselected value and replaced by
	 * whatever the picker returns.
	 */
	OrderStateData orderStateData;
	
	/**
	 * Parsed server response; it stays null until the detail request answers.
	 */
	Order_Detail_Info current_order_info;
	
	TextView kehu_order_info_name;//订单名称
	TextView kehu_order_info_no;//订单编号
	EditText kehu_order_info_amount;//订单金额
	EditText kehu_order_info_pact;//订单合同
	EditText kehu_order_info_payed;//订单已付款
	TextView kehu_order_info_notpay;//未付款
	TextView kehu_order_info_state;//订单状态
	EditText kehu_order_info_remark;//备注
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent=inflater.inflate(R.layout.fragment_kehu_new_order_detail_info, container,false);
		parent.setVisibility(View.INVISIBLE);
		initViews();
		initUiData();
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
		// The watchers are attached here, before initUiData runs, so the setText calls in
		// SetViewData also pass through them.
		EditText_Changed();
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Only the state view reacts to clicks; other clicks go only to the parent handler.
		if(v.equals(kehu_order_info_state))
		{
			UpdateOderState();
		}
	}
	
	/**
	 * 跳转订单状态选择页面
	 */
	private void UpdateOderState()
	{
		KeHu_Choose_OderState_Fragment.Data data=new KeHu_Choose_OderState_Fragment.Data();
		data.choosedData=orderStateData;
		data.onChoosedListener=new KeHu_Choose_OderState_Fragment.OnChoosedListener() {
			
			@Override
			public void onChoose(OrderStateData ChoosedData) {
				// The update is sent at once with the server's amount, paid and unpaid figures,
				// not the edited ones, and with null contract and remark.
				orderStateData=ChoosedData;
				kehu_order_info_state.setText("状态："+ChoosedData.getState());
				WebTool.getIntance().KeHu_updateOrder(order_info.getOid(), 
						orderStateData.getStateCode(), null, 
						current_order_info.getResult().getAmount(), 
						current_order_info.getResult().getPayed(), 
						current_order_info.getResult().getNotPay(), 
						null, handler);
				// Keeps the local copy in step, because the save listener sends the state taken
				// from current_order_info.
				current_order_info.getResult().setState(ChoosedData.getStateCode());
			}
		};
		// The picker gets the callback inside the Data object built above, so onChoose runs when
		// the user confirms a state.
		new ActSkip().go_KeHu_Choose_Oderstate_Fragment(getActivity(), KeHu_Choose_OderState_Fragment.getIntent_(data));
	}
	
	@Override
	public void initUiData() {
		super.initUiData();
		order_info=(OrderList_Info.DataList) getActivity().getIntent().getSerializableExtra("order_info");
		// Starts with a default state; SetViewData overwrites it only when the server returns a
		// state of 0 or more.
		orderStateData=new OrderStateData();
		WebTool.getIntance().KeHu_Order_Detail(order_info.getOid(), new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The detail response arrives as a JSON string and is parsed into
				// Order_Detail_Info before the views are filled.
				current_order_info=Common.initObjWithJsonStr((String)msg.obj, Order_Detail_Info.class);
				SetViewData();
			}
		});
	}
	
	private void SetViewData()
	{
		if(current_order_info.getResult()!=null)
		{
			// The server values are copied into the numeric fields first, so the watchers
			// triggered by the setText calls below work on them.
			order_payed=current_order_info.getResult().getPayed();
			order_amount=current_order_info.getResult().getAmount();
			if(current_order_info.getResult().getState()>-1)
			{
				orderStateData.setStateCode(current_order_info.getResult().getState());
			}
			kehu_order_info_name.setText("订单标题："+current_order_info.getResult().getOrderName());
			kehu_order_info_no.setText("订单编号："+current_order_info.getResult().getOrderNo());
			kehu_order_info_amount.setText(Common.getRightNum(current_order_info.getResult().getAmount()));
			kehu_order_info_pact.setText(current_order_info.getResult().getPact());
			kehu_order_info_payed.setText(Common.getRightNum(current_order_info.getResult().getPayed()));
			kehu_order_info_notpay.setText("未付款："+Common.getRightNum(current_order_info.getResult().getNotPay()));
			kehu_order_info_state.setText("状态："+Common.GetOrderStateByCode(getActivity(), current_order_info.getResult().getState()));
			kehu_order_info_remark.setText(current_order_info.getResult().getRemark());
			// The layout is shown only here, so if the result is null the fragment stays
			// invisible.
			parent.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Save callback of the KeHu_Order_Detail_Fragment listener type. It does nothing until the
	 * detail response has loaded. It sends the edited amount, paid and unpaid figures and the
	 * contract text, but sends the remark as null when it equals the server's remark.
	 */
	KeHu_Order_Detail_Fragment.onSaveListener onSaveListener=new KeHu_Order_Detail_Fragment.onSaveListener() {
		
		@Override
		public void onSaveListener() {
			if(current_order_info==null||current_order_info.getResult()==null)
			{
				return;
			}
			order_remark=kehu_order_info_remark.getText().toString();
			order_pact=kehu_order_info_pact.getText().toString();
			WebTool.getIntance().KeHu_updateOrder(order_info.getOid(), 
					current_order_info.getResult().getState(), 
					order_pact, 
					order_amount, 
					order_payed, 
					order_notpay, 
					order_remark.equals(current_order_info.getResult().getRemark())?null:order_remark,
					handler);
		}
	};
	/**
	 * Shared by both update requests; it expects msg.obj to be a JsonResult and shows that
	 * result's message as a toast.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.obj!=null)
			{
				JsonResult jsonResult=(JsonResult) msg.obj;
				showToast(jsonResult.getMessage());
			}
		}
	};
	
	private void EditText_Changed()
	{
		kehu_order_info_amount.addTextChangedListener(new TextWatcher() {
			private boolean isChanged = false;
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// isChanged blocks re-entry while this watcher rewrites its own field below.
				if (isChanged) {
					return;
				}
				// An empty field, or one starting with ".", is treated as zero instead of being
				// parsed.
				if(kehu_order_info_amount.getText().toString().length()>0&&!kehu_order_info_amount.getText().toString().substring(0, 1).equals("."))
				{
					order_amount=Double.parseDouble(kehu_order_info_amount.getText().toString().replace(",", "").trim());
					// Values are capped, so typing 1234567890 leaves order_amount at 999999999.
					if(order_amount>MAX)
					{
						order_amount=MAX;
					}
					// For example, an amount of 500 with 200 paid shows 300 unpaid.
					order_notpay=order_amount-order_payed;
					kehu_order_info_notpay.setText("未付款："+Common.getRightNum(order_notpay));
				}
				else
				{
					// This setText runs while isChanged is false, so it re-enters the watcher,
					// which parses "0" before the outer call reformats the field.
					kehu_order_info_amount.setText("0");
					order_amount=0;
				}
				isChanged = true;
				// The field is rewritten in the formatted form, and the cursor is then moved to
				// the end so typing continues after the last digit.
				kehu_order_info_amount.setText(Common.getRightNum(order_amount));
				kehu_order_info_amount.setSelection(kehu_order_info_amount.getText().toString().length());
				isChanged = false;
			}
		});
		kehu_order_info_payed.addTextChangedListener(new TextWatcher() {
			private boolean isChanged = false;
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			public void afterTextChanged(Editable s) {
				if (isChanged) {
					return;
				}
				if(kehu_order_info_payed.getText().toString().length()>0&&!kehu_order_info_payed.getText().toString().substring(0, 1).equals("."))
				{
					order_payed=Double.parseDouble(kehu_order_info_payed.getText().toString().replace(",", "").trim());
					if(order_payed>MAX)
					{
						order_payed=MAX;
					}
					order_notpay=order_amount-order_payed;
					kehu_order_info_notpay.setText("未付款："+Common.getRightNum(order_notpay));
				}
				else
				{
					kehu_order_info_payed.setText("0");
					order_payed=0;
				}
				
				isChanged = true;
				// When no amount is set, the amount is taken from the paid value. For example, 200
				// paid makes the amount 200 and the unpaid 0, and setting the amount field also
				// runs the amount watcher, which recomputes 200 - 200 = 0.
				if(order_amount==0)
				{
					order_amount=order_payed;
					order_notpay=order_amount-order_payed;
					kehu_order_info_notpay.setText("未付款："+Common.getRightNum(order_notpay));
					kehu_order_info_amount.setText(Common.getRightNum(order_amount));
				}
				kehu_order_info_payed.setText(Common.getRightNum(order_payed));
				kehu_order_info_payed.setSelection(kehu_order_info_payed.getText().toString().length());
				isChanged = false;
			}
		});
	}
	
	protected static final double MAX = 999999999;
	double order_amount;
	double order_payed;
	double order_notpay;
	String order_pact;
	String order_remark;
}
