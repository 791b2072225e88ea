/*
 * Shows the order states from the orderstatelist string array as a list, lets the user mark one,
 * and hands it back through a callback. The caller packs a Data object into the launching Intent
 * with getIntent_, and initUiData unpacks it from the activity's Intent. The Adapter builds its
 * rows from the resource and preselects the row whose state code matches data.choosedData. Tapping
 * a row moves the single selection to it. The right title button passes the selected row to
 * data.onChoosedListener.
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
import com.rich.vgo.kehu_new.data.OrderStateData;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ui.listview.MyListView;

import java.util.ArrayList;

public class KeHu_Choose_OderState_Fragment extends ParentFragment{

	MyListView listView;
	Adapter adapter;

	/**
	 * Carried through the Intent by App.putData/App.getData: the state code of choosedData picks
	 * the row shown as selected, and onChoosedListener receives the final choice.
	 */
	public static class Data extends ParentData{
		public OrderStateData choosedData;///指定选择的哪个值
		public int chooseType;
		public OnChoosedListener onChoosedListener;///选择时的回调
	} 
	Data data;///传入的数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_choose_industry, container, false);
		// initUiData must run before initViews, because the Adapter built there reads data to
		// preselect a row; in the other order nothing would start selected.
		initUiData();
		initViews();
		return parent;
	}
	public void initViews() {
		super.initViews();
		adapter = new Adapter();
		listView.setAdapter(adapter);

		setTitle("订单状态");
		setRigthBtnText("确定");
	}

	public void initUiData() {
		super.initUiData();
		try {
			Intent intent = getActivity().getIntent();
			Object obj = App.getData(intent);
			// A missing or non-Data payload leaves data null, so no row is preselected and no
			// callback fires.
			if (obj != null && obj instanceof Data) {
				data = (Data) obj;
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}

	}

	/**
	 * Every click handled here finishes the host activity once the parent has handled it. Only the
	 * right title button fires the callback, and it passes null if no row is chosen.
	 */
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v.equals(btn_title_right)){
			if(data!=null && data.onChoosedListener!=null){
				data.onChoosedListener.onChoose(adapter.GetChoosedData());
			}
		}

		getActivity().finish();
	}

	public static Intent getIntent_(Data data){
		Intent intent = new Intent();
		App.putData(intent, data);
		return intent;
	}



	class Adapter extends BaseAdapter{
		ArrayList<OrderStateData> stateDatas;

		public Adapter(){
			String[] orderstate = getActivity().getResources().getStringArray(R.array.orderstatelist);
			stateDatas = new ArrayList<OrderStateData>();

			// Each array entry gets its 1-based index as its code, e.g. the third entry gets code
			// 3, so callers' codes must follow the array order.
			for(int i=0;i<orderstate.length;i++){
				OrderStateData temp = new OrderStateData();
				temp.setState(orderstate[i]);
				temp.setStateCode(i+1);
				stateDatas.add(temp);
			}

			SetChoosedData();
		}
		private void SetChoosedData(){
			// Codes are unique, so at most one row is marked; a code outside 1 to the array length
			// marks none.
			if(data != null && data.choosedData!= null)
				for (int i = 0; i < stateDatas.size(); i++) {
					Log.i("isequal", (stateDatas.get(i).getStateCode() == data.choosedData.getStateCode())+"");
					if(stateDatas.get(i).getStateCode() == data.choosedData.getStateCode()){
						stateDatas.get(i).setChoosed(true);
					}
				}
			notifyDataSetChanged();
		}
		/**
		 * Returns the first chosen row, or null when none is chosen.
		 */
		public OrderStateData GetChoosedData() {
			for (int i = 0; i < stateDatas.size(); i++) {
				if(stateDatas.get(i).isChoosed){
					return stateDatas.get(i);
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			return stateDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return stateDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView == null){
				holder = new Holder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_kehu_industry, null);
				Common.initViews(convertView, holder,null);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.InitData(position,convertView);
			return convertView;
		}
		class Holder{

			TextView tv_indutry_name;
			ImageView iv_isChoosed;

			OrderStateData currentData;
			void InitData(final int position,View v){
				currentData = (OrderStateData) getItem(position);
				tv_indutry_name.setText(currentData.getState());
				iv_isChoosed.setVisibility(currentData.isChoosed?View.VISIBLE:View.GONE);
				// The first row gets the top background, the last row the bottom one and all
				// others the center one; a lone row gets top because position 0 is checked first.
				if(position==0){
					v.setBackgroundResource(R.drawable.bg_zhijiao_top);
				}else if(position==getCount()-1){
					v.setBackgroundResource(R.drawable.bg_zhijiao_bottom);
				}else{
					v.setBackgroundResource(R.drawable.bg_zhijiao_center);
				}

				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Keeps the selection single: the tapped row is set and every other row
						// cleared, then the list redraws so the check icons follow.
						for (int i = 0; i < stateDatas.size(); i++) {
							if(i==position){
								stateDatas.get(i).setChoosed(true);
							}else{
								stateDatas.get(i).setChoosed(false);
							}
						}
						notifyDataSetChanged();
					}
				});
			}
		}

	}

	public interface OnChoosedListener{
		public void onChoose(OrderStateData choosedData);   ///有选择时的回调
	}


}
