/*
 * List adapter for customer activity records: each row shows a user's name, time, text, audio
 * length, reply count and a grid of attached pictures. setData replaces the record set and addData
 * appends new records, skipping any already held, then scrolls to the end. initView builds a row
 * and its Holder, and initViewData fills it and also stores the row's record on the view under
 * dataKey. onItemClickMy reads that record back to open a reply screen, but only while clickable
 * is true.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_queryRecent;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.wangzhi.adapter.Ada_geren_dongtai_gridview;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_wodeduihuaFragment;

public class Ada_kehu_dongtai_list extends ParentListAdapter {

	/**
	 * When false, item taps run only the base handling and open nothing.
	 */
	private boolean clickable = true;
	// view tag key under which each row's data item is stored
	int dataKey = 150994944;
	
	public Ada_kehu_dongtai_list(Activity activity, ListView mListView) {
		super(activity, mListView);
	}	
	
	
	Data_KeHu_queryRecent data_keHu_queryRecent;
	
	/**
	 * True when the data, its result or its record list is missing; getItem and getCount then fall
	 * back instead of reading the list.
	 */
	public  boolean checkNull(){
		return data_keHu_queryRecent == null || data_keHu_queryRecent.getResult() == null  || data_keHu_queryRecent.getResult().getDataList() == null ;
	}
	
	@Override
	public Data_KeHu_queryRecent.DataList getItem(int position) {
		// With no data this returns a new empty record rather than null.
		return !checkNull()? data_keHu_queryRecent.getResult().getDataList().get(position):new Data_KeHu_queryRecent.DataList();
	}
	
	@Override
	public int getCount() {
		return !checkNull()? data_keHu_queryRecent.getResult().getDataList().size():super.getCount();
	}
	
	@Override
	public void onItemClickMy(AdapterView<?> parent, View v, int position, long id) {
		super.onItemClickMy(parent, v, position, id);
		XinXi_wodeduihuaFragment.BackData backData = new XinXi_wodeduihuaFragment.BackData();
		try {
			if(clickable){
				// This is the record that initViewData stored on the row under dataKey.
				Data_KeHu_queryRecent.DataList data = (Data_KeHu_queryRecent.DataList) v.getTag(dataKey);
				backData.renwu = new Data_RenWu_list_Info.InnerData();
				// The reply target uses the record's rid as its task id and a fixed task name.
				backData.renwu.setTaskId(data.getRid());
				backData.renwu.setTaskName("回复拜访记录");
				backData.data_keHu_Recent = data;
				backData.isNoScroll = true;
				new ActSkip().go_kehu_dongtai_huifu_Fragment(activity, XinXi_wodeduihuaFragment.getIntent_(backData));
			}
		} catch (Exception e){
			LogTool.ex(e);
		}
	}
	
	@Override
	public View initView(int position) {
		Holder holder = new Holder();
		View mView = activity.getLayoutInflater().inflate(R.layout.item_kehu_new_dongtai, null);
		Common.initViews(mView, holder,null);
		mView.setTag(holder);
		return mView;
	}

	@Override
	public void initViewData(int position, View convertView) {
		Holder holder = (Holder)convertView.getTag();
		final Data_KeHu_queryRecent.DataList dataList = getItem(position);
		// The record is stored before the null check, so the click handler always finds this row's
		// current record.
		convertView.setTag(dataKey, dataList);
		if(dataList != null){
			holder.tv_name.setText(dataList.getUsername());
			holder.tv_time_update.setText(Common.Time_ToString(dataList.getPubTime()));
			holder.tv_content.setText(dataList.getContent());

			// When the content is null, the row keeps whatever visibility it had before.
			if(dataList.getContent() != null)
			holder.tv_content.setVisibility(dataList.getContent().length()>0?View.VISIBLE:View.GONE);
			
			// Audio length gets an apostrophe suffix, so a time of 12 shows as 12'.
			holder.tv_dynamic_luyin_time.setText(dataList.getTime()+"'");
			holder.tv_huifu.setText("回复("+dataList.getRepStat()+")");
			// The play control shows only for records with audio time above 0.
			holder.vg_play.setVisibility(dataList.getTime() > 0 ?View.VISIBLE:View.GONE);	
			holder.gv_dongtai_pic.setVisibility(dataList.getAttach() == null || dataList.getAttach().size() == 0?View.GONE:View.VISIBLE);
			if(dataList.getAttach()!=null&&dataList.getAttach().size()>0){
				initGridView(holder,dataList);
			}
			
			loadImage(dataList.getHHead(), holder.imgv_head);
			
			holder.vg_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap builds its own helper, stops it, then plays this record's audio.
					MediaHelper mediaHelper = new MediaHelper(activity);
					mediaHelper.stopPlaying();
					mediaHelper.startPlaying(dataList.getAudio());			
				}
			});
		}
	}
	
	
	/**
	 * Whichever branch runs, the field ends up holding the argument; null makes checkNull true,
	 * and getCount then falls back to the base count.
	 */
	public void setData(Data_KeHu_queryRecent data_keHu_queryRecent){
		if(!checkNull())
			this.data_keHu_queryRecent = new Data_KeHu_queryRecent();
		this.data_keHu_queryRecent = data_keHu_queryRecent;
		notifyDataSetChanged();
	}
	
	public void addData(Data_KeHu_queryRecent data_keHu_queryRecent){
		if(checkNull())
			this.data_keHu_queryRecent = new Data_KeHu_queryRecent();
		if(data_keHu_queryRecent != null && data_keHu_queryRecent.getResult() != null && data_keHu_queryRecent.getResult().getDataList() != null){
			for (int i = 0; i < data_keHu_queryRecent.getResult().getDataList().size(); i++) {
				Data_KeHu_queryRecent.DataList dataList = data_keHu_queryRecent.getResult().getDataList().get(i);
				// Uses contains, so records equal to one already held are skipped.
				if(!this.data_keHu_queryRecent.getResult().getDataList().contains(dataList))
					this.data_keHu_queryRecent.getResult().getDataList().add(dataList);
			}
		}
		notifyDataSetChanged();
		// Moves the list to its end so newly appended records come into view.
		listView.setSelection(getCount());
	}
	
	private void initGridView(Holder holder, Data_KeHu_queryRecent.DataList info) {
		Ada_geren_dongtai_gridview adapter = new Ada_geren_dongtai_gridview(activity);
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) holder.gv_dongtai_pic.getLayoutParams();
		int imgCount = info.getAttach().size();
		holder.gv_dongtai_pic.setVisibility(View.VISIBLE);
		
		// The grid height is fixed at 80dp converted to pixels, whatever the picture count.
		lParams.height = Common.dip2px(80);
		holder.gv_dongtai_pic.setLayoutParams(lParams);
		if (null != adapter)
			holder.gv_dongtai_pic.setAdapter(adapter);
		adapter.initData(info.getAttach(),0);
	}
	
	class Holder{
		ImageView imgv_head;
		TextView tv_name, tv_time_update, tv_content, tv_dynamic_luyin_time, tv_huifu;
		GridView gv_dongtai_pic;
		View vg_play;
	}
	
	/**
	 * The refresh rebinds the rows after the flag changes.
	 */
	public void setClickable(boolean clickable) {
		this.clickable  = clickable;
		notifyDataSetChanged();
	}
}
