/*
 * Lets the user pick either a contact or an order of one customer, depending on BackData.type,
 * then reports the pick's id and name through BackData's listener and closes. initViews builds the
 * adapter before initUiData starts the request, because the shared handler feeds the response into
 * that adapter. The handler parses the response into a contact list or an order list according to
 * the same type. The adapter's own type, set by whichever setter received data, decides which list
 * the rows, counts and clicks use.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.Data_KeHu_cus_queryLinkman;
import com.rich.vgo.kehu_new.data.OrderList_Info;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;

import java.util.ArrayList;

//选择联系人或关联订单
public class KeHu_Choose_LinkMan_Fragment extends ParentFragment {

	MyListView lv_cus_add_dynamic_linkman;
	Adapter adapter;

	BackData backData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_dynamic_choose_linkman,
				container, false);
		// Order matters: the adapter must exist before the request whose response fills it.
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		adapter = new Adapter(getActivity(),
				lv_cus_add_dynamic_linkman);
		lv_cus_add_dynamic_linkman
				.setAdapter(adapter);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		Object object = App.getData(getActivity().getIntent());
		if (object != null && object instanceof BackData) {
			backData = (BackData) object;
			// Any other type sets no title and sends no request, leaving the list empty.
			switch (backData.type) {
			case 1:
				//选择联系人
				setTitle("选择拜访对象");
				WebTool.getIntance().KeHu_cus_queryLinkman(
						backData.cusList_info.getCid(), 1, 999, handler);
				break;
			case 2:
				setTitle("选择联系订单");
				WebTool.getIntance().KeHu_queryOrder(
						backData.cusList_info.getCid(),
						backData.cusList_info.cusType.value, 0, 0, 0,
						new ArrayList<Integer>(), 1, 100, handler);
				break;
			default:
				break;
			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// msg.obj is read as JSON text; a parse or cast failure is caught and logged,
				// leaving the list unchanged.
				switch (backData.type) {
				case 1:
					Data_KeHu_cus_queryLinkman data_KeHu_cus_queryLinkman = Common
							.initObjWithJsonStr(msg.obj.toString(),
									Data_KeHu_cus_queryLinkman.class);
					// Contacts are shown only for status 0, while orders are shown whenever
					// parsing yields an object.
					if (data_KeHu_cus_queryLinkman.getStatus() == 0) {
						adapter.setData(data_KeHu_cus_queryLinkman);
					}
					break;
				case 2:
					OrderList_Info orderList_Info = Common.initObjWithJsonStr(
							msg.obj.toString(), OrderList_Info.class);
					if (orderList_Info != null) {
						adapter.setListDatas(orderList_Info);
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				LogTool.ex(e);
			}
		};
	};

	class Adapter extends ParentListAdapter {
		Data_KeHu_cus_queryLinkman listDatas = new Data_KeHu_cus_queryLinkman();
		MyListView listView;
		Data_KeHu_cus_queryLinkman.DataList chooseDataList;

		public Adapter(Activity activity, ListView listView) {
			super(activity, listView);
			this.listView = (MyListView) listView;
		}

		OrderList_Info orderList_Info;
		/**
		 * Stays 0 until data arrives, so getCount reports no rows; it is 1 for contacts and 2 for
		 * orders.
		 */
		int type;

		public void setListDatas(OrderList_Info orderList_Info) {
			type = 2;
			this.orderList_Info = orderList_Info;
			notifyDataSetChanged();
		}

		public Data_KeHu_cus_queryLinkman.DataList getChooseData() {
			return chooseDataList;
		}

		public void setData(Data_KeHu_cus_queryLinkman data) {
			this.listDatas = data;
			type = 1;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			switch (type) {
			case 1:
				if (listDatas != null && listDatas.getResult() != null
						&& listDatas.getResult().getDataList() != null) {
					return listDatas.getResult().getDataList().size();
				}
				break;
			case 2:
				if (orderList_Info != null
						&& orderList_Info.getResult() != null
						&& orderList_Info.getResult().getDatalist() != null) {
					return orderList_Info.getResult().getDatalist().size();
				}
			// Case 2 falls through to here when the order list is missing, so the count is 0.
			default:
				break;
			}
			return 0;
		}

		@Override
		public void onItemClickMy(AdapterView<?> parent, View view,
				int position, long id) {
			super.onItemClickMy(parent, view, position, id);
			// Contacts report lid and name, orders report oid and order name; the activity closes
			// after either.
			if (type == 1) {
				backData.onSaveListener.onSaveListener(((Data_KeHu_cus_queryLinkman.DataList) getItem(position))
						.getLid(), ((Data_KeHu_cus_queryLinkman.DataList) getItem(position)).getName());
			} else {
				backData.onSaveListener.onSaveListener(((OrderList_Info.DataList) orderList_Info.getResult().getDatalist().get(position)).getOid(), ((OrderList_Info.DataList) orderList_Info.getResult().getDatalist().get(position)).getOrderName());
			}
			activity.finish();
		}

		@Override
		public ParentListData getItem(int position) {
			// The list is picked by the adapter type, so positions index the contact list for type
			// 1 and the order list otherwise.
			return (type == 1) ? ((ParentListData) listDatas.getResult()
					.getDataList().get(position)) : ((ParentListData) orderList_Info
					.getResult().getDatalist().get(position));
		}

		@Override
		public View initView(int position) {
			Holder holder = new Holder();
			View mView = activity.getLayoutInflater().inflate(R.layout.item_kehu_industry,
					null);
			Common.initViews(mView, holder, null);
			mView.setTag(holder);
			// The first row gets the top background, the last row the bottom one and the rest the
			// middle one; a single row counts as first and gets the top one.
			if (position == 0) {
				mView.setBackgroundResource(R.drawable.bg_zhijiao_top);
			} else if (position == getCount() - 1) {
				mView.setBackgroundResource(R.drawable.bg_zhijiao_bottom);
			} else {
				mView.setBackgroundResource(R.drawable.bg_zhijiao_center);
			}
			return mView;
		}

		@Override
		public void initViewData(int position, View convertView) {
			// Only the name text is set; the holder's check icon is left as inflated.
			Holder holder = (Holder) convertView.getTag();
			switch (type) {
			case 1:
				Data_KeHu_cus_queryLinkman.DataList currData = (Data_KeHu_cus_queryLinkman.DataList) getItem(position);
				holder.tv_indutry_name.setText(currData.getName());
				break;
			case 2:
				OrderList_Info.DataList currDataList = (OrderList_Info.DataList) getItem(position);
				holder.tv_indutry_name.setText(currDataList.getOrderName());
				break;
			default:
				break;
			}
		}

		class Holder {
			TextView tv_indutry_name;
			ImageView iv_isChoosed;
		}
	}

	/**
	 * Filled by a caller in the same package, since the fields are package-private, and handed
	 * over through the intent read in initUiData.
	 */
	public static class BackData {
		CusList_Info cusList_info;
		int type;// 1:为联系人 2：关联订单
		onSaveListener onSaveListener;
	}

	public interface onSaveListener {
		void onSaveListener(int id, String name);
	}
}
