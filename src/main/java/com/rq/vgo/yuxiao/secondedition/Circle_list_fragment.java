/*
 * Shows the user's circles, with the ones they created listed first and the circles they joined
 * added after them page by page. Loading happens in two steps. initUiData inflates the header and
 * footer and calls initHeader, which registers a "my" request on a HandlerHelper for the created
 * circles and shows a wait dialog. When that result arrives, it is passed to adapter.setCreateList
 * and initOther then sets up the paged list once. CircleAdapter keeps the created circles as a
 * fixed prefix, removes circles with isCreate == 1 from each paged result, and shows a section
 * title at the boundary between the two groups.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.CircleListInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 会员圈列表
 */
public class Circle_list_fragment extends ParentFragment
{
	PullToRefreshListView normalist;
	ListView listView;
	PTRController controller;
	CircleAdapter adapter;
	View header,footer,up_layout,search_go;
	TextView search_name;
	Holder holder;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		parent = inflater.inflate(R.layout.fragment_circle_list_layout, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setTitle("会员圈");
		// The "邀请记录" right button is shown only when the user is in the circle-manager group,
		// admins included.
		if(Datas.getQiyeManager().isInManagerGroupContainAdmin(Datas.getUserinfo().getUserId(), QiyeManagersInfo.ManagerType.CircleManager.type)){
			setRigthBtnText("邀请记录");
		}
		
		search_name.setText("搜索其他会员圈");
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Both the search arrow and the search text open the search fragment.
		if(v == search_go || v == search_name){
			new ActSkip().goFragment(getActivity(), null, new Circle_search_fragment());
		}else if(v == btn_title_right){
			new ActSkip().goFragment(getActivity(), null, new Circle_invite_list_fragment());
		}
	}

