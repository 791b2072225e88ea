/*
 * Lets the user type a name and search company records through buzi_attestFind with mode 1. The
 * action button doubles as cancel and search: its label follows whether the field is empty, and a
 * tap with empty text finishes the activity. The list controller and adapter are built lazily on
 * the first search and reused afterwards. Both fetch callbacks read searchName at request time.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthQiyeInfo;
import com.rq.vgo.yuxiao.view.PTRController;

public class Qiye_auth_company_search_fragment extends ParentFragment{

	PullToRefreshListView normalist;
	ListView listView;
	
	Ada_qiye_auth adapter;
	PTRController controller;
	
	EditText et_search;
	View iv_et_clear;
	Button btn_sousuo;
	
	/**
	 * Query read by the fetch callbacks; it is set from the field on each button tap and reset to
	 * empty by the clear button.
	 */
	String searchName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(
				R.layout.fragment_qiye_auth_search, 
				container, false);
		
		initViews();
		initUiData();
		initListener();
		
		return parent;
	}
	
	@Override
	public void initViews() {
		super.initViews();
		
		et_search.setHint("企业名称");
		btn_sousuo.setText("取消");
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the label in step with OnClick_my: empty text means a tap will cancel,
				// anything else means it will search.
				if(TextUtils.isEmpty(s.toString())){
					btn_sousuo.setText("取消");
				}else{
					btn_sousuo.setText("搜索");
				}
				
			}
		});
		
	}
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v == btn_sousuo){		
			searchName = et_search.getText().toString();
			// Empty text closes the host activity instead of searching.
			if(TextUtils.isEmpty(searchName)){
				getActivity().finish();
			}else{
				search();
			}
		}else if(v == iv_et_clear){
			// Setting the text to empty below fires the watcher, so the label returns to cancel;
			// adapter stays null until the first search.
			searchName="";
			if(adapter!=null){
				adapter.clear();
			}
			et_search.setText("");
		}
	}
	
	@Override
	public void initUiData() {
		super.initUiData();
	}
	
	public void search(){
		// The first search builds the controller and adapter; later ones clear the old rows and
		// refresh, which reruns the callbacks with the new searchName.
		if(controller == null){
			PTRController.FireInterface inc = new PTRController.FireInterface() {
				
				@Override
				public int onRefresh(int page,int pageNum,
						Handler handler) {
					return WebTool.getIntance().buzi_attestFind(
							1, -1, -1, searchName, page, 
							pageNum, -1, handler);
				}
				
				@Override
				public int onLoad(int page,int pageNum,
						Handler handler) {
					return WebTool.getIntance().buzi_attestFind(
							1, -1, -1, searchName, page, 
							pageNum, -1, handler);
				}
			};
			controller = new PTRController();
			adapter = new Ada_qiye_auth();
			adapter.type = 1;
			// No empty view is passed here, unlike the company list.
			listView = controller.init(normalist, inc, adapter, "dataList" , AuthQiyeInfo.class,
					true,null);
			adapter.setAct(new Ada_qiye_auth.GetAct() {
				
				@Override
				public PTRController getController() {
					return controller;
				}
				
				@Override
				public Activity getAct() {
					return getActivity();
				}
			});
			listView.setAdapter(adapter);
		}else{
			adapter.clear();
			controller.manulRefresh(true);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only once a search has built the controller.
		if(resultCode == Activity.RESULT_OK && controller!=null){
			controller.manulRefresh(true);
		}
	}
}
