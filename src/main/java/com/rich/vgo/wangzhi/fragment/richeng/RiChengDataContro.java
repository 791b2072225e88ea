/*
 * Caches calendar tasks per month and turns them into drawable MainView objects for the schedule
 * surface. draw runs from the drawing code, and drawByMonth only draws months that already have
 * views and are not waiting for data. loadData posts to loadDatahandler, which requests the
 * month's tasks from WebTool, merges them into richengList and calls notifyDataSetChanged. That
 * call rebuilds the month's views through initRichengView and refreshes the surface. All state is
 * static and shared: richengMap and mainViewMap use keys from getKey, and each built view is also
 * added to RiChengView_Surface.myViews_click for click lookup.
 */
package com.rich.vgo.wangzhi.fragment.richeng;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 日历界面数据管理
 */
class RiChengDataContro {

	/**
	 * 每个月的所有日程
	 */
	static HashMap<String,ArrayList<RiChengData>> richengMap = new HashMap<>();
	/**
	 * 每个月的所有日程对应的显示图形对象
	 */
	static HashMap<String,ArrayList<MainView>> mainViewMap = new HashMap<>();
	
	//所有任务
	public static ArrayList<RiChengData> richengList = new ArrayList<>();
	//当前用于绘制的数据长度
	public static int current_size = 0;
	
	//当前必须要加载数据的月份
	public static ArrayList<String> currMustLoad = new ArrayList<>();
	
	/**
	 * Concatenates the numbers with no separator, so year 12 with month 3 gives "123" and with
	 * month 11 gives "1211"; month is the zero-based Calendar value.
	 */
	public static String getKey(int year,int month){
		return "" + year + month;
	}
	
	
	/**
	 * Builds the month's cache only when no task list is cached or the cached list is empty, so a
	 * month with no tasks is rescanned from richengList on every call.
	 */
	public static void initRichengView(int year,int month){
		String key = getKey(year,month);
		ArrayList<RiChengData> datas = richengMap.get(key);
		ArrayList<MainView> mainViews = mainViewMap.get(key);
		if(datas == null || datas.size()<1){
			//初始化日历图形
			Calendar begin = getMonthBegin(year, month);
			Calendar end = getMonthEnd(year, month);

			ArrayList<RiChengData> riChengDatas = new ArrayList<>();
			ArrayList<MainView> mainViewList = new ArrayList<>();
			for(RiChengData one : richengList){
				long beginMillis = one.begingTime.getTimeInMillis();
				long endMillis = one.endTime.getTimeInMillis();
				// A task is kept if its start is inside the month, its end is inside it, or it
				// spans the whole month; e.g. a task running from the previous month to the 10th
				// matches by its end.
				if( (beginMillis >= begin.getTimeInMillis() && beginMillis<end.getTimeInMillis()) ||  //开始时间在月份内
						(endMillis < end.getTimeInMillis() && endMillis > begin.getTimeInMillis()) ||   //结束时间在月份内
						(beginMillis < begin.getTimeInMillis() && endMillis > end.getTimeInMillis())){   //时间 包住月份
					MainView mainView = new MainView();
					// The view gets its position in this month's list, so view i and task i share
					// an index in the two maps.
					mainView.initWithRicheng(riChengDatas.size(), one,begin,end);
					
					RiChengView_Surface.myViews_click.add(mainView);   //共享出去便于查看点击事件
					mainViewList.add(mainView);

					riChengDatas.add(one);
				}
			}
			richengMap.put(key, riChengDatas);
			mainViewMap.put(key, mainViewList);
		}
	}
	 
	/**
	 * Builds the views on demand when the month is not cached; the result may be an empty list.
	 */
	public static ArrayList<MainView> getMainViewsByMonth(int year,int month){
		String key = "" + year + month;
		ArrayList<MainView> mainViews = mainViewMap.get(key);
		if(mainViews == null){
			initRichengView(year, month);
		}
		mainViews = mainViewMap.get(key);
		return mainViews;
	}

