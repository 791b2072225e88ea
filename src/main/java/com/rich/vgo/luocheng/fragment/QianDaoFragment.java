/*
 * Drives a daily check-in and check-out screen plus a monthly attendance query tab. A check-in or
 * check-out click records the pending action in the shared user info status and starts a location
 * request. The location listener then sends the matching Sign_up or Sign_down call and keeps the
 * returned id, which the handler later matches against msg.what. A successful reply updates the
 * card and saves the address, the time and today's day string under the user id in SPHelper.
 * initViews compares that saved day with today, so the done state lasts only until the day
 * changes. The query tab builds a paged list through PTRController over Sign_find for a chosen
 * month.
 */
package com.rich.vgo.luocheng.fragment;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.SignFindInfo;
import com.rich.vgo.R;
import com.rich.vgo.lc.adapter.Ada_qiandao_chaxun_flow;
import com.rich.vgo.luocheng.DateDialog;
import com.rich.vgo.luocheng.ImageBt;
import com.rich.vgo.luocheng.User;
import com.rich.vgo.luocheng.Util;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.SPHelper;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.view.PTRController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QianDaoFragment extends ParentFragment {
	View root;
	TextView fragment_qiandao_date;
	View qiandao_content, qiandao_qingkuang_lin, qiandao_chaxun_lin;
	TextView qiandao_time, qiandao_adress, qiandao_chaxun_time;
	Button qiandao_qingkuang,qiandao_chaxun;
	View qiantui_content;
	TextView qiantui_time, qiantui_adress;
	TextView qiandao_chaxun_days;
	ImageBt fragment_qiandao,fragment_qiantui;
	DateDialog  dialog;
	Ada_qiandao_chaxun_flow adapter;
	TextView empty_tv;
	/**
	 * Tracks the two-step title right button: false means the next press opens the date picker,
	 * true means the next press confirms and reloads the list.
	 */
	boolean isRightPress = false;
	/**
	 * Request ids returned by Sign_up and Sign_down; the handler compares each reply's msg.what
	 * with these to tell the two replies apart.
	 */
	int qiandaoId;
	int qiantuiId;
	/**
	 * Coordinates of the last fix and its 'desc' extra; desc is also the text the handler shows
	 * and saves as the address.
	 */
	Double geoLng, geoLat;
	String desc;
	LocationManagerProxy locationManager;
	PullToRefreshListView normalist;
	PTRController controller;
	ListView listView;
	String userId;
	/**
	 * Day-and-minute pattern; the text before its space is the day part, used both for the today
	 * label and as the saved status value.
	 */
	SimpleDateFormat formatter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater
				.inflate(R.layout.fragment_qiandao, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initUiData() {
		super.initUiData();

	}

	/**
	 * Rebuilds the adapter and PTRController for a time range each time the query tab or date
	 * picker needs it. Refresh and load issue the same Sign_find with the given start and end, and
	 * only the page index differs. Rows are parsed from the 'dataList' key into
	 * SignFindInfo.dataList, 10 per page.
	 */
	public void initAdapter(final long start,final long end) {
		PTRController.FireInterface in = new PTRController.FireInterface() {

			@Override
			public int onRefresh(int pageIndex, int pageSize, Handler hand) {
				// 考勤
				return WebTool.getIntance().Sign_find(1, 1,
						Datas.getUserinfo().getUserId(), "", start, end,
						pageIndex, pageSize, hand);
			}

			@Override
			public int onLoad(int pageIndex, int pageSize, Handler hand) {
				// 考勤
				return WebTool.getIntance().Sign_find(1, 1,
						Datas.getUserinfo().getUserId(), "", start, end,
						pageIndex, pageSize, hand);
			}
		};
		PTRController.ResultInterFace resultInterFace = new PTRController.ResultInterFace() {

			@Override
			public void onResult(int refreshOrLoad, JsonResult result) {
				// On a refresh (0) the empty label shows only when the first page is empty, and
				// the summary takes the numeric 'dayCount' from the result map, casts it to Double
				// and passes it through Common.doubleToInt.
				if (refreshOrLoad == 0) {
					empty_tv.setVisibility(result.getDataList().size() == 0 ? View.VISIBLE
							: View.GONE);
					qiandao_chaxun_days.setText("当月考勤"
							+ Common.doubleToInt(((Double) result.getResult().get(
									"dayCount")).doubleValue()) + "天");
				}else{
					qiandao_chaxun_days.setText("获取失败");
				}
			}
		};
		adapter = new Ada_qiandao_chaxun_flow(getActivity());
		controller = new PTRController();
		listView = controller.init(normalist, in, adapter, "dataList",
				SignFindInfo.dataList.class, false, empty_tv, 10, resultInterFace, null);
		listView.setAdapter(adapter);
	}

	@Override
	public void initViews() {
		super.initViews();
		
		setLeftBtnContent("签到",R.drawable.icon_top_back);
		// Opens on the status tab with the query tab hidden.
		qiandao_qingkuang_lin.setVisibility(View.VISIBLE);
		qiandao_chaxun_lin.setVisibility(View.GONE);
		fragment_qiandao.setTextViewText("签到");
		fragment_qiantui.setTextViewText("签退");
		// userId is the key for every SPHelper value on this screen, so each user keeps their own
		// check-in state.
		userId=String.valueOf(Datas.getUserinfo().getUserId());
		dialog=new DateDialog(getActivity() , qiandao_chaxun_time);
		formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		fragment_qiandao_date.setText("今天是"+formatter.format(new Date(System.currentTimeMillis())).split(" ")[0]);
		// Shows the done state only when the saved qiandao_status equals today's day string; a day
		// saved earlier falls into the else branch and re-enables the button.
		if(SPHelper.loadStr(userId , "qiandao_status").equals(formatter.format(new Date(System.currentTimeMillis())).split(" ")[0])){
			Util.setYiQianDao(fragment_qiandao);
			qiandao_content.setVisibility(View.VISIBLE);
			qiandao_adress.setText(SPHelper.loadStr(userId , "qiandao_local"));
			qiandao_time.setText("签到时间："+SPHelper.loadStr(userId , "qiandao_time"));
			fragment_qiandao.setClickable(false);
			fragment_qiandao.setVisibility(false);
		}else{
			fragment_qiandao.setTextViewText("签到");
			qiandao_content.setVisibility(View.GONE);
			fragment_qiandao.setClickable(true);
			fragment_qiandao.setVisibility(true);
		}
		// Same check for check-out with its own qiantui_* keys, so the two actions are independent
		// of each other.
		if(SPHelper.loadStr(userId ,"qiantui_status").equals(formatter.format(new Date(System.currentTimeMillis())).split(" ")[0])){
			Util.setYiQianTui(fragment_qiantui);
			qiantui_content.setVisibility(View.VISIBLE);
			qiantui_adress.setText(SPHelper.loadStr(userId ,"qiantui_local"));
			qiantui_time.setText("签退时间："+SPHelper.loadStr(userId, "qiantui_time"));
			fragment_qiantui.setClickable(false);
			fragment_qiantui.setVisibility(false);
		}else{
			fragment_qiantui.setTextViewText("签退");
			qiantui_content.setVisibility(View.GONE);
			fragment_qiantui.setClickable(true);
			fragment_qiantui.setVisibility(true);
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.qiandao_qingkuang:
			Util.setColor1(getActivity(), qiandao_qingkuang, qiandao_chaxun);
			setLeftBtnContent("签到",R.drawable.icon_top_back);
			setRigthBtnText("");
			qiandao_chaxun_lin.setVisibility(View.GONE);
			qiandao_qingkuang_lin.setVisibility(View.VISIBLE);
			isRightPress=false;
			break;
		case R.id.qiandao_chaxun:
			Util.setColor2(getActivity(), qiandao_qingkuang, qiandao_chaxun);
			setLeftBtnContent("签到查询",R.drawable.icon_top_back);
			setRigthBtnText("时间选择");
			setRightTextColor(this.getResources().getColor(R.color.lanse_text));
			qiandao_chaxun_lin.setVisibility(View.VISIBLE);
			qiandao_qingkuang_lin.setVisibility(View.GONE);
			// Default query is the current month: the 'yyyy年M月' text is converted by Common.data
			// with the same pattern to give the start, 0 is passed as the end, and the same text
			// is shown as the selected period.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy年M月");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
			initAdapter(Long.parseLong(Common.data(str, "yyyy年M月"))
					, 0);
			qiandao_chaxun_time.setText(str);
			break;
		case R.id.fragment_qiandao:
			ParentActivity.showWaitDialog(0);
			fragment_qiandao.setTextViewText("请稍等，获取中");
			// Status 0 marks a pending check-in that the location listener reads when the fix
			// arrives; status 1 does the same for check-out.
			Datas.getUserinfo().setStatus(0);
			getAdress();
			break;
		case R.id.fragment_qiantui:
			ParentActivity.showWaitDialog(0);
			fragment_qiantui.setTextViewText("请稍等，获取中");
			Datas.getUserinfo().setStatus(1);
			getAdress();
			break;
		case R.id.btn_title_right:
			// The first press opens the picker and relabels the button 确定; the second press closes
			// the picker and queries the picked month.
			if(!isRightPress){
				isRightPress=true;
				setRigthBtnText("确定");
				dialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			}else{
				isRightPress=false;
				setRigthBtnText("时间选择");
				dialog.dismiss();
				// The picked month is parsed so Util.getFirstday_Lastday_Month can give its last
				// day as the end; the start is the picked text with 1日 appended, so both bounds
				// use the yyyy年MM月dd日 pattern.
				Date date=null;
				try {
					date=new SimpleDateFormat("yyyy年MM月")
					.parse(User.temp.getDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				initAdapter(Long.parseLong(Common.data(User.temp.getDate()+"1日","yyyy年MM月dd日"))
						,Long.parseLong(Common.data((String)(Util.getFirstday_Lastday_Month(date).get("last")),"yyyy年MM月dd日")));
			}
			setLeftBtnContent("签到查询",R.drawable.icon_top_back);
			setRightTextColor(this.getResources().getColor(R.color.lanse_text));
			break;
		}

	}
	
	
	/**
	 * Sends the check-out with the fix and keeps the returned request id for the handler.
	 */
	public void qiantui(Double longitude,Double latitude,String desc) {
		qiantuiId = WebTool.getIntance().Sign_down(longitude, latitude,
				desc, handler);
	}
	/**
	 * Same for check-in through Sign_up.
	 */
	public void qiandao(Double longitude,Double latitude,String desc) {
		qiandaoId = WebTool.getIntance().Sign_up(longitude, latitude,
				desc, handler);
	}
	
	
	// 获取地址
		public void getAdress() {
			// Requests updates from the lbs provider with 8000 and 10 as the interval and distance
			// arguments; the listener removes itself after its first callback, so each click sends
			// at most one sign request.
			locationManager = LocationManagerProxy.getInstance(getActivity());
			locationManager.requestLocationUpdates(
					"lbs", 8000, 10,
					aMapLocationListener);

		}

		Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Replies without a body are ignored, and the wait dialog stays up in that case.
				if (msg.obj != null) {
					if (qiandaoId == msg.what) {
						JsonResult result = (JsonResult) msg.obj;
						switch (result.getStatus()) {
						// Statuses 0 and 1 both count as success: the card shows desc as the
						// address and the server's 'result' value as the time, the button is
						// disabled and hidden, and these values plus today's day string are saved
						// for initViews.
						case 0:
						case 1:
							qiandao_content.setVisibility(View.VISIBLE);
							Util.setYiQianDao(fragment_qiandao);
							qiandao_adress.setText(desc);
							fragment_qiandao.setClickable(false);
							fragment_qiandao.setVisibility(false);
							qiandao_time.setText("签到时间："+result.get("result"));
							SPHelper.saveStr(userId, "qiandao", "yes");
							SPHelper.saveStr(userId , "qiandao_local", desc);
							SPHelper.saveStr(userId , "qiandao_time", result.get("result")+"");
							SPHelper.saveStr(userId, "qiandao_status", formatter.format(new Date(System.currentTimeMillis())).split(" ")[0]);
							break;
						// Status 22 only restores the button label and leaves it clickable for
						// another try.
						case 22:
							fragment_qiandao.setTextViewText("签到");
							break;
						default:
							fragment_qiandao.setTextViewText("签到失败，请稍后重试");
							break;
						}
						// Every status logs the server message and closes the wait dialog opened
						// by the click.
						LogTool.p(result.getMessage());
						ParentActivity.hideWaitIngDialog();
					}else if(qiantuiId == msg.what){
						JsonResult result = (JsonResult) msg.obj;
						switch (result.getStatus()) {
						case 0:
						case 1:
							qiantui_content.setVisibility(View.VISIBLE);
							Util.setYiQianTui(fragment_qiantui);
							qiantui_adress.setText(desc);
							fragment_qiantui.setClickable(false);
							fragment_qiantui.setVisibility(false);
							qiantui_time.setText("签退时间："+result.get("result"));
							SPHelper.saveStr(userId, "qiantui", "yes");
							SPHelper.saveStr(userId, "qiantui_local", desc);
							SPHelper.saveStr(userId, "qiantui_time", result.get("result")+"");
							SPHelper.saveStr(userId, "qiantui_status", formatter.format(new Date(System.currentTimeMillis())).split(" ")[0]);
							break;
						case 22:
							fragment_qiantui.setTextViewText("签退");
							break;
						default:
							fragment_qiantui.setTextViewText("签到失败，请稍后重试");
							break;
						}
						LogTool.p(result.getMessage());
						ParentActivity.hideWaitIngDialog();
					}
				}
			}
		};

		AMapLocationListener aMapLocationListener = new AMapLocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
			}

			@Override
			public void onLocationChanged(AMapLocation location) {
				// A null fix closes the wait dialog without sending anything, and the button keeps
				// its waiting label.
				if (location != null) {
					geoLng = location.getLongitude();
					geoLat = location.getLatitude();
					Bundle locBundle = location.getExtras();
					if (locBundle != null) {
						// desc keeps its previous value when the fix has no extras.
						desc = locBundle.getString("desc");
					}
					// Dispatches on the pending action set by the click; any other status sends
					// nothing.
					if (Datas.getUserinfo().getStatus() == 0) {
						qiandao(geoLng, geoLat, desc);
					}else if (Datas.getUserinfo().getStatus() == 1){
						qiantui(geoLng, geoLat, desc);
					}

				} else {
					ParentActivity.hideWaitIngDialog();
				}
				// Removed after every callback, whether the fix was null or not, so a later fix
				// cannot trigger a second request.
				locationManager.removeUpdates(aMapLocationListener);
			}
		};

	@Override
	public void onDestroy() {
		// locationManager is set only once getAdress has run, hence the null check before the
		// listener is removed.
		if (locationManager != null)
			locationManager.removeUpdates(aMapLocationListener);
		super.onDestroy();
	}
}
