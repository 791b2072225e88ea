/*
 * Lists the replies under one customer activity. The reply JSON is parsed once in the constructor,
 * and each reply is shown as one line of text.
 */
package com.rich.vgo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户动态下的回复列表（KeHuDongTaiAdapter），每条回复一行
 */
public class Ada_KeHu_DongTai_Rep extends BaseAdapter{
	Activity activity;
	ArrayList<HashMap<String, Object>> reps;

	/**
	 * @param repList 回复的 JSON 数组
	 */
	public Ada_KeHu_DongTai_Rep(Activity activity,String repList){
		this.activity=activity;
		// Parsed only once here, so later changes to the replies need a new adapter.
		reps=JsonResult.getArraylist(repList);
	}
	@Override
	public int getCount() {
		return reps.size();
	}

	@Override
	public Object getItem(int position) {
		return reps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView==null){
			holder=new Holder();
			// A row is inflated only when none is recycled; the holder is then bound and stored in
			// the tag.
			convertView=activity.getLayoutInflater().inflate(R.layout.item_dongtai_rep, null);
			Common.initViews(convertView,holder,null);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		holder.initData(position);
		return convertView;
	}
	class Holder{
		TextView tv_rep_content;//回复人:回复内容
		public void initData(int position) {
			HashMap<String, Object> rep=reps.get(position);
			// Shows name, colon, content, e.g. username A and content ok give A:ok; a missing key
			// prints null, since string concatenation turns a null value into the text null.
			tv_rep_content.setText(rep.get("username")+":"+rep.get("content"));
		}
	}
}
