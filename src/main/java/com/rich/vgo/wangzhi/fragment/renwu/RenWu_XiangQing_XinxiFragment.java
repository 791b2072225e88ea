/*
 * Renders the information page of a task by reading the current record from the hosting activity's
 * intent through RenWu_XiangQingFragment.getDataByAct. It fills a ListView whose header shows the
 * times, level, name, state, remaining days and progress. The page stays hidden until filling
 * succeeds, and each refresh re-reads the intent, so it reflects what the detail screen last
 * stored. The static setProgress binds a progress bar and label, and lets the admin of a task that
 * is not new edit its progress in a dialog, which is sent to the server as a fraction.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.rich.vgo.wangzhi.adapter.Renwu.Ada_renwu_quanbu;
import com.rich.vgo.wangzhi.adapter.Renwu.Ada_renwu_xiangqing_xinxi;

public class RenWu_XiangQing_XinxiFragment extends ParentFragment{
	Ada_renwu_xiangqing_xinxi adapter;
	
	
	
	View top;
	Data_RenWu_list_Info.InnerData innerData;
	TextView tv_state,tv_renwudengjishuoming,tv_renwumingcheng,tv_duiwai,tv_date,tv_progress,tv_time_begin,tv_time_end;
	ListView listView;
	View btn_progress;
	ProgressBar progressBar;
	RelativeLayout re_page;
	/**
	 * Handed to the adapter when the adapter is created during onCreateView, so setParent must run
	 * before then for the adapter to receive a non-null fragment.
	 */
	ParentFragment parentFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_renwu_xiangqing_renwuxinxi, container,false);
		initViews();
		initListener();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this, onClickListener);
	}
	
	@Override
	public void initUiData() {
		
		super.initUiData();
		try{
			// Shown again only at the end of setDataToView, so an exception while filling leaves
			// the page hidden.
			re_page.setVisibility(View.INVISIBLE);
			refreshData();
		}catch(Exception e){
			LogTool.ex(e);
		}
	}



	@Override
	public void refreshData() {
		super.refreshData();
		// Re-read on every refresh, so it picks up the record the detail fragment last wrote into
		// the intent.
		innerData = RenWu_XiangQingFragment.getDataByAct(getActivity()).innerData;
		setDataToView();
	}
	 


	/**
	 * 初始化数据
	 */
	public void setDataToView(){
		// The header and adapter are created once; the header is added before setAdapter, which
		// older ListView versions require.
		if(adapter == null){
			adapter = new Ada_renwu_xiangqing_xinxi(parentFragment,innerData);
			top = getActivity().getLayoutInflater().inflate(R.layout.include_renwu_xiangqing_top, null);
			
			Common.initViews(top, this, null);
			listView.addHeaderView(top);
			listView.setAdapter(adapter);
		}
		adapter.setData(innerData);
		//top
		tv_time_begin.setText(Common.Time_shortToString(innerData.getStartTime()));
		tv_time_end.setText(Common.Time_shortToString(innerData.getEndTime()));
		tv_renwudengjishuoming.setText(innerData.get_taskLvl());
		
		
		// Open tasks get a coloured HTML label before their name.
		if(innerData.isOpen()){
			tv_renwumingcheng.setText(Html.fromHtml("<font color=#ff4401>[对外协作]</font>"+innerData.getTaskName()));
		}else{
			tv_renwumingcheng.setText(innerData.getTaskName());
		}
		
		/**真正的状态在此。*/
		WebTool.QueryTypeAndState test = WebTool.QueryTypeAndState.serverStateToLocal(innerData.getState()); 
		Ada_renwu_quanbu.setState(tv_state, test);
		
		double startTime = innerData.getStartTime();
		double endTime = innerData.getEndTime();
		// Days from now until the end time, followed by "天".
		tv_date.setText(Common.getTimeToCurrFromRenwu(endTime)+"天");
		setProgress(innerData, btn_progress, progressBar, tv_progress);
		
		re_page.setVisibility(View.VISIBLE);
	}
	
	
	
	/**
	 * 修改进度, 都是在此。
	 * 
	 * 
	 * @param innerData
	 * @param progressBar
	 * @param tv_progress
	 */
	public static void setProgress(final Data_RenWu_list_Info.InnerData innerData,View btn_progress,final ProgressBar progressBar,final TextView tv_progress){
		
		// The record's integer progress feeds the bar and the label directly, for example 45 shows
		// "45%".
		progressBar.setProgress(innerData.getProgress());
		tv_progress.setText(innerData.getProgress()+"%");
		
		
		//修改进度，负责人且非新任务时可改。
		btn_progress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Editing is allowed only for the task's admin on a task that is not new; for
				// anyone else the click does nothing.
				if (innerData.isAdmin(Datas.getUserinfo().getUserId())
						&& !innerData.isXinRenWu()) {

					// 展示dialog修改进度。
					final Dialog dialog = new Dialog(ParentActivity.currAct,R.style.theme_dialog_nobg);
					View dialog_v = ParentActivity.currAct.getLayoutInflater().inflate(R.layout.dialog_renwu_progress, null);
					dialog.setContentView(dialog_v);

					// init view
					final EditText et_progress = (EditText) dialog_v.findViewById(R.id.et_progress);
					View btn_baocun = dialog_v.findViewById(R.id.btn_baocun);
					View btn_quxiao = dialog_v.findViewById(R.id.btn_quxiao);

					// init_data
					et_progress.setText("" + innerData.getProgress());
					
					// setonclick
					btn_quxiao.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					btn_baocun.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Text that is not a number throws and falls to the catch toast;
								// NaN fails both comparisons and gets the range toast, so only 0
								// to 100 inclusive is sent.
								final double progress = Double.parseDouble(et_progress.getText().toString());
								if (!(progress >= 0 && progress <= 100)) {
									ParentActivity.showToast("输入错误,请输入0-100的数字");
								} else {
									ParentActivity.showWaitDialog(0);
									// Sent as a fraction built from a double: input 45 gives
									// "0.45".
									String ratio = progress/100 +"";
									// Only the task id and the ratio carry values; the other
									// fields are passed as -1, null or 0.
									WebTool.getIntance().task_updateTask(innerData.getTaskId(), null, -1, -1, -1, -1, null, null, null, -1, ratio, null, 0,new Handler(){
										public void handleMessage(android.os.Message msg) {
											super.handleMessage(msg);
											try{
												ParentActivity.hideWaitIngDialog();
												JsonResult jsonResult = (JsonResult)(msg.obj);
												if(jsonResult.getStatus() == 0){
													ParentActivity.showToast("修改成功");
													// The cast truncates, so input 45.7 shows 45
													// although 0.457 was sent.
													progressBar.setProgress((int)progress);
													tv_progress.setText((int)progress+"%");
												}else{
													ParentActivity.showToast(jsonResult.getMessage());
												}
											}catch(Exception e){
												LogTool.ex(e);
											}
										};
									});
									// Closes as soon as the request is sent, without waiting for
									// the reply.
									dialog.dismiss();
								}
							} catch (Exception e) {
								ParentActivity.showToast("输入错误,请输入0-100的数字");
							}

						}
					});

					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
		});
	}
	
	public void showChuangJianZiRenWu(){
		new ActSkip().go_TianJia_zirenwuFragment(getActivity(), null);
	}

	public void setParent(ParentFragment fragment) {
		this.parentFragment = fragment;
	}

	public static String s_zirenwu = "zirenwu";
	
}
