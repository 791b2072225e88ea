/*
 * Shows the details of one subtask, using a BackData object that the opening activity's intent
 * carries. Each onResume calls refreshData, which calls initUiData; that asks the server for the
 * task detail by the subtask's task id. The reply handler runs setDataToView, which fills the
 * labels, stores currData and loads the node list fragment. Clicks do nothing until currData is
 * set. The owner button either hands over or cancels a handover, or opens a read view, depending
 * on whether the parent task reports isWoFuZe.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.renwu.Data_RenWu_QuerySubTask_Info;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Renwu.Ada_renwu_quanbu;

public class RenWu_ZiRenwu_XiangQingFragment extends ParentFragment {

	TextView tv_state;
	TextView tv_renwumingcheng;
	TextView tv_date;
	TextView tv_renwu_fuzeren;
	TextView tv_renwu_zhixingren;
	TextView tv_time_begin;
	TextView tv_time_end;
	/**
	 * Last task detail shown; stays null until the first server reply reaches setDataToView, and
	 * OnClick_my returns early while it is null.
	 */
	Data_RenWu_list_Info.InnerData currData;
	View btn_fuzeren;
	View btn_zhixingren;
	View btn_progress;
	TextView tv_progress;
	ProgressBar progressBar;
	/**
	 * Payload read from the activity intent in initUiData; goZhixinren and goFuzeren read it
	 * without a null check, so it must be set before those run.
	 */
	BackData backData;
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_renwu_zirenwu_xiangqing, container, false);

		initViews();
		initListener();

		return parent;
	}

	/* (non-Javadoc)
	 * @see com.rich.vgo.parent.ParentFragment#initViews()
	 */
	@Override
	public void initViews() {
		super.initViews(false);
		// Binds the declared view fields from the inflated layout, so the listener calls below
		// need it to run first.
		Common.initViews(parent, this,null);

		btn_fuzeren.setOnClickListener(onClickListener);
		btn_zhixingren.setOnClickListener(onClickListener);

		setTitle("子任务详情");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		
		Object o = App.getData(getActivity().getIntent());
		Data_RenWu_QuerySubTask_Info.InnerData reciveData = null;
		// Any payload of another type leaves reciveData null, so no request is sent and the screen
		// stays empty.
		if (o != null && o instanceof BackData) {
			backData = (BackData) o;
			reciveData = backData.zirenwuData;
		}
		if (reciveData != null) {
			// The subtask's id is narrowed to int for the request; the handler builds a fresh
			// InnerData from the JSON reply and passes it on.
			WebTool.getIntance().task_taskDetail((int) reciveData.getTaskId(), new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					JsonResult jsonResult = (JsonResult)msg.obj;
					Data_RenWu_list_Info.InnerData innerData = new Data_RenWu_list_Info.InnerData();
					innerData.initWithJsonResult(jsonResult);
					setDataToView(innerData);
				};
			});
			
		}
	}

	public void setDataToView(Data_RenWu_list_Info.InnerData reciveData) {
		try {
			currData = reciveData;
			tv_renwumingcheng.setText(reciveData.getTaskName());
			tv_time_begin.setText(Common.Time_shortToString(reciveData.getStartTime()));
			tv_time_end.setText(Common.Time_shortToString(reciveData.getEndTime()));
			tv_renwu_zhixingren.setText("" + Common.listToString(reciveData.getMembers()));
			// For state 4 the owner label gets a suffix; goFuzeren uses the same value to offer
			// task_cancelChangeAdmin.
			if (reciveData.getState() == 4) {
				tv_renwu_fuzeren.setText(reciveData.getAdminName() + "(移交中)");
			}else {
				tv_renwu_fuzeren.setText("" + reciveData.getAdminName());
			}

			com.rich.vgo.tool.WebTool.QueryTypeAndState state = WebTool.QueryTypeAndState.serverStateToLocal(reciveData.getState());
			Ada_renwu_quanbu.setState(tv_state, state);
			double d = reciveData.getStartTime();
			double endTime = reciveData.getEndTime();
			// The days label comes from the end time only; the start time read into d is not used
			// for it.
			tv_date.setText(Common.getTimeToCurrFromRenwu(endTime) + "天");     //还剩
			RenWu_XiangQing_XinxiFragment.setProgress(reciveData, btn_progress, progressBar, tv_progress);
			// Each refresh replaces fragment_content with a new node list for this task id, so the
			// list reloads on every resume.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_content, new RenWu_jiedian_listFragment(reciveData.getTaskId()));
			ft.commit();
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.rich.vgo.parent.ParentFragment#OnClick_my(android.view.View)
	 */
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (currData == null) {
			return;
		}
		if (v.equals(btn_fuzeren)) {
			goFuzeren();
		}else if (v.equals(btn_zhixingren)) {
			goZhixinren();
		}
	}

	public void goZhixinren() {
		RenWu_RenYuanCaoZuoFragment.BackData backData_caozuo = RenWu_RenYuanCaoZuoFragment.BackData.initListWithZiRenWuMembers(currData);

		// Control starts from the parent task's isWoFuZe flag, then the completion check below can
		// force it off, so a finished or confirmed subtask is never editable.
		if (backData.fuRenData != null && backData.fuRenData.isWoFuZe()) {
			backData_caozuo.setControl(true);
		}
		
		if (backData.zirenwuData.isQuerenwancheng() || backData.zirenwuData.isWancheng()) {
			backData_caozuo.setControl(false);
		}
		
		new ActSkip().go_RenWu_RenYuanCaoZuoFragment(getActivity(), RenWu_RenYuanCaoZuoFragment.getIntent_(backData_caozuo));
	}
	
	public void goFuzeren() {
		// Only when the parent task reports isWoFuZe may the owner be changed; any other case
		// falls through to the read view of the admin.
		if (this.backData.fuRenData != null && this.backData.fuRenData.isWoFuZe()) {
			if (currData.getState() == 4) {
				Dialog dialog = new AlertDialog.Builder(getActivity())
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					// The negative button sends the cancel request; on status 0 the screen reloads
					// so the owner label drops its suffix.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						WebTool.getIntance().task_cancelChangeAdmin(currData.getTaskId(), new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								try {
									JsonResult jsonResult = (JsonResult)msg.obj;
									if (jsonResult.getStatus() == 0) {
										ParentActivity.showToast("取消成功");
										refreshData();
									}else {
										ParentActivity.showToast(jsonResult.getMessage());   
									}
								} catch (Exception e) {
									LogTool.ex(e);
								}

							}
						});
					}
				})
				.setTitle("取消任务移交")
				.setMessage("该任务负责人已移交给他人\n\n是否取消移交?")
				.create();  
				dialog.show();
			}else {
				// Starts a handover of ownership; on status 0 it only shows a toast and does not
				// refresh, since the server state changes after the other side responds.
				RenWu_XuanZeRenFragment.goYiJiaoFuZeRen(currData.getTaskId(),getActivity()
						, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						try {
							JsonResult jsonResult = (JsonResult)msg.obj;
							if (jsonResult.getStatus() == 0) {
								ParentActivity.showToast("成功提交移交,请等待对方处理!");

							}else {
								ParentActivity.showToast(jsonResult.getMessage());
							}
						} catch (Exception e) {
							LogTool.ex(e);
						}
					}
				}
						);
			}

		}else {
			RenWu_RenYuanCaoZuoFragment.BackData backData = RenWu_RenYuanCaoZuoFragment.BackData.initListWithAdmin(currData);
			new ActSkip().go_RenWu_RenYuanCaoZuoFragment(getActivity(), RenWu_RenYuanCaoZuoFragment.getIntent_(backData));
		}
	}

	
	
	/* (non-Javadoc)
	 * @see com.rich.vgo.parent.ParentFragment#refreshData()
	 */
	@Override
	public void refreshData() {
		super.refreshData();
		// Reloading goes through initUiData, which re-reads the intent payload and sends a new
		// detail request.
		initUiData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}
	

	/**
	 * Wraps the payload with App.getIntent; initUiData reads it back with App.getData from the
	 * host activity's intent.
	 */
	public static Intent getIntent_(BackData backData) {
		return App.getIntent(backData);
	}
	
	/**
	 * fuRenData may be null and is checked before use; zirenwuData must be set for any data to
	 * load.
	 */
	public static class BackData{
		//父任务
		Data_RenWu_list_Info.InnerData fuRenData;
		Data_RenWu_QuerySubTask_Info.InnerData zirenwuData;
	}
}
