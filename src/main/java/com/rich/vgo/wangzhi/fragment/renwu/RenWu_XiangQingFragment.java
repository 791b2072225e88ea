/*
 * Shows the detail screen for one task: it reads a BackData from the hosting activity's intent,
 * asks the server for the task's details, and feeds the reply into a ViewPager adapter. Each reply
 * replaces currdata and is written back into the same intent, so the pager's pages read the newest
 * record. The title's right button depends on the task: a new (unhandled) task opens an
 * accept-or-refuse dialog through JieShouOrJueJue, and any other task opens a confirm dialog that
 * posts completion. JieShouOrJueJue keeps its own activity and task record, and it finishes that
 * activity after the server accepts an accept or a refuse.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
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
import com.rich.vgo.wangzhi.adapter.Renwu.Ada_renwu_xiangqing;

public class RenWu_XiangQingFragment extends ParentFragment{
	Ada_renwu_xiangqing adapter;
	ViewPager viewPager;
	/**
	 * Carries the query state the screen was opened with and the task record; isXinRenwu tests
	 * this state, not the record's own state.
	 */
	public static class BackData{
		public WebTool.QueryTypeAndState state;
		public Data_RenWu_list_Info.InnerData innerData;
	}
	
	
	View re_bar;
	public static String s_data = "s_data";
	/**
	 * Null until the first initUiData; after that, each detail reply replaces it.
	 */
	Data_RenWu_list_Info.InnerData currdata;
	BackData backData;
	JieShouOrJueJue jieShouOrJueJue;
	AlertDialog alertDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_renwu_xiangqing, container,false);
		initViews();
		initListener();
		return parent;
		
	}

	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this, onClickListener);
		setTitle("任务详情");
	}

	
	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}
	
	@Override
	public void refreshData() {
		super.refreshData();
		initUiData();
	}
	
	/**
	 * Right button label: empty for finished tasks, "处理" for new tasks, and "完成" only when the
	 * current user is responsible for or published the task; a null currdata leaves the label as
	 * it was.
	 */
	public void initRightBtn(){
		if(currdata == null){
			return;
		}
		if( currdata.getState() == WebTool.QueryTypeAndState.state_wancheng.value){
			setRigthBtnText("");
		}else{
			if(isXinRenwu()){
				setRigthBtnText("处理");
			}else{
				if(currdata.isWoFuZe() || currdata.isWoFaBu()){
					setRigthBtnText("完成");
				}else{
					setRigthBtnText("");
				}
			}
		}
	}
	
	@Override
	public void initUiData() {
		super.initUiData();
		// The intent is read only while currdata is null, so later refreshes reuse the record from
		// the last server reply instead of the intent's copy.
		if(currdata == null){
			backData = getDataByAct(getActivity());
			currdata = backData.innerData;
		}
		initRightBtn();
		checkIsZhuRenwu(currdata);
		int taskId = currdata.getTaskId();
		// The code treats ids below 1 as a subtask (see checkIsZhuRenwu), so the request uses
		// getUpTask instead; for example taskId 0 with upTask 57 requests 57.
		if(taskId < 1){
			taskId = currdata.getUpTask();
		}
		
		//如果是新任务。
		if(isXinRenwu()){
			// A new task shows the intent's data at once, before the detail reply arrives.
			setRigthBtnText("处理");
			setDataToView();
		}
		
		// The handler hides this dialog first, so it closes even when parsing the reply fails.
		showWaitDialog(0);
		WebTool.getIntance().task_taskDetail(taskId, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				hideWaitIngDialog();
				try{
					// Each reply builds a fresh record; if msg.obj is not a JsonResult or parsing
					// throws, the error is logged and the views keep their old data.
					Data_RenWu_list_Info.InnerData innerData = new Data_RenWu_list_Info.InnerData();
					innerData.initWithJsonResult((JsonResult)(msg.obj));
					currdata = innerData;
					// The helper is created only here, so for a new task chuli opens nothing until
					// the first reply has arrived.
					if(jieShouOrJueJue == null){
						jieShouOrJueJue = new JieShouOrJueJue(getActivity(),currdata);
					}else{
						jieShouOrJueJue.setData(currdata);
					}
					initRightBtn();
					setDataToView();
					
				}catch(Exception e){
					LogTool.ex(e);
				}
				
				
			}
		});
	}
	
	/**
	 * Needs backData, which initUiData sets from the intent.
	 */
	public boolean isXinRenwu(){
		return backData.state.value == WebTool.QueryTypeAndState.state_weichuli.value;
	}
	
	public static Intent getIntent_(BackData data){
		return App.getIntent(data);
	}
	
	/**
	 * Casts whatever App stored for the intent, so a different stored type throws
	 * ClassCastException.
	 */
	public static BackData getDataByAct(Activity act){
		return (BackData) App.getData(act.getIntent());
	}
	
	
	
	/**
	 * 弹出一个dialog,选择接受或拒绝
	 */
	public static class JieShouOrJueJue{
		/**
		 * Both dialogs are rebuilt when shown; the button and text fields belong to the most
		 * recent refuse dialog.
		 */
		Dialog dialog_choose,dialog_jujue;
		Activity activity;
		Data_RenWu_list_Info.InnerData innerData;
		
		Button btn_jujue_dialog,btn_quxiao_dialog;
		EditText et_jujue;
		public JieShouOrJueJue(Activity activity,Data_RenWu_list_Info.InnerData innerData){
			this.activity = activity;
			this.innerData = innerData;
		}
		
		public void setData(Data_RenWu_list_Info.InnerData data){
			innerData = data;
		}
		
		
		/** 展示1个对话框选择拒绝或者接受*/
		public void showChooseDialog(){
			// The positive button, labelled refuse, opens the note dialog; the negative button,
			// labelled accept, sends the accept request at once.
			dialog_choose = new AlertDialog.Builder(activity).setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					showJuJueDialog();
				}
			}).setNegativeButton("接受", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					jieshou();
					
				}
			}).setTitle("接受或拒绝当前任务").create();
			dialog_choose.show();
		}
		
		/**展示输入备注的对话框*/
		public void showJuJueDialog(){
			try{
				// Closes a refuse dialog that is still showing before building a new one, so
				// repeated refusals do not stack dialogs.
				if(dialog_jujue!=null && dialog_jujue.isShowing()){
					dialog_jujue.dismiss();
				}
				dialog_jujue = new Dialog(activity, R.style.theme_dialog_nobg);
				dialog_jujue.setContentView(R.layout.dialog_jujue);
				btn_jujue_dialog = (Button) dialog_jujue.findViewById(R.id.btn_jujue);
				btn_quxiao_dialog = (Button) dialog_jujue.findViewById(R.id.btn_quxiao);
				et_jujue = (EditText) dialog_jujue.findViewById(R.id.et_jujue);
				
				btn_jujue_dialog.setOnClickListener(onClickListener);
				btn_quxiao_dialog.setOnClickListener(onClickListener);
				
				dialog_jujue.show();
			}catch(Exception e){
				LogTool.ex(e);
			}
		}
		
		/**
		 * An empty note is rejected with a toast; otherwise the refuse request sends the isWoFuZe
		 * flag, the task id and the note, and the dialog closes after any reply, whatever its
		 * status.
		 */
		private void jujue(){
			
			String reason = et_jujue.getText().toString();
			if(reason.length() < 1){
				ParentActivity.showToast("备注不能为空");
				return;
			}
			WebTool.getIntance().task_memRefuseTask(innerData.isWoFuZe(), innerData.getTaskId(),reason, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					afterChuli(msg);
					if(dialog_jujue != null){
						dialog_jujue.dismiss();
					}
					
				}
			});
		}
		private void jieshou(){
			// True when the user is responsible, or when the state is 4 and transUser is the
			// current user; for example state 4, transUser 12, user 12 gives true.
			boolean fuzeren = 	innerData.isWoFuZe() || (innerData.getState() == 4 && innerData.getTransUser() == Datas.getUserinfo().getUserId()) ;
			WebTool.getIntance().task_memAccpetTask(fuzeren, innerData.getTaskId(), new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					afterChuli(msg);
				}
			});
		}
		
		/**
		 * 操作完成后的处理。
		 * @param msg
		 */
		public void afterChuli(Message msg){
			try{
				JsonResult jsonResult = (JsonResult)(msg.obj);
				LogTool.p(jsonResult.getMessage());
				// Status 0 counts as success: the push cache is told its data changed and the
				// activity closes; other statuses are only logged.
				if(jsonResult.getStatus() == 0){
					TuiSongCache.getIntentce().notifyDataChanged(TuiSongMsgData.none, null);
					activity.finish();
				}
			}catch(Exception e){
				LogTool.ex(e);
			}
		}
		
		/**
		 * Shared by both refuse-dialog buttons: cancel only closes the dialog, and refuse calls
		 * jujue, which checks the note first.
		 */
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog_jujue!=null){
					if(v.equals(btn_quxiao_dialog)){
						dialog_jujue.dismiss();
					}
				}
				
				if(v.equals(btn_jujue_dialog)){
					jujue();
				}
			}
		};
		
	}
	
	
	/**
	 * For a new task the choose dialog opens only once the helper exists; any other task gets the
	 * completion dialog.
	 */
	public void chuli(){
		if(isXinRenwu()){
			if(jieShouOrJueJue != null){
				jieShouOrJueJue.showChooseDialog();
			}
		}else{
			showWanChengDialog();
		}
		
	}

	@Override
	public void OnClick_my(View v) {
		// The right title button sends the user to chuli.
		if(v.equals(btn_title_right)){
			//按钮。
			chuli();
		}else if(v.equals("")){
			//添加子任务
			showChuangJianZiRenWu();
		}else if(v.equals("")){
			//添加讨论
			new ActSkip().go_TaoLunFragment(getActivity(), null);
		}
	}
	
	/**
	 * Writes currdata into backData and back into the intent so the pager's pages see the latest
	 * record; the adapter is created once and then only notified, and any exception is logged.
	 */
	public void setDataToView(){
		try{
			backData.innerData = currdata;
			App.putData(getActivity().getIntent(), backData);
			if(adapter == null){
				adapter = new Ada_renwu_xiangqing(getFragmentManager(),this);
				viewPager.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}catch(Exception e){
			LogTool.s(e);
		}
	}
	
	
	//任务完成时，询问对话框。
	public void showWanChengDialog(){
		// Built on first use and reused on later calls.
		if(alertDialog == null){
			alertDialog = new AlertDialog.Builder(getActivity()).setTitle("提交完成后，子任务将会自动完成，是否确认完成?").setPositiveButton("确定",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//提交完成
					tiJiaoWanCheng();
					
				}
			}).setNegativeButton("取消",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
		}
		alertDialog.show();
	}
	
	/**
	 * 提交完成，结束此任务。
	 */
	public void tiJiaoWanCheng(){
		// On status 0 it opens the RenWu fragment through ActSkip; other statuses and exceptions
		// are only logged, so the user sees no error.
		ParentActivity.showWaitDialog(0);
		WebTool.getIntance().task_completeTask(currdata.getTaskId(), new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ParentActivity.hideWaitIngDialog();
				try{
					JsonResult jsonResult = (JsonResult)(msg.obj);
					LogTool.p(jsonResult);
					if(jsonResult.getStatus() != 0){
						LogTool.p(jsonResult.getMessage());
					}else{
						LogTool.p("提交成功");
						new ActSkip().go_RenWuFragment(ParentActivity.currAct, null);
					}
				}catch(Exception e){
					LogTool.ex(e);
				}
			}
		});
	}
	
	/**
	 * Ignores its parameter and reads this.currdata; the bar is hidden for records whose task id
	 * is below 1.
	 */
	public void checkIsZhuRenwu(Data_RenWu_list_Info.InnerData currdata){
		if(this.currdata.getTaskId() < 1){
			//子任务。
			re_bar.setVisibility(View.GONE);
		}
	}
	
	//添加子任务
	public void showChuangJianZiRenWu(){
		new ActSkip().go_TianJia_zirenwuFragment(getActivity(), null);
	}
}
