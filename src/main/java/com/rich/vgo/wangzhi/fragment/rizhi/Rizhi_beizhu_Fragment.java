/*
 * A screen that shows one task log's remark, its recipients and that day's task entries, and lets
 * the user send or save the log. On each resume, initUiData takes a BackData from the activity's
 * intent and passes control to checknotFaSong. That method builds the list header once, then loads
 * the recipients and the task entries. Recipients come either from the log's own recvObj JSON
 * (initLocal) or from the server (task_queryDefaultRecv), and both paths end in
 * handler_jieshouren. That handler stores queryDefaultRecvInfo, which the recipient-delete dialog
 * and fasong then read.
 */
package com.rich.vgo.wangzhi.fragment.rizhi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rich.vgo.App;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.Data.rizhi.QueryDefaultRecvInfo;
import com.rich.vgo.Data.rizhi.TaskLogInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Renwu.Ada_renwu_quanbu;

import java.util.ArrayList;
import java.util.Calendar;

public class Rizhi_beizhu_Fragment extends ParentFragment {

	/**
	 * Passed in through the launching intent; innerData is the log shown here, and onSaveListener
	 * is called after a successful send or save.
	 */
	public static class BackData {
		public onSaveListener onSaveListener;
		public TaskLogInfo.InnerData innerData;

		public interface onSaveListener {
			public void onSave();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_rizhi_beizhu, container,
				false);
		initViews();
		getActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return parent;
	}

	EditText et_beizhu;
	TextView tv_time;
	TextView tv_rizhi_title;
	View vg_rizhi_title;

	BackData backData;
	TaskLogInfo.InnerData innerData;
	View btn_add;
	ViewGroup autoViewGroup;

	QueryDefaultRecvInfo queryDefaultRecvInfo;

