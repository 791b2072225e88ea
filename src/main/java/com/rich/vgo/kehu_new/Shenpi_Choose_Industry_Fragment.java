/*
 * Lets the user pick exactly one approval type from a fixed string-array resource and returns it
 * through a listener. A caller builds the Data object with getIntent_, optionally supplying an
 * already chosen type. initUiData reads that object back from the activity's intent, and the
 * adapter then marks the matching row. Tapping a row makes it the only chosen one. The right title
 * button passes the chosen row to the listener.
 */
package com.rich.vgo.kehu_new;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.IndustryData;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ui.listview.MyListView;

import java.util.ArrayList;

public class Shenpi_Choose_Industry_Fragment extends ParentFragment {

	Adapter adapter;

	Data data;

	MyListView listView;

	View rela;

	public interface OnChoosedListener {
		void onChoose(IndustryData data);
	}

	/**
	 * Attaches the Data to a new Intent through App.putData. initUiData reads it back with
	 * App.getData.
	 */
	public static Intent getIntent_(Data data) {
		Intent intent = new Intent();
		App.putData(intent, data);
		return intent;
	}

	/**
	 * choosedInduData preselects a row by its code, and onChoosedListener receives the final
	 * choice.
	 */
	public static class Data extends ParentData {

		public int chooseType;

		public IndustryData choosedInduData;

		public OnChoosedListener onChoosedListener;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_choose_industry,
				container, false);
		// Unlike the other list screens, initUiData must run before initViews here. The Adapter
		// constructor calls SetChoosedData, which reads data.
		initUiData();
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		adapter = new Adapter();
		listView.setAdapter(adapter);

		rela.setBackgroundResource(R.color.grey_bg);

		setLeftBtnContent("审批类型", R.drawable.icon_top_back);

		setRigthBtnText("完成");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		try {
			Intent intent = getActivity().getIntent();
			Object o = App.getData(intent);
			if (o != null && o instanceof Data) {
				data = (Data) o;
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			// The listener is called only for the right button and only when both data and the
			// listener exist. It may receive null if no row is chosen.
			if (data != null && data.onChoosedListener != null) {
				data.onChoosedListener.onChoose(adapter.GetChoosedData());
			}
		}
		// The finish call sits outside the if, so any click that reaches this method closes the
		// activity.
		getActivity().finish();
	}

	class Adapter extends BaseAdapter {

		ArrayList<IndustryData> industryDatas;

		public Adapter() {
			String[] industryList = getActivity().getResources()
					.getStringArray(R.array.shenpitype);
			industryDatas = new ArrayList<IndustryData>();
			// Each row's code is its index in the array; for example, the third entry gets code 2.
			for (int i = 0; i < industryList.length; i++) {
				IndustryData temp = new IndustryData();
				temp.setIndustryName(industryList[i]);
				temp.setIndustryCode(i);
				industryDatas.add(temp);
			}

			// 如果有已选中的就显示选中状态
			SetChoosedData();
		}

		/**
		 * Marks the row whose code equals the preset code. Because the codes are the indices 0 to
		 * n−1, at most one row matches, and a code outside that range leaves nothing chosen.
		 */
		private void SetChoosedData() {
			if (data != null && data.choosedInduData != null) {
				for (int i = 0; i < industryDatas.size(); i++) {
					Log.i("isequal",
							(industryDatas.get(i).getIndustryCode() == data.choosedInduData
									.getIndustryCode()) + "");
					if (industryDatas.get(i).getIndustryCode() == data.choosedInduData
							.getIndustryCode()) {
						industryDatas.get(i).setChoosed(true);
					}
				}
			}

			this.notifyDataSetChanged();
		}

		/**
		 * Returns the first row whose chosen flag is set, or null when none is.
		 */
		public IndustryData GetChoosedData() {
			for (int i = 0; i < industryDatas.size(); i++) {
				if (industryDatas.get(i).isChoosed) {
					return industryDatas.get(i);
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			return industryDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return industryDatas.get(position);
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
						R.layout.item_shenpi_industry, null);
				Common.initViews(convertView, Holder, null);
				convertView.setTag(Holder);
			} else {
				Holder = (Holder) convertView.getTag();
			}
			Holder.InitData(position, convertView);
			return convertView;
		}

		class Holder {
			IndustryData currentData;

			ImageView iv_isChoosed;

			TextView tv_indutry_name;

			View lin;

			@SuppressLint("NewApi")
			void InitData(final int position, View v) {
				currentData = (IndustryData) Adapter.this.getItem(position);
				tv_indutry_name.setText(currentData.getIndustryName());
				iv_isChoosed.setVisibility(currentData.isChoosed ? View.VISIBLE
						: View.GONE);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking sets the tapped row and clears every other one, which keeps the
						// choice to a single row.
						for (int i = 0; i < industryDatas.size(); i++) {
							if (i == position) {
								industryDatas.get(i).setChoosed(true);
							} else {
								industryDatas.get(i).setChoosed(false);
							}
						}
						Adapter.this.notifyDataSetChanged();
					}
				});
			}
		}
	}
}
