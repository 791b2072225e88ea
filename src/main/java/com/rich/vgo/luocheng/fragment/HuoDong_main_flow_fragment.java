/*
 * Shows a paged, pull-to-refresh list of activities with a keyword search, and opens an activity's
 * detail screen on tap. Intent extras decide the layout. With no share range, no special id and
 * isSend true, it shows two tabs that list activities with the user's company as comId or as
 * receiveComId. Otherwise it shows a single list with the top bar hidden and no tabs. Each tab
 * switch rebuilds the controller and adapter through initList, and the controller callbacks read
 * the search text and the filter fields at every request.
 */
package com.rich.vgo.luocheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.Data.ActivityFind;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.lc.adapter.Ada_huodong_main_flow;
import com.rich.vgo.luocheng.User;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.view.PTRController;

public class HuoDong_main_flow_fragment extends ParentFragment {
	@InjectView(R.id.normalist)
	PullToRefreshListView normalist;
	// top
	@InjectView(R.id.huodong_main_lin)
	View huodong_main_lin;
	@InjectView(R.id.huodong_faqide)
	Button huodong_faqide;
	@InjectView(R.id.huodong_shoudaode)
	Button huodong_shoudaode;
	// search
	@InjectView(R.id.et_search)
	EditText et_search;
	@InjectView(R.id.iv_et_clear)
	View iv_et_clear;
	@InjectView(R.id.top)
	View top;
	@InjectView(R.id.func)
	View func;
	
	// 空数据
	@InjectView(R.id.empty_tv)
	TextView empty_tv;

	PTRController controller;
	Ada_huodong_main_flow adAdapter;
	ListView listView;
	
	/**
	 * Status filter sent with every query; this code only ever uses 2.
	 */
	int activityStatus = 2;
	/**
	 * Left at 0 in the tabbed mode and set to -1 otherwise; it is read at each request.
	 */
	int nullReceiveComId;
	int circleId;
	int specialId;
	int comId;
	
	String search;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.huodong_main_flow, container, false);
		initViews();
		initUiData();
		return parent;
	}
	
	/**
	 * Defaults to true when the extra is missing, so the tabbed mode only needs both ids to be
	 * absent.
	 */
	boolean isSend;

	@Override
	public void initViews() {
		super.initViews();
		setLeftBtnContent("活动",R.drawable.icon_top_back);
		User.temp.huodong_id = 0;
		
		circleId = getActivity().getIntent().getIntExtra("shareRange", -1);
		specialId = getActivity().getIntent().getIntExtra("specialId", -1);
		isSend = getActivity().getIntent().getBooleanExtra("isSend", true);
		comId = -1;
		
		// -1 is the default for both ids, meaning neither extra was supplied.
		if(circleId == -1 && specialId == -1 && isSend){
			func.setVisibility(View.GONE);
			huodong_main_lin.setVisibility(View.VISIBLE);
			comId = Datas.getUserinfo().getComId();
			initList(-1, comId);
		}else{
			top.setVisibility(View.GONE);
			func.setVisibility(View.VISIBLE);
			huodong_main_lin.setVisibility(View.GONE);
			nullReceiveComId = -1;
			// comId is still -1 at this point, so both company filters are -1 in this mode.
			initList(comId, -1);
		}
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Stored on every keystroke, so a pull refresh uses whatever text is typed even
				// before search is pressed. Emptying the field ends a search that was started from
				// the keyboard.
				search = s.toString();
				if(search.length()==0){
					closeSearch();
				}
			}
		});
		
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//判断是否是搜索键
	            if(actionId == EditorInfo.IME_ACTION_SEARCH){      
	            //隐藏软键盘  
	            	String s = et_search.getText().toString();
	            	// An empty query is ignored and the key is left to the default handling.
	            	if(TextUtils.isEmpty(s)){
	            		return false;
	            	}
	            	InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(  
	            			getActivity().INPUT_METHOD_SERVICE);  
        			imm.hideSoftInputFromWindow(  
        			getActivity().getCurrentFocus().getWindowToken(),  
        			InputMethodManager.HIDE_NOT_ALWAYS);  
                    
	                // Searching needs a built controller; the refresh then queries with the typed
	                // text.
	                if(controller!=null){
	                	search = s;
	                	controller.manulRefresh(true);
	                	isSearch = true;
	                }
	            }      
			// Always returns false, so the editor's default action handling still runs after a
			// search.
			return false;
			}
		});
	}
	
	boolean isSearch;
	
	/**
	 * Does nothing unless a keyboard search is active. When one is, it empties the rows and
	 * refreshes with an empty query.
	 */
	public void closeSearch(){
		if(isSearch){
			if(controller!=null){
        		search = "";
        		adAdapter.clear();
        		controller.manulRefresh(true);
        		isSearch = false;
        	}
		}
	}
	

	/**
	 * Each call builds a fresh controller and adapter, which drops the previous list's rows.
	 * receiveComId and comId are fixed for each list, while the other filters are read from fields
	 * at each request.
	 */
	public void initList(final int receiveComId, final int comId) {
		controller = new PTRController();
		adAdapter = new Ada_huodong_main_flow();
		PTRController.FireInterface inc = new PTRController.FireInterface() {

			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				// Refresh and load send the same query; only the page values the controller
				// supplies differ.
				return WebTool.getIntance().Activity_find(receiveComId, comId, nullReceiveComId, search, activityStatus, -1, specialId, circleId, page, pageNum, handler);
			}

			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().Activity_find(receiveComId, comId, nullReceiveComId, search, activityStatus, -1, specialId, circleId, page, pageNum, handler);
			}
		};
		// Rows come from the response's dataList parsed as ActivityFind, and empty_tv is passed in
		// for the no-data state.
		listView = controller.init(normalist, inc, adAdapter, "dataList", ActivityFind.class, false, empty_tv);
		listView.setAdapter(adAdapter);
		listView.setOnItemClickListener(listener);
	}

	@Override
	public void initUiData() {
		super.initUiData();
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// The pressed tab gets the pressed background and the other tab the normal one. The first
		// tab passes the company id as comId, and the second passes it as receiveComId.
		if (v.equals(huodong_faqide)) {
			huodong_faqide.setBackgroundResource(R.drawable.shape_blue_left_corners_button_pressed);
			huodong_faqide.setTextColor(getActivity().getResources().getColor(R.color.grey_dark_line));
			huodong_shoudaode.setBackgroundResource(R.drawable.shape_blue_right_corners_button);
			huodong_shoudaode.setTextColor(getActivity().getResources().getColor(R.color.contact_blue));
			initList(-1, comId);
		} else if (v.equals(huodong_shoudaode)) {
			huodong_faqide.setBackgroundResource(R.drawable.shape_blue_left_corners_button);
			huodong_faqide.setTextColor(getActivity().getResources().getColor(R.color.contact_blue));
			huodong_shoudaode.setBackgroundResource(R.drawable.shape_blue_right_corners_button_pressed);
			huodong_shoudaode.setTextColor(getActivity().getResources().getColor(R.color.white));
			initList(comId, -1);
		}
		else if(v == iv_et_clear){
			et_search.setText("");
			closeSearch();
		}
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// Here the list position runs one ahead of the adapter index, so position 1 maps to
			// item 0.
			ActivityFind info = (ActivityFind) adAdapter.getItem(pos - 1);
			Intent intent = new Intent();
			intent.putExtra("info", info);
			new ActSkip().goFragment(getActivity(), intent, new HuoDongXiangQingFragment());
		}
	};
}
