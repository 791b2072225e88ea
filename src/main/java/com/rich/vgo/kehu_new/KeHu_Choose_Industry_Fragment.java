/*
 * Shows the industry names from the industrylist string array as a single-choice list and reports
 * the picked entry to the caller's listener. The caller packs a Data (previous choice, title,
 * listener) into an intent with getIntent_. initUiData reads it back before initViews runs,
 * because both the title and the adapter's preselection read it. Each entry's code is its array
 * index, which is how a previous choice is matched. The confirm button passes the chosen entry to
 * the listener, and every click reaching OnClick_my then closes the activity.
 */
package com.rich.vgo.kehu_new;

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

public class KeHu_Choose_Industry_Fragment extends ParentFragment {

	MyListView listView;
	Adapter adapter;

	Data data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_choose_industry, container, false);
		initUiData();
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		adapter = new Adapter();
		listView.setAdapter(adapter);
		setTitle((data != null && data.title != null) ? data.title : "客户行业");
		setRigthBtnText("确定");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		try {
			Intent intent = getActivity().getIntent();
			Object object = App.getData(intent);
			if (object != null && object instanceof Data) {
				data = (Data) object;
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
		// Without Data there is nothing to show or report to, so the activity is closed at once.
		if (data == null) {
			showToast("参数错误");
			getActivity().finish();
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Only the right title button reports a choice; the reported entry is null when no row is
		// selected.
		if (v.equals(btn_title_right)) {
			if (data != null && data.onChoosedListener != null) {
				data.onChoosedListener.onChoose(adapter.GetChoosedData());
			}
		}
		getActivity().finish();
	}

	class Adapter extends BaseAdapter {

		ArrayList<IndustryData> industryDatas;

		/**
		 * Codes equal array positions, e.g. the third name gets code 2, so a saved code selects
		 * the same row while the array order stays the same.
		 */
		public Adapter() {
			String[] industryList = getActivity().getResources()
					.getStringArray(R.array.industrylist);
			industryDatas = new ArrayList<IndustryData>();
			for (int i = 0; i < industryList.length; i++) {
				IndustryData temp = new IndustryData();
				temp.setIndustryName(industryList[i]);
				temp.setIndustryCode(i);
				industryDatas.add(temp);
			}
			// 先初始化，在设置
			SetChoosedData();
		}

		/**
		 * Marks every entry whose code equals the previous choice's code; with no previous choice,
		 * nothing starts selected.
		 */
		private void SetChoosedData() {
			// 得到选择的就数据再更新UI
			if (data != null && data.choosedInduData != null) {
				for (int i = 0; i < industryDatas.size(); i++) {
					Log.i("isequal", (industryDatas.get(i).getIndustryCode() == data.choosedInduData
							.getIndustryCode())
							+ "");
					if (industryDatas.get(i).getIndustryCode() == data.choosedInduData
							.getIndustryCode()) {
						industryDatas.get(i).setChoosed(true);
					}
				}
			}
			notifyDataSetChanged();
		}

		// 得到选择的条目
		public IndustryData GetChoosedData() {
			// Returns the first selected entry in list order, or null when none is selected.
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

		class Holder {
			TextView tv_indutry_name;
			ImageView iv_isChoosed;

			IndustryData currentData;

			void InitData(final int position, View v) {
				currentData = (IndustryData) getItem(position);
				tv_indutry_name.setText(currentData.getIndustryName());
				iv_isChoosed.setVisibility(currentData.isChoosed ? View.VISIBLE
						: View.GONE);

				// set onclick
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Selecting a row clears all the others, so at most one entry is chosen
						// after any click; the refresh redraws the check marks.
						for (int i = 0; i < industryDatas.size(); i++) {
							if (i == position) {
								industryDatas.get(i).setChoosed(true);
							} else {
								industryDatas.get(i).setChoosed(false);
							}
						}
						notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// New rows are inflated once and keep their holder as the tag. Recycled rows reuse it
			// and only rebind the data and the click listener.
			if (convertView == null) {
				holder = new Holder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_kehu_industry, null);
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.InitData(position, convertView);
			return convertView;
		}

	}

	public static class Data extends ParentData {
		public int chooseType;
		public IndustryData choosedInduData;// 已经选择的数据
		public String title;// 标题
		public OnChoosedListener onChoosedListener;// 选择完成后监听
	}

	// 选择行业完成监听
	public interface OnChoosedListener {
		public void onChoose(IndustryData industryData);
	}

	/**
	 * Pairs with initUiData, which reads this object back through App.getData from the launching
	 * activity's intent.
	 */
	public static Intent getIntent_(Data data) {
		Intent intent = new Intent();
		App.putData(intent, data);
		return intent;
	}

}
