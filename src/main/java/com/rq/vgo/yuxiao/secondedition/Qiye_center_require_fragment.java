/*
 * Shows a searchable, pull-to-refresh list of share records of type 2 for the shareRange and comId
 * in the activity intent. initUiData wires a PTRController to a RequireAda whose rows show the
 * title, the summary and the formatted update time. Search follows the same pattern as the sibling
 * screens: the typed text feeds every request, the keyboard action submits it, and emptying the
 * box closes the search. Tapping a row opens Qiye_require_webview_detail with the tapped
 * BuziShareInfo.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.BuziShareInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

public class Qiye_center_require_fragment extends ParentFragment {
	
	/**
	 * Read in initUiData from the activity intent, with -1 when an extra is absent, and sent with
	 * every list request.
	 */
	int shareRange;
	/** 机构ID */ 
	int comId;
	PullToRefreshListView normalist;
	TextView empty_tv;
	ListView listView;
	PTRController controller; 
	RequireAda adapter;
	EditText et_search;
	View iv_et_clear;
	/**
	 * search is read by each page request; isSearch records a submitted query until closeSearch
	 * resets it.
	 */
	String search;
	boolean isSearch;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This screen inflates the same layout as the news list.
		parent = inflater.inflate(R.layout.fragment_qiye_center_news, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
		 
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// search follows each edit, so unsubmitted text still reaches the next page load;
				// an emptied box ends an active search.
				search=s.toString();
				if(search.length()==0){
					closeSearch();
				}
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	            // Only the search action with non-empty text hides the keyboard and refreshes;
	            // false leaves the event to default handling.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	            	String s=et_search.getText().toString();
					if (!TextUtils.isEmpty(s)) {
						((InputMethodManager) (et_search.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE))  
					    .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
	                if(controller!=null){
						controller.manulRefresh(true);
						isSearch=true;
						}
					}
	            }   
	            return false;
	        }
		});
		
	}
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// The watcher already reacts to the emptied text, so this closeSearch call does nothing
		// once isSearch is false.
		if(v==iv_et_clear){
			et_search.setText("");
			closeSearch();
		}
	}
	
	public void closeSearch(){
		// Does nothing unless a submitted search is active; otherwise it drops the query, empties
		// the rows and refreshes.
		if(isSearch && controller!=null){
			search="";
			adapter.clear();
			controller.manulRefresh(true);
			isSearch=false;
		}
	}
	
	
	@Override
	public void initUiData() {
		super.initUiData();
		
		shareRange = getActivity().getIntent().getIntExtra("shareRange", -1);
		comId =  getActivity().getIntent().getIntExtra("comId", -1);

		// Refresh and load-more send the same type-2 query with the controller's page values and
		// the current search text.
		PTRController.FireInterface inc = new PTRController.FireInterface() {
			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
					return WebTool.getIntance().buzi_shareFind(2, shareRange,comId,search,page, pageNum, handler);
			}
			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
					return WebTool.getIntance().buzi_shareFind(2, shareRange,comId,search,page, pageNum, handler);
			}
		};
		controller = new PTRController();
		adapter = new RequireAda();
		listView = controller.init(normalist, inc, adapter, "dataList", BuziShareInfo.class, true, empty_tv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, final long id) {
				// Any exception in the lookup or the navigation is ignored, so an unmatched tap
				// does nothing.
				try {
					// the list's first row is the pull-to-refresh header
					BuziShareInfo info = (BuziShareInfo) adapter.getItem(position - 1);
					Intent intent = new Intent();
					intent.putExtra("shareInfo", info);
					new ActSkip().goFragment(getActivity(), intent, new Qiye_require_webview_detail());
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Binds one row: the title, the summary, and the update time formatted by
	 * Common.Time_ToString.
	 */
	public static class RequireHolder {
		TextView tv_time, tv_content, tv_title;
		public void init(BuziShareInfo info,int pos) {
			tv_title.setText(info.getTitle());
			tv_content.setText(info.getSummary());
			tv_time.setText(Common.Time_ToString(info.getUpdateTime()));
		}
	}
	
	public static class RequireAda extends PTRAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RequireHolder holder;
			// A row view is inflated and given a holder only when no recycled view is passed in;
			// reused rows read the holder back from their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qiye_require_layout, null);
				holder = new RequireHolder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (RequireHolder) convertView.getTag();
			}
			holder.init((BuziShareInfo) getItem(position), position);
			return convertView;
		}
	}
	
	
}
