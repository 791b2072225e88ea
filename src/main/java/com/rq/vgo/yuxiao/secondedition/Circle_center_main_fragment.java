/*
 * Shows the circle's main tab: a pull-to-refresh list of items shared in the circle, topped by a
 * header with the circle's logo, remark and name. It takes circleInfo from the host activity's
 * intent, falling back to an empty one, builds the header and then wires a PTRController that
 * pages through buzi_shareFind for the circle id. ShareHolder renders each row according to its
 * link type. Tapping a row opens product, requirement or news detail by that link type, and
 * tapping the header's detail view opens company detail.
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
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.BuziShareInfo;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

public class Circle_center_main_fragment extends ParentFragment {
	PullToRefreshListView normalist;
	CircleInfo circleInfo;
	View header;
	TextView detail;
	ListView listView;
	AllAdapter adapter;
	/**
	 * Holds one row's views; init rebinds every view on each call because rows are recycled.
	 */
	public static class ShareHolder{
		ImageView iv_com_logo;
		TextView tv_time,tv_title,content;
		TextView tv_com,tv_price;
		View img_layout;
		ImageView img;
		/**
		 * Static, so every row shares these two image option sets.
		 */
		public static DisplayImageOptions options = Common.getDisplayImageOptions(R.drawable.icon_new_company_head);
		public static DisplayImageOptions optionsProduct = Common.getDisplayImageOptions(R.drawable.icon_prouct_bg);
		public void init(BuziShareInfo info,int pos){
			ImageLoader.getInstance().displayImage(Common.displayPicUrl(info.comLogo,
					Type.touxiang_zhong), iv_com_logo, options);
			tv_time.setText(Common.Time_ToString(info.getUpdateTime()));
			tv_title.setText(info.getTitle());
			content.setText(info.getSummary());
			String titleEnd = "";
			// Reset before the type branches so a recycled row that showed a product does not keep
			// its content hidden.
			content.setVisibility(View.VISIBLE);
			// Link type 1 hides the content, moves the summary into the title and suffixes the
			// company with the type name or the default label, e.g. typeName empty gives company +
			// " - 商城".
			if(info.getLinkType()==1){
				content.setVisibility(View.INVISIBLE);
			   titleEnd = " - "+((TextUtils.isEmpty(info.typeName))?"商城":info.typeName);
			   content.setText("");
			   tv_title.setText(info.getSummary());
			}else if(info.getLinkType()==2){
				titleEnd = " - 需求";
			}
			tv_com.setText(info.getComName() + titleEnd);
			// The price shows only for type 1, though its text is set for every row.
			tv_price.setVisibility(info.getLinkType()==1?View.VISIBLE:View.GONE);
				tv_price.setText("￥" + info.extPrice + info.getProductUnit());
			// The image area shows only when attachUrl is non-empty.
			if(!TextUtils.isEmpty(info.attachUrl)){
				img_layout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(Common.displayPicUrl(info.attachUrl,
						Type.touxiang_da), img,optionsProduct);
			}else{
				img_layout.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Items come from PTRAdapter's list and are cast to BuziShareInfo; the row id is just the
	 * position.
	 */
	public static class AllAdapter extends PTRAdapter{

		@Override
		public BuziShareInfo getItem(int position) {
			return (BuziShareInfo)list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BuziShareInfo info = getItem(position);
			ShareHolder holder;
			// New rows are inflated and given a holder stored in the tag; recycled rows reuse it.
			if(convertView == null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qiye_news_layout, null);
				holder = new ShareHolder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			}else{
				holder = (ShareHolder)convertView.getTag();
			}
			holder.init(info, position);
			return convertView;
		}
		
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.pull_normal_list_layout,
				container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// Reads the object that Circle_center_fragment stores in the activity intent.
		circleInfo = (CircleInfo) getActivity().getIntent().getSerializableExtra("circleinfo");
		//为了防止有人忘记值为空的情况
		if(circleInfo==null){
			circleInfo = new CircleInfo();
		}
		// initHeader also calls initAdapter, so the header exists before it is attached to the
		// list.
		initHeader();
	}

	PTRController controller;
	Handler handler;
	TextView empty_tv;
	public void initAdapter() {
		// Refresh and load send the same query for this circle, with the page and page size
		// supplied by the controller.
		PTRController.FireInterface inc = new PTRController.FireInterface() {

			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().buzi_shareFind(
						-1, (int) circleInfo.id,
						-1, null, page, pageNum, handler);
			}

			@Override
			public int onLoad(int page, int pageNum, Handler handler) {

				return WebTool.getIntance().buzi_shareFind(
						-1, (int) circleInfo.id,
						-1, null, page, pageNum, handler);
			}
		};
		adapter = new AllAdapter();
		controller = new PTRController();
		// Hands the controller the list, the fetch callbacks, the adapter, the response key, the
		// item class and the empty-state view, and gets back the inner ListView.
		listView = controller.init(normalist, inc, adapter, "dataList",
				BuziShareInfo.class, true,empty_tv);
		// The header is attached before setAdapter, an order older Android versions require.
		listView.addHeaderView(header);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Subtracts two leading rows to reach the adapter index, e.g. clicked position
					// 2 maps to item 0; exceptions such as a negative index from a header tap are
					// ignored.
					BuziShareInfo info = adapter.getItem(position-2);
					Intent intent = new Intent();
					intent.putExtra("shareInfo", info);
					// Products also receive the circle id as "shareRange"; link types other than
					// 0, 1 or 2 open nothing.
					if(info.getLinkType()==1){
						intent.putExtra("shareRange", (int)circleInfo.id);
						new ActSkip().goFragment(getActivity(), intent,
								new Qiye_product_webview_detail());
					}else if(info.getLinkType()==2){
						new ActSkip().goFragment(getActivity(), intent,
								new Qiye_require_webview_detail());
					}else if(info.getLinkType()==0){
						new ActSkip().goFragment(getActivity(), intent,
								new Qiye_news_detail());
					}
				} catch (Exception e) {
				}
			}
		});

	}

	public void initHeader() {
		header = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_circle_center_main_layout, null);
		detail = (TextView) header.findViewById(R.id.detail);
		detail.setOnClickListener(onClickListener);
		ImageLoader.getInstance().displayImage(
				Common.displayPicUrl(circleInfo.comLogo, Type.touxiang_da),
				(ImageView) header.findViewById(R.id.iv_com_logo),
				Common.getDisplayImageOptions(R.drawable.icon_new_company_head));
		((TextView) header.findViewById(R.id.tv_type))
				.setText(circleInfo.circleRemark);
		((TextView) header.findViewById(R.id.tv_name))
				.setText(circleInfo.circleName);

		// Runs after the header is inflated, since initAdapter attaches it to the list.
		initAdapter();
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// The header's detail view opens company detail, passing circleInfo under "companyinfo".
		if(v == detail){
			Intent intent = new Intent();
			intent.putExtra("companyinfo", circleInfo);
			new ActSkip().goFragment(getActivity(), intent,
					new Qiye_company_detail());
		}
	}
}
