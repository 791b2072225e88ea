/*
 * Binds conversation rows from two rotating pools of pre-inflated views, one for the user's own
 * messages (right layout) and one for others (left layout), instead of reusing convertView. Each
 * getView builds a new Holder, takes a free row from the matching pool, fills the Holder's view
 * fields from it, and binds the name, text, avatar, optional time and a text, voice or image
 * section. addData appends messages and may post a notification.
 */
package com.rich.vgo.wangzhi.adapter.xinxi;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.xinxi.QueryMsgInfo;
import com.rich.vgo.Data.xinxi.QueryMsgInfo.InnerData;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;

import java.util.LinkedList;
import java.util.Queue;

@Deprecated
public class Ada_xinxi_duihua2 extends BaseAdapter{

	QueryMsgInfo mQueryMsgInfo = new QueryMsgInfo();
	Activity activity;
	ListView listView;
	ViewCache viewCache;

	public Ada_xinxi_duihua2(Activity context,ListView lv) {
		 
		activity=context;
		listView=lv;
		viewCache = new ViewCache();
	}

	class ViewCache{

		Queue<View> vs_left;
		Queue<View> vs_right;

		ViewCache() {
			vs_left = new LinkedList<View>();
			vs_right = new LinkedList<View>();

			// The constructor inflates eight rows of each layout up front, sixteen views in total,
			// on the calling thread.
			int maxcount = 8;
			for (int i = 0; i < maxcount; i++) {

				View v_right = activity.getLayoutInflater().inflate(
						R.layout.item_xinxi_right, null);
				vs_right.offer(v_right);

				View v_left = activity.getLayoutInflater().inflate(
						R.layout.item_xinxi_left, null);
				vs_left.offer(v_left);
			}
		}

		/**
		 * Rotates the matching queue and moves each examined view to the back until one has
		 * isShown false or every view has been tried. If all are on screen, a new row is inflated
		 * and added, so the pool only grows. For example, with eight right rows all visible, all
		 * eight are checked and a ninth is inflated.
		 */
		public View getView(int position) {

			InnerData innerData = getItem(position);
			
			if (innerData.getSendUser() == Datas.getUserinfo().getUserId()) {

				View view;
				int tries = 0;
				do {
					view = vs_right.poll();
					vs_right.offer(view);
				} while (view.isShown() && ++tries < vs_right.size());
				if (view.isShown()) {
					view = activity.getLayoutInflater().inflate(
							R.layout.item_xinxi_right, null);
					vs_right.offer(view);
				}

				return view;
			} else {
				View view;
				int tries = 0;
				do {
					view = vs_left.poll();
					vs_left.offer(view);
				} while (view.isShown() && ++tries < vs_left.size());
				if (view.isShown()) {
					view = activity.getLayoutInflater().inflate(
							R.layout.item_xinxi_left, null);
					vs_left.offer(view);
				}

				return view;
			}
		}
	}

	public void setData(QueryMsgInfo mData) {
		this.mQueryMsgInfo = mData;

		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		 
		return mQueryMsgInfo.datas.size();
	}

	@Override
	public InnerData getItem(int position) {
		 
		return mQueryMsgInfo.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		int id = 0;
		
		try { 
	  		id = getItem(position).getMsgId();
		} catch (Exception e) {
			LogTool.ex(e);
		}
		
		return id;
	} 
 
