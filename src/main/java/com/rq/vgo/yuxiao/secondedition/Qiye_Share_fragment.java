/*
 * Shows a pull-to-refresh list of company shares with a keyword search. A PTRController drives
 * paging, and both its refresh and load callbacks call WebTool.buzi_shareFind with the current
 * search text, comId and an attestStatus of 1. Pressing the keyboard's search action starts a
 * manual refresh with the typed text and sets isSearch; clearing the text by typing or with the
 * clear button calls closeSearch, which only resets things when a search is active. Tapping a row
 * opens a detail screen chosen by the share's link type, and ShareHolder binds each row.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.BuziShareInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

import java.util.HashMap;

public class Qiye_Share_fragment extends ParentFragment  {
	
	ListView listView;
	AllAdapter adapter;
	PTRController controller;
	View header;
	Handler handler;
	
	PullToRefreshListView normalist; 
	TextView empty_tv, detail;

	EditText et_search;
	View top, iv_et_clear;
	/**
	 * Current filter text, or null after a search is closed; both paging callbacks read this field
	 * at the moment they fire.
	 */
	String search;
	boolean isSearch;
	
	/**
	 * Sent unchanged as the company filter on every request.
	 */
	int comId = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_center_news, container, false);
		// initViews has to run before initUiData, because the search listeners it attaches only
		// take effect once the controller exists.
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		top.setVisibility(View.VISIBLE);
		setTitle("企业分享");
		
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
				// Keeps the field equal to the typed text, so a refresh started by the search
				// action uses this value rather than the local variable below.
				search = s.toString();
				if (search.length() == 0) {
					closeSearch();
				}
			}
		});
		
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String search = et_search.getText().toString();
					if (!TextUtils.isEmpty(search)) {
						// 隐藏软键盘
			            InputMethodManager imm = (InputMethodManager)et_search.getContext()
			            		.getSystemService(Context.INPUT_METHOD_SERVICE);
			            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 
	                            InputMethodManager.HIDE_NOT_ALWAYS);
			            
			            // Without a controller, the search action only hides the keyboard and
			            // isSearch stays false.
			            if (controller != null) {
			            	controller.manulRefresh(true);
			            	isSearch = true;
			            }
					}
				}
				// Returning false leaves the editor action to the default handling as well.
				return false;
			}
		});
	}
	
	public void closeSearch() {
		// Only an active search is undone, so clearing an unfiltered list does not refresh it
		// again.
		if (isSearch) {
			if (controller != null) {
				search = null;
				// The old search rows are cleared before the unfiltered refresh so they do not
				// stay visible in the meantime.
				adapter.clear();
				controller.manulRefresh(true);
				isSearch = false;
			}
		}
	}
	
	@Override
	public void initUiData() {
		super.initUiData();
		
		initAdapter();
	}
	
	public void initAdapter() {
		// Refresh and load send identical requests and differ only in the page the controller
		// passes, so both always carry attestStatus 1 and the current search text.
		PTRController.FireInterface inc = new PTRController.FireInterface() {
			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("attestStatus", 1);
				return WebTool.getIntance().buzi_shareFind(-1, -1, 
						comId, search, page, pageNum, map, handler);
			}
			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("attestStatus", 1);
				return WebTool.getIntance().buzi_shareFind(-1, -1, comId, search, page, pageNum, 
						map, handler);
			}
		};
		
		adapter = new AllAdapter();
		
		controller = new PTRController();
		// The controller wires the pull-to-refresh view, request callbacks and adapter together,
		// reads replies from the "dataList" key as BuziShareInfo, and returns the inner ListView.
		listView = controller.init(normalist, inc, adapter, "dataList", BuziShareInfo.class, 
				true, empty_tv);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The click position is one higher than the adapter index, so position minus
					// one maps back to the item; any exception, such as from an index out of
					// range, is swallowed and the tap does nothing.
					BuziShareInfo info = adapter.getItem(position-1);
					Intent intent = new Intent();
					intent.putExtra("shareInfo", info);
					// Link type 1 opens a product web page, 2 a requirement web page and 0 a news
					// detail; other values open nothing.
					if(info.getLinkType()==1){
						new ActSkip().goFragment(getActivity(), intent, new Qiye_product_webview_detail());
					}else if(info.getLinkType()==2){
						new ActSkip().goFragment(getActivity(), intent, new Qiye_require_webview_detail());
					}else if(info.getLinkType()==0){
						new ActSkip().goFragment(getActivity(), intent, new Qiye_news_detail());
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	/** 页面点击事件的实现 */
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == iv_et_clear) {
			et_search.setText("");
			closeSearch();
		}
	}
	
	public static class AllAdapter extends PTRAdapter {

		@Override
		public BuziShareInfo getItem(int position) {
			return (BuziShareInfo) list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BuziShareInfo info = getItem(position);
			ShareHolder holder;
			// Rows are recycled: a holder is built and stored as the tag only for a new view, and
			// reused views get theirs back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate
						(R.layout.item_qiye_news_layout,null);
				holder = new ShareHolder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			}
			else {
				holder = (ShareHolder) convertView.getTag();
			}
			holder.init(info , position);
			return convertView;
		}
		
	}
	
	public static class ShareHolder {
		/**
		 * One static set of image options is shared by every holder for attachment images.
		 */
		public static DisplayImageOptions optionsProduct = Common.getDisplayImageOptions(
				R.drawable.icon_prouct_bg);
		ImageView iv_com_logo, img;
		View img_layout;
		TextView tv_time, tv_title, content, tv_com, tv_price;

		public void init(BuziShareInfo info , int pos) {
			// 企业logo
			ImageLoader.getInstance().displayImage
					(Common.displayPicUrl(info.comLogo, Type.touxiang_zhong), iv_com_logo,
					Common.companyOption);

			// 分享时间
			tv_time.setText(Common.Time_ToString(info.getUpdateTime()));

			// 分享标题
			tv_title.setText(info.getTitle());

			// 分享摘要
			content.setText(info.getSummary());

			// 分享来源
			String titleEnd = "";
			// Visibility is reset on each bind because recycled rows may still carry the hidden
			// state of a product row.
			content.setVisibility(View.VISIBLE);
			// For example, a type 1 share with an empty typeName shows "company - 商城" and hides
			// its summary; INVISIBLE keeps the row's layout space.
			if (info.getLinkType() == 1) {
				titleEnd = " - " + (
						TextUtils.isEmpty(info.typeName) ? "商城" : info.typeName);
				content.setVisibility(View.INVISIBLE);
				content.setText("");
			} else if (info.getLinkType() == 2) {
				titleEnd = " - " + "需求";
			} else if (info.getLinkType() == 0) {
				titleEnd = " - " + "资讯";
			}
			tv_com.setText(info.getComName() + titleEnd);

			// 价格在超级链接为1的时候显示
			tv_price.setVisibility(info.getLinkType() == 1 ? View.VISIBLE : View.GONE);
			tv_price.setText("￥" + info.getProductPrice() + info.getProductUnit());

			// 附件
			if (!TextUtils.isEmpty(info.attachUrl)) {
				// 有附件
				img_layout.setVisibility(View.VISIBLE);

				ImageLoader.getInstance().displayImage
						(Common.displayPicUrl(info.attachUrl, Type.touxiang_da),
						img, optionsProduct);
			}
			else {
				// 没有附件
				img_layout.setVisibility(View.GONE);
			}
		}
	}
	
}
