/*
 * Shows the company's page body: a header with logo, industry and name, followed by a paged list
 * of that company's shared posts. The company comes from the "companyinfo" extra on the host
 * activity's intent, or an empty CompanyInfo if absent. initHeader builds the header and then
 * initAdapter, which attaches it to the list built by PTRController. Tapping a row opens a
 * product, requirement or news detail screen chosen by the post's link type.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.BuziShareInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

/*
 * 企业主页
 */
public class Qiye_center_main_fragment extends ParentFragment {
	PullToRefreshListView normalist;
	ListView listView;
	AllAdapter adapter;
	View header;
	TextView detail;
	CompanyInfo companyinfo;
	PTRController controller;
	TextView empty_tv;
	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.pull_normal_list_layout, container,
				false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initUiData() {
		super.initUiData();
		companyinfo = (CompanyInfo) getActivity().getIntent().getSerializableExtra("companyinfo");
		if(companyinfo == null){companyinfo = new CompanyInfo();}
		initHeader();
	}
	
	public void initAdapter(){
		// Refresh and load-more make the same query, differing only in the page numbers the
		// controller passes, filtered by this company's id.
		PTRController.FireInterface inc = new PTRController.FireInterface() {
			@Override
			public int onRefresh(int page, int pageNum,Handler handler) {
				return WebTool.getIntance().buzi_shareFind(-1, -1, companyinfo.getComId(), null, page, pageNum, handler);
			}
			
			@Override
			public int onLoad(int page, int pageNum,Handler handler) {
				return WebTool.getIntance().buzi_shareFind(-1, -1, companyinfo.getComId(), null, page, pageNum, handler);
			}
		};
		adapter = new AllAdapter();
		controller = new PTRController();
		listView = controller.init(normalist, inc, adapter,"dataList",BuziShareInfo.class,true,empty_tv);
		// The header is added before setAdapter because older ListView versions reject header
		// views added afterwards.
		listView.addHeaderView(header);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 2 maps to item 0; taps on either header give a negative index and the
				// resulting exception is swallowed, as is a link type without a match.
				try{
					// the pull-to-refresh header and the company header come before the data rows
					BuziShareInfo buziShareInfo = adapter.getItem(position-2);
					Intent intent = new Intent();
					intent.putExtra("shareInfo", buziShareInfo);
					if(buziShareInfo.getLinkType() == 1){
						new ActSkip().goFragment(getActivity(), intent, new Qiye_product_webview_detail());
					}else if(buziShareInfo.getLinkType() == 2){
						new ActSkip().goFragment(getActivity(), intent, new Qiye_require_webview_detail());
					}else if(buziShareInfo.getLinkType() == 0){
						new ActSkip().goFragment(getActivity(), intent, new Qiye_news_detail());
					}
				}catch(Exception e){
					
				}
			}
			
		});
	}
	
	/**
	 * Must run before initAdapter, which attaches this header, so it calls initAdapter as its last
	 * step.
	 */
	public void initHeader() {
		header = LayoutInflater.from(getActivity()).inflate(R.layout.header_qiye_center_main_layout, null);
		detail = (TextView) header.findViewById(R.id.detail);
		detail.setOnClickListener(onClickListener);
		ImageLoader.getInstance().displayImage(companyinfo.getLogo(), (ImageView)header.findViewById(R.id.iv_com_logo), Common.getDisplayImageOptions(R.drawable.icon_new_company_head));
		((TextView)header.findViewById(R.id.tv_type)).setText(companyinfo.getIndustry());
		((TextView)header.findViewById(R.id.tv_name)).setText(companyinfo.getComName());
		initAdapter();
	}
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Passes the same CompanyInfo on to the company detail screen.
		if(v == detail){
			Intent intent = new Intent();
			intent.putExtra("companyinfo", companyinfo);
			new ActSkip().goFragment(getActivity(), intent, new Qiye_company_detail());
		}
	}
	
	/**
	 * Rows come from the list held by PTRAdapter; recycled rows reuse the ShareHolder cached in
	 * the view's tag.
	 */
	public static class AllAdapter extends PTRAdapter{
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
			final BuziShareInfo buziShareInfo = getItem(position);
			ShareHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qiye_news_layout, null);
				holder = new ShareHolder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			}else{
				holder = (ShareHolder) convertView.getTag();
			}
			holder.init(buziShareInfo,position);
			return convertView;
		}
	}
	
	public static class ShareHolder{
		TextView tv_time;
		TextView tv_com;
		TextView tv_title;
		TextView content;
		ImageView img;
		ImageView iv_com_logo;
		TextView tv_price;
		View img_layout;
		/**
		 * Rows are recycled, so every branch resets visibility of content, price and image instead
		 * of relying on earlier state.
		 */
		public void init(BuziShareInfo buziShareInfo,int pos){
			ImageLoader.getInstance().displayImage(
					Common.displayPicUrl(buziShareInfo.comLogo, Type.touxiang_zhong),
					iv_com_logo,Common.companyOption);
			tv_time.setText(Common.Time_ToString(buziShareInfo.getUpdateTime()));
			tv_title.setText(buziShareInfo.getTitle());
			content.setText(buziShareInfo.getSummary());
			String titleEnd = "";
			content.setVisibility(View.VISIBLE);
			// Type 1 products show the type name or "商城" and hide the summary but keep its space;
			// type 2 adds " - 需求", type 0 adds " - 资讯", any other adds nothing. For name A and
			// type 2 the line reads "A - 需求".
			if(buziShareInfo.getLinkType() == 1){
				titleEnd = " - " + (TextUtils.isEmpty(buziShareInfo.typeName)?"商城":buziShareInfo.typeName);
				content.setVisibility(View.INVISIBLE);
				content.setText("");
			}else if(buziShareInfo.getLinkType() == 2){
				titleEnd = " - 需求";
			}else if(buziShareInfo.getLinkType() == 0){
				titleEnd = " - 资讯";
			}
			tv_com.setText(buziShareInfo.getComName() + titleEnd);
			// Price text is always set but only visible for product rows.
			tv_price.setVisibility((buziShareInfo.getLinkType() == 1)?View.VISIBLE:View.GONE);
			tv_price.setText("￥"+buziShareInfo.getProductPrice()+buziShareInfo.getProductUnit());
			// An empty or missing attachment hides the whole image area.
			if(!TextUtils.isEmpty(buziShareInfo.attachUrl)){
				img_layout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						Common.displayPicUrl(buziShareInfo.attachUrl, Type.touxiang_da),
						img,optionsProduct);
			}else{
				img_layout.setVisibility(View.GONE);
			}
		}

		/**
		 * One options object shared by all rows.
		 */
		public static DisplayImageOptions optionsProduct = Common.getDisplayImageOptions(R.drawable.icon_prouct_bg);
	}
	
}
