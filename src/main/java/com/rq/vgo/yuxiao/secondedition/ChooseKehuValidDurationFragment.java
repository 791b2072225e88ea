/*
 * Shows a fixed list of five customer validity periods and marks the one passed in as "validType".
 * Tapping a row returns its type code and label to the host activity as the result and closes it.
 * The fragment reuses the auth-group layout, hiding the name line and replacing the notice text.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;

import java.util.ArrayList;
import java.util.List;

public class ChooseKehuValidDurationFragment extends ParentFragment {
	ListView lv;
	CCAdapter adapter;
	TextView tv_name,tv_notice;
	int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_set_auth_group, container, false);
		initViews();
		return parent;
	}

	static class Data{
		String name;
		int type;
		public Data(String name,int type){
			this.name = name;
			this.type = type;
		}
	}
	/**
	 * Shared fixed options whose type codes 1 to 5 follow the display order; the adapter is given
	 * this list directly.
	 */
	private final static List<Data> datas = new ArrayList<Data>();
	static{
		datas.add(new Data("1个月",1));
		datas.add(new Data("3个月",2));
		datas.add(new Data("6个月",3));
		datas.add(new Data("1年",4));
		datas.add(new Data("永久",5));
	}
	public static class CCAdapter extends BaseAdapter {
		List<Data> list = new ArrayList<Data>();
		/**
		 * The row whose type equals typeId shows the check mark; 0 matches no row.
		 */
		int typeId;
		public void setType(int id) {
			typeId = id;
			notifyDataSetChanged();
		}

		CCAdapter() {}

		public void setDatas(List<Data> items) {
			if (items != null) {
				this.list = items;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public Data getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_default_company_list, null);
				holder = new Holder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			// The last row hides its bottom line.
			holder.init(getItem(position),typeId,position == getCount() -1);
			return convertView;
		}
		
		static class Holder{
			TextView tv_com_name;
			View iv_check,bottom_line;
			/**
			 * groupId here carries the selected type code and is compared with each row's type.
			 */
			public void init(Data info,int groupId,boolean isLast){
				tv_com_name.setText(info.name);
				bottom_line.setVisibility(isLast?View.GONE:View.VISIBLE);
				iv_check.setVisibility(groupId == info.type ? View.VISIBLE: View.INVISIBLE);
			}
		}
		
	}
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// This screen has no buttons of its own, so only the base handling runs.
		switch (v.getId()) {
		}
	}
	
	@Override
	public void initViews() {
		super.initViews();
		// A missing argument yields 0, so no row starts checked.
		type = getArguments().getInt("validType", 0);
		tv_name.setVisibility(View.GONE);
		tv_notice.setText("选择该客户的有效时间");
		setTitle("客户有效期");
		adapter = new CCAdapter();
		adapter.setDatas(datas);
		adapter.setType(type);
		
		try {
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// For example, the third row returns validType 3 together with its label, and
					// the activity then finishes.
					Data data = adapter.getItem(position);
					Intent intent = new Intent();
					intent.putExtra("validType", data.type);
					intent.putExtra("validName", data.name);
					getActivity().setResult(Activity.RESULT_OK,intent);
					getActivity().finish();
				}
			});
		} catch (Exception e) {}
	}

}
