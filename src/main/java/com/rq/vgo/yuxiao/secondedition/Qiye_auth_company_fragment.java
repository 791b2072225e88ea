/*
 * Shows a pull-to-refresh list of company records in one of three modes, using three Ada_qiye_auth
 * adapters that share one PTRController. initUiData takes the starting mode from the "type"
 * argument and wires up the controller. changeType later swaps the adapter and the search bar's
 * visibility, then reloads. Both fetch callbacks read the type field at the moment they fire, so
 * the mode current at refresh time decides the request. Tapping the search bar opens
 * Qiye_auth_company_search_fragment.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthQiyeInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

public class Qiye_auth_company_fragment extends ParentFragment{

	TextView empty_tv;
	PullToRefreshListView normalist;
	ListView listView;
	
	PTRAdapter adapter;
	Ada_qiye_auth authAdapter,newAdapter,blackAdapter;
	PTRController controller;
	
	/**
	 * Current mode, which picks the adapter and hides the search bar for 2 and 3. It is sent to
	 * buzi_attestFind with 2 turned into 0. initUiData resets values outside 1 to 3 to 1, but
	 * changeType stores its argument as given.
	 */
	int type = 1;// 1,2,3 
	
	View search_layout;
	TextView search_name;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(
				R.layout.fragment_qiye_auth_company, 
				container, false);
		
		// initViews runs before initUiData, which creates the controller that changeType and
		// refreshData depend on.
		initViews();
		initUiData();
		initListener();
		
		return parent;
	}
	
	public void changeType(int t){
		// The field is set first because the fetch callbacks read it; any value other than 2 or 3
		// shows the search bar and uses authAdapter, as 1 does.
		type = t;
		if(type == 1){
			search_layout.setVisibility(View.VISIBLE);
			controller.setAdapter(authAdapter,AuthQiyeInfo.class);
			adapter = authAdapter;
			
		}else if(type == 2){
			search_layout.setVisibility(View.GONE);
			controller.setAdapter(newAdapter,AuthQiyeInfo.class);
			adapter = newAdapter;
			
		}else if(type == 3){
			search_layout.setVisibility(View.GONE);
			controller.setAdapter(blackAdapter,AuthQiyeInfo.class);
			adapter = blackAdapter;
			
		}else{
			search_layout.setVisibility(View.VISIBLE);
			controller.setAdapter(authAdapter,AuthQiyeInfo.class);
			adapter = authAdapter;
		}
		listView.setAdapter(adapter);
		// The reload runs with the new adapter and the new type, e.g. changeType(3) sends 3 and
		// changeType(2) sends 0.
		controller.manulRefresh(true);
	}
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v == search_layout){
			new ActSkip().goFragment(getActivity(), null, new Qiye_auth_company_search_fragment());
		}
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setTitle("取消");
		setRigthBtnText("发送");
		search_name.setText("搜索");
	}
	
	@Override
	public void initUiData() {
		super.initUiData();
		
		PTRController.FireInterface inc = new PTRController.FireInterface() {

			@Override
			public int onRefresh(int page, int pageNum,
					Handler handler) {
				// Refresh and load send the same request; only page and pageNum differ between
				// calls, and the remaining arguments are fixed at -1 or null.
				return WebTool.getIntance().buzi_attestFind(
						type==2?0:type, -1, -1, null, page, 
						pageNum, -1, handler);
			}

			@Override
			public int onLoad(int page, int pageNum,
					Handler handler) {
				return WebTool.getIntance().buzi_attestFind(
						type==2?0:type, -1, -1, null, page, 
						pageNum, -1, handler);
			}
		};
		
		controller = new PTRController();
		authAdapter = new Ada_qiye_auth();
		newAdapter = new Ada_qiye_auth();
		blackAdapter = new Ada_qiye_auth();
		// Each adapter's own type is fixed here to the mode it serves, 1 to 3.
		authAdapter.type = 1;newAdapter.type = 2;blackAdapter.type = 3;
		// One GetAct hands all three adapters the shared controller and this fragment's activity.
		Ada_qiye_auth.GetAct getAct = new Ada_qiye_auth.GetAct() {

			@Override
			public PTRController getController() {
				return controller;
			}
			
			@Override
			public Activity getAct() {
				return getActivity();
			}
		};
		authAdapter.setAct(getAct);
		newAdapter.setAct(getAct);
		blackAdapter.setAct(getAct);
		
		// Starting mode from the caller, defaulting to 1; unknown values fall back to 1 with
		// authAdapter.
		type = getArguments().getInt("type", 1);
		if(type==1){
			adapter = authAdapter;
		}else if(type==2){
			search_layout.setVisibility(View.GONE);
			adapter = newAdapter;
		}else if(type==3){
			search_layout.setVisibility(View.GONE);
			adapter = blackAdapter;
		}else{
			type = 1;
			adapter = authAdapter;
		}
		
		// The controller is built around the starting adapter with empty_tv as its empty view; the
		// returned list is kept so changeType can swap adapters on it.
		listView = controller.init(normalist, inc, adapter, "dataList" , AuthQiyeInfo.class,
				true,empty_tv);
		listView.setAdapter(adapter);

	}
	
	@Override
	public void refreshData() {
		// The null guard covers calls made before initUiData has built the controller.
		if(controller!=null){
			controller.manulRefresh(true);
		}
		
	}
}
