/*
 * Shows a customer's contacts as a list where contacts can be ticked, and hands the ticked ones
 * back to the screen that opened it. initUiData reads a BackData object from the activity's
 * intent. If that object carries a customer, it requests the contact list with the customer's cid.
 * The handler parses the JSON reply and gives it to the adapter, whose rows flip their chosen flag
 * when tapped. Pressing the right title button sends the chosen rows to BackData's listener and
 * closes the activity.
 */
package com.rich.vgo.kehu_new;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.Data_KeHu_cus_queryLinkman;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;

import java.util.ArrayList;

public class KeHu_SendMsg_Select_Linkman extends ParentFragment {

	Adapter adapter;

	/**
	 * Holds the customer whose contacts are loaded and the listener that receives the result. It
	 * is set only in initUiData, and only when the intent data is a BackData instance.
	 */
	BackData BackData;

	MyListView listView;

	public static class BackData {
		CusList_Info cusList_info;

		public OnChoosedListener onChoosedListener;
	}

	public interface OnChoosedListener {
		void onChoose(ArrayList<Data_KeHu_cus_queryLinkman.DataList> linkManList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_choose_industry,
				container, false);
		// initViews must run first, because it creates the adapter that the request's handler
		// later writes into.
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("选择联系人");
		setRigthBtnText("确定");
		adapter = new Adapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			// The listener gets only the rows marked chosen, or null if no list was ever loaded,
			// and the activity is then finished.
			BackData.onChoosedListener.onChoose(adapter.GetSelctedData());
			getActivity().finish();
		}
	}

	public void initUiData() {
		super.initUiData();

		Object o = App.getData(getActivity().getIntent());
		if (o != null && o instanceof BackData) {
			BackData = (BackData) o;
			// Without a customer no request is sent, so the list stays empty.
			if (BackData.cusList_info != null) {
				WebTool.getIntance().KeHu_cus_queryLinkman(
						BackData.cusList_info.getCid(), 1, 1000, handler);
			}
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Data_KeHu_cus_queryLinkman data_KeHu_cus_queryLinkman = Common
						.initObjWithJsonStr(msg.obj.toString(),
								Data_KeHu_cus_queryLinkman.class);
				// Only status 0 replaces the adapter's data. Any other status, or a parse
				// exception (which is logged), leaves the current list as it was.
				if (data_KeHu_cus_queryLinkman.getStatus() == 0) {
					adapter.SetData(data_KeHu_cus_queryLinkman);
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		};
	};

	class Adapter extends BaseAdapter {

		Data_KeHu_cus_queryLinkman LinkManList;

		public Adapter() {
		}

		private void SetData(Data_KeHu_cus_queryLinkman data) {
			LinkManList = data;
			this.notifyDataSetChanged();
		}

		/**
		 * Walks the whole loaded list and keeps the rows whose chosen flag is set, in list order.
		 * It returns null rather than an empty list while CheckNull fails.
		 */
		public ArrayList<Data_KeHu_cus_queryLinkman.DataList> GetSelctedData() {
			if (CheckNull()) {
				ArrayList<Data_KeHu_cus_queryLinkman.DataList> choosedDataLists = new ArrayList<Data_KeHu_cus_queryLinkman.DataList>();
				for (Data_KeHu_cus_queryLinkman.DataList data : LinkManList
						.getResult().getDataList()) {
					if (data.isChoosed()) {
						choosedDataLists.add(data);
					}
				}
				return choosedDataLists;
			}
			return null;
		}

		@Override
		public int getCount() {
			return CheckNull() ? LinkManList.getResult().getDataList().size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return CheckNull() ? LinkManList.getResult().getDataList()
					.get(position) : null;
		}

		/**
		 * Every accessor goes through this check, so the count is 0 and getItem returns null until
		 * a reply with a result and a data list has arrived.
		 */
		private boolean CheckNull() {
			return LinkManList != null && LinkManList.getResult() != null
					&& LinkManList.getResult().getDataList() != null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder Holder;
			// A recycled row keeps its Holder in the view tag, so inflation and view lookup happen
			// only for new rows.
			if (convertView == null) {
				Holder = new Holder();
				convertView = (View) getActivity().getLayoutInflater().inflate(
						R.layout.item_new_kehu_select_linkman, null);
				Common.initViews(convertView, Holder, null);
				convertView.setTag(Holder);
			} else {
				Holder = (Holder) convertView.getTag();
			}
			Holder.InitData(position, convertView);
			return convertView;
		}

		class Holder {
			Data_KeHu_cus_queryLinkman.DataList currentData;

			ImageView iv_isChoosed;

			TextView tv_linkman_cellphone, tv_linkman_name;

			RelativeLayout rl_cellphone;

			@SuppressWarnings("deprecation")
			void InitData(final int position, View v) {
				currentData = (Data_KeHu_cus_queryLinkman.DataList) Adapter.this.getItem(position);
				tv_linkman_name.setText(currentData.getName());
				// A contact with an empty cellphone shows "未填写" and never shows the check mark.
				// The click handler below also refuses to toggle such a contact.
				if (currentData.getCellphone().length() > 0) {
					iv_isChoosed.setVisibility(currentData.isChoosed() ? View.VISIBLE
							: View.GONE);
					tv_linkman_cellphone.setText("手机："
							+ currentData.getCellphone());
				} else {
					tv_linkman_cellphone.setText("手机：未填写");
					iv_isChoosed.setVisibility(View.GONE);
				}

				// Position 0 is tested first, so a one-row list gets the top background. With 3
				// rows: 0 gets top, 1 gets center and 2 gets bottom.
				if (position == 0) {
					v.setBackgroundResource(R.drawable.bg_zhijiao_top);
				} else if (position == Adapter.this.getCount() - 1) {
					v.setBackgroundResource(R.drawable.bg_zhijiao_bottom);
				} else {
					v.setBackgroundResource(R.drawable.bg_zhijiao_center);
				}
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currentData.getCellphone().length() > 0) {
							// The flag is flipped on the list entry itself, so GetSelctedData sees
							// it. notifyDataSetChanged then redraws the check mark.
							LinkManList.getResult().getDataList()
									.get(position)
									.setChoosed(!currentData.isChoosed());
							notifyDataSetChanged();
						}
					}
				});
			}
		}
	}
}
