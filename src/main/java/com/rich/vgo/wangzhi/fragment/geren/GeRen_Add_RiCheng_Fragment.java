/*
 * Adds a new schedule entry or shows and edits an existing one, chosen by the "RiChengId" intent
 * extra, where 0 means add. onCreateView calls initUiData first to set the mode and either seed
 * default dates or start the detail query, then initViews to set titles and button text. The right
 * title button's text decides between insert and update. Each WebTool call returns a request code
 * stored in a field, and the Handler matches msg.what against those codes and finishes the
 * activity when status is 0. Date pickers write into the Calendar fields, and the share picker
 * rebuilds ShareToDatas.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.ShareInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * [GeRen_Add_RiCheng_Fragment]:添加或编辑日程
 * 
 */
public class GeRen_Add_RiCheng_Fragment extends ParentFragment {
	RelativeLayout btn_starttime, btn_endtime, btn_shareto;
	TextView tv_starttime, tv_endtime, tv_shareto;
	EditText et_richeng_title, et_richeng_content;
	Button btn_delete_richeng;
	boolean add_RiCheng = true;//默认 添加
	/**
	 * startMonth and endMonth hold 1-based months, used for display text.
	 */
	int startYear, startMonth, startDay;
	int endYear, endMonth, endDay;
	final Calendar cd = Calendar.getInstance();
	Date date = new Date();
	/**
	 * A value of 0 means add mode; any other value is the id that is queried, updated or deleted.
	 */
	int RiChengId;//日程ID
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages without a JsonResult are ignored. The code checks run in the order insert,
			// query, delete, update, so the first field equal to msg.what decides the branch.
			if (msg.obj != null) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				if (insertSchedule == msg.what) {//添加
					if (jsonResult.getStatus() == 0) {
						getActivity().finish();
					}
					LogTool.p(jsonResult.getMessage());
				} else if (querySehedule == msg.what) {//查询
					if (jsonResult.getStatus() == 0) {
						// The "share" entry is cast unchecked to a list of maps; a missing entry
						// gives null, which the loop below skips.
						ArrayList<HashMap<String, Object>> list = (ArrayList) jsonResult.getResult().get("share");
						et_richeng_content.setText(jsonResult.getResult().get(
								"remark")+"");
						et_richeng_title.setText(jsonResult.getResult().get(
								"title")+"");
						// ----- 时间
						oldStartTime = (Double) jsonResult.getResult().get("startTime");
						oldEndTime = (Double) jsonResult.getResult().get("endTime");
						tv_starttime.setText(Common
								.Time_shortToString((oldStartTime)));
						tv_endtime.setText(Common.Time_shortToString((oldEndTime)));
						// ----- 分享人
						String names = "";
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								names += list.get(i).get("targetName") + " ";
								// Loaded share targets are copied into ShareToDatas, so saving
								// without opening the picker keeps the existing recipients.
								ShareInfo share = new ShareInfo();// 保存时保留原来的分享人
								Common.initFieldByHashMap(share, list.get(i));
								ShareToDatas.add(share);
							}
						}
						tv_shareto.setText(names+"");
					} else {
						LogTool.p(jsonResult.getMessage());
					}
				} else if (msg.what == deleteSchedule) {//删除
					if (jsonResult.getStatus() == 0) {
						getActivity().finish();
					}
					LogTool.p(jsonResult.getMessage());
				} else if (updataSchedule == msg.what) {//修改
					if (jsonResult.getStatus() == 0) {
						getActivity().finish();
					}
					LogTool.p(jsonResult.getMessage());
				}
			}
		}
	};

	/**
	 * Request codes returned by WebTool, used to tell the Handler's replies apart.
	 */
	int insertSchedule, querySehedule, deleteSchedule, updataSchedule;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_geren_add_richeng, container, false);

		// initUiData must run first because initViews branches on add_RiCheng and prints the
		// start-date fields it fills.
		initUiData();
		initViews();

		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		tv_endtime.setClickable(false);
		tv_starttime.setClickable(false);
		tv_shareto.setClickable(false);

		if (add_RiCheng) {//add
			setTitle("添加日程");
			setRigthBtnText("完成");
			// ----- 时间
			tv_starttime.setText(startYear + "-" + startMonth + "-" + startDay);
			tv_endtime.setText(startYear + "-" + startMonth + "-" + startDay);

			//listener 
			initListener();
		} else {//detail
			setTitle("详细内容");
			setRigthBtnText("保存");
			btn_delete_richeng.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_shareto)) {
			chooseFenXiangFanWei();
		} else if (v.equals(btn_title_right)) {

			// The right button's label selects the action: "完成" is set in add mode and "保存" in
			// detail mode.
			if (tv_title_right.getText().toString().equals("完成")) {//添加日程
				Log.i("ShareToDatas", Common.Share2String(ShareToDatas) + "");
				// Times are sent in whole seconds, for example 1,700,000,000,123 ms becomes
				// 1,700,000,000. An unpicked startTime or endTime is the moment the fragment was
				// built.
				insertSchedule = WebTool.getIntance().user_insertSchedule(
						et_richeng_title.getText().toString(),
						((long) (startTime.getTimeInMillis() / 1000)),
						((long) (endTime.getTimeInMillis() / 1000)),
						et_richeng_content.getText().toString(), ShareToDatas == null ? null : Common.Share2String(ShareToDatas), handler);
			} else if (tv_title_right.getText().toString().equals("保存")) {//更新
				// A non-zero old time means the date was not changed since loading, so the loaded
				// seconds are sent. A picker sets it to 0, so upStartTime or upEndTime is used
				// instead.
				updataSchedule = WebTool.getIntance().user_updateSchedule(
						RiChengId,//日程ID
						et_richeng_title.getText().toString(),
						(long) (oldStartTime == 0 ? (upStartTime.getTimeInMillis()/1000):oldStartTime),//开始 时间
						(long) (oldEndTime == 0 ? (upEndTime.getTimeInMillis()/1000):oldEndTime),//结束 时间
						et_richeng_content.getText().toString(),//内容
						ShareToDatas == null?null:Common.Share2String(ShareToDatas), handler);
			}

		} else if (v.equals(btn_delete_richeng)) {//删除
			deleteSchedule = WebTool.getIntance().user_deleteSchedule(
					RiChengId, handler);
		}
		// This is a separate if rather than part of the chain above, so date buttons are handled
		// after that chain finds no match.
		if (v.equals(btn_starttime) || v.equals(btn_endtime)) {
			Calendar time = startTime;
			// endTime still equal to currTime, the Calendar captured at construction, is treated
			// as "not picked yet".
			if (v.equals(btn_endtime)) {// 结束时间已选过 则 以结束时间 为初始日期
				if (!endTime.equals(currTime)) {
					time = endTime;
				}
			}
			DatePickerDialog.OnDateSetListener listener = null;
			if (v.equals(btn_starttime)) {
				listener = onDateSetListener_begin;
			} else if (v.equals(btn_endtime)) {
				listener = onDateSetListener_end;
			}
			// The dialog takes a 0-based month, read straight from Calendar.MONTH.
			DatePickerDialog dialog = new DatePickerDialog(getActivity(),listener, time.get(Calendar.YEAR),
							time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
			dialog.show();
		}
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// 时间初始话
		RiChengId = getActivity()
				.getIntent()
				.getIntExtra("RiChengId",
						0);

		//加载旧数据
		add_RiCheng = (RiChengId == 0) ? true : false;

		if (add_RiCheng) {//添加 就使用当前时间  日/月/年 

			startYear = cd.get(Calendar.YEAR);
			// Calendar.MONTH is 0-based, so 1 is added for display.
			startMonth = cd.get(Calendar.MONTH) + 1;
			startDay = cd.get(Calendar.DAY_OF_MONTH);
			//结束时间 
			endYear = startYear;
			endMonth = startMonth;
			endDay = startDay;
			cd.setTime(date);
		} else {//详情
			// 获取日程详情
			querySehedule = WebTool.getIntance().getScheduleDetail(
					RiChengId, handler);
		}
	}

	/**
	 * 设置时间 初始化
	 */
	public void setTime() {
		startTime.set(startYear, startMonth, startDay);
		endTime.set(endYear, endMonth, endDay);
	}

	/**
	 * 0 means "use the picked Calendar"; a loaded value means "send this unchanged".
	 */
	double oldStartTime = 0, oldEndTime = 0;
	/**
	 * 开始时间
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener_begin = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The picker's 0-based month goes straight into the Calendars; only the label adds 1.
			startTime.set(year, monthOfYear, dayOfMonth);
			oldStartTime = 0;
			upStartTime.set(year, monthOfYear, dayOfMonth);
			tv_starttime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	};

	/**
	 * 结束时间
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener_end = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			endTime.set(year, monthOfYear, dayOfMonth);
			oldEndTime = 0;
			upEndTime.set(year, monthOfYear, dayOfMonth);
			tv_endtime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	};
	/**
	 * startTime and endTime feed inserts, and upStartTime and upEndTime feed updates; both pairs
	 * are set by the same pickers.
	 */
	Calendar startTime = Calendar.getInstance();
	Calendar endTime = Calendar.getInstance();
	Calendar upStartTime = Calendar.getInstance();
	Calendar upEndTime = Calendar.getInstance();
	final Calendar currTime = Calendar.getInstance();

	/**
	 * 用来封装 分享人 信息
	 */
	ArrayList<ShareInfo> ShareToDatas = new ArrayList<ShareInfo>();

	/**
	 * 选择 分享范围
	 */
	public void chooseFenXiangFanWei() {

		// Configures the shared person picker: the current user's id is passed to addHuLue, and
		// the listener below receives the chosen people.
		RenWu_XuanZeRenFragment.Data renwu_xzrdata = new RenWu_XuanZeRenFragment.Data();
		renwu_xzrdata.addHuLue(Datas.getUserinfo().getUserId());
		renwu_xzrdata.title = "选择分享人";
		renwu_xzrdata.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
			@Override
			public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas,
					FragmentActivity activity) {
				//选择数据并创建 并封装 分享人 信息
				ShareToDatas.clear();
				String names = "";
				for (int i = 0; i < chooseInnerDatas.size(); i++) {
					ShareInfo data = new ShareInfo();
					//用户不能给自己分享日程
					if (chooseInnerDatas.get(i).getUser_id() != Datas.getUserinfo().getUserId()) {
						data.setTargetId(chooseInnerDatas.get(i).getUser_id());
						data.setTargetType(1);
						data.setTargetName(chooseInnerDatas.get(i).getName());
						ShareToDatas.add(data);
						names += chooseInnerDatas.get(i).getName() + " ";//名字
					}
				}
				tv_shareto.setText(names+"");
				// Closes the picker activity handed in by the callback, returning to this screen.
				activity.finish();
			}
		};
		new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(),
				RenWu_XuanZeRenFragment.getIntent_(renwu_xzrdata));

	}
}
