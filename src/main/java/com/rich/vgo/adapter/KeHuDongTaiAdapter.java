/*
 * Shows a feed of posts held in LinkManDongTai.datas, which is either rebuilt or extended from a
 * JsonResult. Each item_dongtai row shows "username:content", a formatted time, an optional
 * location block, and an avatar loaded from a URL over a placeholder. It also shows a nested reply
 * list whose height is set so every reply is visible. The reply button opens an editing screen
 * titled with the reply label and carrying the post's rid.
 */
package com.rich.vgo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.LinkManDongTai;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;

public class KeHuDongTaiAdapter extends BaseAdapter{
	Activity activity;
	LinkManDongTai dongTai=new LinkManDongTai();
	
	public KeHuDongTaiAdapter(Activity activity){
		this.activity=activity;
	}
	/**
	 * If isadd is false, the list is rebuilt from the result. If it is true, only entries that
	 * datas.contains does not already report are appended, so loading the same page twice adds no
	 * duplicates.
	 */
	public void SetDatas(Boolean isadd,JsonResult jsonResult){
		if(!isadd){
			dongTai.initWithJsonResult(jsonResult);
		}else{
			LinkManDongTai temp=new LinkManDongTai();
			temp.initWithJsonResult(jsonResult);
			if(temp.datas.size()>0){
				for (LinkManDongTai.InnerData innerData : temp.datas) {
					if(!dongTai.datas.contains(innerData)){
						dongTai.datas.add(innerData);
					}
				}
			}
		}
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return dongTai.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return dongTai.datas.get(position);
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
			convertView=activity.getLayoutInflater().inflate(R.layout.item_dongtai, null);
			// No listener is passed here; in this adapter only the reply button gets a click
			// handler, which is set in initData.
			Common.initViews(convertView,holder,null);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		holder.initData(position);
		return convertView;
	}
	class Holder{
		
		TextView tv_dongtai_content;//动态内容
		TextView tv_dongtai_createtime;//创建时间
		ImageView iv_head;//头像
		TextView dongtai_loc;//位置
		RelativeLayout rl_loc;
		LinkManDongTai.InnerData currDongTaiData;
		TextView btn_dongtai_rep;
		ListView lv_rep;
		/**
		 * currDongTaiData belongs to the holder and is replaced on each bind, so the reply
		 * listener reads the post the row shows at the time of the tap.
		 */
		public void initData(int position) {
			currDongTaiData=(LinkManDongTai.InnerData) getItem(position);
			tv_dongtai_content.setText(currDongTaiData.getUsername()+":"+currDongTaiData.getContent());
			tv_dongtai_createtime.setText(Common.Time_LongToString(currDongTaiData.getTime()));
			// A null location hides the whole location block. The explicit GONE matters because a
			// recycled row may still show a location from an earlier post.
			if(currDongTaiData.getLocal()!=null){
				rl_loc.setVisibility(View.VISIBLE);
				dongtai_loc.setText(currDongTaiData.getLocal());
			}else{
				rl_loc.setVisibility(View.GONE);
			}
			// The placeholder goes in first so a recycled row does not show the previous avatar
			// while the new image loads. The adapter's class string is passed as the loader's
			// second argument.
			iv_head.setImageResource(R.drawable.list_touxiang);
			ImageHelper.a0_getInstance().a1_loadImageFromUrl(currDongTaiData.getHead(), KeHuDongTaiAdapter.class+"",this.iv_head);
			//加载回复
			if(currDongTaiData.getRepList()!=null){
				lv_rep.setVisibility(View.VISIBLE);
				// A new reply adapter is built on every bind from this post's reply list.
				Ada_KeHu_DongTai_Rep  adapter=new Ada_KeHu_DongTai_Rep(activity, currDongTaiData.getRepList());
				lv_rep.setAdapter(adapter);
				// The cast works only while lv_rep sits inside a RelativeLayout.
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) this.lv_rep.getLayoutParams();
				int count = adapter.getCount();//加载不同的动态显示的回复数不同
				// Worked example: four replies give a height of four times Common.dip2px(45).
				lParams.height = Common.dip2px(45)*count;//因为每个item的布局固定,所以高度也固定，通过数据来确定listview的高度，否则，数据多时，在可滚动的view中会导致其无法显示完整
				this.lv_rep.setLayoutParams(lParams);
			}else{
				lv_rep.setVisibility(View.GONE);
			}
			// A fresh listener replaces the old one on each bind.
			btn_dongtai_rep.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("rid", currDongTaiData.getRid());
					intent.putExtra("title","回复");
					new ActSkip().go_GeRen_ZiLiao_BianJi_Fragment(activity,intent);
				}
			});
		}
		
	}
}
