/*
 * Shows a searchable, pull-to-refresh product list (share type 1), optionally filtered by
 * product-type tabs in a horizontal RecyclerView. initUiData reads shareRange and comId from the
 * activity intent. With comId -1 the list is built at once and no tabs are loaded. Otherwise
 * initTitles first requests the company's product types and prepends a chosen "全部" tab, then shows
 * the tab bar and only after that calls initList, so controller and adapter stay null until the
 * types arrive. Tab clicks write the chosen typeId into the shared maps, which every list request
 * sends, then clear and refresh the list. Search works through the same watcher, keyboard action
 * and closeSearch steps as the other list screens.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.BuziShareInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.ProductTypeInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Qiye_center_product_fragment extends ParentFragment {
	
	/**
	 * Read from the activity intent; it picks the price shown per row and is passed on to the
	 * detail screen.
	 */
	int shareRange;
	/** 机构ID */ 
	int comId;
	PullToRefreshListView normalist;
	TextView empty_tv;
	ListView listView;
	PTRController controller; 
	ProductAdapter adapter;
	EditText et_search;
	View iv_et_clear;
	/**
	 * Current query, read by every list request; isSearch stays true from a submitted query until
	 * closeSearch clears it.
	 */
	String search;
	boolean isSearch;
	RecyclerView recyclerview_horizontal;
	View titles;
	/**
	 * Extra request parameters shared by the list fetch and the tab clicks. It is null until the
	 * product types load, so on the comId -1 path it is sent as null.
	 */
	HashMap<String, Object> maps;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_center_product, container, false);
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
				// Every edit updates search, so later pages use the typed text even before it is
				// submitted; an empty box ends an active search.
				search=s.toString();
				if(search.length()==0){
					closeSearch();
				}
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	            // The keyboard's search action with non-empty text hides the keyboard and
	            // refreshes; false leaves the event unconsumed.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	            	String s=et_search.getText().toString();
					if (!TextUtils.isEmpty(s)) {
						((InputMethodManager) (et_search.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE))  
					    .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
	                // controller is created only in initList, which waits for the product-type
	                // response when comId is set, so a search submitted before then is ignored.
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
		// Clearing the text already triggers closeSearch through the watcher; this call then finds
		// isSearch false and does nothing more.
		if(v==iv_et_clear){
			et_search.setText("");
			closeSearch();
		}
	}
	
	public void closeSearch(){
		// Acts only after a submitted search and once the list exists: resets the query, empties
		// the adapter and refreshes unfiltered by text.
		if(isSearch && controller!=null){
			search="";
			adapter.clear();
			controller.manulRefresh(true);
			isSearch=false;
		}
	}
	
	/** Loads the product type tabs, then the product list. */
	public void initTitles(){
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerview_horizontal.setLayoutManager(mLayoutManager);
		// OnFire sends the product-type request for comId, and onResult builds the tabs from the
		// response and then starts the list.
		new HandlerHelper().addFire("titles", new HandlerHelper.Fire() {
			@Override
			public void onResult(JsonResult result) {
				final List<ProductTypeInfo> list=new ArrayList<>();
				Common.initFieldByHashMaps(list,ProductTypeInfo.class, result.getDataList());
				ProductTypeInfo info=new ProductTypeInfo();
				info.choosed=true;
				info.typeName="全部";
				// The "全部" entry at index 0 starts chosen, which matches TitleAdapter.lastChosed
				// defaulting to 0.
				list.add(0,info);
				// A fresh, empty map means the first list load carries no type filter, which
				// matches the chosen "全部" tab.
				maps=new HashMap<>();
				TitleAdapter titleAda=new TitleAdapter();
				titleAda.setList(list);
				recyclerview_horizontal.setAdapter(titleAda);
				titles.setVisibility(View.VISIBLE);
				// The list is started here so its requests see a non-null maps and the tab bar is
				// in place.
				initList();
			}
			
			 
			@Override
			public int OnFire(Handler handler) {
				return WebTool.getIntance().buzi_productTypeFind(-1, -1, comId, 1, handler);
			}
		});
		
	}
	
	public void initList(){
		PTRController.FireInterface inc = new PTRController.FireInterface() {
			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
					// Both callbacks send the same query; page and pageNum come from the
					// controller, while search and maps are read when the request fires, so a tab
					// change affects the next refresh.
					return WebTool.getIntance().buzi_shareFind(1, shareRange,comId,search,page, pageNum,maps, handler);
			}
			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
					return WebTool.getIntance().buzi_shareFind(1, shareRange,comId,search,page, pageNum,maps, handler);
			}
		};
		controller = new PTRController();
		adapter = new ProductAdapter();
		// The adapter keeps its own copy of shareRange because it is a static class with no access
		// to the fragment.
		adapter.shareRange=shareRange;
		listView = controller.init(normalist, inc, adapter, "dataList", BuziShareInfo.class, true, empty_tv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, final long id) {
				// Exceptions from the lookup or navigation are swallowed, so a tap with no
				// matching item has no effect.
				try {
					// the list's first row is the pull-to-refresh header
					BuziShareInfo info = (BuziShareInfo) adapter.getItem(position - 1);
					Intent intent = new Intent();
					intent.putExtra("shareInfo", info);
					// The detail screen receives the same shareRange the list used for its prices.
					intent.putExtra("shareRange",shareRange);
					new ActSkip().goFragment(getActivity(), intent, new Qiye_product_webview_detail());
				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	public void initUiData() {
		super.initUiData();
		
		shareRange = getActivity().getIntent().getIntExtra("shareRange", -1);
		comId =  getActivity().getIntent().getIntExtra("comId", -1);
		// With no company id there are no type tabs to fetch, so the list loads directly; maps
		// stays null and the tab bar's visibility is not changed here.
		if(comId==-1){
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
			mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerview_horizontal.setLayoutManager(mLayoutManager);
			initList();
		}else{
			initTitles();
		}

	}
	
	
		/**
		 * Holds one tab's views; the adapter's click listener is attached to the whole item view.
		 */
		static class TitleHolder extends RecyclerView.ViewHolder {
			View view,diver;
			TextView tv_name;
	        public TitleHolder(View itemView,View.OnClickListener onclick) {
	            super(itemView);
	            view=itemView;
	            itemView.setOnClickListener(onclick);
	            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
	            diver = (View) itemView.findViewById(R.id.diver);
	        }
	    }
	    
	    /**
	     * An inner class, so clicks can reach the fragment's maps, adapter, controller and tab
	     * RecyclerView.
	     */
	    class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	    	List<ProductTypeInfo> list;
	    	/**
	    	 * Index of the chosen tab; the default 0 is the prepended "全部" tab.
	    	 */
	    	int lastChosed;
	    	
	    	public void setList(List<ProductTypeInfo> list){
	    		this.list=list;
	    		notifyDataSetChanged();
	    	}
			@Override
			public int getItemCount() {
				return list!=null?list.size():0;
			}
	
			@Override
	        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
				TitleHolder holder=(TitleHolder) viewHolder;
				ProductTypeInfo info=list.get(position);
				holder.tv_name.setText(info.typeName);
				// The chosen tab gets the blue5 text colour and a visible divider; the others keep
				// their layout space with the divider INVISIBLE.
				holder.tv_name.setTextColor(info.choosed?getActivity().getResources().getColor(R.color.blue5):getActivity().getResources().getColor(R.color.huise_title_or_item));
				holder.diver.setVisibility(info.choosed?View.VISIBLE:View.INVISIBLE);
				// The position stored in the tag is what the click listener reads to find the
				// tapped tab.
				holder.view.setTag(position);
					
			}
			
			View.OnClickListener onClickListener=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is null for a view that has not been bound yet, and such a click is
					// ignored.
					Integer i=(Integer) v.getTag();
					if(i!=null){
						// Tapping the tab that is already chosen does not reload.
						if(i!=lastChosed){
							ProductTypeInfo info=list.get(i);
							maps.clear();
							// the first tab ("all") sends no type filter
							if(i!=0)
								maps.put("typeId", info.typeId);
							// The old rows are cleared before the refresh, so products of the
							// previous type are not shown while the new page loads.
							adapter.clear();
							controller.manulRefresh(true);
							
							// Only the old and new tabs change their choosed flag, so exactly one
							// tab stays highlighted.
							info.choosed=true;
							list.get(lastChosed).choosed=false;
							notifyDataSetChanged();
							
							// keep the neighbouring tab in the scroll direction visible
							if(lastChosed>i){
								// Example: moving from tab 3 to tab 2 scrolls to index 1, and
								// moving from tab 1 to tab 2 scrolls to index 3.
								recyclerview_horizontal.scrollToPosition(i-1);
							}else{
								recyclerview_horizontal.scrollToPosition(i+1);
							}
							
							lastChosed=i;
						}
					}
				}
			};
	
			@Override  
	        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {  
	            // The item is inflated without a parent, and the shared onClickListener is handed
	            // to every holder.
	            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_product_type,null),onClickListener);  
	        }  
		}
		
		
		public static class ProductHolder {
			/**
			 * Built once and shared by every row, with R.drawable.pdbg as the image resource
			 * passed to Common.getDisplayImageOptions.
			 */
			public static final DisplayImageOptions options = Common.getDisplayImageOptions(R.drawable.pdbg);
			ImageView iv_product_logo;
			TextView tv_price,tv_type,tv_title; 
			public void init(BuziShareInfo info,int pos,int shareRange) {
				ImageLoader.getInstance().displayImage(Common.displayPicUrl(info.attachUrl,Type.touxiang_da), iv_product_logo,options);
				tv_title.setText(info.getTitle());
				// A shareRange of 0 or below, including the -1 used when the extra is missing,
				// shows the product price; any positive range shows extPrice. "￥" is prefixed and
				// the unit is appended.
				tv_price.setText("￥" + (shareRange<=0?info.getProductPrice():info.extPrice) + info.getProductUnit());
				tv_type.setText(info.typeName);
			}
		}
		
		public static class ProductAdapter extends PTRAdapter {
			/**
			 * Copied from the fragment in initList before the list is first filled.
			 */
			int shareRange;
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ProductHolder holder;
				// A new row view is inflated only when none is recycled; the holder is stored in
				// the tag so a reused row skips the setup.
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qiye_product_layout, null);
					holder = new ProductHolder();
					Common.initViews(convertView, holder, null);
					convertView.setTag(holder);
				} else {
					holder = (ProductHolder) convertView.getTag();
				}
				holder.init((BuziShareInfo) getItem(position), position,shareRange);
				return convertView;
			}
		}
}