	ViewGroup vg_jieshouren;
	ViewGroup vg_fasong_jieshouren;
	ViewGroup vg_recive_user;

	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this, onClickListener);
	}

	public boolean initLocal() {
		// Only a log that already has a positive id uses its stored recipients; otherwise this
		// returns false and the caller asks the server instead.
		if (innerData != null && innerData.getLogId() > 0) {
			try {
				// recvObj is parsed as a JSON array of objects with name and userId fields,
				// matching the Result class below.
				ArrayList<Result> list = (ArrayList<Result>) JSON.parseArray(
						innerData.getRecvObj(), Result.class);

				// Rebuilds the stored recipients in the same shape as a server default-recipient
				// reply (status 0, a message, a result list), so handler_jieshouren can render
				// both sources the same way.
				Json_queryDefaultRecv json_queryDefaultRecv = new Json_queryDefaultRecv();
				json_queryDefaultRecv.setMessage("操作成功");
				json_queryDefaultRecv.setStatus(0);
				json_queryDefaultRecv.getResult().clear();
				for (Result result : list) {
					Json_queryDefaultRecv.Result_queryDefaultRecv tem = new Json_queryDefaultRecv.Result_queryDefaultRecv();
					tem.setRecvName(result.getName());
					tem.setRecvId(result.getUserId());
					json_queryDefaultRecv.getResult().add(tem);
				}
				JsonResult jsonResult = JsonResult.getInstance(JSON
						.toJSONString(json_queryDefaultRecv));

				Message msg = new Message();
				msg.obj = jsonResult;
				// Goes through the handler rather than drawing directly, so both sources share one
				// rendering path. If parsing throws, the method still returns true below, so no
				// server request is made and nothing is drawn.
				handler_jieshouren.sendMessage(msg);
			} catch (Exception e) {
				LogTool.ex(e);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that constructs the
	 * fragment; msg.obj is expected to be a JsonResult.
	 */
	Handler handler_jieshouren = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// 移除
				if (vg_jieshouren != null) {
					vg_jieshouren.removeAllViews();
					autoViewGroup.removeAllViews();
					vg_recive_user.setVisibility(View.GONE);
					if (msg.obj != null && msg.obj instanceof JsonResult) {
						queryDefaultRecvInfo = new QueryDefaultRecvInfo();
						queryDefaultRecvInfo
								.initWithJsonResult((JsonResult) msg.obj);
						queryDefaultRecvInfo.sortInnerDatas();
						if (queryDefaultRecvInfo.innerDatas != null
								&& queryDefaultRecvInfo.innerDatas.size() > 0) {
							vg_recive_user.setVisibility(View.VISIBLE);
							// 添加
							for (QueryDefaultRecvInfo.InnerData innerData : queryDefaultRecvInfo.innerDatas) {
								View v = getActivity().getLayoutInflater()
										.inflate(R.layout.item_jieshouren, null);
								TextView tv_jieshouren = (TextView) v
										.findViewById(R.id.tv_jieshouren);
								if (tv_jieshouren != null) {
									tv_jieshouren.setText(innerData
											.getRecvName());
								}
								// Each recipient becomes one chip in autoViewGroup; the tag set
								// next lets the shared click listener find which recipient was
								// tapped.
								autoViewGroup.addView(v);
								v.setTag(innerData);
								v.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(final View v) {
										try {
											final QueryDefaultRecvInfo.InnerData innerData = (QueryDefaultRecvInfo.InnerData) v
													.getTag();
											AlertDialog ad = new AlertDialog.Builder(
													getActivity())
													.setTitle(
															"确认删除:"
																	+ innerData
																			.getRecvName()
																	+ "?")
													.setPositiveButton(
															"确定",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface arg0,
																		int arg1) {
																	// Builds the new recipient list as every current id
																	// except the tapped one, skipping duplicates. For
																	// ids [5, 7, 7, 9] with 7 tapped, the request sends
																	// [5, 9].
																	ArrayList<Integer> recvUsers = new ArrayList<Integer>();
																	for (QueryDefaultRecvInfo.InnerData innerData2 : queryDefaultRecvInfo.innerDatas) {
																		if (innerData2
																				.getRecvId() != innerData
																				.getRecvId()) {
																			int id = (int) innerData2
																					.getRecvId();
																			if (!recvUsers
																					.contains(id)) {
																				recvUsers
																						.add(id);
																			}
																		}
																	}
																	ParentActivity
																			.showWaitDialog(0);
																	WebTool.getIntance()
																			.task_setDefaultRecv(
																					0,
																					recvUsers,
																					new Handler() {
																						@Override
																						public void handleMessage(
																								android.os.Message msg) {
																							super.handleMessage(msg);
																							try {
																								JsonResult jResult = (JsonResult) msg.obj;
																								LogTool.p(jResult
																										.getMessage());
																								// The chip and its entry are removed only when the
																								// server answers status 0; on any other status the
																								// UI keeps the recipient.
																								if (jResult
																										.getStatus() == 0) {
																									vg_jieshouren
																											.removeView(v);
																									autoViewGroup
																											.removeView(v);
																									queryDefaultRecvInfo.innerDatas
																											.remove(innerData);
																								}
																								// Hides the whole recipient area once the last chip
																								// is gone; the wait dialog is closed below whether
																								// or not the call succeeded.
																								if (autoViewGroup
																										.getChildCount() < 1) {
																									vg_recive_user
																											.setVisibility(View.GONE);
																								}
																							} catch (Exception e) {
																								LogTool.ex(e);
																							}
																							ParentActivity
																									.hideWaitIngDialog();

																						}

																					});
																}
															})
													.setNegativeButton(
															"取消",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface arg0,
																		int arg1) {

																}
															}).create();
											ad.show();
										} catch (Exception e) {
											LogTool.ex(e);
										}
									}
								});
							}
						}
					}
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		};
	};

	public void initJieshouren() {
		if (!initLocal()) {
			WebTool.getIntance().task_queryDefaultRecv(handler_jieshouren);
		}

	}

	ListView listView;
	Ada_rizhi_beizhu adapter;

	public void initRenWu() {
		// Defaults to today's calendar start and user id -1. Dividing milliseconds by 1000 gives
		// seconds, for example 1,700,000,000,500 ms becomes 1,700,000,000.
		Calendar calendar = Calendar.getInstance();
		Common.DateTo_day_start(calendar);
		int startTime = (int) (calendar.getTimeInMillis() / 1000);
		int userId = -1;
		// For an existing log, the request instead uses the log's owner and the calendar day of
		// its createTime, which is held in seconds and multiplied back to milliseconds here.
		if (innerData != null) {
			userId = innerData.getUserId();
			calendar.setTimeInMillis((long) (innerData.getCreateTime() * 1000));
			Common.DateTo_day_start(calendar);
			startTime = (int) (calendar.getTimeInMillis() / 1000);
		}
		WebTool.getIntance().task_getTaskLog(startTime, userId,
				new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						try {
							JsonResult jsonResult = (JsonResult) msg.obj;
							Data_RenWu_list_Info data_RenWu_list_Info = new Data_RenWu_list_Info();
							data_RenWu_list_Info
									.initWithJsonResult_log(jsonResult);

							try {
								// Marks every entry as shown from a log; the empty catch lets a
								// null list pass through to the adapter unchanged.
								for (Data_RenWu_list_Info.InnerData innerData : data_RenWu_list_Info.innerDatas) {
									innerData.isLogAct = true;
								}
							} catch (Exception e) {
							}
							// The adapter is created on the first reply and reused afterwards, so
							// each resume only replaces its data.
							if (adapter == null) {
								adapter = new Ada_rizhi_beizhu(getActivity(),
										listView,
										WebTool.QueryTypeAndState.state_weizhi);
							}
							adapter.setDataByLogAct(data_RenWu_list_Info);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							LogTool.ex(e);
						}
					}

				});

	}

	@Override
	public void initUiData() {
		super.initUiData();
		setTitle("我的日志");

		// backData and innerData keep their previous values (null at first) when the intent
		// carries no BackData.
		Object data = App.getData(getActivity().getIntent());
		if (data != null && data instanceof BackData) {
			backData = (BackData) data;
			innerData = ((BackData) data).innerData;
		}
		checknotFaSong();
	}

	@Override
	public void onResume() {
		super.onResume();
		initUiData();
	}

	public void checknotFaSong() {
		// et_beizhu is null only before the first call, so the header is inflated, filled from
		// innerData and added to the list exactly once.
		if (et_beizhu == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.include_rizhi_list_top, null);
			et_beizhu = (EditText) view.findViewById(R.id.et_beizhu);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_rizhi_title = (TextView) view.findViewById(R.id.tv_rizhi_title);
			vg_rizhi_title = view.findViewById(R.id.vg_rizhi_title);
			if (innerData != null) {
				tv_time.setText(Common.Time_short_cn_ToString(innerData
						.getCreateTime()));
				tv_rizhi_title.setText(innerData.getTitle());
				et_beizhu.setText(innerData.getRemark());
			}
			listView.addHeaderView(view);
		}

		// && binds tighter than ||, so this reads !isFasong() || (isFasong() && isSend()). In that
		// case the recipient panel is hidden and recipients are not loaded. With no innerData, the
		// title row is hidden instead and recipients are loaded.
		if (innerData != null
				&& (!innerData.isFasong() || innerData.isFasong()
						&& innerData.isSend())) {
			vg_fasong_jieshouren.setVisibility(View.GONE);

		} else {
			vg_rizhi_title.setVisibility(View.GONE);
			initJieshouren();
		}
		initRenWu();
		// The remark stays editable, with the send and save buttons, only for a log with
		// isFasong() true and isSend() false. In every other case it is read-only and offers copy
		// on long press.
		if (innerData != null && innerData.isFasong() && !innerData.isSend()) {
			setRigthBtnText("发送");
			setRightBtn2Text("保存");
			et_beizhu.setHint("日志备注");

		} else {
			et_beizhu.setFocusable(false);
			et_beizhu.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				@SuppressLint("NewApi")
				public boolean onLongClick(View arg0) {
					ClipboardManager cbm = (ClipboardManager) App.getApp()
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cbm.setText(et_beizhu.getText().toString());
					Toast.makeText(getActivity(), "正文内容已复制",
							Toast.LENGTH_SHORT).show();
					// Returning false leaves the long press unconsumed, so other long-click
					// handling on the field still runs after the copy.
					return false;
				}
			});
			et_beizhu.setHint("无备注");
			setRigthBtnText("");
		}

	}

	/**
	 * Callers should set both innerData and onSaveListener, because fasong needs innerData and
	 * calls onSaveListener.onSave() on success.
	 */
	public static Intent getIntent_(BackData data) {
		Intent intent = new Intent();
		App.putData(intent, data);
		return intent;
	}

	@Override
	public void OnClick_my(View v) {
		// The right title button sends immediately (fasong(true)) and the second button calls
		// fasong(false); btn_add opens the recipient-setting screen with no data.
		if (v.equals(btn_title_right)) {
			fasong_liji();
		} else if (v.equals(btn_add)) {
			new ActSkip().go_Rizhi_fasongshezhi_Fragment(getActivity(), null);
		} else if (v.equals(btn_title_right2)) {
			fasong_dingshi();
		}
	}

	public void fasong_liji() {
		fasong(true);
	}

	public void fasong_dingshi() {
		fasong(false);
	}

	/**
	 * Does nothing when no log is loaded. The flag is passed straight through to
	 * task_saveUpdateSendTaskLog along with the remark, the log id and the recipient ids.
	 */
	public void fasong(boolean is) {
		if (innerData != null) {
			String remark = et_beizhu.getText().toString();
			int logId = (int) innerData.getLogId();
			ArrayList<Integer> recvUser = new ArrayList<>();
			try {

				// If recipients never loaded, queryDefaultRecvInfo is null. The exception is
				// caught and the user gets the same unset-recipient toast as for an empty list,
				// and no request is sent.
				if (queryDefaultRecvInfo.innerDatas.size() > 0) {
					for (QueryDefaultRecvInfo.InnerData innerData2 : queryDefaultRecvInfo.innerDatas) {
						int id = (int) innerData2.getRecvId();
						if (!recvUser.contains(id)) {
							recvUser.add(id);
						}
					}
				} else {
					showToast("接收人未设置");
					return;
				}
			} catch (Exception e) {
				LogTool.ex(e);
				showToast("接收人未设置");
				return;
			}

			ParentActivity.showWaitDialog(0);
			WebTool.getIntance().task_saveUpdateSendTaskLog(recvUser, remark,
					logId, is, new Handler() {

						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							// The wait dialog is closed before msg.obj is checked, so it also
							// closes when the reply is empty.
							ParentActivity.hideWaitIngDialog();
							if (msg.obj != null) {

								try {

									JsonResult jsonResult = (JsonResult) msg.obj;
									// The returned number is stored as the log id, so a later call
									// from this screen sends that id instead of the old one.
									double id = jsonResult.getResultInt();
									innerData.setLogId(id);
									showToast(jsonResult.getMessage());
									// On status 0, the listener is notified and the screen goes
									// back after 500 ms. If backData is null here, the exception
									// is caught and only the toast remains.
									if (jsonResult.getStatus() == 0) {
										backData.onSaveListener.onSave();
										new Handler().postDelayed(new Runnable() {

											@Override
											public void run() {
												ParentActivity.currAct
														.onBackPressed();

											}
										}, 500);

									} else if (jsonResult.getStatus() == -3) {
										// 没有设置任务接收人

										AlertDialog ad = new AlertDialog.Builder(
												ParentActivity.currAct)
												.setPositiveButton("确定",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																new ActSkip()
																		.go_Rizhi_fasongshezhi_Fragment(
																				ParentActivity.currAct,
																				null);

															}
														})
												.setNegativeButton("取消",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {

															}
														})
												.setTitle("您还没有设置日志接收人,是否立即设置")
												.create();
										ad.show();
									}
								} catch (Exception e) {
									LogTool.ex(e);
								}

							}

						}

					});
		}
	}

	/**
	 * Uses the parent task-list adapter but clears touch and click handling on each row, so
	 * entries here can be read but not opened.
	 */
	class Ada_rizhi_beizhu extends Ada_renwu_quanbu {

		public Ada_rizhi_beizhu(Activity activity, ListView listView,
				WebTool.QueryTypeAndState queryTypeAndState) {
			super(activity, listView, queryTypeAndState);
		}

		@Override
		public View initView(int position) {
			View view = super.initView(position);
			view.setFocusableInTouchMode(false);
			view.setOnTouchListener(null);
			view.setOnClickListener(null);
			return view;
		}

	}

	/**
	 * Mirrors a default-recipient reply; fastjson serializes it through these getters into the
	 * text that JsonResult.getInstance wraps in initLocal.
	 */
	static class Json_queryDefaultRecv {
		int status;
		String message = "";
		ArrayList<Result_queryDefaultRecv> result = new ArrayList<Json_queryDefaultRecv.Result_queryDefaultRecv>();

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public ArrayList<Result_queryDefaultRecv> getResult() {
			return result;
		}

		public void setResult(ArrayList<Result_queryDefaultRecv> result) {
			this.result = result;
		}

		/**
		 * Only recvName and recvId are filled in initLocal; depart, sendTime and head keep their
		 * defaults when serialized.
		 */
		static class Result_queryDefaultRecv {
			String depart;

			String recvName;

			int sendTime;

			int recvId;
			String head;

			public String getDepart() {
				return depart;
			}

			public void setDepart(String depart) {
				this.depart = depart;
			}

			public String getRecvName() {
				return recvName;
			}

			public void setRecvName(String recvName) {
				this.recvName = recvName;
			}

			public int getSendTime() {
				return sendTime;
			}

			public void setSendTime(int sendTime) {
				this.sendTime = sendTime;
			}

			public int getRecvId() {
				return recvId;
			}

			public void setRecvId(int recvId) {
				this.recvId = recvId;
			}

			public String getHead() {
				return head;
			}

			public void setHead(String head) {
				this.head = head;
			}
		}

	}

	/**
	 * One element of a log's recvObj array; name defaults to an empty string and userId to 0 when
	 * the JSON field is absent.
	 */
	static class Result {
		String name = "";
		int userId;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}
	}
}
