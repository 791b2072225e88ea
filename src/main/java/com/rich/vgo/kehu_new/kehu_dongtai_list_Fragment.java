/*
 * Shows a paged list of visit records with a button for adding one. loadMore picks a source on
 * each call. An order extra in the intent comes first and filters by order id; failing that, a
 * BackData held by App filters by customer, contact or user; otherwise the search criteria extra
 * is used. Every route calls KeHu_queryRecent with the page number and size from pageNumControl.
 * Added pages go to handler_loadData_more, which appends; init and refresh go to handler_loadData,
 * which replaces. The add button opens the publish screen sharing backData, and a save there
 * reloads the list.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.Data_KeHu_queryRecent;
import com.rich.vgo.kehu_new.data.OrderList_Info;
import com.rich.vgo.kehu_new.data.cus_search_data;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

import java.util.ArrayList;

public class kehu_dongtai_list_Fragment extends ParentFragment {
	MyListView listView;
	Data_KeHu_queryRecent data_keHu_queryRecent;
	Ada_kehu_dongtai_list adapter;
	/**
	 * Rebuilt or replaced by loadMore in the order and BackData branches, and handed on to the
	 * publish screen.
	 */
	kehu_dongtai_fabu_Fragment.BackData backData;
	/**
	 * Built in initViews with page size 8 and the adapter. computeAdd updates pageNum before each
	 * request.
	 */
	MyListViewDefaultContro.PageNumControl pageNumControl;
	View kehu_dynamic_top;
	/**
	 * Called after every response is handled, whatever its status.
	 */
	public kehu_xiangqing_Fragment.OnComplete onComplete;
    /**
     * Stays 0 unless the order extra is present. It is sent with every query, search included.
     */
    int oid=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_lianxiren_list,
				container, false);
		// initViews has to come first, because initUiData calls loadMore, which needs
		// pageNumControl and the adapter.
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("拜访记录");
		setRigthBtnText("添加");
		// Hidden by default. loadMore shows it only in the BackData branch, when lid > 0.
		kehu_dynamic_top.setVisibility(View.GONE);
		// The first listener reloads (refresh) and the second appends (add). The page size 8
		// matches pageNumControl.
		MyListViewDefaultContro.init(true, true, 8,
				getActivity(), listView,
				new MyListViewDefaultContro.Listener_Refresh() {

					@Override
					public void refresh(MyListView listview) {
						loadMore(MyListViewDefaultContro.PageNumControl.DataControl.refresh);
					}
				}, new MyListViewDefaultContro.Listener_Refresh() {

					@Override
					public void refresh(MyListView listview) {
						loadMore(MyListViewDefaultContro.PageNumControl.DataControl.add);
					}
				});
		adapter = new Ada_kehu_dongtai_list(getActivity(), listView);
		listView.setAdapter(adapter);
		pageNumControl = new MyListViewDefaultContro.PageNumControl(8, adapter);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		
			loadMore(MyListViewDefaultContro.PageNumControl.DataControl.init);
	}

	public void loadMore(MyListViewDefaultContro.PageNumControl.DataControl datacontrol) {
		pageNumControl.computeAdd(datacontrol);
		// The order extra wins over any BackData. backData is then rebuilt with only the customer
		// taken from the intent.
		OrderList_Info.DataList dataList=(OrderList_Info.DataList)getActivity().getIntent().getSerializableExtra("order_info");
		if (dataList!=null) {
			oid=dataList.getOid();
			backData = new kehu_dongtai_fabu_Fragment.BackData();
			backData.cusList_info=(CusList_Info) getActivity().getIntent().getSerializableExtra("cusList_info");
			loadDataFromServer(datacontrol);
		}else {
			Object obj = App.getData(getActivity().getIntent());
			if (obj != null && obj instanceof kehu_dongtai_fabu_Fragment.BackData) {
				backData = (kehu_dongtai_fabu_Fragment.BackData) obj;
				loadDataFromServer(datacontrol);
				if (backData.lid>0) {
					kehu_dynamic_top.setVisibility(View.VISIBLE);
				}
			}else {
				cus_search_data data_dynamic_search_data=(cus_search_data) getActivity().getIntent().getSerializableExtra("dynamic_search_data");
				SearchDynamic(data_dynamic_search_data, datacontrol);
			}
		}
	}
   /**
    * Search mode hides the add button. It passes lid 0 and the search's customer, type, time range
    * and creator ids. The dynamic_search_data extra must be present.
    */
   public void SearchDynamic(cus_search_data data_dynamic_search_data,MyListViewDefaultContro.PageNumControl.DataControl datacontrol) {
	   setRightBtnVisiblity(View.GONE);
	   int pageNum = pageNumControl.pageNum;
		int pageSize = pageNumControl.pageSize;
		int cid=data_dynamic_search_data.getCid();
		int custype=data_dynamic_search_data.getCustype();
		int starttime=data_dynamic_search_data.getStarttime();
		int endtime=data_dynamic_search_data.getEndtime();
		final ArrayList<Integer> uids =data_dynamic_search_data.getCreateUser();
		Handler h_init = null;
		// Only add appends; init and refresh both replace the list.
		if (datacontrol == MyListViewDefaultContro.PageNumControl.DataControl.add) {
			h_init = handler_loadData_more;
		} else {
			h_init = handler_loadData;
		}
		WebTool.getIntance().KeHu_queryRecent(pageNum, pageSize, cid, custype, 0,oid, starttime, endtime, uids, h_init);
	}
	/**
	 * Without cusList_info, cid and custype stay 0. When cusStatistical is set, the query is
	 * limited to that one user and item clicks are turned off. Both times are sent as 0.
	 */
	public void loadDataFromServer(MyListViewDefaultContro.PageNumControl.DataControl datacontrol) {
		int pageNum = pageNumControl.pageNum;
		int pageSize = pageNumControl.pageSize;
		int cid = 0;
		int custype=0;
		if (backData.cusList_info != null) {
			cid = backData.cusList_info.getCid();
			custype=backData.cusList_info.cusType.value;
		}
		int lid = backData.lid;
		int starttime = 0;
		int endtime = 0;
		final ArrayList<Integer> uids = new ArrayList<Integer>();
		if (backData.cusStatistical != null) {
			uids.add(backData.cusStatistical.getUSER_ID());
			adapter.setClickable(false);
		}
		Handler h_init = null;
		if (datacontrol == MyListViewDefaultContro.PageNumControl.DataControl.add) {
			h_init = handler_loadData_more;
		} else {
			h_init = handler_loadData;
		}
		WebTool.getIntance().KeHu_queryRecent(pageNum,
				pageSize, cid, custype, lid,oid, starttime, endtime, uids, h_init);
	}

	Handler handler_loadData_more = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				handler_loadData_Refresh(true, msg);
			} catch (Exception e) {
				LogTool.ex(e);
			}
		};
	};
	Handler handler_loadData = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				handler_loadData_Refresh(false, msg);
			} catch (Exception e) {
				LogTool.ex(e);
			}
		};
	};

	/**
	 * The adapter is updated only when the parsed status is 0: isAdd appends, otherwise the data
	 * replaces the list. onComplete runs in either case.
	 */
	public void handler_loadData_Refresh(boolean isAdd, Message msg) {
		
		try {
			if (adapter == null) {
				adapter = new Ada_kehu_dongtai_list(getActivity(), listView);
			}
			Data_KeHu_queryRecent data = Common.initObjWithJsonStr(msg.obj
					.toString(), Data_KeHu_queryRecent.class);
			if (!isAdd && data_keHu_queryRecent != null
					&& data_keHu_queryRecent.getResult() != null
					&& data_keHu_queryRecent.getResult().getDataList() != null) {
				data_keHu_queryRecent.getResult().getDataList().clear();
				data_keHu_queryRecent = data;
			}
			if (data.getStatus() == 0) {
				if (isAdd) {
					adapter.addData(data);
				} else {
					adapter.setData(data);
				}
			}
			if (onComplete!=null) {
			onComplete.OnComplete(getActivity());
		}
		} catch (Exception e) {
          LogTool.ex(e);
		}

		
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			go_kehu_dongtai_fabu_Fragment();
		}
	}

	public void go_kehu_dongtai_fabu_Fragment() {
		kehu_dongtai_fabu_Fragment.BackData backData = new kehu_dongtai_fabu_Fragment.BackData();
		// backData now refers to this fragment's own object, so the listener set next stays on it
		// after the publish screen returns.
		backData = this.backData;
		backData.onSaveEndListener = new kehu_lianxiren_jiaren_tianjia_Fragment.BackData.OnSaveEndListener() {

			@Override
			public void onSaveEnd(Activity activity) {
				// A save reruns initUiData, which reloads from the init page.
				initUiData();
			}
		};
		new ActSkip().go_kehu_dongtai_fabu_Fragment(
				getActivity(), App.getIntent(backData));
	}

	/**
	 * Opens the list for one customer by wrapping it in a new BackData and passing it through the
	 * intent.
	 */
	public static void go_dongtai_list_fragment(CusList_Info cusList_info,
			Activity activity) {
		kehu_dongtai_fabu_Fragment.BackData data = new kehu_dongtai_fabu_Fragment.BackData();
		data.cusList_info = cusList_info;
		new ActSkip().go_kehu_dongtai_list_Fragment(activity, App
				.getIntent(data));
	}
}
