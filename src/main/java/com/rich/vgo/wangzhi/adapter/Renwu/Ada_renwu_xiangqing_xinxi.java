/*
 * Builds the rows of a task detail list, where each row is a fixed Chinese label and its value,
 * and binds a click action to each row. The actions are date pickers, a level dialog, and screens
 * for people, subtasks, nodes, the parent task and the discussion. The constructor fills titles
 * from the task data through initTiles, and setData later replaces the data without rebuilding
 * titles. Start date, end date and level are changed through task_updateTask. Its handler hides
 * the wait dialog and calls fragment.refreshData on success. The shared beginTime and endTime
 * calendars are written when the date rows bind and are read by the date listeners for their range
 * checks.
 */
package com.rich.vgo.wangzhi.adapter.Renwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_wodeduihuaFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_RenYuanCaoZuoFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XiangQingFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_ZiRenwu_LiebiaoFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_jiedianFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_neirongFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class Ada_renwu_xiangqing_xinxi extends BaseAdapter {
	/**
	 * The labels also serve as row keys: Holder.initData compares getItem(position) with these
	 * constants using equals. Editing a string's text therefore changes both the row title and the
	 * branch that fills that row.
	 */
	static final String s_zhurenwu = "主任务", s_renwujiedian = "任务节点", s_fuzeren = "负责人", s_zixingren = "执行人",
			s_starttime = "开始时间", s_endtime = "结束时间", s_zirenwu = "子任务", s_renwudengji = "任务等级",
			s_taolun = "讨论", s_renwuneirong = "说明", s_renwufaburen = "发起人", s_renwufenxiang = "分享给";

	Activity activity;
	ParentFragment fragment;
	Data_RenWu_list_Info.InnerData currData;
	ArrayList<String> titles = new ArrayList<String>();
	/**
	 * The constructor sets beginTime to the start of a day and endTime to the end of a day.
	 * init_starttime and init_endtime overwrite them from the task's seconds, and the date
	 * listeners compare picked dates against them.
	 */
	Calendar beginTime = Calendar.getInstance(), endTime = Calendar.getInstance();// 任务开始时间//任务结束时间
	/**
	 * Holds the value returned by the most recent task_updateTask call from any of the three
	 * editors.
	 */
	int update;
	/**
	 * Count of discussion messages shown as a badge on the discussion row. getCountTaskChat sets
	 * it, and the discussion row's click resets it to 0 after a 300 ms delay.
	 */
	int countTaskChat;
	RenWu_XiangQingFragment.JieShouOrJueJue jieShouOrJueJue;
	RenWu_XiangQingFragment.BackData backData;

	/**
	 * activity must be assigned before ChooseRenWuDengji is built, because that constructor
	 * inflates its dialog through activity. backData is read from the activity intent and cast.
	 * isXinRenwu and isWancheng dereference backData.state on every bind, so the intent must carry
	 * it. The discussion count request is sent last, and its reply arrives later through
	 * notifyDataSetChanged.
	 */
	public Ada_renwu_xiangqing_xinxi(ParentFragment fragment, Data_RenWu_list_Info.InnerData data) {
		Common.DateTo_day_start(beginTime);
		Common.DateTo_day_end(endTime);
		this.activity = fragment.getActivity();
		this.fragment = fragment;
		currData = data;
		initTiles();
		chooseRenWuDengji = new ChooseRenWuDengji();
		jieShouOrJueJue=new RenWu_XiangQingFragment.JieShouOrJueJue(activity,currData);
		backData=(RenWu_XiangQingFragment.BackData) App.getData(activity.getIntent());
		getCountTaskChat();
	}

	/** 得到讨论消息的数量 */
	public void getCountTaskChat() {
		// The no-argument Handler binds to the looper of the thread that built the adapter. The
		// result string is parsed as a Double and then truncated, so "3.0" becomes 3. A string
		// that cannot be parsed falls into the catch, and countTaskChat stays unchanged.
		WebTool.getIntance().task_countTaskChat(currData.getTaoLunId(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					JsonResult result = (JsonResult) msg.obj;
					if (result.getStatus() == 0) {
						countTaskChat = Double.valueOf(result.getResultString()).intValue();
						refreshTaoLunCountViewData();
					} else {
						ParentActivity.showToast(result.getMessage());
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		});
	}

	public void refreshTaoLunCountViewData() {
		notifyDataSetChanged();
	}

	/**
	 * Seven rows are always added first. A top-level task (upTask < 1) gets a subtask row, a task
	 * the user takes part in gets a node row, and a task with a parent gets a parent-task row. The
	 * description row comes last. For example, a subtask the user takes part in has start, end,
	 * discussion, level, creator, owner, executor, node, parent and description, which is 10 rows.
	 * With null data, titles stays empty and getCount returns 0.
	 */
	public void initTiles() {
		if (currData != null) {
			titles.add(s_starttime);
			titles.add(s_endtime);
			titles.add(s_taolun);
			titles.add(s_renwudengji);
			titles.add(s_renwufaburen);
			titles.add(s_fuzeren);
			titles.add(s_zixingren);
			if (currData.getUpTask() < 1) {
				titles.add(s_zirenwu);
			}
			if (currData.isWoCanYu()) {
				titles.add(s_renwujiedian);
			}
			if (currData.getUpTask() > 0) {
				titles.add(s_zhurenwu);
			}
			titles.add(s_renwuneirong);
		}
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public String getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, which is acceptable because nothing in this adapter looks rows
		// up by id.
		return 0;
	}

	/**
	 * The view is inflated with a null parent. The Holder constructor stores itself as the view's
	 * tag, so a recycled view gets its Holder back through getTag. The Holder's data field keeps
	 * the task that was current when the view was inflated, and only init_fuzeren reads that
	 * field.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_renwu_group, null);
			holder = new Holder(convertView, currData);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.initData(position);
		return convertView;
	}

	/**
	 * Updates the accept/reject helper and redraws with the new values. The set and order of rows
	 * stay as initTiles built them from the first data.
	 */
	public void setData(Data_RenWu_list_Info.InnerData data) {
		currData = data;
		if (jieShouOrJueJue!=null) {
			jieShouOrJueJue.setData(data);
		}
		notifyDataSetChanged();
	}
	/**
	 * initData attaches this listener to every row except the description row when the task is in
	 * the unprocessed state. It replaces whatever listener that row's own init method set.
	 */
	View.OnClickListener jieShouOrJuejuListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (jieShouOrJueJue!=null) {
				jieShouOrJueJue.showChooseDialog();
			}
		}
	};
	/**
	 * c_test starts from the current moment, so it keeps today's clock time on the picked date. It
	 * is then compared with endTime as last bound from the task. For example, if the end is the
	 * 10th, picking the 10th passes but picking the 11th shows the error toast. On acceptance,
	 * beginTime moves to the start of the picked day and is sent in seconds as the start-time
	 * argument. beginTime is changed before the server replies, so it keeps the picked day even if
	 * the request fails, until the row binds again.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener_begin=new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar c_test=Calendar.getInstance();
			c_test.set(Calendar.YEAR, year);
			c_test.set(Calendar.MONTH, monthOfYear);
			c_test.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			if (c_test.after(endTime)) {
				ParentActivity.showToast("开始时间不能大于结束时间");
			}else {
				beginTime.set(year, monthOfYear, dayOfMonth);
				Common.DateTo_day_start(beginTime);
				fragment.showWaitDialog(0);
				update = WebTool.getIntance().task_updateTask(currData.getTaskId(), null, 0,
						(int) (beginTime.getTimeInMillis() / 1000), 0, -1, null, null, null, -1, null, null,
						0, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								fragment.hideWaitIngDialog();
								try {
									JsonResult result = (JsonResult) msg.obj;
									if (result.getStatus() == 0) {
										ParentActivity.showToast("开始时间修改成功");
										fragment.refreshData();
									} else {
										ParentActivity.showToast(result.getMessage());
									}
								} catch (Exception e) {
									LogTool.ex(e);
								}
							}
						});
			}
			
		}
	};
	/**
	 * This mirrors the start listener but checks against beginTime, which was loaded unnormalized
	 * from the task's start seconds. Picking the start day itself passes, because c_test carries
	 * the current clock time, which is later than a start stored at day start. The accepted end
	 * moves to the end of the picked day and is sent as the end-time argument.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener_end=new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar c_test=Calendar.getInstance();
			c_test.set(Calendar.YEAR, year);
			c_test.set(Calendar.MONTH, monthOfYear);
			c_test.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			if (c_test.before(beginTime)) {
				ParentActivity.showToast("结束时间不能小于开始时间");
			}else {
			endTime.set(year, monthOfYear, dayOfMonth);
			Common.DateTo_day_end(endTime);
			fragment.showWaitDialog(0);
			update = WebTool.getIntance().task_updateTask(currData.getTaskId(), null, 0, 0,
					(int) (endTime.getTimeInMillis() / 1000), -1, null, null, null, -1, null, null, 0,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							fragment.hideWaitIngDialog();
							try {
								JsonResult result = (JsonResult) msg.obj;
								if (result.getStatus() == 0) {
									ParentActivity.showToast("结束时间修改成功");
									fragment.refreshData();
								} else {
									ParentActivity.showToast(result.getMessage());
								}
							} catch (Exception e) {
								LogTool.ex(e);
							}
						}
					});
		}
		
	}
};
	/**
	 * Holds one row's views. getView reuses it for any position, so every init method must reset
	 * what it sets.
	 */
	class Holder {
		public Data_RenWu_list_Info.InnerData data;
		/**
		 * These drawable ids serve only as keys telling setbg which table position the row takes.
		 * setbg switches separator lines and title color and never applies the drawable itself.
		 */
		int bg_quanbu = R.drawable.table_clicked, bg_top = R.drawable.bg_table_top,
				bg_bottom = R.drawable.bg_table_bottom, bg_middle = R.drawable.bg_table_middle;
		TextView tv_title, tv_title_neirong;
		View divider, line, line2, top_line;
		View convertView;

		public Holder(View view, Data_RenWu_list_Info.InnerData data) {
			this.data = data;
			view.setTag(this);
			// tv_title, tv_title_neirong, divider, line, line2 and top_line are not assigned
			// anywhere else in this file, so this call must fill them before initData runs.
			Common.initViews(view, Holder.this, null);
			convertView = view;
		}

		/**
		 * The value text, divider and listener are cleared first because a recycled view may still
		 * carry another row's state. The state checks run after the label branches so they win.
		 * The unprocessed state turns clicks into the accept/reject dialog, and the completed
		 * state makes both date rows unclickable.
		 */
		public void initData(int position) {
			tv_title_neirong.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			tv_title.setText(getItem(position).toString());
			String text = getItem(position);
			convertView.setOnClickListener(null);
			if (s_starttime.equals(text)) {
				init_starttime();
			}
			if (s_endtime.equals(text)) {
				init_endtime();
			}
			if (s_taolun.equals(text)) {
				init_taolun();
			}
			if (s_renwudengji.equals(text)) {
				init_renwudengji();
			}
			if (s_renwufaburen.equals(text)) {
				init_s_renwuchuangjianren();
			}
			if (s_fuzeren.equals(text)) {
				init_fuzeren();
			}
			if (s_zixingren.equals(text)) {
				initzixingren();
			}
			if (s_zirenwu.equals(text)) {
				init_zirenwu();
			}
			if (s_renwuneirong.equals(text)) {
				init_renwuneirong();
			}
			if (s_renwujiedian.equals(text)) {
				init_renwujiedian();
			}
			if (s_zhurenwu.equals(text)) {
				init_zhurenwu();
			}
			if (s_renwufenxiang.equals(text)) {
				init_fenxiang();
			}
			if (isXinRenwu()&&!s_renwuneirong.equals(text)) {
				convertView.setOnClickListener(jieShouOrJuejuListener);
			}
			if (isWancheng()&&(s_starttime.equals(text)||s_endtime.equals(text))) {
				convertView.setOnClickListener(null);
			}
		}

		/**
		 * top shows the upper line and inner separator. middle shows only the inner separator.
		 * bottom shows the lower line and the divider gap. bg_quanbu shows both outer lines and
		 * the divider, forming a one-row block. Only bg_quanbu rows get the darker title color,
		 * and any other id leaves the lines unchanged.
		 */
		public void setbg(int bgId) {
			if (bgId == bg_top) {
				top_line.setVisibility(View.VISIBLE);
				line.setVisibility(View.GONE);
				line2.setVisibility(View.VISIBLE);
			} else if (bgId == bg_middle) {
				top_line.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				line2.setVisibility(View.VISIBLE);
			} else if (bgId == bg_bottom) {
				top_line.setVisibility(View.GONE);
				line.setVisibility(View.VISIBLE);
				line2.setVisibility(View.GONE);
				divider.setVisibility(View.VISIBLE);
			} else if (bgId == bg_quanbu) {
				top_line.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				line2.setVisibility(View.GONE);
				divider.setVisibility(View.VISIBLE);
			}
			if (bgId == bg_quanbu) {
				tv_title.setTextColor(App.getApp().getResources().getColor(R.color.huise_title_or_item));
			} else {
				tv_title.setTextColor(App.getApp().getResources().getColor(R.color.huise_grey_text));
			}
		}

		/**
		 * The badge is made visible only when the count is above 0. The click opens the discussion
		 * screen with the current task, then clears the count and hides the badge 300 ms later.
		 */
		public void init_taolun() {
				if (countTaskChat > 0) {
					TextView tv_count_taskTaoLun = (TextView) convertView.findViewById(R.id.tv_count_taskTaoLun);
					tv_count_taskTaoLun.setVisibility(View.VISIBLE);
					tv_count_taskTaoLun.setText(countTaskChat + "");
				}
				setbg(bg_quanbu);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						XinXi_wodeduihuaFragment.BackData backData=new XinXi_wodeduihuaFragment.BackData();
						backData.renwu=currData;
						new ActSkip().go_RenWu_taolunFragment(activity,
								XinXi_wodeduihuaFragment.getIntent_(backData));
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								countTaskChat = 0;
								convertView.findViewById(R.id.tv_count_taskTaoLun).setVisibility(View.GONE);
							}
						}, 300);
					}
				});
		}

		/**
		 * The task start is in seconds, and multiplying by 1000L keeps the millisecond value in
		 * long arithmetic. Only the task owner (isWoFuZe) gets a picker, and it opens on
		 * beginTime's date.
		 */
		public void init_starttime() {
			setbg(bg_top);
			beginTime.setTimeInMillis(currData.getStartTime() * 1000L);
			settv_title_neirong(Common.Time_shortToString(currData.getStartTime()));
			convertView.setOnClickListener(null);
			if (currData.isWoFuZe()) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DatePickerDialog datePickerDialog = new DatePickerDialog(activity, onDateSetListener_begin,
								beginTime.get(Calendar.YEAR), beginTime.get(Calendar.MONTH), beginTime.get(Calendar.DAY_OF_MONTH));
						datePickerDialog.show();
					}
				});
			}
		}

		/**
		 * The end-date row is the bottom of the block opened by the start row, and it follows the
		 * same owner-only rule. Its picker feeds onDateSetListener_end.
		 */
		public void init_endtime() {
			setbg(bg_bottom);
			endTime.setTimeInMillis(currData.getEndTime() * 1000L);
			settv_title_neirong(Common.Time_shortToString(currData.getEndTime()));
			convertView.setOnClickListener(null);
			if (currData.isWoFuZe()) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DatePickerDialog datePickerDialog = new DatePickerDialog(activity,onDateSetListener_end,
								endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH));
						datePickerDialog.show();
					}
					
				});
			}
		}

		/**
		 * The row displays the level text from get_taskLvl. The dialog receives the numeric
		 * getTaskLvl so it can tick the matching option and skip an unchanged choice.
		 */
		public void init_renwudengji() {
			setbg(bg_top);
			settv_title_neirong(currData.get_taskLvl());
			convertView.setOnClickListener(null);
			if (currData.isWoFuZe()) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseRenWuDengji.show(currData.getTaskLvl());// 显示任务等级选择器
					}
				});
			}
		}

		/**
		 * Shows the creator name as a middle row with no click action.
		 */
		private void init_s_renwuchuangjianren() {
			setbg(bg_middle);
			settv_title_neirong(currData.getCreateName());
		}

		/**
		 * The node row is a middle row when a parent-task row follows it, which is when upTask >
		 * 0, and a bottom row otherwise. This matches the order set in initTiles.
		 */
		public void init_renwujiedian() {
			if (currData.getUpTask() > 0) {
				setbg(bg_middle);
			} else {
				setbg(bg_bottom);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActSkip().go_RenWu_jiedianFragment(activity,RenWu_jiedianFragment.getIntent_(currData.getTaskId()));
				}
			});
		}

		/**
		 * Opens the detail screen for a new InnerData whose only field set here is upTask, with
		 * the state set to state_quanbu. The upTaskId check repeats the condition that added this
		 * row.
		 */
		public void init_zhurenwu() {
			setbg(bg_bottom);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int upTaskId = currData.getUpTask();
					if (upTaskId > 0) {
						Data_RenWu_list_Info.InnerData pushedData = new Data_RenWu_list_Info.InnerData();
						pushedData.setUpTask(upTaskId);
						RenWu_XiangQingFragment.BackData backData=new RenWu_XiangQingFragment.BackData();
						backData.innerData=pushedData;
						backData.state=WebTool.QueryTypeAndState.state_quanbu;
						new ActSkip().go_RenWuXiangQingAct(activity, RenWu_XiangQingFragment.getIntent_(backData));
					} else {
						LogTool.p("没有主任务");
					}
				}
			});
		}

		/**
		 * Also makes the value text visible and non-clickable, undoing the GONE that initData
		 * applied.
		 */
		public void settv_title_neirong(String s) {
			tv_title_neirong.setClickable(false);
			tv_title_neirong.setVisibility(View.VISIBLE);
			tv_title_neirong.setText(s);
		}

		/**
		 * While the state equals state_quanbu, the owner text gets a "(移交中)" suffix. For the
		 * publisher in that state, a click opens a dialog whose negative button "确定" calls
		 * task_cancelChangeAdmin, while the positive button "取消" only closes it. Other clicks open
		 * the people screen listing the owners.
		 */
		public void init_fuzeren() {
			setbg(bg_middle);
			convertView.setOnClickListener(null);
			if (currData.getState() == WebTool.QueryTypeAndState.state_quanbu.value) {
				settv_title_neirong(Common.listToString(currData.getAdims()) + "(移交中)");
			} else {
				settv_title_neirong(Common.listToString(currData.getAdims()));
			}
			if (data != null && data.isWoFaBu()) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currData.getState() == WebTool.QueryTypeAndState.state_quanbu.value) {
							Dialog dialog = new AlertDialog.Builder(activity)
									.setPositiveButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											WebTool.getIntance().task_cancelChangeAdmin(currData.getTaskId(), new Handler() {
												@Override
												public void handleMessage(Message msg) {
													super.handleMessage(msg);
													try {
														JsonResult result = (JsonResult) msg.obj;
														if (result.getStatus() == 0) {
															ParentActivity.showToast("取消成功");
															fragment.refreshData();
														} else {
															ParentActivity.showToast(result.getMessage());
														}
													} catch (Exception e) {
														LogTool.ex(e);
													}
												}
											});
										}
									}).setTitle("取消任务移交").setMessage("该任务负责人已移交给他人\n\n是否取消移交?").create();
							dialog.show();
						} else {
							RenWu_RenYuanCaoZuoFragment.BackData backData = RenWu_RenYuanCaoZuoFragment.BackData.initListWithAdmin(currData);
							new ActSkip().go_RenWu_RenYuanCaoZuoFragment(activity,
									RenWu_RenYuanCaoZuoFragment.getIntent_(backData));
						}
					}
				});
			}else {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RenWu_RenYuanCaoZuoFragment.BackData backData = RenWu_RenYuanCaoZuoFragment.BackData.initListWithAdmin(currData);
						new ActSkip().go_RenWu_RenYuanCaoZuoFragment(activity,
								RenWu_RenYuanCaoZuoFragment.getIntent_(backData));
					}
				});
			}
		}

		/**
		 * Lists the executors. Any user can open the people screen built from the member list.
		 */
		public void initzixingren() {
			setbg(bg_middle);
			settv_title_neirong(Common.listToString(currData.getMembers()));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RenWu_RenYuanCaoZuoFragment.BackData backData = RenWu_RenYuanCaoZuoFragment.BackData.initListWithZiRenWuMembers(currData);
					new ActSkip().go_RenWu_RenYuanCaoZuoFragment(activity,
							RenWu_RenYuanCaoZuoFragment.getIntent_(backData));
				}
			});
		}

		/**
		 * This row is a middle row if a node or parent-task row follows it, and a bottom row
		 * otherwise. For example, a top-level task the user is not part of has no node row, so
		 * this row closes the block. The value shows the subtask count followed by "个".
		 */
		public void init_zirenwu() {
			if (titles.contains(s_renwujiedian) || titles.contains(s_zhurenwu)) {
				setbg(bg_middle);
			} else {
				setbg(bg_bottom);
			}
			settv_title_neirong(currData.getSubTaskCount() + "个");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RenWu_ZiRenwu_LiebiaoFragment.BackData backData=new RenWu_ZiRenwu_LiebiaoFragment.BackData(currData);
					new ActSkip().go_RenWu_ZiRenwu_LiebiaoFragment(activity, RenWu_ZiRenwu_LiebiaoFragment.getIntent_(backData));
				}
			});
		}

		/**
		 * The description row stands alone as a full block and opens the content screen for the
		 * task.
		 */
		public void init_renwuneirong() {
			setbg(bg_quanbu);
			settv_title_neirong(currData.getRemark());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActSkip().go_RenWu_neirongFragment(activity, RenWu_neirongFragment.getIntent_(currData));
				}
			});
		}

		public void init_fenxiang() {
			setbg(bg_quanbu);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RenWu_RenYuanCaoZuoFragment.BackData backData = RenWu_RenYuanCaoZuoFragment.BackData.initListWithShare(currData);
					new ActSkip().go_RenWu_RenYuanCaoZuoFragment(activity,
							RenWu_RenYuanCaoZuoFragment.getIntent_(backData));
				}
			});
		}
	}

	/**
	 * Built once in the adapter constructor, so one dialog instance serves every click on the
	 * level row.
	 */
	ChooseRenWuDengji chooseRenWuDengji;

	/** 选择任务等级dialog */
	class ChooseRenWuDengji {
		/**
		 * currTaskLv holds the level passed to the most recent show call. The click handler
		 * compares the chosen tag with it to avoid an update request when nothing changed.
		 */
		Dialog dialog;public int currTaskLv=1;//初始值
		View btn_jinji_zhongyao, btn_zhongyao, btn_jinji, btn_yiban,btn_quxiao;

		/**
		 * Tags 4, 3, 2 and 1 link each option to the level value that the click handler sends as
		 * task_updateTask's level argument.
		 */
		public ChooseRenWuDengji() {
			if (dialog == null) {
				dialog = new Dialog(activity, R.style.dialog);
				View v = activity.getLayoutInflater().inflate(R.layout.dialog_renwu_choose_denji, null);
				dialog.setContentView(v);
				Common.initViews(v, ChooseRenWuDengji.this, onClickListener);
				btn_jinji_zhongyao.setTag(4);
				btn_jinji.setTag(3);
				btn_zhongyao.setTag(2);
				btn_yiban.setTag(1);
			}
		}

		public void setChecked(View v, boolean b) {
			try {
				View checkbox = v.findViewById(R.id.checkBox);
				if (checkbox != null && checkbox instanceof CheckBox) {
					CheckBox checkBox = (CheckBox) checkbox;
					checkBox.setChecked(b);
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
		/**
		 * The dialog is dismissed before any check, so cancel and repeat choices simply close it.
		 * The tag is parsed with Integer.valueOf; the cancel button has no tag but returns before
		 * that line. Otherwise the chosen option is ticked at once and the level is sent, and the
		 * list refreshes only when the server returns status 0.
		 */
		View.OnClickListener onClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				if (dialog != null) {
					dialog.dismiss();
					if (v.equals(btn_quxiao)) {
						return;
					}
					int tag=Integer.valueOf(v.getTag().toString());
					if (currTaskLv==tag) {
						return;
					}
					setChecked(v);
					fragment.showWaitDialog(0);
					update=WebTool.getIntance(). task_updateTask(currData.getTaskId(), null,
							tag, 0, 0, -1, null, null, null, -1, null, null, 0, new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							fragment.hideWaitIngDialog();
							try {
								JsonResult result=(JsonResult) msg.obj;
								if (result.getStatus()==0) {
									ParentActivity.showToast("任务等级修改成功");
									fragment.refreshData();//刷新
								}else {
									ParentActivity.showToast(result.getMessage());
								}
							} catch (Exception e) {
								LogTool.ex(e);
							}
						}
					});
				}
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		};
		/**
		 * Ticks the chosen option's checkbox and unticks the other three, so exactly one option
		 * appears selected.
		 */
		public void setChecked(View v) {
			setChecked(v, true);
			if (!btn_jinji_zhongyao.equals(v)) {
				setChecked(btn_jinji_zhongyao, false);
			}
			if(!btn_zhongyao.equals(v)){
				setChecked(btn_zhongyao, false);
			}
			if(!btn_jinji.equals(v)){
				setChecked(btn_jinji, false);
			}
			if(!btn_yiban.equals(v)){
				setChecked(btn_yiban, false);
			}
		}

		/** 根据等级选中某一个item */
		public void initChecked(View v) {
			// Ticks this option only when its tag equals currTaskLv, so reopening the dialog shows
			// the task's current level.
			try {
				int tagLev = Integer.valueOf(v.getTag().toString());
				if (tagLev==currTaskLv) {
					setChecked(v, true);
				} else {
					setChecked(v, false);
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}

		/**
		 * currTaskLv is stored before initChecked runs, because each option's tick depends on it.
		 */
		public void show(int lv) {
			currTaskLv=lv;
			if (dialog != null) {
				dialog.show();
			}
			initChecked(btn_jinji_zhongyao);
			initChecked(btn_zhongyao);
			initChecked(btn_jinji);
			initChecked(btn_yiban);
		}
	}
	/**
	 * Compares the state value from the intent's backData with the unprocessed state. Both this
	 * method and isWancheng fail if backData or its state is null.
	 */
	public boolean isXinRenwu(){
		return backData.state.value==WebTool.QueryTypeAndState.state_weichuli.value;
	}
	public boolean isWancheng(){
		return backData.state.value==WebTool.QueryTypeAndState.state_wancheng.value;
	}
}
