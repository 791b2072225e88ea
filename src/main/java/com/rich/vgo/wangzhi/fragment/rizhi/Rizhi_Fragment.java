/*
 * Shows a paged list of task logs in two modes, sent logs and received logs, with the adapter's
 * isFaSong flag recording which mode is active. Every load goes through notifyDataChange, which
 * refreshes the date label and dispatches to chooseFaChu or chooseShouDao for the current mode.
 * Each of those clears the adapter when the mode changes, updates its own PageNumControl, asks
 * WebTool for one page, and hands the parsed items to the adapter in a Handler callback. Received
 * logs are filtered by a start and end Calendar, which the date picker can change.
 */
package com.rich.vgo.wangzhi.fragment.rizhi;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.rich.vgo.Data.rizhi.TaskLogInfo;
import com.rich.vgo.Data.rizhi.TaskLogInfo.InnerData;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongDatatore;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro.PageNumControl;
import com.rich.vgo.wangzhi.adapter.rizhi.Ada_rizhi;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_Fragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日志
 */
public class Rizhi_Fragment  extends ParentFragment{
	 	MyListView listView;
	    Ada_rizhi adapter;
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	    	// Pending push messages of the log type are dropped as soon as this screen is built.
	    	TuiSongDatatore.getIntentce().removeMsgByType(TuiSongMsgType.rizhi);
	        parent = inflater.inflate(R.layout.fragment_rizhi, container, false);
	        initViews();
	        initUiData();
	        return parent;
	    }
	    
	    
	    /**
	     * 初始化显示 的 组件
	     */  
	    @Override
	    public void initViews() {
	    	super.initViews();
	        Common.initViews(parent, this, onClickListener);
	        this.setRigthBtnText("设置");
	        
	        // The two tab buttons form one group, so changebg can switch the highlight between
	        // them.
	        btnGroup.add(btn_fachu);
	        btnGroup.add(btn_shoudao);
	        
	        // Each button carries its own pair of drawable ids under the on and off tag keys.
	        btn_fachu.setTag(R.id.tag_data_img_on, img_fachu);
	        btn_fachu.setTag(R.id.tag_data_img_off, img_fachu_selected);
	        
	        btn_shoudao.setTag(R.id.tag_data_img_on, img_shoudao);
	        btn_shoudao.setTag(R.id.tag_data_img_off, img_shoudao_selected);
	        
	        // Taps are handled through vg_choose_time in OnClick_my, not through the label itself.
	        tv_choose_time.setClickable(false);
	        
	        //默认从很早的日期开始查询收到的日志
	        Calendar c= Calendar.getInstance();
	        // Calendar months are zero-based, so this is 1 February 1971 at the current time of
	        // day. chooseShouDao uses this tag as the start of the received range until a date is
	        // picked.
	        c.set(1971, 1, 1);
	        tv_choose_time.setTag(c);
	        
	    }
	    
	    
	    
	    /**
	     * 用數據初始化
	     */  
	    @Override
	    public void initUiData(){
	    	super.initUiData();
	    	setTitle("日志");
	        
	    	//初始化ListView 
	    	if(adapter == null)
	    	{
	    		adapter = new Ada_rizhi(this);
	    		// The refresh listener reloads with refresh. The load-more listener appends the
	    		// next page with add.
	    		MyListViewDefaultContro.init(true, true, this.pageNumControl_fachu.getNormalPageSize(), getActivity(), listView, 
	    				new MyListViewDefaultContro.Listener_Refresh() 
	    		{
					@Override
					public void refresh(MyListView listView) {
						notifyDataChange(PageNumControl.DataControl.refresh);
					}
				},
				
				new MyListViewDefaultContro.Listener_Refresh() 
				{
					@Override
					public void refresh(MyListView listView) {
						notifyDataChange(PageNumControl.DataControl.add);
					}
				});
	    		
	    		// Both page controls were built while adapter was still null, so the adapter is
	    		// attached to them here.
	    		pageNumControl_fachu.setAdapter(adapter);
	    		pageNumControl_shoudao.setAdapter(adapter);
	    		listView.setAdapter(adapter);
	    	}
	    	
	    	// Loads the first page for whichever mode the adapter is currently in.
	    	notifyDataChange(PageNumControl.DataControl.init);
	    }
	    
	    
	    /**
	     * 刷新数据
	     */
	    @Override
	    public void refreshData() {
	    	super.refreshData();
	    	notifyDataChange(PageNumControl.DataControl.init);
	    }
	    
	    @Override
		public void OnClick_my(View v)
		{
			if(v.equals(this.btn_title_right))
			{
				ActSkip act=new ActSkip();
				act.go_Rizhi_fasongshezhi_Fragment(getActivity(), null);
				
			}else if(v.equals(btn_shoudao)){
				this.chooseShouDao(PageNumControl.DataControl.init);
			}else if(v.equals(btn_fachu)){
				this.chooseFaChu(PageNumControl.DataControl.init);
			}else if(v.equals(vg_choose_time)){
				this.chooseDate();
			}
		}
	    
		public void notifyDataChange(PageNumControl.DataControl dataControl) {
			// The label always shows start_calendar, not the early default kept in the tag.
			if(tv_choose_time != null)
			{
				tv_choose_time.setText(Common.Time_short_cn_ToString(this.start_calendar.getTimeInMillis() / 1000L));
			}
			
			if(adapter != null){
				if(adapter.isFaSong)
					chooseFaChu(dataControl);
				else
					chooseShouDao(dataControl);
			}
		}
		

		private void chooseFaChu(final PageNumControl.DataControl dataControl) {
			
			// Rows are cleared only when coming from the received mode, so paging within the sent
			// mode keeps rows already loaded.
			if(!adapter.isFaSong)
				adapter.clear();
			// The page control is updated before the request, so getPageNum and getPageSize
			// describe the page being asked for.
			pageNumControl_fachu.computeAdd(dataControl);
			// Sent logs have no date filter, so the date selector is hidden.
			vg_choose_time.setVisibility(View.GONE);
			RenWu_Fragment.changebg(btn_fachu,btnGroup,getActivity());
			adapter.isFaSong = true;
			
			WebTool.getIntance().task_querySendTaskLog(pageNumControl_fachu.getPageNum(), pageNumControl_fachu.getPageSize(), new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.obj != null && msg.obj instanceof JsonResult ){
						TaskLogInfo info = new TaskLogInfo();
						info.initWithJsonResult( (JsonResult)msg.obj) ;
						//设置成发送
						if(info.innerDatas != null)
							for(InnerData item: info.innerDatas){
								// Items are flagged as sent so the adapter can tell the two kinds
								// apart.
								item.setFasong(true);
							}
						if(!"".equals(msg.obj.toString()))
							adapter.setData(pageNumControl_fachu.getPageNum(), 
									info.innerDatas);
					}
				}
			});
		}
		
		/**
		 * These two fields bound the date range sent with the received-log query.
		 */
		Calendar start_calendar = Calendar.getInstance();
		Calendar end_calendar = Calendar.getInstance();
		
		public void chooseDate() {
			DatePickerDialog dialog = new DatePickerDialog(getActivity(),
					new OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Picking a day also copies it into end_calendar. chooseShouDao then
							// widens the pair to that day's start and end, so the query covers
							// exactly the chosen day.
							start_calendar.set(year, monthOfYear, dayOfMonth);
							end_calendar = ((Calendar)start_calendar.clone());
	                        // Clearing the tag makes the chosen date, rather than the 1971
	                        // default, the start of the range.
	                        tv_choose_time.setTag(null);
	                        // The adapter already exists at this point, so this only reloads the
	                        // first page.
	                        initUiData();
						}
					}, start_calendar.get(Calendar.YEAR), start_calendar.get(Calendar.MONTH), start_calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
		}

		private void chooseShouDao(final PageNumControl.DataControl dataControl) {
			
			if(adapter.isFaSong )
				adapter.clear();
			vg_choose_time.setVisibility(View.VISIBLE);
			Common.DateTo_day_start(start_calendar);
			Common.DateTo_day_end(end_calendar);
			adapter.isFaSong = false;
			RenWu_Fragment.changebg(btn_shoudao,btnGroup,getActivity());
			
			pageNumControl_shoudao.computeAdd(dataControl);
			//没有设置起始日期时使用选中的日期
			Calendar start_calendar = null;
			// A tag that is not a Calendar throws on the cast, leaving the local null, so the
			// field is used instead.
			try{
				start_calendar =(Calendar) this.tv_choose_time.getTag();
			}catch(Exception e){}
			if(start_calendar == null)
				start_calendar = this.start_calendar;
					WebTool.getIntance().task_queryRecvTaskLog(pageNumControl_shoudao.getPageNum(),
							pageNumControl_shoudao.getPageSize(), 
							start_calendar.getTimeInMillis() / 1000L,
							end_calendar.getTimeInMillis() / 1000L,
							 new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if(msg.obj != null && msg.obj instanceof JsonResult ){
								TaskLogInfo info = new TaskLogInfo();
								info.initWithJsonResult( (JsonResult)msg.obj) ;
								for(InnerData item: info.innerDatas){
									item.setFasong(false);
								}
								adapter.setData(pageNumControl_shoudao.getPageNum() , 
										info.innerDatas);
							}
						}
					});
		}
		
		/**
		 * Holds the two tab buttons, whose highlight changebg switches.
		 */
		ArrayList<View> btnGroup=new ArrayList<View>(2);
		
		int img_fachu= R.drawable.rz_pen2;
		int img_fachu_selected = R.drawable.rz_pen;
		
		int img_shoudao = R.drawable.mail2;
		int img_shoudao_selected = R.drawable.mail;
		View btn_fachu;
		View btn_shoudao;
		View vg_choose_time;
		TextView tv_choose_time;
		
		
		/**
		 * Both modes page 13 items at a time. adapter is still null when these initializers run.
		 */
		PageNumControl pageNumControl_fachu = new PageNumControl(13,adapter);
		PageNumControl pageNumControl_shoudao = new PageNumControl(13,adapter);
	}
