/*
 * Backs the memo list with a pull-to-refresh adapter whose rows show each memo's time and text,
 * while the full list is kept in the shared Datas memo store. setDatas and addDatas write through
 * to that store, whereas setData and searchWithStr only change what is displayed. A search
 * therefore filters the stored list, and clearing it can restore every memo from the store.
 */
package com.rich.vgo.memorandum;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Memorandum;
import com.rich.vgo.Data.Memorandum.InnerData;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.util.ArrayList;
import java.util.List;

public class Ada_Memo_Main extends PTRAdapter {

	Activity activity;
	public Ada_Memo_Main(Activity act) {
		this.activity = act;
	}

	@Override
	public void setDatas(List datas) {
		Memorandum memo = new Memorandum();
		memo.Datas_2 = (ArrayList<InnerData>) datas;
		Datas.setMemoData(memo);
		super.setDatas(datas);
	}

	public void setData(Memorandum memo) {
		super.setDatas(memo.Datas_2);
		this.notifyDataSetChanged(); 
	}
	@Override
	public void addDatas(List datas) {
		// Appends to the shared store, creating it if none exists yet, so later searches also see
		// loaded pages.
		Memorandum memo = Datas.getMemoData();
		if(memo == null){
			memo = new Memorandum();
			Datas.setMemoData(memo);
		}
		memo.Datas_2.addAll(datas);
		super.addDatas(datas);
	}
	public void setCacheMemo(ArrayList<InnerData> DatasList) {
		Memorandum memo = new Memorandum();
		memo.Datas_2 = (ArrayList<InnerData>) DatasList;
		Datas.memoData = memo;
		setDatas(DatasList);
		this.notifyDataSetChanged(); 
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder mHolder;
		// Recycles row views: the holder is built once per inflated view and kept as its tag.
		if (v == null) {
			mHolder = new Holder();
			v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_memo_new, parent, false);
			Common.initViews(v, mHolder, null);
			v.setTag(mHolder);
		}else {
			mHolder = (Holder) v.getTag();
		}
		mHolder.InitDatas(v, position);
		return v;
	}

	class Holder{
		TextView tv_memo_time;
		TextView tv_memolist_content;
		InnerData currentData;
		
		public void InitDatas(View v, int position) {
			currentData = (InnerData) getItem(position);
			if (currentData != null) {
				// An update time of 0 falls back to the creation time.
				tv_memo_time.setText(Common.Time_ToString(currentData.getUpdateTime() == 0 ? currentData.getCreateTime() : currentData.getUpdateTime()));

				// Memos with a non-empty audio value get a voice prefix before their text.
				tv_memolist_content.setText(currentData.getAudio().equals("") ? currentData.getContent() : "[语音] "+ currentData.getContent());
				
				RelativeLayout.LayoutParams aa=new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 
			}
		}
	}
	public void searchWithStr(String str){
		Memorandum temdata = new Memorandum();
		// Keeps memos whose content contains str, and an empty str matches every memo; with
		// contents "buy milk" and "call", "mil" keeps only the first.
		for(int i = 0;i<Datas.getMemoData().Datas_2.size();i++){
			InnerData inner = Datas.getMemoData().Datas_2.get(i);
			if(inner.getContent().contains(str)){
				temdata.Datas_2.add(inner);
			}
		}
		setData(temdata);
		this.notifyDataSetChanged(); 
	}
	
}