	/**
	 * convertView and parent are ignored, and every row comes from viewCache.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		Holder holder = new Holder();
  		
  		return holder.initViews(position);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Appends without a duplicate check, sort or refresh. Common.notifyCation runs when the first
	 * incoming message's sender differs from the logged-in user.
	 */
	public void addData(QueryMsgInfo data) {
		
		try {
			if (data.datas != null && data.datas.size() > 0) {

				for (InnerData tempData : data.datas) {
					mQueryMsgInfo.datas.add(tempData);
				}

				InnerData firstDatas = data.datas.get(0);
				long sendUser = firstDatas.getSendUser();
				long userId = Datas.getUserinfo().getUserId();
				if (sendUser != userId) {
					Common.notifyCation();
				}
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}
	 
	class Holder {
		
		
		/**
		 * Takes a pooled row, fills this Holder's fields from it, then binds the data. The Holder
		 * is not stored on the view.
		 */
		public View initViews(int position) {
			 
			getItem(position);
			View view = viewCache.getView(position);
 			parent = view;

			Common.initViews(view, this,null);
 			
  			initData(position);
			return view; 
		}
		
		public TextView tv_mingcheng;
	  	public TextView tv_content;
		public TextView tv_time;
		 
		public   ImageView img_tupian;
		public View re_tupian;
		
		public View re_yuyin;
		public View re_tv;
		public View talkUser;

		public  ImageView img_touxiang;
		
		View parent;
		
		public void initData(int position) {
			
 			
			// Resets all sections and the click handler, because pooled rows keep their state from
			// the last bind.
			re_tupian.setVisibility(View.GONE);
 			re_tv.setVisibility(View.GONE);
  			re_yuyin.setVisibility(View.GONE);

  			parent.setOnClickListener(null);
  			
 			tv_time.setVisibility(View.GONE);
 			
 			InnerData innerData = getItem(position); 
  			
  			// Shows the sender id and name joined by a hyphen, so id 12 and name A display as
  			// 12-A.
  			tv_mingcheng.setText(innerData.getSendUser()+"-"+innerData.getSendName());
  			tv_content.setText(BiaoQing.getIntance().getSpanString(innerData.getContent(), false));
  			{
    			// The adapter's toString value is passed as the loader's second argument along
    			// with the avatar url.
    			ImageHelper.a0_getInstance().a1_loadImageFromUrl(
    					innerData.getHead_h(),Ada_xinxi_duihua2.this.toString(), img_touxiang);
  			}
  			
  			if(innerData.isShowSendTime()){
  				
   				tv_time.setVisibility(View.VISIBLE);
   				String sendTime = Common.Time_LongToString(innerData.getSendTime());
   				tv_time.setText(sendTime);
   			}
  			
  			if(innerData.isFile()){
  				
				final String url = Common.Server_Interface_url+innerData.getContent();
				final String houzui = Common.getWenJianHouZui(""+innerData.getContent());
				// With no extension, every section stays hidden.
				if(houzui==null){
					return;
				}
 				if(".amr".equals(houzui.toLowerCase())||
 						".mp3".equals(houzui.toLowerCase())||
 						".wav".equals(houzui.toLowerCase())){
 	   	  				
 	   	  			re_yuyin.setVisibility(View.VISIBLE);
 	    				
 	    			// Each click creates a new MediaHelper for the url and keeps no reference to
 	    			// it.
 	    			parent.setOnClickListener(new OnClickListener() {
 							 
 						@Override
 						public void onClick(View v) {
 	   	  						
 							MediaHelper m = new MediaHelper(activity);
 							m.startPlaying(url);
 						}
 					});
 				}else if(".png".equals(houzui.toLowerCase())||
 						
 						".jpg".equals(houzui.toLowerCase())||
 						".gif".equals(houzui.toLowerCase())){
 					try {
  	   	  				
  	   	  				re_tupian.setVisibility(View.VISIBLE);
  	    				
  	    				if(img_tupian!=null){
  	    					// Loads a 100 by 100 thumbnail. Image rows get no click handler here.
  	    					ImageHelper.a0_getInstance().a1_loadImageFromUrl(
  	    							url,Ada_xinxi_duihua2.this.toString(), img_tupian,100,100);
  	    				}
  	    				
  	    			} catch (Exception e) {
  	    				LogTool.ex(e);
  	    			}
 				}
 				
    			
 			}else{
 				
 				{
			 			// Non-file messages show only the text section.
			 			re_tv.setVisibility(View.VISIBLE);
			 			
			 	}
			}
  		}
	}
}
