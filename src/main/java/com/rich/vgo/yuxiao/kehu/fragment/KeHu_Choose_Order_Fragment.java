/*
 * Shows a list of sort options built from three parallel string arrays and lets the user pick one.
 * The caller passes a Data object through the activity intent. initUiData reads it before
 * initViews builds the adapter, whose constructor compares each option with data.choosedInduData
 * to mark the current choice. Tapping a row leaves only that row chosen. The right title button
 * hands the chosen option, or null, to data.onChoosedListener, and every click routed to
 * OnClick_my finishes the activity.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ui.listview.MyListView;

import java.util.ArrayList;

/**
 * 客户_排序方式选择
 * */
public class KeHu_Choose_Order_Fragment extends ParentFragment {

	Adapter adapter;
	MyListView listView;

	Data data;

	/**排序所要跳转的意图*/
	public static Intent getIntent_(Data data) {
		// Packs data with App.putData; initUiData reads it back with App.getData from the hosting
		// activity's intent.
		Intent intent = new Intent();
		App.putData(intent, data);
		return intent;
	}

	public static class Data extends ParentData {
		/**选中的排序*/
		public OrderTypeData choosedInduData;
		/**监听选中*/
		public OnChoosedListener onChoosedListener;
	}
	
	public interface OnChoosedListener {
		void onChoose(OrderTypeData data);
	}

	public KeHu_Choose_Order_Fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_choose_industry, container, false);

		// Must come before initViews, because the adapter created there reads
		// data.choosedInduData.
		initUiData();
		initViews();

		return parent;// 返回找到的View
	}

	public void initViews() {
		super.initViews();

		adapter = new Adapter();		
		listView.setAdapter(adapter);
		
		setTitle("排序");
		setRigthBtnText("确定");
	}
	
	

	public void initUiData() {
		super.initUiData();
		
		try {
			Intent intent = getActivity().getIntent();
			Object o = App.getData(intent);
			// Any other object leaves data null, and OnClick_my then skips the listener.
			if (o!=null && o instanceof Data) {
				data = (Data) o;
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	public void OnClick_my(View v) {
		super.OnClick_my(v);
		
		// Only the right title button reports a choice, but finish below runs for every click that
		// reaches this method.
		if (v.equals(btn_title_right)
				&& data!=null
				&& data.onChoosedListener!=null) {
			data.onChoosedListener.onChoose(adapter.GetChoosedData());
		}
		
		getActivity().finish();
	}

	class Adapter extends BaseAdapter{
		ArrayList<OrderTypeData> orderTypeDatas;
		
		public Adapter() {
			// The three arrays are read by the same index, so option i takes its type name,
			// property and direction from entry i of each; nameList decides how many options there
			// are.
			String[] nameList = getActivity().getResources().getStringArray(R.array.ordertype);
			String[] proList = getActivity().getResources().getStringArray(R.array.orderpro);
			String[] panxuList = getActivity().getResources().getStringArray(R.array.orderpanxu);
			orderTypeDatas = new ArrayList<>();
			
			for (int i = 0; i < nameList.length; i++) {
				OrderTypeData temp = new OrderTypeData();
				temp.typeName = nameList[i];
				temp.protName = proList[i];
				temp.upDown = panxuList[i];
				
				orderTypeDatas.add(temp);
				
				// Marks as chosen any option equal to the choice passed in by the caller.
				if (temp.equals(data.choosedInduData)) {
					temp.setChoosed(true);
				}
			}
		}
		
		/**
		 * Returns the first chosen option, or null when none is, for example when no earlier
		 * choice matched and no row has been tapped.
		 */
		public OrderTypeData GetChoosedData() {
			for (int i = 0; i < orderTypeDatas.size(); i++) {
				if (orderTypeDatas.get(i).isChoosed) {
					return orderTypeDatas.get(i);
				}
			}
			return null;
		}
		
		@Override
		public int getCount() {
			return orderTypeDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return orderTypeDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_kehu_industry, null);

				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Binding runs for both new and recycled rows, so a recycled row picks up the current
			// position's data.
			holder.InitData(position, convertView);
			return convertView;
		}

		/** Holder */
		class Holder {

			/** 当前条目*/
			OrderTypeData currentData;

			TextView tv_indutry_name;
			
			ImageView iv_isChoosed;
			
			/** 初始化数据*/
			void InitData(final int position, View v) {
				currentData = (OrderTypeData) Adapter.this.getItem(position);
				
				tv_indutry_name.setText(currentData.typeName);
				iv_isChoosed.setVisibility(currentData.isChoosed ? View.VISIBLE
						: View.GONE);
				
				// A fresh listener is set on each bind so the click acts on this row's current
				// position, not the one it was first built for.
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Sets only the tapped option and clears every other one, so at most one
						// stays chosen; the redraw then shows the check icon on that row alone.
						for (int i = 0; i < orderTypeDatas.size(); i++) {
							if (i == position) {
								orderTypeDatas.get(i).setChoosed(true);
							} else {
								orderTypeDatas.get(i).setChoosed(false);
							}
						}
						
						Adapter.this.notifyDataSetChanged();
					}
				});
			}
		}
	}
}
