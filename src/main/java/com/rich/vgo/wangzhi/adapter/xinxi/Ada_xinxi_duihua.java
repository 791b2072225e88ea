/*
 * Binds a chat conversation list with one inflated layout per row that holds both a left and a
 * right bubble. Holder uses the right bubble for the logged-in user's own messages and the left
 * one for everyone else's. It fills the bubble with the name, text with emoticon spans, avatar and
 * optional send time, then shows a text, voice or image section chosen by the content's extension.
 * Voice rows play through one shared MediaHelper while the bubble swaps between a static drawable
 * and a frame animation. A long press can delete the message on the server.
 */
package com.rich.vgo.wangzhi.adapter.xinxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.xinxi.QueryMsgInfo;
import com.rich.vgo.Data.xinxi.QueryMsgInfo.InnerData;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper.OnStartPlayListener;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper.OnStopPlayListener;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;

import java.util.ArrayList;

public class Ada_xinxi_duihua extends  ParentListAdapter{
 
	/**
	 * getCount, getItem and addData all read mQueryMsgInfo.datas directly, so the object kept here
	 * or passed to setData must carry a non-null list.
	 */
	QueryMsgInfo mQueryMsgInfo = new QueryMsgInfo();
	Activity activity;
	ListView listView;
	public Ada_xinxi_duihua(Activity context,ListView lv) {
		super(context); 
		
		activity=context;
		listView=lv;
	}
	
	/**
	 * Keeps the caller's object by reference, so later changes to its list appear after the next
	 * refresh.
	 */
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
		
		// If reading the item throws, the exception is logged and 0 is returned as the id.
		int id = 0;
		
		try { 
	  		id = getItem(position).getMsgId();
		} catch (Exception e) {
			LogTool.ex(e);
		}
		