	@Override
	public void initUiData() {
		super.initUiData();
		controller = new PTRController();
		adapter = new CircleAdapter();
		header = LayoutInflater.from(getActivity()).inflate(R.layout.header_circle_list_layout, null);
		footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_circle_list_layout, null);
		up_layout = header.findViewById(R.id.up_layout);
		initHeader();
	}
	
	public void initOther() {
		// The null check makes the setup run only once, so a repeated "my" result does not add the
		// header and footer again or re-initialize the controller.
		if(listView == null){
			PTRController.FireInterface inc = new PTRController.FireInterface() {
				
				@Override
				public int onRefresh(int page, int pageNum, Handler handler) {
					// This request differs from the one in initHeader in the fourth argument, the
					// paging values and the last argument.
					return WebTool.getIntance().buzi_circleFindGroup(null, -1, null, 0, page, pageNum,-1, handler);
				}
				
				@Override
				public int onLoad(int page, int pageNum, Handler handler) {
					return WebTool.getIntance().buzi_circleFindGroup(null, -1, null, 0, page, pageNum,-1, handler);
				}
			};
			
			// No empty view is passed; the footer added in filter stands in for the empty state.
			listView = controller.init(normalist, inc,adapter, "dataList",CircleListInfo.class, true, null);
			// Header and footer are added before setAdapter, which older ListView versions
			// require.
			listView.addHeaderView(header);
			listView.addFooterView(footer);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override	
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					try
					{
						// Two rows come before the data, the pull-to-refresh row and the header,
						// so position 2 maps to item 0. Clicks on the header or footer give an
						// invalid index, and the exception is ignored.
						CircleInfo info = (CircleInfo) adapter.getItem(position - 2);
						
						Intent intent = new Intent();
						intent.putExtra("shareRange", (int)info.id);
						new ActSkip().goFragment(getActivity(),intent,new Circle_center_fragment());
					}
					catch (Exception e)
					{
					}
				}
			});
		}
	}
	
	public void initHeader() {
		// Pulling is turned off here, while the initial "my" request is being set up.
		normalist.setMode(PullToRefreshBase.Mode.DISABLED);
		HandlerHelper helper = new HandlerHelper();
		helper.addFire("my", new HandlerHelper.Fire() {
			
			@Override
			public void onResult(JsonResult result) {
				ParentActivity.hideWaitIngDialog();
				List<CircleListInfo> myCircleList = new ArrayList<CircleListInfo>();
				Common.initFieldByHashMaps(myCircleList, CircleListInfo.class, result.getDataList());
				// Only the first CircleListInfo is used; its groupList is converted into
				// CircleInfo objects in groups.
				if(myCircleList.size() > 0){
					Common.initFieldByHashMaps(myCircleList.get(0).groups, CircleInfo.class, myCircleList.get(0).groupList);
					adapter.setCreateList(myCircleList.get(0).groups);
				}else{
					// With no created circles an empty list is set, and the paged list is still
					// set up.
					adapter.setCreateList(new ArrayList());
				}
				initOther();
			}
			
			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().buzi_circleFindGroup(null, -1, null, 1, -1, -1, 1, handler);
			}
		});
	}
	
	class CircleAdapter extends PTRAdapter
	{
		/**
		 * A single click listener serves every QR icon; each row's position comes from the tag
		 * that getView sets.
		 */
		View.OnClickListener ewmClicker = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
					Integer i = (Integer) v.getTag();
					CircleInfo info = (CircleInfo) getItem(i);
					Intent intent = new Intent();
					intent.putExtra("shareRange", (int)info.id);
					intent.putExtra("circleName", info.circleName);
					new ActSkip().goFragment(getActivity(),intent, new CircleQrCodeFragment());
				}
				catch (Exception e)
				{
				}
			}
		};
		/**
		 * createList holds the user's created circles, which setDatas puts at the start of every
		 * refreshed page.
		 */
		List createList = new ArrayList();
		public void setCreateList(List cl){
			if(cl != null && cl.size() > 0){
				createList.addAll(cl);
				// up_layout is hidden as soon as any created circle exists.
				up_layout.setVisibility(View.GONE);
			}
			// The parent setDatas is called directly, so the created list is shown unfiltered
			// before any paged data arrives.
			super.setDatas(cl);
		}
		
		/**
		 * filter flattens each entry's groups into one list, drops created circles that are
		 * already in createList, and decides whether to show the footer. It returns null for null
		 * input or when an exception occurs, and in that case the callers leave the adapter
		 * unchanged.
		 */
		public List filter(List l, boolean isRefresh){
			try
			{
				if(l != null){
					List temp = new ArrayList();
					for (int i = 0; i < l.size(); i++)
					{
						CircleListInfo info = (CircleListInfo) l.get(i);
						Common.initFieldByHashMaps(info.groups, CircleInfo.class, info.groupList);
						Iterator<CircleInfo> iterator = info.groups.iterator();
						for (; iterator.hasNext();)
						{
							CircleInfo circleInfo = iterator.next();
							if((int)circleInfo.isCreate == 1){//是我创建的
								iterator.remove();
							}
						}
						temp.addAll(info.groups);
					}
					// The footer is removed first so it is never attached twice. It comes back on
					// a refresh with an empty page, or on load-more when the page and the adapter
					// are both empty.
					listView.removeFooterView(footer);
					if(isRefresh){
						if(l.size() == 0){
							listView.addFooterView(footer);
						}
					}else{
						if(l.size() == 0 && getCount() == 0)
							listView.addFooterView(footer);
					}
					return temp;
				}
			}
			catch (Exception e)
			{
			}
			return null;
		}
		
		@Override
		public void setDatas(List l) {
			/**
			 * 过滤自己创建的
			 */
			List temp = filter(l,true);
			if(temp != null){
				// A refresh puts the created circles first; for example, 2 created and 3 joined
				// give 5 rows, with the created ones at positions 0 and 1.
				List allList = new ArrayList(createList);
				allList.addAll(temp);
				super.setDatas(allList);
			}
		}
		
		@Override
		public void addDatas(List l) {
			/**
			 * 过滤自己创建的
			 */
			List temp = filter(l,false);
			if(temp != null){
				super.addDatas(temp);
			}
		}
		
		/**
		 * isMy is ignored; this overload just sets the list without filtering.
		 */
		public void setDatas(List l, boolean isMy) {
			super.setDatas(l);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_list, null);
				holder = new Holder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			// With no created circles the title shows above row 0. Otherwise it shows only at
			// index createList.size(), the first joined row; for example, with 2 created circles
			// the title is on row 2.
			boolean showTitle = false;
			if(createList.size() == 0){//显示加入
				showTitle = position == 0;
			}else{
				if(position < createList.size()){
					showTitle = false;
				}else if(position == createList.size()){
					showTitle = true;
				}
			}
			holder.init(position ,(CircleInfo) list.get(position),showTitle);
			// The position is stored on the QR icon so ewmClicker can find the matching
			// CircleInfo.
			holder.ewm.setTag(position);
			holder.ewm.setOnClickListener(ewmClicker);
			return convertView;
		}
	}
	
	static class Holder
	{
		ImageView ewm,iv_com_logo;
		TextView  tv_com_name,tv_member_num,tv_create_time;
		View title1;
		public void init(int pos ,CircleInfo info,boolean showTitle) {
			tv_com_name.setText(info.circleName);
			tv_create_time.setText("创建时间："+Common.Time_short_cn_ToString(info.createTime));
			// statisticsMember is cast to int, so only its whole-number part is shown.
			tv_member_num.setText("成员数："+(int)info.statisticsMember);
			title1.setVisibility(showTitle ? View.VISIBLE : View.GONE);
			ImageLoader.getInstance().displayImage(Common.displayPicUrl(info.comLogo, Type.touxiang_da),iv_com_logo,Common.companyOption);
		}

	}
}
