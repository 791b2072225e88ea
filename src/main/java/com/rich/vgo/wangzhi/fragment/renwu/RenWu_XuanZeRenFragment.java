/*
 * Runs a person-picker screen: it reads an optional Data from the intent, which gives the title,
 * single-choice flag, ignored ids and callback, and builds Ada_RenWu_XuanZeRen0 over an expandable
 * list. When the right title button is pressed, the adapter's choices are copied into the static
 * chooseInnerDatas, then passed to the callback, or the activity just finishes. goYiJiaoFuZeRen is
 * one caller: it opens the picker in single-choice mode and sends a change-admin request with the
 * first chosen user's id.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.rich.vgo.App;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Renwu.Ada_RenWu_XuanZeRen0;

import java.util.ArrayList;

public class RenWu_XuanZeRenFragment extends ParentFragment{

	ExpandableListView listView;
	Ada_RenWu_XuanZeRen0 adapter;
	View top ,search;
	
	/**
	 * Stays null when the intent holds no Data, and the adapter then receives null.
	 */
	public Data data;
	static final String s_listener= "s_listener";
	/**
	 * Static and shared by all instances; each initUiData resets it and each confirm replaces it,
	 * so it holds the last confirmed selection.
	 */
	public static ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas = new ArrayList<DepartMent_renInfo.InnerData>(); 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		parent = inflater.inflate(R.layout.fragment_renwu_xuanzeren, container,false);
		initViews();
		initListener();
		initUiData();
		return parent;
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setRigthBtnText("确定");
		// The adapter is created later in initUiData, so search text reaches it only after that
		// has run.
		new RenWu_sousuoFragment.SearchContro(search, new RenWu_sousuoFragment.SearchContro.OnSearchListener() {
			@Override
			public void onSearch(String text) {
				adapter.search(text);
			}
		});
	}
	
	@Override
	public void initUiData() {
		super.initUiData();
		try{
			Intent intent = getActivity().getIntent();
			Object data_ = (App.getData(intent));
			if(data_ != null && data_ instanceof Data){
				data = (Data) data_;
				if(data != null && data.title!= null && data.title.length()>0){
					setTitle(data.title);
				}
			}
		}catch(Exception e){
			LogTool.ex(e);
		}
		
		//showType为1时隐藏顶部和搜索框
		if(getActivity().getIntent().getIntExtra("showType", 0) == 1){
			top.setVisibility(View.GONE);
			search.setVisibility(View.GONE);
		}
		
		chooseInnerDatas = new ArrayList<DepartMent_renInfo.InnerData>();
		adapter = new Ada_RenWu_XuanZeRen0(getActivity(),listView, data);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void OnClick_my(View v) {
		if(v.equals(btn_title_right)){
			// Without a callback, the choices reach others only through the static
			// chooseInnerDatas.
			computeData();
			//有回调则回调，否则直接返回。
			if(data != null && data.onChooseListener != null){
				data.onChooseListener.onChoose(chooseInnerDatas,getActivity());
			}else{
				getActivity().finish();
			}
		}
	}
	
	public void computeData(){
		chooseInnerDatas = adapter.getChooseDatas();
		LogTool.s("当前选择的数据:"+Common.listToString(chooseInnerDatas));
	}
	public static class Data extends ParentData{
		public String title = "";
		public boolean isDanXuan = false;
		
		/**
		 * Ids added through addHuLue; the constructor makes sure the list is never null.
		 */
		public ArrayList<Integer> hulue;
		public OnChooseListener onChooseListener;
		
		public ArrayList<DepartMent_renInfo.InnerData> choosedDatas;
		
		public Data(){
			this.hulue = new ArrayList<Integer>();
		}
		
		/**
		 * 添加需要忽略的ID.
		 * @param cid
		 */
		public void addHuLue(int cid){
			hulue.add(cid);
		}
		
	}
	
	public static Intent getIntent_(Data data){
		Intent intent = new Intent();
		App.putData(intent, data);
		return intent;
	}
	
	
	
	public static interface OnChooseListener{
		/** 当选择完成的时候调用这个方法.*/
		public void onChoose(ArrayList<DepartMent_renInfo.InnerData> list,FragmentActivity act); 
	}
	
	/**
	 * 移交负责人
	 * @param taskId
	 * @param from
	 * @param chooseEndHandler
	 */
	public static void goYiJiaoFuZeRen(final int taskId,Activity from,final Handler chooseEndHandler){
		Data xuanzeData = new Data();
		xuanzeData.title = "移交负责人";
		xuanzeData.isDanXuan = true;
		xuanzeData.onChooseListener = new OnChooseListener() {
			@Override
			public void onChoose(ArrayList<DepartMent_renInfo.InnerData> list,final 	FragmentActivity act) {
				// userId stays 0 for an empty list; only a positive id sends the request,
				// otherwise the picker stays open.
				int userId = 0;
				if(list != null && list.size() > 0){
					userId = list.get(0).getUser_id();
				}
				if(userId > 0){
					WebTool.getIntance().task_changeAdmin(taskId, userId, new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Runs on any reply, whatever its status: the picker closes and the
							// caller's handler receives the same message.
							act.finish();
							chooseEndHandler.handleMessage(msg);
						}
					});
				}
			}
		};
		// Opens the picker with the Data stored in a fresh intent.
		new ActSkip().go_RenWu_XuanZeRenFragment(from, getIntent_(xuanzeData));
	}

}
