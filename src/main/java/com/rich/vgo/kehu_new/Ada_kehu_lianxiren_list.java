/*
 * List adapter for a customer's contacts, with each row showing name, department and title.
 * setData replaces the contact set, and addData appends contacts not already held, keeping the
 * scroll position and notifying a MyListView that its data changed. initViewData stores each row's
 * contact on the view under key 167772160, and the item click reads it back to build the detail
 * screen's BackData. The public backData field must be set by the caller before any click, because
 * its customer info is copied into that request.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_cus_queryLinkman;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ui.listview.MyListView;

public class Ada_kehu_lianxiren_list extends ParentListAdapter {
	
	public Ada_kehu_lianxiren_list(Activity activity, ListView mListView) {
		super(activity, mListView);
	}	
	
	Data_KeHu_cus_queryLinkman data_keHu_cus_queryLinkman;

	/**
	 * True when the data, its result or its contact list is missing; getItem, getCount, binding
	 * and clicks all check it first.
	 */
	public boolean checkListNull(){
		return data_keHu_cus_queryLinkman ==  null || data_keHu_cus_queryLinkman.getResult() == null || data_keHu_cus_queryLinkman.getResult().getDataList()==null;
	}
	
	@Override
	public ParentListData getItem(int position) {
		return !checkListNull()? data_keHu_cus_queryLinkman.getResult().getDataList().get(position):super.getItem(position);
		
	}
	
	@Override
	public int getCount() {
		return !checkListNull() ? data_keHu_cus_queryLinkman.getResult().getDataList().size():super.getCount();
	}
	
	@Override
	public View initView(int position) {
		Holder holder = new Holder();
		View mView = activity.getLayoutInflater().inflate(R.layout.item_kehu_new_lianxiren, null);
		Common.initViews(mView, holder,null);
		mView.setTag(holder);
		return mView;
	}	
	
	@Override
	public void onItemClickMy(AdapterView<?> parent, View v, int position, long id) {
		super.onItemClickMy(parent, v, position, id);
		try{
			if(!checkListNull()){
				// This is the contact that initViewData stored on the row.
				Data_KeHu_cus_queryLinkman.DataList dataList = (Data_KeHu_cus_queryLinkman.DataList) v.getTag(167772160);
				kehu_dongtai_fabu_Fragment.BackData backData= new kehu_dongtai_fabu_Fragment.BackData();
				backData.lid = dataList.getLid();
				backData.linkman = dataList.getName();
				// When backData has not been set this throws, the error is logged and no screen
				// opens.
				backData.cusList_info = this.backData.cusList_info;
				new ActSkip().go_kehu_lianxiren_xiangqing_Fragment(activity, App.getIntent(backData));
			}
		}catch(Exception e){
			LogTool.ex(e);
		}
	}

	@Override
	public void initViewData(int position, View convertView) {
		try{
			if(!checkListNull()){
				Data_KeHu_cus_queryLinkman.DataList dataList = (Data_KeHu_cus_queryLinkman.DataList) getItem(position);
				// row data is kept on the view for the item click handler
				convertView.setTag(167772160, dataList);
				Holder holder = (Holder)convertView.getTag();
				holder.tv_name.setText(dataList.getName());
				holder.tv_department.setText(Common.addJianGe_t("部门")+dataList.getDepart());
				holder.tv_title.setText(Common.addJianGe_t("职位")+dataList.getTitle());
			}
		}catch(Exception e){
			LogTool.ex(e);
		}
	}
	
	
	class Holder{
		TextView tv_name, tv_department, tv_title;
	}
	
	public void setData(Data_KeHu_cus_queryLinkman data_keHu_cus_queryLinkman){
		this.data_keHu_cus_queryLinkman = data_keHu_cus_queryLinkman;
		notifyDataSetChanged();
	}

	public void addData(Data_KeHu_cus_queryLinkman newData) {
		try {
			// The vertical scroll offset is saved so that scrollTo can put the list back there
			// after the refresh.
			int position = listView.getScrollY();
			// A null newData or missing current data throws here; the error is logged and the list
			// is neither changed nor refreshed.
			for (int i = 0; i < newData.getResult().getDataList().size(); i++) {
				Data_KeHu_cus_queryLinkman.DataList tmpData = newData.getResult().getDataList().get(i);
				// Uses contains, so contacts equal to one already held are not added again.
				if(!data_keHu_cus_queryLinkman.getResult().getDataList().contains(tmpData))
					data_keHu_cus_queryLinkman.getResult().getDataList().add(tmpData);
			}
			notifyDataSetChanged();
			listView.scrollTo(0, position);
		} catch (Exception e) {
			LogTool.ex(e);
		}
		// Kept in its own try, so MyListView is notified even when the append failed.
		try {
			if(listView instanceof MyListView){
				MyListView myListView = ((MyListView)listView);
				myListView.onDataChanged();
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}
	
	/**
	 * Set by the caller; only its cusList_info is read, when a contact is clicked.
	 */
	public kehu_lianxiren_list_Fragment.BackData backData;
	
}
