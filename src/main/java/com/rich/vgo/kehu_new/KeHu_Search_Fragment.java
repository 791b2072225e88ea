/*
 * Order statistics search form: the user picks a start date, an end date and an order state, and
 * confirming opens KeHu_Order_Fragment in search mode. Both dates start as today, with the start
 * moved to the day start and the end to the day end, and stored as seconds. The order state comes
 * from a separate chooser screen through a callback.
 */
package com.rich.vgo.kehu_new;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.OrderStateData;
import com.rich.vgo.kehu_new.data.cus_search_data;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;

import java.util.Calendar;

public class KeHu_Search_Fragment extends ParentFragment {
	int TYPE;
	int begintime = 0;
	int endtime =0;
	RelativeLayout rl_search_whr,rl_search_cus,rl_search_order_state;
	TextView tv_kehu_search_sales_staff,tv_kehu_search_cus,tv_kehu_search_state;
	RelativeLayout rl_search_starttime,rl_search_endtime;
	TextView tv_kehu_search_starttime,tv_kehu_search_endtime;
	OrderStateData orderStateData;
	/**
	 * Stays 0 until a state is chosen in the chooser.
	 */
	int state;//订单状态值
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_search, container, false);
		initViews();
		return parent;
	}
	
	
	@Override
	public void initViews() {
		super.initViews();
		setRigthBtnText("统计");
		setTitle("订单统计");
		// currTime is set when the fragment object is built, before initViews runs, and the month
		// is shown one-based.
		String currDate=currTime.get(Calendar.YEAR)+"-"
		+(currTime.get(Calendar.MONTH)+1)+"-"
		+currTime.get(Calendar.DAY_OF_MONTH);
		tv_kehu_search_starttime.setText(currDate);
		tv_kehu_search_endtime.setText(currDate);
		// The defaults span the whole of today, so searching at once covers today's orders.
		Common.DateTo_day_start(beginTime);
		Common.DateTo_day_end(endTime);
		begintime=(int) (beginTime.getTimeInMillis()/1000);
		endtime=(int) (endTime.getTimeInMillis()/1000);
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Branches on view id; the title's right button starts the search.
		switch (v.getId()) {
		case R.id.rl_search_starttime:
			showDatePickDialog(v);
			break;
		case R.id.rl_search_endtime:
			showDatePickDialog(v);
			break;
		case R.id.rl_search_order_state:
			ChooseOderState();
			break;
		case R.id.btn_title_right:
			SearchOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Only cus_search_data is set, which makes the order fragment take its search branch.
	 */
	private void SearchOrder() {
		if(CheckDate()){
			KeHu_Order_Fragment.BackData backData=new KeHu_Order_Fragment.BackData();
			backData.cus_search_data=InitSearchData();
			new ActSkip().go_KeHu_Order_List(getActivity(), App.getIntent(backData));
		}
	}


	private cus_search_data InitSearchData() {
		cus_search_data cus_search_data=new cus_search_data();
		cus_search_data.setStarttime(begintime);
		cus_search_data.setEndtime(endtime);
		cus_search_data.setOrderstate(state);
		return cus_search_data;
	}


	/**
	 * Compares full instants; a start and end on the same day pass, because the start is moved to
	 * the day start and the end to the day end.
	 */
	private boolean CheckDate() {
		if(beginTime!=null)
			if(endTime.before(beginTime)){
				showToast("结束时间不能小于开始时间");
				return false;
			}
		return true;
	}
	
	private void ChooseOderState() {
		KeHu_Choose_OderState_Fragment.Data data=new KeHu_Choose_OderState_Fragment.Data();
		// The current choice goes to the chooser, and the callback stores the new state code and
		// label.
		data.choosedData=orderStateData;
		data.onChoosedListener=new KeHu_Choose_OderState_Fragment.OnChoosedListener() {
			
			@Override
			public void onChoose(OrderStateData ChoosedData) {
				orderStateData=ChoosedData;
				state=orderStateData.getStateCode();
				tv_kehu_search_state.setText(ChoosedData.getState());
			
			}
		};
		new ActSkip().go_KeHu_Choose_Oderstate_Fragment(getActivity(), KeHu_Choose_OderState_Fragment.getIntent_(data));
	}
	
	final Calendar currTime=Calendar.getInstance();
	Calendar beginTime=Calendar.getInstance();
	Calendar endTime=Calendar.getInstance();
	 /**
	  * The end picker opens on endTime unless it equals currTime; the start picker always opens on
	  * beginTime.
	  */
	 private void showDatePickDialog(View v) {
			Calendar currDate=beginTime;
			if(v.equals(rl_search_endtime)){
				if(!endTime.equals(currTime))
					currDate=endTime;
			}
		    DatePickerDialog.OnDateSetListener listener=null;
			if(v.equals(rl_search_starttime)){
				listener=onDateSetListener_begin;
			}else if(v.equals(rl_search_endtime)){
				listener=onDateSetListener_end;
			}
		    DatePickerDialog dlg = new DatePickerDialog(getActivity(), 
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
		      public void onDateSet(DatePicker dp, 
		            int year, int monthOfYear,int dayOfMonth) 
		      {  
		    	  beginTime.set(year, monthOfYear, dayOfMonth);
		    	  tv_kehu_search_starttime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
		    	  Common.DateTo_day_start(beginTime);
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
				    	  // No range check is done here; CheckDate rejects a reversed range when
				    	  // the search is confirmed.
				    	  endTime.set(year, monthOfYear, dayOfMonth);
				    	  tv_kehu_search_endtime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
				    	  Common.DateTo_day_end(endTime);
				    	  endtime=(int) (endTime.getTimeInMillis()/1000);
				      }
				     };
	  

}