		return id;
	}

	@Override
	public View initView(int position) {
		 
		// Only inflates the layout and tags it with a new Holder. The bubble side and view fields
		// are resolved in initViewData on every bind, because a reused row may switch sides.
		Holder holder = new Holder();
  		View view = activity.getLayoutInflater()
  				.inflate(R.layout.item_xinxi_left_right,null);
  		 
  		view.setTag(holder);
  		return view;
	}

	@Override
	public void initViewData(int position, View view) {
		
		try {
	  			Holder holder = (Holder) view.getTag();
	  			holder.initData(position,view);
	  	} catch (Exception e) {
	  		LogTool.ex(e);
	  	}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Merges into the existing list object and then sorts by time. It does nothing when data.datas
	 * is null or empty, and it triggers no refresh itself.
	 */
	public void addData(QueryMsgInfo data) {
		
		try {
			if (data.datas != null && data.datas.size() > 0) {

				// Holds the send time of the last entry before the merge, or 0 when the list is
				// empty, so any incoming message then counts as newer.
				double currLastTime = 0;
				if (mQueryMsgInfo.datas.size() > 0) {

					int idnex = mQueryMsgInfo.datas.size() - 1;
					InnerData lasetDatas = mQueryMsgInfo.datas
							.get(idnex);
					currLastTime = lasetDatas.getSendTime();
				}

				// 以防加重复
				for (InnerData tempData : data.datas) {
					// contains uses InnerData.equals and scans the whole list for each incoming
					// item, so the cost grows with both list sizes.
					if (!mQueryMsgInfo.datas.contains(tempData)) {
						mQueryMsgInfo.datas.add(tempData);
					}
				}

				mQueryMsgInfo.sortDatasByTime();

				InnerData firstDatas = data.datas.get(0);
				if (firstDatas.getSendTime() > currLastTime) {
					firstDatas.getSendUser();
					Datas.getUserinfo().getUserId();
				}
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}
	
	/**
	 * Shared by all rows. Each voice click stops and replaces the previous helper, so starting a
	 * new clip first stops the earlier one.
	 */
	MediaHelper mediaHelper;
	public void onPause() {
		 
		if(mediaHelper!=null){
			mediaHelper.stopPlaying();
			mediaHelper.stopRecoder();
		}
	}
	
	 
	/**
	 * A per-row binder kept as the view's tag. innerData and the current drawable and animation
	 * ids persist between calls, so the click and playback callbacks act on the row's latest bind.
	 */
	class Holder {
		
		QueryMsgInfo.InnerData innerData ;
		
		public View initViews(int position,View view) {
			parent = view;
			
			 // Example: with logged-in user id 7, a message whose sendUser is 7 goes to the right
			 // bubble, and any other sender goes to the left.
			 boolean isleft = isLeft(position);
			View cv;
			if(isleft){
				{
					// The opposite bubble is hidden because a reused row may last have shown that
					// side. The null checks tolerate a layout without it.
					View vive = view.findViewById(R.id.re_right);
					if(vive!=null){
						vive.setVisibility(View.GONE);
					}
				}
				  cv = view.findViewById(R.id.re_left);
				  
				  currDrawableDef = leftDrawableDef;
				  currAnima = leftAnim;
			}else{
				{
					View vive = view.findViewById(R.id.re_left);
					if(vive!= null){
						vive.setVisibility(View.GONE);
					}
				}
				  cv = view.findViewById(R.id.re_right);
				  currDrawableDef = rightDrawableDef;
				  currAnima = rightAnim;
			}
			
			cv.setVisibility(View.VISIBLE);
			
			Common.initViews(cv, this,null);
			
			return cv; 
		}
		
		public boolean isLeft(int position){
			
			InnerData item = getItem(position);
			long userId = Datas.getUserinfo().getUserId();
			
			long senduser = item.getSendUser();
			if(senduser == userId){
				return false;
			}else{
				return true;
			}
			
		}
		
		public TextView tv_mingcheng;
	  	public TextView tv_content;
		public TextView tv_time;
		public TextView tv_time_long;
		
		public   ImageView img_tupian;
		public View re_tupian;
		 
		public View re_yuyin;
		public View re_tv;
		public View talkUser;

		public  ImageView img_touxiang;
		
		public  ImageView img_yuyin;
		 
		public ImageView imgv_new;
		
		View parent;

		/**
		 * Loads the animation resource only to get its AnimationDrawable and stop it, then
		 * restores the static bubble drawable. innerData must already be bound.
		 */
		public void stopAnim(){

			QueryMsgInfo.InnerData innerData = this.innerData;
			// The flag lives on the message, so when notifyDataSetChanged rebuilds the row,
			// initData restores the right animation state.
			innerData.setShowAnim(false);

			img_yuyin.setImageResource(currAnima);
			AnimationDrawable aniDrawable = (AnimationDrawable)img_yuyin.getDrawable();
			aniDrawable.stop();

			img_yuyin.setImageResource(currDrawableDef);
		}

		public void startAnim(){
			
			QueryMsgInfo.InnerData innerData = this.innerData;
			innerData.setShowAnim(true);

			img_yuyin.setImageResource(currAnima);
			AnimationDrawable aniDrawable = (AnimationDrawable)img_yuyin.getDrawable();
			aniDrawable.start();
		}
		
		/**
		 * After confirmation, sends the message id to the delete call. Status 0 removes the
		 * message locally and refreshes the list; any other status shows the server's message as a
		 * toast.
		 */
		public void showLongClick() {
			
			AlertDialog alertDialog = new AlertDialog.Builder(activity)
					.setMessage("确定删除此信息")
					.setPositiveButton("确定", 
									new DialogInterface.OnClickListener() {

		                        @Override
		                   		public void onClick(DialogInterface dialog, int which) {  
		                   			// The Handler is built inside the dialog click on the UI
		                   			// thread, so handleMessage also runs there and may change the
		                   			// adapter.
		                   			WebTool.getIntance().info_delMsg(
		                   					innerData.getMsgId(),
		                   					new Handler(){
		                   						@Override
		                   						public void handleMessage(Message msg) {
		                   							super.handleMessage(msg);
		                   							try {
		                   								JsonResult jsonResult = (JsonResult)msg.obj;
		                   								 if(jsonResult.getStatus()==0){
		                   									mQueryMsgInfo.datas.remove(innerData);
		                   									notifyDataSetChanged();
		                   									 
		                   									ParentActivity.showToast("删除成功");
			                   							}else{
			                   								ParentActivity.showToast(jsonResult.getMessage());
			                   							}
		                   							} catch (Exception e) {
		                   								LogTool.ex(e);
		                   							}
		                   						}
		                   					});
		                        }
		                    }) 
		                    .setNegativeButton("取消", null) 
		                    .create(); 
		            
		            alertDialog.show();
							 
		}
		
		final int leftDrawableDef = R.drawable.xinxi_talk_1;
		final int rightDrawableDef = R.drawable.xinxi_talk_2;
		final int leftAnim = R.anim.luyin_left;
		final int rightAnim = R.anim.luyin_right;
		
		int currDrawableDef = leftDrawableDef;
		int currAnima = leftAnim;
		
		/**
		 * Order matters: initViews must run first to choose the side and fill the view fields, and
		 * innerData must be set before startAnim, stopAnim or the long-press dialog read it.
		 */
		public void initData(final int position,final View view) {
			
			initViews(position,view);
 			
 			innerData = getItem(position);
  			
			// Only messages with a positive receiver id get the delete long-press.
			if(innerData.getRecvUser()> 0){
				view.setOnLongClickListener(new OnLongClickListener() { 
					@Override
					public boolean onLongClick(View v) {
						showLongClick();
						return true;
					} 
				});
			}
			
 			// Hides every section and drops the row's click handler before choosing what to show,
 			// so nothing carries over from a previous message in this reused view.
 			re_tupian.setVisibility(View.GONE);
 			re_tv.setVisibility(View.GONE);
  			re_yuyin.setVisibility(View.GONE);
  			
  			parent.setOnClickListener(null);
  			
 			tv_time.setVisibility(View.GONE);
 			
  			tv_mingcheng.setText(innerData.getSendName());
  			tv_content.setText(BiaoQing.getIntance().getSpanString(innerData.getContent(), false));
  			
  			{
    				loadImage(innerData.getHead_h(),img_touxiang);
  			}
  			 

			if(innerData.getTime()>0){
				// The time is divided by 1000 and followed by two single quotes. A time of 0 or
				// below leaves the view's earlier text unchanged.
				tv_time_long.setText(innerData.getTime()/1000+"''");
			}
			
  			if(innerData.isShowSendTime()){
  				
  				tv_time.setVisibility(View.VISIBLE);
   				String sendTime = Common.Time_LongToString(innerData.getSendTime());
   				tv_time.setText(sendTime);
   				
   			}
  			 
  			if(innerData.isShowAnim()){
  				startAnim();
  			}else{
  				stopAnim();
  			}

  			
  			if(innerData.isFile()){
  				
				// For file messages, the content is appended to Common.Server_Interface_url to
				// form the download url.
				final String url = Common.Server_Interface_url+innerData.getContent();
				final String houzui = Common.getWenJianHouZui(""+innerData.getContent());
				// With no extension, the early return leaves all three sections hidden and the row
				// without a click handler.
				if(houzui==null){
					return;
				}
 				if(".amr".equals(houzui.toLowerCase())||
 						".mp3".equals(houzui.toLowerCase())||
 						".wav".equals(houzui.toLowerCase())){
  					 	
   					{
  	   	  				re_yuyin.setVisibility(View.VISIBLE);
  	    				
  	    				parent.setOnClickListener(new OnClickListener() {
  							 
  							@Override
  							public void onClick(View v) { 
  								 
  								// Captured so that the stop callback clears the flag on the
  								// message that was clicked, even if the Holder has since been
  								// rebound.
  								final InnerData teminnerData = innerData;
  								if(mediaHelper!=null){
  									mediaHelper.stopPlaying();
  									mediaHelper.stopRecoder();
  								}
  								mediaHelper = new MediaHelper(activity);
  								mediaHelper.startPlaying(url,new OnStartPlayListener() {
									
									@Override
									public void onStart() {
 										startAnim();
									}
								},new OnStopPlayListener() {
									
									@Override
									public void onStop() {
 										{
  											stopAnim();
  											 
  											// Repeats the flag reset on the captured message, then
  											// refreshes so the row redraws from the flag.
  											teminnerData.setShowAnim(false);
  											notifyDataSetChanged();
  										}
										 
									}
								});
  								
  								
  							}
  						});
 					}
  	    			
 				}else if(".png".equals(houzui.toLowerCase())||
 						
 						".jpg".equals(houzui.toLowerCase())||
 						".gif".equals(houzui.toLowerCase())){
 					try {
  	   	  				
  	   	  				re_tupian.setVisibility(View.VISIBLE);
  	    				
  	    				if(img_tupian!=null){
  	    					// Loads a 100 by 100 thumbnail. A click opens the full image through
  	    					// showRealImageList with a one-item list.
  	    					loadImage(url, img_tupian,100,100);
  	    					
  	    					{
  	    						parent.setOnClickListener(new OnClickListener() {
	  								
	  								@Override
	  								public void onClick(View v) {
	   	  								ArrayList<String> pathembs = new ArrayList<String>();
	    								pathembs.add(url);
	    								Common.showRealImageList(pathembs);
	  								}
	  							});
  	    					}
  	    					
  	    				}
  	    				
  	    			} catch (Exception e) {
  	    				LogTool.ex(e);
  	    			}
 				}
 				
    			
 			}else{
 				
 				{
			 			re_tv.setVisibility(View.VISIBLE);
			 			
			 		}
			}
  		}
	}
}
