/*
 * Lists personal customers, enterprise customers or service providers, chosen by the userId intent
 * extra, with pull-to-refresh and load-more paging. refreshData and loadMoreData send the matching
 * WebTool query and keep the returned request id in queryCus or loadMore. The handler matches
 * replies by msg.what, and on status 0 InitListDatas turns the clients JSON into CusList_Info
 * rows. A refresh passes mode 1 to the adapter and a load-more passes mode 2, while page tracks
 * the next page to fetch. The radio buttons reset paging and filters through change, and onResume
 * reloads the list.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.Ada_kehu_main;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.CusList_Info.CusType;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro.Listener_Refresh;

import java.util.ArrayList;
import java.util.HashMap;

public class Kehu_Company_6_6_Fragmnet extends ParentFragment {
	
	/**
	 * Next page that loadMoreData asks for; it starts at 1 and becomes 2 after the first non-empty
	 * refresh.
	 */
	int page = 1;
	int pageSize = 10;

	/**
	 * Request ids from WebTool, used by the handler to tell refresh replies from load-more
	 * replies.
	 */
	int queryCus,loadMore;
	Ada_kehu_main adapter;
	RadioButton btn_all,btn_mine,btn_sbao;
	RelativeLayout header;
	View relativeLayout;
	MyListView lv;
	/**
	 * temp_Infos is replaced by each request and cleared after parsing; com_Cus_List_Infos holds
	 * the last converted batch.
	 */
	ArrayList<New_CusList_Info> temp_Infos;
	ArrayList<com.rich.vgo.kehu_new.data.CusList_Info> com_Cus_List_Infos;

	public Kehu_Company_6_6_Fragmnet() {
	}
	
	/**切换状态*/
	private void change(boolean all,boolean self)
	{
		// Resets paging and empties the adapter before refetching, so rows from the previous
		// filter don't stay on screen.
		isAll = all;
		isSelf = self;
		page = 1;
		pageSize = 10;
		adapter.setListDatas(new ArrayList<com.rich.vgo.kehu_new.data.CusList_Info>(), 1);
		refreshData();
	}
	
	
	/**
	 * Sent as the all and mine filters of each query; the third radio button sends both as false.
	 */
	boolean isAll,isSelf;
	int valueOrder;
	int userId;

	CusType type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_6_6_list,
				container, false);// 关联布局文件
		initViews();
		return parent;// 返回找到的View
	}

	public void initViews() {
		
		super.initViews();
		isSelf = false;
		// 1 selects personal customers and 0 enterprise; any other value, including the -1
		// default, selects service providers, which hide the all button and start on mine.
		int id=getActivity().getIntent().getIntExtra("userId",-1);//1: 个人 ,0:企业 ，其他:服务商
			//根据状态来判断现在所看的为哪项
		if(id==1)
		{
			setTitle("个单客户");
			relativeLayout.setVisibility(View.VISIBLE);
			type = CusType.geren_kehu;
			isAll = true;
			isSelf = false;
		}
		else if(id==0)
		{
			setTitle("企业客户");
			relativeLayout.setVisibility(View.VISIBLE);
			type = CusType.qiye_kehu;
			isAll = true;
			isSelf = false;
		}
		else {
			setTitle("服务商");
			btn_all.setVisibility(View.GONE);
			btn_mine.setChecked(true);
			type = CusType.fuwushang_kehu;
			isAll = false;
			isSelf = true;
		}
		
		// 设置下拉刷新上拉加载
		MyListViewDefaultContro.init(true,true, 10, getActivity(), lv,
				new Listener_Refresh() {
					@Override
					public void refresh(MyListView myLv) {
						refreshData();
					}
				}, new Listener_Refresh() {
					@Override
					public void refresh(MyListView myLv) {
						loadMoreData();
					}
				});

		adapter = new Ada_kehu_main(getActivity(), lv);
		lv.setAdapter(adapter);
	}

	public void refreshData() {
		// Refresh always asks for page 1 but widens the page to cover what is already shown: after
		// a first refresh (page 2) and one load-more (page 3), ps is (3-1)*10 = 20.
		int ps = 10;
		if (page > 1) {
			ps = (page - 1) * pageSize;
		}
		temp_Infos = new ArrayList<New_CusList_Info>();
		if (type == CusType.geren_kehu) {
			queryCus = WebTool
					.getIntance()
					.searchPersonClients(1, ps, "", "update_time", "desc", isAll, isSelf, null,
							null, handler);
		} else if(type == CusType.qiye_kehu) {
			queryCus = WebTool
					.getIntance()
					.searchEnterpriseClients(1, ps, "", "update_time", "desc", isAll, isSelf, null,
							null, handler);
		}
		else {
			// Service providers use a separate query that sends no sort fields and no all flag,
			// only isSelf and the type string.
			String t = "clientS"; 
			queryCus = WebTool.getIntance()
					.getSubordinatesClients(1, ps, isSelf, t, handler);
		}
	}

	protected void loadMoreData() {
		temp_Infos = new ArrayList<New_CusList_Info>();
		if (type == CusType.geren_kehu) {
			loadMore = WebTool
					.getIntance()
					.searchPersonClients(page, pageSize, "", "update_time", "desc", isAll, isSelf, null,
							null, handler);
		} else if (type == CusType.qiye_kehu){
			loadMore = WebTool
					.getIntance()
					.searchEnterpriseClients(page, pageSize, "", "update_time", "desc", isAll, isSelf, null,
							null, handler);
		}
		else
		{
			String t = "clientS"; 
			loadMore = WebTool.getIntance()
					.getSubordinatesClients(page, pageSize, isSelf, t, handler);
		}
	}
	
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.relativeLayout:
			 // The search screen receives the current type and filters; for service providers
			 // isQIye keeps its default.
			 Kehu_search_fragment.Data data = new Kehu_search_fragment.Data();
			 if(type==CusType.geren_kehu)
			 data.isQIye = false;
			 else if(type==CusType.qiye_kehu)
			 data.isQIye = true;
			 data.all = isAll;
			 data.isSelf = isSelf;
			new ActSkip().goFragment(getActivity(),
					App.getIntent(data), new Kehu_search_fragment());
			 break;
		case R.id.btn_all:
			change(true,false);
			break;
		case R.id.btn_mine:
			change(false,true);
			break;
		case R.id.btn_sbao:
			change(false,false);
			break;
		default:
			break;

		}
	}

	
	
	@SuppressWarnings("unchecked")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Replies matching neither pending request id, or with a status other than 0, are
			// dropped.
			if(msg.obj!=null)
			{
				JsonResult jsonResult = (JsonResult) msg.obj;
				
				if(queryCus == msg.what || msg.what==loadMore)
				{
					if(jsonResult.getStatus()==0)
						{
							// After conversion, CusList_Info.setCusType tags the new rows with the
							// current type.
							InitListDatas(jsonResult, temp_Infos, msg.what);
							//根据客户状态设置向后台转的值
							CusList_Info.setCusType(com_Cus_List_Infos , type);
						}
				}
			}
		};
	};
	// 解析JSON数据
	public void InitListDatas(JsonResult jsonResult,ArrayList<New_CusList_Info> list2, int what) {
		// Fills list2 with one New_CusList_Info per entry of the result's clients list.
		Common.initFieldByHashMaps(list2, New_CusList_Info.class, (ArrayList<HashMap<String, Object>>) jsonResult.getResult().get("clients"));
		com_Cus_List_Infos = new ArrayList<com.rich.vgo.kehu_new.data.CusList_Info>();
		for (New_CusList_Info info : list2) {
			// Each client's salers maps become Saler objects and are then joined into one string
			// by listToString.
			Common.initFieldByHashMaps(info.salerList, New_CusList_Info.Saler.class, info.salers);
			com.rich.vgo.kehu_new.data.CusList_Info cusList_Info = new com.rich.vgo.kehu_new.data.CusList_Info();
			cusList_Info.setCid(info.CID);
			cusList_Info.setCusLvl(info.CUS_LVL);
			cusList_Info.setCusName(info.CUS_NAME);
			cusList_Info.setUpdateTime(info.UPDATE_TIME);
			// AMOUNT arrives as a string and is parsed to a double here.
			cusList_Info.setAmount(Double.parseDouble(info.AMOUNT));
			cusList_Info.setSaler(Common.listToString(info.salerList));
			com_Cus_List_Infos.add(cusList_Info);
			
		}
		
		// A non-empty refresh raises page to at least 2 so the next load-more asks for page 2, and
		// keeps a larger page so a refresh doesn't undo load-more progress.
		if (queryCus == what) {
			adapter.setListDatas(com_Cus_List_Infos, 1);
			if(list2.size() > 0)
				page = page > 1 ? page : 2;
		} else if (loadMore == what) {
			// Each non-empty load-more advances page by one; an empty reply leaves it, so the next
			// load-more asks for the same page again.
			adapter.setListDatas(com_Cus_List_Infos, 2);
			if(list2.size() > 0)
				page++;
		}
		// Empties the shared temp list once its entries are converted.
		list2.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including the first, which is the only initial fetch since
		// initViews doesn't request data.
		refreshData();
	}
}
