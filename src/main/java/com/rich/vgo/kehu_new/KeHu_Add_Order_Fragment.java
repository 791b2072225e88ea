/*
 * Collects an order's title, contract, remark, paid amount, total amount and state, then submits
 * them for the customer passed in through the activity intent. initUiData reads the
 * KeHu_Order_Fragment.BackData before initViews attaches the text watchers. As the user types,
 * those watchers keep order_payed and order_amount up to date as parsed numbers, so only the text
 * fields are read at save time. Choosing a state opens KeHu_Choose_OderState_Fragment, whose
 * listener writes order_state back here. Saving checks the title, derives the unpaid amount and
 * finishes the activity when the server reports status 0.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.OrderStateData;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

public class KeHu_Add_Order_Fragment extends ParentFragment {

	EditText et_kehu_add_order_name, et_kehu_add_order_pact,
			et_kehu_add_order_payed, et_kehu_add_order_amount,
			et_kehu_add_order_remark;
	TextView tv_kehu_add_order_state;
	RelativeLayout rl_kehu_add_order_choose_state;

	OrderStateData orderStateData;// 选择的订单状态

	String order_name, order_pact, order_remark;
	double order_payed, order_amount,// 订单金额
			order_notpay;
	int order_state;// 订单状态

	KeHu_Order_Fragment.BackData backData;

	/**
	 * Upper limit for both amount fields, 999,999,999; larger parsed values are clamped to it.
	 */
	static double MAX = 9.99999999E08;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_add_order,
				container, false);
		initUiData();
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("添加订单");
		setRigthBtnText("保存");
		EditText_Changed();
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(rl_kehu_add_order_choose_state)
				|| v.equals(tv_kehu_add_order_state)) {
			ChooseOrderState();
		} else if (v.equals(btn_title_right)) {
			Add_Order();
		}
	}

	/**
	 * Runs only when the title is non-empty. The amounts come from the watcher-kept fields, not
	 * from the text, and the unpaid amount is their difference, e.g. total 500 and paid 200 send
	 * 300 unpaid.
	 */
	private void Add_Order() {
		if (CheckUserInput()) {
			order_notpay = order_amount - order_payed;
			WebTool.getIntance().KeHu_addOrder(
					backData.cusList_info.getCid(),
					backData.cusList_info.cusType.value, order_name,
					order_state, order_pact, order_payed, order_amount,
					order_notpay, order_remark, new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							JsonResult jsonResult = (JsonResult) msg.obj;
							showToast(jsonResult.getMessage());
							// The null check avoids finishing when the fragment is no longer
							// attached by the time the response arrives; any other status just
							// shows the server message and keeps the form open.
							if (jsonResult.getStatus() == 0 && getActivity() != null) {
								getActivity().finish();
							}
						}
					});
		}
	}

	/**
	 * The current selection is handed over so the picker can show it. The callback updates the
	 * stored state object, the numeric code sent on save, and the label.
	 */
	private void ChooseOrderState() {
		KeHu_Choose_OderState_Fragment.Data data = new KeHu_Choose_OderState_Fragment.Data();
		data.choosedData = orderStateData;
		data.onChoosedListener = new KeHu_Choose_OderState_Fragment.OnChoosedListener() {

			@Override
			public void onChoose(OrderStateData ChoosedData) {
				orderStateData = ChoosedData;
				order_state = orderStateData.getStateCode();
				tv_kehu_add_order_state.setText(ChoosedData.getState());
			}

		};
		new ActSkip().go_KeHu_Choose_Oderstate_Fragment(getActivity(),
				KeHu_Choose_OderState_Fragment.getIntent_(data));
	}

	@Override
	public void initUiData() {
		super.initUiData();
		Object object = App.getData(getActivity().getIntent());
		if (object != null && object instanceof KeHu_Order_Fragment.BackData) {
			backData = (KeHu_Order_Fragment.BackData) object;
		}
	}

	/**
	 * Copies the three text fields into the order fields as a side effect, so Add_Order must call
	 * it before reading them.
	 */
	private boolean CheckUserInput() {
		order_name = et_kehu_add_order_name.getText().toString();
		order_pact = et_kehu_add_order_pact.getText().toString();
		order_remark = et_kehu_add_order_remark.getText().toString();
		if (order_name.length() < 1) {
			showToast("请输入订单标题");
			return false;
		}
		return true;
	}

	private void EditText_Changed() {
		et_kehu_add_order_payed.addTextChangedListener(new TextWatcher() {
			private boolean isChanged = false;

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
				// setText below fires this watcher again; the flag makes that nested call return
				// at once instead of looping.
				if (isChanged) {
					return;
				}
				// Empty text, or text starting with ".", counts as zero and the field is reset,
				// e.g. ".5" becomes 0.
				if (et_kehu_add_order_payed.getText().toString().length() > 0
						&& !et_kehu_add_order_payed.getText().toString()
								.substring(0, 1).equals(".")) {
					// Commas are removed before parsing, so text containing separators still
					// parses.
					order_payed = Double.parseDouble(et_kehu_add_order_payed
							.getText().toString().replace(",", "").trim());
					if (order_payed > MAX) {
						order_payed = MAX;
					}
					// A paid value above the total is cut by dropping its last integer digit, e.g.
					// with total 100, typing 1000 leaves 100 and typing 150 leaves 15. The check
					// uses the current order_amount, so the total needs to be entered first.
					if (order_payed > order_amount) {
						showToastShort("不能比订单总额大");
						order_payed = (int) (order_payed / 10);
					}
				} else {
					et_kehu_add_order_payed.setText("0");
					order_payed = 0;
				}
				isChanged = true;
				et_kehu_add_order_payed.setText(Common.getRightNum(order_payed));
				// Moves the cursor to the end after the text is replaced, so typing continues
				// after the last character.
				et_kehu_add_order_payed.setSelection(et_kehu_add_order_payed
						.getText().toString().length());
				isChanged = false;
			}
		});

		et_kehu_add_order_amount.addTextChangedListener(new TextWatcher() {
			private boolean isChanged = false;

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
				if (isChanged) {
					return;
				}
				// Same rules as the paid field, without the comparison against the other amount.
				if (et_kehu_add_order_amount.getText().toString().length() > 0
						&& !et_kehu_add_order_amount.getText().toString()
								.substring(0, 1).equals(".")) {
					order_amount = Double.parseDouble(et_kehu_add_order_amount
							.getText().toString().replace(",", "").trim());
					if (order_amount > MAX) {
						order_amount = MAX;
					}
				} else {
					et_kehu_add_order_amount.setText("0");
					order_amount = 0;
				}
				isChanged = true;
				et_kehu_add_order_amount.setText(Common
						.getRightNum(order_amount));
				et_kehu_add_order_amount
						.setSelection(et_kehu_add_order_amount.getText()
								.toString().length());
				isChanged = false;
			}
		});
	}
}
