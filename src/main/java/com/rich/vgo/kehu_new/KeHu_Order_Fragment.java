/*
 * Shows a customer order list with a header of totals, in one of three modes chosen in onResume by
 * which BackData field is set: a search from the order search screen (cus_search_data), one staff
 * member's orders (cusStatistical), or one customer's orders (cusList_info). onCreateView reads
 * BackData before building views, and onResume sets the filter fields and loads page 1.
 * Pull-to-refresh and load-more change page and call GetOrderList, which sends a request carrying
 * handler. The handler parses the reply, passes it to the adapter with the page, and fills the
 * header totals on page 1 only.
 */
package com.rich.vgo.kehu_new;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.Cus_Statistical;
import com.rich.vgo.kehu_new.data.Data_KeHu_cusComDetail;
import com.rich.vgo.kehu_new.data.OrderList_Info;
import com.rich.vgo.kehu_new.data.cus_search_data;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

import java.util.ArrayList;
import java.util.Calendar;

public class KeHu_Order_Fragment extends ParentFragment {
	/**
	 * Carried in the launching intent through App.getIntent and App.getData; the first non-null of
	 * cus_search_data, cusStatistical and cusList_info, checked in that order, picks the mode.
	 */
	public static class BackData{
		CusList_Info cusList_info;
		Data_KeHu_cusComDetail data_keHu_cusComDetail;
		Cus_Statistical.Result cusStatistical;
		cus_search_data cus_search_data;
	}
	int cid;
	int custype;//按客户类型查看列表的报告
	int state;//-1订单所有状态
	ArrayList<Integer> uphold;//客户负责人Id 默认为 空集合
	/**
	 * Start and end bounds in seconds since the epoch, set by the date pickers or copied from
	 * cus_search_data in onResume; 0 until then.
	 */
	int begintime=0;
	int endtime=0;
	/**
	 * Toggled by the sort controls; only the search request sends it.
	 */
	int desc=1;//0升序 1降序
	int page=1;
	int pageSize=5;
	TextView tv_kehu_order_amount,tv_kehu_order_count,tv_kehu_order_payed,tv_kehu_order_notpay;
	Ada_KeHu_Order_List adapter;
	MyListView lv_orderlist;
	OrderList_Info orderList_Info;
	BackData backData;
	RelativeLayout rl_choose_date;
	TextView tv_order_starttime,tv_order_endtime,tv_search_again;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_order, container, false);
		// initUiData must run before initViews, because initViews builds the adapter from
		// backData.cusList_info.
		initUiData();
		initViews();
		return parent;
	}
	
	

	@Override
	public void initViews() {
		super.initViews();
		setTitle("客户订单");
		setRigthBtnText("添加");
		// The header holds the totals filled by SetOrderCountView; it is added to the list before
		// the adapter is set.
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.kehu_new_order_list_header, null);
		tv_kehu_order_amount=(TextView)view.findViewById(R.id.tv_kehu_order_amount);
		tv_kehu_order_count=(TextView)view.findViewById(R.id.tv_kehu_order_count);
		tv_kehu_order_payed=(TextView)view.findViewById(R.id.tv_kehu_order_payed);
		tv_kehu_order_notpay=(TextView)view.findViewById(R.id.tv_kehu_order_notpay);
		rl_choose_date.setVisibility(View.GONE);
		// The first listener reloads from page 1, and the second asks for the next page; the
		// handler passes page to the adapter with each reply.
		MyListViewDefaultContro.init(true, true, 5, getActivity(), lv_orderlist, new MyListViewDefaultContro.Listener_Refresh() {
			
			@Override
			public void refresh(MyListView listView) {
				page=1;
				GetOrderList();
			}
		}, new MyListViewDefaultContro.Listener_Refresh() {
			
			@Override
			public void refresh(MyListView listView) {
				page++;
				GetOrderList();
			}
		});
		lv_orderlist.addHeaderView(view);
		adapter=new Ada_KeHu_Order_List(getActivity(), lv_orderlist,backData.cusList_info);
		lv_orderlist.setAdapter(adapter);
	}
	
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v.equals(btn_title_right)){
			// Opens the add-order screen and passes this screen's BackData on.
			new ActSkip().go_KeHu_Add_Order_Fragment(getActivity(), App.getIntent(backData));
		}else if(v.equals(tv_order_starttime)||v.equals(tv_order_endtime)){
			 showDatePickDialog(v);
		}else if(v.equals(rl_choose_date)||v.equals(tv_search_again)){
			// Each click flips the sort and restarts at page 1, e.g. desc 1 becomes 0 and the
			// label switches to the low-to-high text.
			desc=desc==0?1:0;
			page=1;
			tv_search_again.setText(desc==0?"订单排序：产值从低到高":"订单排序：产值从高到低");
			GetOrderList();
		}
	}
	
	
	
	final Calendar currTime=Calendar.getInstance();
	Calendar beginTime=Calendar.getInstance();
	Calendar endTime=Calendar.getInstance();

	 /**
	  * The start picker opens on endTime unless endTime equals currTime, otherwise on beginTime;
	  * the end picker always opens on beginTime.
	  */
	 private void showDatePickDialog(View v) {
			Calendar currDate=beginTime;
			if(v.equals(tv_order_starttime)){
				if(!endTime.equals(currTime))
					currDate=endTime;
			}
			DatePickerDialog.OnDateSetListener listener=null;
			if(v.equals(tv_order_starttime)){
				listener=onDateSetListener_begin;
			}else if(v.equals(tv_order_endtime)){
				listener=onDateSetListener_end;
			}
			DatePickerDialog dlg= new DatePickerDialog(getActivity(), 
		    listener,  
		    currDate.get(Calendar.YEAR),
		    currDate.get(Calendar.MONTH),
		    currDate.get(Calendar.DAY_OF_MONTH));
		    dlg.show();
	 }
	 DatePickerDialog.OnDateSetListener onDateSetListener_begin=
		     new DatePickerDialog.OnDateSetListener() 
		     {
		    	  
					@Override
				      public void onDateSet(DatePicker dp, int year, int monthOfYear,int dayOfMonth) 
				      {  
				    	  beginTime.set(year, monthOfYear, dayOfMonth);
				    	  // monthOfYear is zero-based, so a March pick shows as "-3-".
				    	  tv_order_starttime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
				    	  Common.DateTo_day_start(beginTime);
				    	  // Dividing milliseconds by 1000 gives the seconds value the request
				    	  // expects.
				    	  begintime=(int) (beginTime.getTimeInMillis()/1000);
				      }
		     };
		     
		     DatePickerDialog.OnDateSetListener onDateSetListener_end=
				     new DatePickerDialog.OnDateSetListener() 
				     {
				    	  
				      @Override
				      public void onDateSet(DatePicker dp, 
				            int year, int monthOfYear,int dayOfMonth) 
				      {  
				    	  Calendar temp=Calendar.getInstance();
				    	  // temp keeps the current time of day while beginTime has been moved by
				    	  // DateTo_day_start, so any day after the start day passes this check.
				    	  temp.set(year, monthOfYear, dayOfMonth);
				    	  // An end date before the start date is replaced by the start date after
				    	  // a toast, so the range is never reversed.
				    	  if(temp.before(beginTime)){
				    		  showToast("结束时间不能小于开始时间");
				    		  year=beginTime.get(Calendar.YEAR);
				    		  monthOfYear=beginTime.get(Calendar.MONTH);
				    		  dayOfMonth=beginTime.get(Calendar.DAY_OF_MONTH);
				    	  }
				    	  endTime.set(year, monthOfYear, dayOfMonth);
				    	  tv_order_endtime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
				    	  Common.DateTo_day_end(endTime);
				    	  endtime=(int) (endTime.getTimeInMillis()/1000);
				      }
				     };
	@Override
	public void initUiData() {
		super.initUiData();		
		Object obj = App.getData(getActivity().getIntent());
		if (null != obj && obj instanceof BackData) {
			backData = (BackData) obj;
		}
	}
	
	/**
	 * 获取订单列表
	 */
	private void GetOrderList() {
		if(backData.cus_search_data!=null){
			WebTool.getIntance().
			Cus_StateOrder(page, pageSize, backData.cus_search_data.getStarttime(), backData.cus_search_data.getEndtime(), backData.cus_search_data.getOrderstate(), new ArrayList<>(), desc, handler);
		}else{
			// The staff and customer modes use this request; it filters by cid, custype, state and
			// the uphold list but takes no sort flag.
			WebTool.getIntance().KeHu_queryOrder(cid, custype, begintime, endtime, state, uphold, page,pageSize,handler);			
		}
	}

	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is parsed as JSON into OrderList_Info; later pages leave the header as it
			// is.
			orderList_Info=Common.initObjWithJsonStr(msg.obj.toString(), OrderList_Info.class);
			adapter.setListDatas(page, orderList_Info);
			if(page==1){
				SetOrderCountView();
			}
			
		}
	};
	
	private void SetOrderCountView() {
		if(orderList_Info.getResult()!=null){
			if(orderList_Info.getResult().getStat()==null)return;
			// An amount below 1, e.g. 0.5, shows the text for "not determined" instead of a
			// number.
			if(orderList_Info.getResult().getStat().getAmount()<1){
				tv_kehu_order_amount.setText("未确定");
			}else{
				tv_kehu_order_amount.setText(Common.getRightNum(orderList_Info.getResult().getStat().getAmount()));
			}
			tv_kehu_order_count.setText("订单总数："+orderList_Info.getResult().getRecordCount());
			tv_kehu_order_payed.setText(Common.getRightNum(orderList_Info.getResult().getStat().getPayed()));
			tv_kehu_order_notpay.setText(Common.getRightNum(orderList_Info.getResult().getStat().getNotPay()));
		}
		
	}

	 
	
	@Override
	public void onResume() {
		super.onResume();
		// A fresh list on each resume keeps the staff id from being added twice when the screen
		// returns, e.g. from the add-order screen.
		uphold=new ArrayList<Integer>();
		if(backData.cus_search_data!=null){
			begintime=backData.cus_search_data.getStarttime();
			endtime=backData.cus_search_data.getEndtime();
			state=backData.cus_search_data.getOrderstate();
			setTitle("订单统计");
			tv_order_starttime.setVisibility(View.GONE);
			tv_order_endtime.setVisibility(View.GONE);
			tv_search_again.setText("订单排序：产值从高到低");
			rl_choose_date.setVisibility(View.VISIBLE);
			setRightBtnVisiblity(View.GONE);
		}else if(backData.cusStatistical!=null){//查看统计列表 uphold为客户负责人
			// Staff mode sends zero cid and custype, state -1 (all states) and the staff member's
			// user id in uphold.
			cid=0;
			custype=0;
			state=-1;
			rl_choose_date.setVisibility(View.VISIBLE);
			setTitle(backData.cusStatistical.getUSERNAME()+"的订单");
			rl_choose_date.setVisibility(View.GONE);
			setRightBtnVisiblity(View.GONE);
			uphold.add(backData.cusStatistical.getUSER_ID());
		}else{//查看列表的下个界面
			 cid=backData.cusList_info.getCid();
			 custype=backData.cusList_info.cusType.value;
			 state=-1;
			 // Customer mode keeps its loaded list but turns off the sort controls.
			 tv_search_again.setClickable(false);
			 rl_choose_date.setClickable(false);
		}
		// Each resume reloads from the first page, so an order added on another screen appears.
		page=1;
		GetOrderList();
	}
}
