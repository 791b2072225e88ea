/*
 * Lists per-salesperson statistics and opens a detail screen for a tapped row. initUiData shows a
 * wait dialog and requests the statistics. Its handler parses the JSON reply into a
 * Cus_Statistical, hands it to the adapter and hides the dialog. Each row shows a name, customer,
 * activity and order counts, and an order amount.
 */
package com.rich.vgo.kehu_new;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Cus_Statistical;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;

public class keHu_Cus_Statistical_Fragment extends ParentFragment {

	Adapter adapter;

	MyListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_choose_industry,
				container, false);
		// initViews must come first, because the request's handler writes into the adapter that
		// initViews creates.
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		adapter = new Adapter();
		listView.setAdapter(adapter);
		setTitle("销售人员统计");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// The dialog opened here is closed in the handler only after the adapter has received the
		// parsed data.
		showWaitDialog(0);
		WebTool.getIntance().Cus_salerStat(0, 0, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Cus_Statistical statisticalData = Common.initObjWithJsonStr(msg
						.obj.toString(), Cus_Statistical.class);
				adapter.SetDatas(statisticalData);
				hideWaitIngDialog();
			}
		});
	}

	class Adapter extends BaseAdapter {

		Cus_Statistical statisticalData;

		public Adapter() {

		}

		public void SetDatas(Cus_Statistical data) {
			statisticalData = data;
			this.notifyDataSetChanged();
		}

		private boolean CheckNull() {
			return statisticalData != null && statisticalData.getResult() != null;
		}

		@Override
		public int getCount() {
			// The count stays 0 until a reply with a non-null result list has been set.
			return CheckNull() ? statisticalData.getResult().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return CheckNull() ? statisticalData.getResult().get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder Holder;
			if (convertView == null) {
				Holder = new Holder();
				convertView = (View) getActivity().getLayoutInflater().inflate(
						R.layout.item_kehu_statistical, null);
				Common.initViews(convertView, Holder, null);
				convertView.setTag(Holder);
			} else {
				Holder = (Holder) convertView.getTag();
			}
			Holder.InitData(position, convertView);
			return convertView;
		}

		class Holder {
			Cus_Statistical.Result currentData;

			TextView tv_user_name, tv_cus_count, tv_dynamic_count,
					tv_order_count, tv_order_amount;

			void InitData(int position, View v) {
				currentData = (Cus_Statistical.Result) Adapter.this.getItem(position);
				if (currentData != null) {
					tv_user_name.setText(currentData.getUSERNAME());
					tv_cus_count.setText("客户数量：" + currentData.getNCLIENT());
					tv_dynamic_count.setText("动态数量：" + currentData.getNRECENT());
					tv_order_count.setText("订单数量：" + currentData.getNORDER());
					// A positive amount is formatted through Common.getRightNum. A zero or
					// negative amount is shown as plain 0.
					tv_order_amount.setText("订单金额："
							+ (currentData.getAMONEY() > 0 ? Common
									.getRightNum(currentData.getAMONEY()) : 0));

					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The tapped row travels to the detail screen as cusStatistical inside
							// a kehu_dongtai_fabu_Fragment.BackData, attached to an intent by
							// App.getIntent.
							kehu_dongtai_fabu_Fragment.BackData backData = new kehu_dongtai_fabu_Fragment.BackData();
							backData.cusStatistical = currentData;
							new ActSkip()
									.go_kehu_lianxiren_xiangqing_Fragment(
											getActivity(), App
													.getIntent(backData));
						}
					});
				}
			}
		}
	}

}