	/**
	 * 设置此月份必须要加载,但不用立刻加载
	 * @param year
	 * @param month
	 */
	public static boolean loadData(int year,int month){
		// Returns false only when the month is not waiting for data and already has views. The
		// first call for an uncached month marks it pending, queues a message carrying year and
		// month, and returns true; later calls also return true until the response handler removes
		// the key.
		String key = getKey(year,month);
		boolean tingLoad = true;  //是否需要加载
		if(!currMustLoad.contains(key)){   //非必须加载的月份
			ArrayList<MainView> mainViews = mainViewMap.get(key);
			if(mainViews ==null){
				currMustLoad.add(key);  //[必须执行加载任务]
				android.os.Message message = loadDatahandler.obtainMessage();
				message.arg1 = year;message.arg2 = month;
				loadDatahandler.sendMessage(message);	
			}else{
				tingLoad = false;
			}
		}
		return tingLoad;
	}
	/**
	 * Created with the no-argument constructor, so its messages run on the looper of the thread
	 * that first loads this class.
	 */
	public static Handler loadDatahandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			final int year = msg.arg1;
			final int month = msg.arg2;
			//请求后台数据
			final String key = RiChengDataContro.getKey(year, month);
			Calendar begin = RiChengDataContro.getMonthBegin(year, month);
			Calendar end = RiChengDataContro.getMonthEnd(year, month);
			LogTool.s("日程加载数据: " + key);
			// The month range is sent as whole seconds, cut to int.
			WebTool.getIntance().task_queryMyTask((int)(begin.getTimeInMillis()/1000), (int)(end.getTimeInMillis()/1000), new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					ParentActivity.hideWaitIngDialog();
					try {
						Data_RiChengData map = new Data_RiChengData();
						map.initWithJsonResult((JsonResult)msg.obj);
						if(map.innerDatas != null){
							for (Data_RiChengData.InnerData innerData : map.innerDatas) {
								RiChengData riChengData = new RiChengData();
								riChengData.setStartTime(innerData.getStartTime());
								riChengData.setEndTime(innerData.getEndTime());
								riChengData.name = innerData.getTaskName();
								riChengData.renwuDengji = innerData.getTaskLvl();
								riChengData.taskId = innerData.getTaskId();
								// Duplicates are skipped by RiChengData's equality, so reloading a
								// month does not add the same tasks twice.
								if(!richengList.contains(riChengData)){
									richengList.add(riChengData);
								}
							}
							RiChengDataContro.currMustLoad.remove(key);
							RiChengDataContro.notifyDataSetChanged(year, month);
						}
					} catch (Exception e) {
						LogTool.ex(e);
					}finally{
						// The key is cleared even after a failed parse; since no views were built
						// in that case, the next loadData for this month queues the request again.
						RiChengDataContro.currMustLoad.remove(key);
					}
				}
			});
		};
	};

	/**
	 * 在绘制函数里面执行
	 * @param canvas
	 */
	public static void draw(Canvas canvas){
		int year = RiChengView_Surface.currRiliForDraw_heng.year;
		int month = RiChengView_Surface.currRiliForDraw_heng.month;
		int day = RiChengView_Surface.currRiliForDraw_heng.day;

		Calendar curr = Calendar.getInstance();
		curr.set(Calendar.DAY_OF_MONTH, 1);
		curr.set(Calendar.YEAR,year);
		curr.set(Calendar.MONTH, month);

		//月头，加载前后几个月份的数据
		if(day == 1){
			// On the first day of the shown month, queues loads for the three previous months
			// through the two following ones (offsets -3 to 2).
			for (int i = -3; i < 3; i++) {
			 	Calendar tem = getMonth(curr,i);
				loadData(tem.get(Calendar.YEAR),tem.get(Calendar.MONTH));
			}
		}

		//绘制当前月份的日程
		current_size = drawByMonth(year,month,canvas);

		//绘制前一个月或者后一个月的日程
		if(day > 15){
			curr.add(Calendar.MONTH,1);
		}else{
			curr.add(Calendar.MONTH,-1);
		}
		// In the second half of the month the next month is drawn as well, otherwise the previous
		// one; e.g. day 20 of month 4 draws months 4 and 5.
		drawByMonth(curr.get(Calendar.YEAR),curr.get(Calendar.MONTH),canvas);
	}

	public static Calendar getMonth(Calendar calendar,int cha){
		// Clones the calendar so the caller's calendar is not moved.
		Calendar tem = (Calendar) calendar.clone();
		tem.add(Calendar.MONTH,cha);
		return tem;
	}


	/**
	 * 绘制指定月份的日程, 返回绘制的日程数量
	 */
	public static int drawByMonth(int year,int month,Canvas canvas){
		boolean tingLoad = loadData(year, month);
		if(!tingLoad){     
			initRichengView(year,month);
			ArrayList<MainView> mainViews = getMainViewsByMonth(year,month);
			if(mainViews != null){
				for (MainView myview : mainViews) {
					myview.draw(canvas);
				}
				return mainViews.size();
			}
		}
		return 0;
	}

	/**
	 * 获取月份的开始时间  <i>根据年份和月份</i>
	 * @param year
	 * @param month
	 * @return
	 */
	public static Calendar getMonthBegin(int year,int month){
		Calendar calendar_begin = Calendar.getInstance();
		// Resetting to epoch zero clears the millisecond field, so the start is exactly midnight
		// on day 1 in the default time zone.
		calendar_begin.setTimeInMillis(0);
		calendar_begin.set(Calendar.YEAR, year);
		calendar_begin.set(Calendar.MONTH, month);    //月份[0-11]
		calendar_begin.set(calendar_begin.get(Calendar.YEAR), calendar_begin.get(Calendar.MONTH), 1, 00, 00, 00);
		return calendar_begin;
	}
	
	/**
	 * 获取月份的结束时间  <i>根据年份和月份</i>
	 * @param year
	 * @param month
	 * @return
	 */
	public static Calendar getMonthEnd(int year,int month){
		Calendar calendar_end = Calendar.getInstance();
		calendar_end.setTimeInMillis(0);
		calendar_end.set(Calendar.YEAR, year);
		calendar_end.set(Calendar.MONTH, month);    //月份[0-11]
    	// The maximum day is read after year and month are set, e.g. 28 or 29 for February (month
    	// 1) depending on the year.
    	int MaxDay = calendar_end.getActualMaximum(Calendar.DATE);  //获取月份的最大天数
		calendar_end.set(calendar_end.get(Calendar.YEAR), calendar_end.get(Calendar.MONTH), MaxDay,23, 59, 59);
		return calendar_end;
	}
	
	/**
	 * 当前数据需要刷新,在回调线程中执行
	 */
	public static void notifyDataSetChanged(int year,int month){
		final String key = getKey(year,month);
		// A year of zero or less drops every cached month and takes their views out of the click
		// list; richengList itself is kept.
		if(year<=0){  //全部刷新
			if(mainViewMap != null){
				for (ArrayList<MainView> oldViews : mainViewMap.values()) {
					RiChengView_Surface.myViews_click.removeAll(oldViews);
				}
			}
			richengMap = new HashMap<String, ArrayList<RiChengData>>();
			mainViewMap = new HashMap<String, ArrayList<MainView>>();
		}else if(richengMap == null || mainViewMap==null){
			
		}else{
			// Otherwise only this month is dropped and rebuilt at once from richengList, and its
			// old views leave the click list first so they are not matched twice.
			richengMap.remove(key);
			ArrayList<MainView> oldViews = mainViewMap.remove(key);
			if(oldViews != null){
				RiChengView_Surface.myViews_click.removeAll(oldViews);
			}
			initRichengView(year, month);
		}
		RiChengView_Surface.refresh();
	}

	/**
	 * 重新初始化static属性
	 */
	public static void initStatic(){
		// Resets the task list and both caches; currMustLoad, current_size and the click list are
		// left as they are.
		richengList = new ArrayList<>();
		richengMap = new HashMap<String, ArrayList<RiChengData>>();
		mainViewMap = new HashMap<String, ArrayList<MainView>>();
	}
}
