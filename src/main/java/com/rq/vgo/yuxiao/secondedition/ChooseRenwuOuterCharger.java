/*
 * Fragment for choosing external managers: it pages companies from buzi_attestFind into a
 * pull-to-refresh expandable list and lets Ada_rewu_outer_charger load and select each company's
 * managers. A showType of 1 hides the top and func views and switches the adapter to multi-select.
 * The search box reruns the paged query with its text, and clearing it restores the full list.
 * Save flattens the adapter's per-company selections and passes them to an OnChooseListener taken
 * from the activity intent through App.getData.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthQiyeInfo;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;
import com.rq.vgo.yuxiao.view.ExpandPTRController;
import com.rq.vgo.yuxiao.view.PTRController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseRenwuOuterCharger extends ParentFragment {
	PullToRefreshExpandableListView expandlist;
	Ada_rewu_outer_charger adapter;
	View top,func;
	View iv_et_clear;
	public interface OnChooseListener{
		public void onChoose(ArrayList<QiyeManager> choosed,FragmentActivity activity);
	}
	ExpandableListView exListView;
	ExpandPTRController controller;
	EditText et_search;
	
	OnChooseListener listener;
	/**
	 * Collects every chosen manager across companies; the order follows HashMap iteration, which
	 * is unspecified.
	 */
	public ArrayList<QiyeManager> getChoosed(){
		ArrayList<QiyeManager> list = new ArrayList<QiyeManager>();
		HashMap<Integer, List> personMap = adapter.chosedPerson;
		Iterator<Map.Entry<Integer, List>> iter = personMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<Integer, List> entry = iter.next();
			List persons = entry.getValue();
			if(persons != null)
			for (int i = 0; i < persons.size(); i++) {
				list.add((QiyeManager) persons.get(i));
			}
		}
		return list;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_expand_list, container, false);
		initViews();
		initUiData();
		return parent;
	}
	boolean isSearch;
	String search;
	@Override
	public void initUiData() {
		try {
			// If this lookup throws, listener stays null and Save does nothing.
			listener = (OnChooseListener) App.getData(getActivity().getIntent());
		} catch (Exception e) {}
		int type = getActivity().getIntent().getIntExtra("showType", 0);
		if (type == 1) {
			top.setVisibility(View.GONE);
			func.setVisibility(View.GONE);
		}
		
		PTRController.FireInterface inc = new PTRController.FireInterface() {
			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().buzi_attestFind(1, -1, -1, search, page, pageNum, -1, handler);
			}
			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().buzi_attestFind(1, -1, -1, search, page, pageNum, -1, handler);
			}
		};
		controller = new ExpandPTRController();
		adapter = new Ada_rewu_outer_charger();
		adapter.isMuti = type == 1;
		// The controller returns the inner ExpandableListView, which the adapter needs before it
		// is attached.
		exListView = controller .init(expandlist, inc,adapter , "dataList", AuthQiyeInfo.class, true,null);
		adapter.setExpandList(exListView);
		exListView.setAdapter(adapter);
		
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				search = s.toString();
				// Emptying the text by editing ends an active search in the same way as the clear
				// button.
				if (search.length() == 0) {
					closeSearch();
				}
			}
		});
		///回车确定
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action with non-empty text starts a search. The adapter
				// is cleared and the controller refreshes, and isSearch records that a filtered
				// list is showing.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(search)) {
					InputMethodManager ims = ((InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
					ims.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					if (controller != null) {
						adapter.clear();
						controller.manulRefresh(true);
						isSearch = true;
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Acts only after a search has run. It resets search to an empty string, clears the list and
	 * refreshes it unfiltered.
	 */
	public void closeSearch(){
		if (isSearch && controller != null) {
			search = "";
			adapter.clear();
			controller.manulRefresh(true);
			isSearch = false;
		}
	}

	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == iv_et_clear) {
			et_search.setText("");
			closeSearch();
		}else if (v == btn_title_right && listener != null) {
			listener.onChoose(getChoosed(),getActivity());
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("外部负责人选择");
		setRigthBtnText("保存");
		
	}

}
