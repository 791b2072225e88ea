/*
 * Runs the screen that creates a new work task and submits it to the server through
 * WebTool.task_updateTask. Click handlers open a date picker, a level dialog or person-picker
 * screens, and the callbacks from those screens write into shared fields: the responsible and
 * executor lists, the external responsible list, the share list and the begin and end calendars.
 * onResume calls initUiData, which fills in the default responsible person and redraws the labels
 * that the callbacks do not update. The title bar's right button calls addRenWu, which checks the
 * input, converts dates to seconds and posts the task, closing the activity when the server
 * returns status 0.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.DepartMent_renInfo.InnerData;
import com.rich.vgo.Data.ShareInfo;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongCache;
import com.rich.vgo.tool.tuisong.TuiSongMsgData;
import com.rq.vgo.yuxiao.secondedition.ChooseRenwuOuterCharger;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class RenWu_TianJia_GongZuoRenWuFragment extends ParentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parent = inflater.inflate(R.layout.fragment_renwu_new_add, container, false);
		initViews();
		return parent;
	}

	TextView tv_renwu_fenxiang;

	View re_fenxiang;

	@Override
	public void initViews() {
		// The intent extras are set and read before super.initViews(false); the view fields used
		// below are touched only after that call.
		getActivity().getIntent().putExtra("fromdrawer",
				-1);
		isOuter = getActivity().getIntent().getBooleanExtra("isOuter",
				false);
		super.initViews(false);

		setTitle("添加任务");
		setRigthBtnText("发布");
		if (isOuter) {
			waibu_fuze_layout.setVisibility(View.VISIBLE);
			waibu_fuze_layout.setOnClickListener(timeOnclick);
		}
		// Built here rather than as a field initializer because its constructor needs
		// getActivity(), which is null before the fragment is attached.
		chooseRenWuDengji = new ChooseRenWuDengji();
		btn_time_begin.setOnClickListener(timeOnclick);
		btn_time_end.setOnClickListener(timeOnclick);

		btn_renwudengji.setOnClickListener(timeOnclick);
		re_renwu_zhixingren.setOnClickListener(timeOnclick);

		re_fenxiang.setOnClickListener(timeOnclick);
		re_fenxiang.setVisibility(View.GONE);

		re_renwu_fuzeren.setOnClickListener(timeOnclick);
		btn_clear.setOnClickListener(timeOnclick);

		// Calendar.MONTH is zero-based, so one is added for display; month index 0 shows as "1".
		tv_time_begin.setText(beginTime.get(Calendar.YEAR) + "-"
				+ (beginTime.get(Calendar.MONTH) + 1) + "-"
				+ beginTime.get(Calendar.DAY_OF_MONTH));
		tv_time_end.setText(endTime.get(Calendar.YEAR) + "-"
				+ (endTime.get(Calendar.MONTH) + 1) + "-"
				+ endTime.get(Calendar.DAY_OF_MONTH));
		btn_clear.setVisibility(View.GONE);

		et_renwu_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes a hardware Enter key so the title cannot take a line
				// break; IME actions arrive with a null event and fall through to false.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				} else {
					return false;
				}
			}
		});

		et_renwu_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the title has text, and it is hidden again
				// once the field is emptied.
				if (et_renwu_title.getText().toString().length() > 0) {
					btn_clear.setVisibility(View.VISIBLE);
				} else {
					btn_clear.setVisibility(View.GONE);
				}
			}
		});

	}

	boolean isOuter;
	View waibu_fuze_layout;
	View re_waibu_fuzeren;

	public void chooseFenXiangFanWei() {

		RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
		data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

			@Override
			public void onChoose(ArrayList<InnerData> chooseInnerDatas,
								 final FragmentActivity activity) {
				// Both the label and the stored share list are replaced by the new selection, and
				// the picker activity is closed from inside the callback.
				tv_renwu_fenxiang.setText(Common.listToString(chooseInnerDatas));
				shares = chooseInnerDatas;
				activity.finish();
			}
		};
		new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
	}

	/**
	 * One listener serves every clickable row; it tells them apart by comparing the clicked view
	 * with each view field.
	 */
	public View.OnClickListener timeOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(btn_time_begin) || v.equals(btn_time_end)) {
				// The end button opens on endTime, unless endTime still equals the creation-time
				// snapshot, in which case the picker opens on beginTime.
				Calendar calendar = beginTime;
				if (v.equals(btn_time_end) && !endTime.equals(currTime)) {
					calendar = endTime;
				}
				DatePickerDialog.OnDateSetListener tempListener = null;
				if (v.equals(btn_time_begin)) {
					tempListener = onDateSetListener_begin;
				} else if (v.equals(btn_time_end)) {
					tempListener = onDateSetListener_end;
				}
				DatePickerDialog dialog = new DatePickerDialog(getActivity(),
						tempListener, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			} else if (v.equals(re_renwu_fuzeren)) {
				chooseFuzeRen();
			} else if (v.equals(re_renwu_zhixingren)) {
				chooseRenwuRen();

			} else if (v.equals(btn_renwudengji)) {// 任务等级
				chooseRenWuDengji();

			} else if (v.equals(re_fenxiang)) {// 分享范围
				chooseFenXiangFanWei();

			} else if (v.equals(btn_clear)) {
				et_renwu_title.setText("");

			} else if (v.equals(waibu_fuze_layout)) {
				chooseOuterCharger();
			}
		}
	};
	ArrayList<InnerData> shares;

	ArrayList<InnerData> fuzeInnerDatas = new ArrayList<InnerData>(1);
	ArrayList<InnerData> renwuInnerDatas = new ArrayList<InnerData>();
	ArrayList<QiyeManager> outerFuzerens = new ArrayList<QiyeManager>();
	int upTask = 0;

	DatePickerDialog.OnDateSetListener onDateSetListener_begin = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
			// The date is written into beginTime first; Common.DateTo_day_start is then applied to
			// it, the same call the constructor uses.
			beginTime.set(year, monthOfYear, dayOfMonth);

			tv_time_begin.setText(year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth);
			Common.DateTo_day_start(beginTime);
		}
	};

	DatePickerDialog.OnDateSetListener onDateSetListener_end = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
			// The candidate end date takes the chosen year, month and day but keeps the current
			// time of day, and is used only to compare with beginTime.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// An end date earlier than the begin date is replaced by the begin date; with begin on
			// day 10 and day 8 picked, endTime becomes day 10 and the label shows day 10.
			if (calendar.before(beginTime)) {
				showToast("结束时间不能小于开始时间");
				year = beginTime.get(Calendar.YEAR);
				monthOfYear = beginTime.get(Calendar.MONTH);
				dayOfMonth = beginTime.get(Calendar.DAY_OF_MONTH);
			}
			endTime.set(year, monthOfYear, dayOfMonth);
			tv_time_end.setText(year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth);
			Common.DateTo_day_end(endTime);
		}
	};

	/**
	 * Captured once when the fragment is built and never changed; the only place it is read is the
	 * end-picker comparison in timeOnclick.
	 */
	final Calendar currTime = Calendar.getInstance();
	Calendar beginTime = Calendar.getInstance();
	Calendar endTime = Calendar.getInstance();
	String remark;

	public RenWu_TianJia_GongZuoRenWuFragment() {
		// Both calendars start on today and are passed through the same day-start and day-end
		// calls that the date listeners use, so a task created without touching the dates gets
		// these bounds.
		Common.DateTo_day_start(beginTime);
		Common.DateTo_day_end(endTime);
		remark = "";
	}

	/**
	 * Records which outside screen the fragment is waiting on; initUiData reads the task-content
	 * result only for choose_renwuNeirong and then resets this to none.
	 */
	WaitType currWaitType = WaitType.none;

	public enum WaitType {
		choose_fuzeren, choose_renwuren, choose_renwuNeirong, none;
	}

	/**
	 * 选择任务等级对话框
	 **/
	ChooseRenWuDengji chooseRenWuDengji;

	private void chooseRenWuDengji() {
		chooseRenWuDengji.show();
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			addRenWu();
		}
	}

	/**
	 * Holds the level dialog; its four option views are tagged 4, 3, 2 and 1, and currTaskLv
	 * starts at 1, the tag of btn_yiban.
	 */
	class ChooseRenWuDengji {
		public int currTaskLv = 1;
		View btn_jinji_zhongyao, btn_jinji, btn_zhongyao, btn_yiban, btn_quxiao;
		Dialog dialog;

		/**
		 * When a row is checked, its title text is copied into tv_renwudengji, so the level label
		 * always follows the last row set as checked; any exception, such as a missing title view,
		 * is only logged.
		 */
		public void setChecked(View v, boolean isChecked) {
			try {
				View checkbox = v.findViewById(R.id.checkBox);
				if (checkbox != null && checkbox instanceof CheckBox) {
					((CheckBox) checkbox).setChecked(isChecked);
				}
				if (isChecked) {
					TextView tv = (TextView) v.findViewById(R.id.tv_renwu_title);
					tv_renwudengji.setText(tv.getText().toString());
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}

		/**
		 * Acts like a radio group: the given row is checked and each of the other three level rows
		 * is unchecked.
		 */
		public void setChecked(View v) {
			setChecked(v, true);

			if (!btn_jinji_zhongyao.equals(v)) {
				setChecked(btn_jinji_zhongyao, false);
			}
			if (!btn_zhongyao.equals(v)) {
				setChecked(btn_zhongyao, false);
			}
			if (!btn_jinji.equals(v)) {
				setChecked(btn_jinji, false);
			}
			if (!btn_yiban.equals(v)) {
				setChecked(btn_yiban, false);
			}
		}

		public void initChecked(View v) {
			try {
				// The tag is stored as an Integer and parsed back through its string form, then
				// compared with currTaskLv to decide the check state.
				int tagLev = Integer.valueOf(v.getTag().toString());
				if (tagLev == this.currTaskLv) {
					setChecked(v, true);
				} else {
					setChecked(v, false);
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}

		public ChooseRenWuDengji() {
			if (dialog == null) {
				dialog = new Dialog(getActivity(), R.style.dialog);
				View v = getActivity().getLayoutInflater().inflate(
						R.layout.dialog_renwu_choose_denji, null);
				dialog.setContentView(v);
				Common.initViews(v, this, onClickListener);

				// These four fields must be set by the Common.initViews call above, because they
				// are tagged immediately afterwards.
				btn_jinji_zhongyao.setTag(4);
				btn_jinji.setTag(3);
				btn_zhongyao.setTag(2);
				btn_yiban.setTag(1);
			}
		}

		public void show() {
			if (dialog != null) {
				dialog.show();
			}
			// Check states are brought back in line with currTaskLv every time the dialog opens,
			// which also rewrites the level label.
			initChecked(btn_jinji_zhongyao);
			initChecked(btn_zhongyao);
			initChecked(btn_jinji);
			initChecked(btn_yiban);
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (dialog != null) {
						dialog.dismiss();
						// Every click closes the dialog, but only a level row changes currTaskLv;
						// tapping btn_zhongyao, for example, sets it to 2 and marks that row.
						if (!v.equals(btn_quxiao)) {
							currTaskLv = Integer.valueOf(v.getTag().toString());
							setChecked(v);
						}
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		};
	}

	public void chooseRenWuNeirong() {
		new ActSkip().go_RenWu_TianJiaRenWuNeiRongFragment(getActivity(), RenWu_TianJiaRenWuNeiRongFragment.getIntent_(tv_renwu_neirong
				.getText().toString()));
		// The wait type is set after the content screen is launched, and initUiData reads the
		// static neiRong_str when this fragment resumes.
		currWaitType = WaitType.choose_renwuNeirong;
	}

	public void chooseFuzeRen() {
		RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
		data.isDanXuan = true;
		data.title = "选择负责人";
		// The picker opens in single-choice mode with the current responsible list passed in as
		// already chosen.
		data.choosedDatas = fuzeInnerDatas;
		data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

			@Override
			public void onChoose(ArrayList<InnerData> chooseInnerDatas, final FragmentActivity activity) {
				// The new list replaces the old one, and anyone who is already an executor is
				// removed, with user ids compared using ==. If responsible is [A] and executors
				// are [A, B], choosing A leaves the responsible list empty and shows the toast.
				// The label is not set here; initUiData redraws it when this fragment resumes.
				fuzeInnerDatas = chooseInnerDatas;
				//只有负责人和执行人不相同时候  执行人员才能增加
				boolean isContain = false;
				for (Iterator<InnerData> iterator = fuzeInnerDatas.iterator(); iterator.hasNext(); ) {
					InnerData e = iterator.next();
					for (InnerData innerData : renwuInnerDatas) {
						if (e.getUserId() == innerData.getUserId()) {
							isContain = true;
							iterator.remove();
						}
					}
				}
				if (isContain) {
					showToastShort("负责人不能同时为执行人，自动剔除掉了");
				}
				activity.finish();
			}
		};
		new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
	}

	public void chooseRenwuRen() {
		RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
		data.title = "选择执行人";
		data.choosedDatas = renwuInnerDatas;
		data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

			@Override
			public void onChoose(ArrayList<InnerData> chooseInnerDatas, final FragmentActivity activity) {
				// This is the mirror of chooseFuzeRen, except that here executors who match the
				// responsible person are removed and the executor label is updated at once.
				renwuInnerDatas = chooseInnerDatas;
				//只有负责人和执行人不相同时候  执行人员才能增加
				boolean isContain = false;
				for (Iterator<InnerData> iterator = renwuInnerDatas.iterator(); iterator.hasNext(); ) {
					InnerData e = iterator.next();
					for (InnerData innerData : fuzeInnerDatas) {
						if (e.getUserId() == innerData.getUserId()) {
							isContain = true;
							iterator.remove();
						}
					}
				}
				if (isContain) {
					showToastShort("执行人不能同时为负责人，自动剔除掉了");
				}
				if (renwuInnerDatas != null) {
					tv_renwu_zhixingren.setText(Common.listToString(renwuInnerDatas));
				}

				activity.finish();
			}
		};
		new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
	}


	public void chooseOuterCharger() {
		ChooseRenwuOuterCharger.OnChooseListener onChooseListener =
				new ChooseRenwuOuterCharger.OnChooseListener() {
					@Override
					public void onChoose(ArrayList<QiyeManager> chooseInnerDatas, final FragmentActivity activity) {
						outerFuzerens = chooseInnerDatas;
						if (outerFuzerens != null) {
							tv_waibu_fuzeren.setText(Common.listToString(outerFuzerens));
						}
						activity.finish();
					}
				};
		// The choose listener travels inside the intent made by App.getIntent, and the picker
		// fragment calls it with the chosen managers.
		Intent intent = App.getIntent(onChooseListener);
		new ActSkip().goFragment(getActivity(), intent, new ChooseRenwuOuterCharger());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws on every resume so that changes written by picker callbacks, such as a new
		// responsible person, appear when the user returns.
		initUiData();
	}

	@Override
	public void initUiData() {
		super.initUiData();
		re_uprenwu.setVisibility(View.GONE);
		//负责人中 添加任务者自己
		if (fuzeInnerDatas.size() == 0 && renwuInnerDatas.size() == 0) {
			InnerData innerData = new DepartMent_renInfo.InnerData();
			innerData.setUser_id(Datas.getUserinfo().getUserId());
			innerData.setName(Datas.getUserinfo().getRealName());
			fuzeInnerDatas.add(innerData);
		}
		if (fuzeInnerDatas.size() > 0) {
			// Only the first entry is shown, which matches the single-choice picker used for this
			// list.
			tv_renwu_fuzeren.setText(fuzeInnerDatas.get(0).getName());
		} else {
			tv_renwu_fuzeren.setText("");
		}
		if (WaitType.choose_renwuNeirong.equals(currWaitType)) {
			tv_renwu_neirong.setText(RenWu_TianJiaRenWuNeiRongFragment.neiRong_str);
		}
		currWaitType = WaitType.none;
	}

	Data_RenWu_list_Info.InnerData parentTaskData;
	TextView tv_up_title;
	View re_biaoti;
	View btn_renwudengji, re_renwu_fuzeren, re_renwu_zhixingren, btn_time_begin, btn_time_end; // 开始时间，结束时间
	EditText et_renwu_title;
	View btn_clear;
	View re_uprenwu;

	TextView tv_renwudengji, tv_renwu_fuzeren, tv_renwu_zhixingren, tv_time_begin, tv_time_end, tv_renwu_neirong,
			tv_waibu_fuzeren; // 任务等级，负责人，执行人,内容

	public void addRenWu() {
		String taskName = et_renwu_title.getText().toString();
		int taskLvl = chooseRenWuDengji.currTaskLv;
		remark = tv_renwu_neirong.getText().toString();

		// Checks run in this order, and each failure shows a toast and returns: responsible
		// person, external responsible (outer mode only), date order, parent-task bounds, and task
		// name last.
		if (fuzeInnerDatas == null || fuzeInnerDatas.size() < 1) {
			showToastShort(isOuter ? "内部负责人不能为空"
					: "负责人不能为空");
			return;
		}

		// Only the first responsible person is sent, as the task admin id.
		int taskAdmin = fuzeInnerDatas.get(0).getUser_id();
		ArrayList<Integer> outers = null;
		if (isOuter) {
			if (outerFuzerens.size() == 0) {
				showToast("外部负责人不能为空");
				return;
			}
			outers = new ArrayList<Integer>();
			for (int i = 0; i < outerFuzerens.size(); i++) {
				// The userId of each external manager is cast to int before it is added.
				outers.add((int) outerFuzerens.get(i).userId);
			}
		}
		ArrayList<Integer> members = new ArrayList<Integer>();
		if (renwuInnerDatas != null && renwuInnerDatas.size() > 0) {
			for (int i = 0; i < renwuInnerDatas.size(); i++) {
				InnerData innerData = renwuInnerDatas.get(i);
				members.add(innerData.getUser_id());
			}
		}
		if (shares != null) {
			ArrayList<ShareInfo> shareInfos = new ArrayList<ShareInfo>();

			for (InnerData innerData : shares) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTargetId(innerData.getUser_id());
				shareInfo.setTargetName(innerData.getName());
				shareInfo.setTargetType(ShareInfo.type_geren);
				shareInfos.add(shareInfo);
			}
			Common.Share2String(shareInfos);
		}

		// Milliseconds are divided down to whole seconds and cast to int, so 86,400,000 ms becomes
		// 86,400.
		int begintime = (int) (beginTime.getTimeInMillis() / 1000);
		int endtime = (int) (endTime.getTimeInMillis() / 1000);
		if (endtime < begintime) {
			showToast("开始时间不能大于结束时间");
			return;
		}
		// When a parent task is set, the new task's second-based bounds must lie inside the
		// parent's start and end times, and the message shows the violated bound.
		if (parentTaskData != null) {
			int parentStartTime = parentTaskData.getStartTime();
			int parentEndTime = parentTaskData.getEndTime();
			if (begintime < parentStartTime) {
				showToast("开始时间不能小于于父任务开始时间\n(" + Common.Time_shortToString(parentStartTime) + ")");
				return;
			}
			if (endtime > parentEndTime) {
				showToast("结束时间不能大于于父任务结束时间\n(" + Common.Time_shortToString(parentEndTime) + ")");
				return;
			}

		}
		if (taskName == null || taskName.length() < 1) {
			showToast("任务名称不能为空");
			return;
		}
		// The wait dialog stays up until the handler runs, and the handler hides it on every
		// response before reading the result.
		ParentActivity.showWaitDialog(0);
		WebTool.getIntance().task_updateTask(-1, taskName, taskLvl, begintime, endtime, upTask, "", remark, members,
				-1, "0", null, outers, taskAdmin, new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						ParentActivity.hideWaitIngDialog();
						try {
							JsonResult result = (JsonResult) msg.obj;
							// Only status 0 closes the screen, after the push cache is notified
							// with TuiSongMsgData.none; on any other status the form stays open,
							// and the server message is logged in both cases.
							if (result.getStatus() == 0) { // 成功

								TuiSongCache.getIntentce().notifyDataChanged(TuiSongMsgData.none, null);
								getActivity().finish();
							}
							LogTool.p(result.getMessage());
						} catch (Exception e) {
							LogTool.ex(e);
						}
					}
				});
	}


}
