/*
 * Hosts the memo list screen: a pull-to-refresh list fed by the server memo query, a search box
 * that filters it, and a title button that opens the new-memo screen. onResume builds the adapter
 * and controller on the first call and only triggers a refresh after that, so listeners are
 * registered once. After a refresh the adapter is handed memos read from a serialized local file,
 * if it can be read. Item clicks pass the chosen memo to the detail screen.
 */
package com.rich.vgo.memorandum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Memorandum;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.view.PTRController;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class MeMo_Main_Fragment extends ParentFragment{
	
	View top,list, iv_et_clear;
	EditText et_search;
	PullToRefreshListView normalist;
	
	int queryMemo;
	String joinSearch;
	PTRController controller;
	Ada_Memo_Main adapter;
	TextView empty_tv;
	View empty_layout;
	ListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_center_news, container, false);
		initViews();
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
		top.setVisibility(View.VISIBLE);
		setTitle("随手记");
		
		setRightBtnResouse(R.drawable.pen);
		setRigthBtnText("新建");
		
		list.setBackgroundColor(getResources().getColor(R.color.grey_bg));
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// The right title button opens the add screen with no extra data; the clear icon empties
		// the search box, which restores the full list through the text watcher.
		if (v.equals(btn_title_right)) 
		{
			new ActSkip().go_Memo_Add(getActivity(), null);
		}else if (v.equals(iv_et_clear)){
			et_search.setText("");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a memo saved on the add screen is picked up by
		// the refresh.
		initUiData();
	}
	
	@Override
	public void initUiData() {
		super.initUiData();
		
		// controller doubles as the first-run flag: everything below is built once per fragment
		// instance.
		if (controller == null) {
			adapter = new Ada_Memo_Main(getActivity());
			controller = new PTRController();
			
			controller.setupEmpty(null, empty_tv, 0, "写点什么吧");
			PTRController.FireInterface inc = new PTRController.FireInterface() {
				@Override
				public int onRefresh(int page, int pageNum, Handler handler) {
					 return WebTool.getIntance().memorandum_queryMemo(page, pageNum, handler);
				}
				@Override
				public int onLoad(int page, int pageNum, Handler handler) {
					 return WebTool.getIntance().memorandum_queryMemo(page, pageNum, handler);
					 
				}
			};
			// after a refresh, the locally cached memos are loaded into the list
			listview = controller.init(normalist, inc, adapter,"dataList", Memorandum.InnerData.class, false, empty_tv ,20,null,  new PTRController.ResultInterFace() {
				public void onResult(int refreshOrLoad, JsonResult result) {
					// 0 marks a refresh; results of a load leave the cache unread.
					if (refreshOrLoad == 0)
						getCacheMemo();
				}
			});
			listview.setAdapter(adapter);

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
					try {
						Intent il = new Intent();
						// The clicked position is offset by one for the list's leading row; an
						// out-of-range position or a non-serializable item is caught and logged
						// instead of crashing.
						il.putExtra("index", (Serializable) adapter.getItem(position -1));
						new ActSkip().go_Memo_Detail(getActivity(), il);
					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
			});
			et_search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// An empty box reshows the shared store; any other text filters it with a
					// substring match.
					if (s.length() == 0){
						adapter.setData(Datas.getMemoData());
					}else
						adapter.searchWithStr(s+"");
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}else {
			// Later resumes only re-run the refresh on the existing controller and adapter.
			controller.newRrefresh();
		}
	}
	public void getCacheMemo(){
	    ObjectInputStream oin = null;
	    try
	    {
	    	// The file holds one serialized ArrayList of memos; if it is missing or unreadable,
	    	// the exception is swallowed and the list keeps the server data.
	    	oin = new ObjectInputStream(new FileInputStream(Common.getCachePath()+"memo/memo.ser"));
	        ArrayList<Memorandum.InnerData> DatasList = new ArrayList<Memorandum.InnerData>();
	        DatasList = (ArrayList<Memorandum.InnerData>) oin.readObject();
	        oin.close();
			// Replaces both the shared store and the displayed rows with the cached list.
			adapter.setCacheMemo(DatasList);
			LogTool.p("读取本地数据");
	    }catch(Exception e){
	    }
	}
}
