/*
 * Shows a circle's hordes in a pull-to-refresh list with two tabs, joined hordes and all hordes of
 * the circle. Each tab gets its own PTRController, HordeAdapter, search keyword and flags, built
 * the first time the tab is shown and reused afterwards. Both tabs share one list view and one
 * empty-text view, so switching tabs stops the other controller and takes the empty view away from
 * it. Role flags derived from the fragment arguments decide whether rows open, whether the create
 * button shows and whether apply buttons appear.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.HordeListInfo;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

public class Horde_list_fragment extends ParentFragment{

	boolean roleCircleCreatorManager;//圈子创建者且是管理员

	boolean roleCircleMemberManager;//圈子成员且是管理员

	boolean roleCircleJoinAppler;//加群的人
	EditText et_search;
	View iv_et_clear;
	/**
	 * Read from the "shareRange" argument; setupJoin and setupAll do nothing unless it is above
	 * zero.
	 */
	int circleId;
	boolean isCircleCreate;
	boolean isCircleHave;
	CircleInfo circleInfo;
	Button btn_inner,btn_outer;
	PullToRefreshListView normalist;
	ListView listview;
	HordeAdapter joinAdapter,allAdapter;
	PTRController joinController,allController;
	/**
	 * True while that tab's list holds a search result; closeSearch only reloads a tab whose flag
	 * is set.
	 */
	boolean isJoinSearch,isAllSearch;
	/**
	 * Per-tab keyword, put back into et_search on tab switch and read by the fire callbacks on
	 * every refresh and page load.
	 */
	String joinSearch,allSearch;
	View empty_layout,func;
	TextView empty_tv;
	View diver,func_layout;
	/**
	 * Selects the current tab for the search box, item clicks and closeSearch.
	 */
	boolean isJoin=true;
	/**
	 * Pending-reload flags, set by an OK result and cleared when the reused tab is next shown.
	 */
	boolean isAllRefresh,isJoinRefresh;
	/**
	 * Shared by both tabs' list views; rows open Horde_Talk only on the joined tab, or on the all
	 * tab for a creator who is also a circle manager.
	 */
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(isJoin || roleCircleCreatorManager){
					try{
						HordeAdapter adapter=isJoin?joinAdapter:allAdapter;
						if(adapter!=null){
							//列表带下拉刷新头部，位置需减一
							HordeListInfo info=(HordeListInfo) adapter.getItem(position-1);
							Intent it=new Intent();
							// The id is narrowed to int before it goes into the intent.
							it.putExtra("hordeId",(int)info.id);
							it.putExtra("circleInfo",circleInfo);							
							it.putExtra("isCircleCreate",isCircleCreate);
							it.putExtra("creatorManager",roleCircleCreatorManager);
							it.putExtra("joinAppler",roleCircleJoinAppler);
							// Request code 99; an OK result comes back through onActivityResult
							// and marks both tabs for reload.
							new ActSkip().goFragmentForResult(getActivity(), it, new Horde_Talk(),99);							
						}
					}catch(Exception ex){
						LogTool.ex(ex);
					}
				}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent=inflater.inflate(R.layout.fragment_horde_list_layout, container, false);
		// initViews must run before initUiData, because setupJoin inside it writes to et_search
		// and empty_tv.
		initViews();
		initUiData();
		initListener();
		return parent;
	}	
	@Override
	public void initViews() {
		super.initViews();
		setTitle("部落");
		// Removes the centering rule (0 clears it) and places the empty layout horizontally
		// centered, 120dp from the top.
		empty_layout.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) empty_layout.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_IN_PARENT,0);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		lp.topMargin= Common.dip2px(120);
		empty_layout.setLayoutParams(lp);
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Typing only stores the keyword for the current tab; no request is sent until the
				// IME search action.
				String search=s.toString();
				if(isJoin){
					joinSearch=search;
				}else{
					allSearch=search;
				}
				if(search.length()==0){
					// Clearing the text brings back the full list if a search was active.
					closeSearch();
				}
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					String s=et_search.getText().toString();
					// An empty keyword on the search action is ignored.
					if(!TextUtils.isEmpty(s)){
						((InputMethodManager)et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						if(isJoin){
							if(joinController!=null){
								empty_tv.setVisibility(View.GONE);
								// The reload reads the keyword that afterTextChanged already
								// stored for this tab.
								joinController.manulRefresh(true);
								isJoinSearch=true;
							}
						}else{
							if(allController!=null){
								empty_tv.setVisibility(View.GONE);
								allController.manulRefresh(true);
								isAllSearch=true;
							}
						}
					}
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
	}
	@Override
	public void initUiData() {
		// A missing argument gives 0, which keeps both lists from ever being set up.
		circleId=getArguments().getInt("shareRange",0);
		isCircleCreate=getArguments().getBoolean("isCreate");
		isCircleHave=getArguments().getBoolean("isHave");
		try{
			circleInfo=(CircleInfo) getArguments().getSerializable("circleInfo");
		}catch(Exception ex){LogTool.ex(ex);}

		// Without circleInfo the screen closes, so no role or list code runs.
		if(circleInfo==null){
			showToast("参数错误");
			getActivity().finish();
		}else{
			roleCircleCreatorManager=isCircleCreate && Datas.isInManagerGroupContainAdmin(QiyeManagersInfo.ManagerType.CircleManager.type);//圈子创建者且是管理员
			roleCircleMemberManager=isCircleHave && Datas.isInManagerGroupContainAdmin(QiyeManagersInfo.ManagerType.CircleManager.type);//圈子成员且是否是管理员
			// The user counts as the join applicant when the circle's memberCreateUserId, cast to
			// int, equals the current user id.
			roleCircleJoinAppler=(int)circleInfo.memberCreateUserId == Datas.getUserinfo().getUserId();//加群的人
			if(roleCircleCreatorManager || roleCircleMemberManager || roleCircleJoinAppler){
				setRigthBtnText("新建");
			}
			setupJoin();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts. With the joined tab showing, setupJoin reloads it at once and
		// clears isJoinRefresh, while isAllRefresh stays true until setupAll next runs.
		if(resultCode==Activity.RESULT_OK){
			isAllRefresh=true;
			isJoinRefresh=true;
			if(isJoin){
				setupJoin();
			}else{
				setupAll();
			}
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v==btn_inner){
			btn_inner.setBackgroundResource(R.drawable.shape_blue_left_corners_button_pressed);
			btn_inner.setTextColor(getActivity().getResources().getColor(R.color.white));
			btn_outer.setBackgroundResource(R.drawable.shape_blue_right_corners_button);
			btn_outer.setTextColor(getActivity().getResources().getColor(R.color.contact_blue));
			setupJoin();
		}else if(v==btn_outer){
			btn_inner.setBackgroundResource(R.drawable.shape_blue_left_corners_button);
			btn_inner.setTextColor(getActivity().getResources().getColor(R.color.contact_blue));
			btn_outer.setBackgroundResource(R.drawable.shape_blue_right_corners_button_pressed);
			btn_outer.setTextColor(getActivity().getResources().getColor(R.color.white));
			setupAll();
		}else if(v==iv_et_clear){
			// setText("") already fires afterTextChanged, which calls closeSearch and clears the
			// flag, so the explicit call after it finds nothing left to do.
			et_search.setText("");
			closeSearch();
		}else if(v==btn_title_right){
			Intent it=new Intent();
			it.putExtra("circleInfo",circleInfo);
			it.putExtra("shareRange",circleId);
			// Request code 0; an OK result reloads both tabs the same way.
			new ActSkip().goFragmentForResult(getActivity(), it,new Horde_create_fragment(),0);
		}
	}
	/**
	 * Resets only the current tab: it clears the keyword and the old rows, then reloads from the
	 * start, and only if a search was run on it.
	 */
	public void closeSearch(){
		if(isJoin){
			if(isJoinSearch){
				if(joinController!=null){
					joinSearch="";
					joinAdapter.clear();
					empty_tv.setVisibility(View.GONE);
					joinController.manulRefresh(true);
					isJoinSearch=false;
				}
			}
		}else{
			if(isAllSearch){
				if(allController!=null){
					allSearch="";
					allAdapter.clear();
					empty_tv.setVisibility(View.GONE);
					allController.manulRefresh(true);
					isAllSearch=false;
				}
			}
		}
	}
	public void setupJoin(){
		// isJoin is set first because setText below fires afterTextChanged, which must store the
		// text into joinSearch, not allSearch.
		isJoin=true;
		if(circleId>0){
			if(allController!=null){
				// Hands the shared empty_tv away from the all-tab controller and stops it before
				// this tab takes over the list.
				allController.setupEmpty(null,null,0,null);
				allController.stop();
			}
			// On the first call joinSearch is null; TextView shows that as "", and
			// afterTextChanged then stores "" back into joinSearch.
			et_search.setText(joinSearch);
			empty_tv.setVisibility(View.GONE);
			if(joinController==null){
				isJoinRefresh=false;
				joinController=new PTRController();
				joinController.setupEmpty(null,empty_tv,0,"没有加入任何部落");
				PTRController.FireInterface inc=new PTRController.FireInterface() {
					
					@Override
					public int onRefresh(int pageIndex, int pageCount, Handler handler) {
						
						// Passes the user's company id, where the all tab passes -1 in the same
						// position.
						return WebTool.getIntance().busi_hordeFind(circleId,Datas.getUserinfo().getComId(),joinSearch,pageIndex, pageCount, handler);
					}
					
					@Override
					public int onLoad(int pageIndex, int pageCount, Handler handler) {
						
						return WebTool.getIntance().busi_hordeFind(circleId,Datas.getUserinfo().getComId(),joinSearch,pageIndex, pageCount, handler);
					}
				};
				joinAdapter=new HordeAdapter();
				joinAdapter.isJoin=true;
				listview=joinController.init(normalist, inc, joinAdapter, "dataList", HordeListInfo.class,false,empty_tv);
				// After init, the list view returned by the controller is used as the shared
				// listview for the rest of the screen.
				listview.setAdapter(joinAdapter);
			}else {
				listview.setAdapter(joinAdapter);
				// Both controllers drive the same normalist, so the tab coming back re-registers
				// its refresh listener and empty text.
				joinController.resetOnRefreshListner();
				joinController.setupEmpty(null,empty_tv,0,"没有加入任何部落");
				joinController.showEmptyText();
				// Reloads once if an OK result arrived while this tab was hidden or showing.
				if(isJoinRefresh){
					joinController.manulRefresh(true);
					isJoinRefresh=false;
				}
			}
			// Set again after each setAdapter so clicks keep working after a tab switch.
			listview.setOnItemClickListener(onItemClickListener);	
		}
	}
	public void setupAll(){
		// Mirrors setupJoin for the all tab; allAdapter keeps isJoin false, so its rows show join
		// status and apply buttons.
		isJoin=false;
		if(circleId>0){
			if(joinController!=null){
				joinController.setupEmpty(null,null,0,null);
				joinController.stop();
			}
			et_search.setText(allSearch);
			empty_tv.setVisibility(View.GONE);
			if(allController==null){
				isAllRefresh=false;
				allController=new PTRController();
				allController.setupEmpty(null,empty_tv,0,"这里还没有部落驻扎");
				PTRController.FireInterface inc=new PTRController.FireInterface() {
					
					@Override
					public int onRefresh(int pageIndex, int pageCount, Handler handler) {
						
						return WebTool.getIntance().busi_hordeFind(circleId,-1,allSearch,pageIndex, pageCount, handler);
					}
					
					@Override
					public int onLoad(int pageIndex, int pageCount, Handler handler) {
						
						return WebTool.getIntance().busi_hordeFind(circleId,-1,allSearch,pageIndex, pageCount, handler);
					}
				};
				allAdapter=new HordeAdapter();
				listview=allController.init(normalist, inc, allAdapter, "dataList", HordeListInfo.class,false,empty_tv);
				listview.setAdapter(allAdapter);
			}else {
				listview.setAdapter(allAdapter);
				allController.resetOnRefreshListner();
				allController.setupEmpty(null,empty_tv,0,"这里还没有部落驻扎");
				allController.showEmptyText();
				if(isAllRefresh){
					allController.manulRefresh(true);
					isAllRefresh=false;
				}
			}
			listview.setOnItemClickListener(onItemClickListener);	
		}
	}	
	static class Holder{
		ImageView iv_com_logo;
		TextView tv_com_name,tv_msg,tv_createtime,tv_member;
		Button btn_join;
		View func_layout;
		/**
		 * Fills one row. On the all tab attestStatus 1 shows "已加入" and 0 shows "已申请". Any other
		 * value, for example 2, falls to requestStatus, where 1 shows the apply layout and
		 * anything else hides both.
		 */
		public void init(HordeListInfo info,boolean isJoin){
			// The cover is loaded as a drawable resource looked up in coverMap by the row's
			// hordeImageBack key.
			ImageLoader.getInstance().displayImage("drawable://" + String.valueOf(Horde_cover_fragment.coverMap.get(info.hordeImageBack)), this.iv_com_logo);
			tv_com_name.setText(info.hordeName);
			tv_member.setText("成员企业 "+(int)info.statisticsMember);
			tv_createtime.setText("创建时间 "+Common.Time_ToString(info.createTime));
			if(!isJoin){
				int type=(int)info.attestStatus;
				if(type<2 && type>=0){
					if(type==1){
						func_layout.setVisibility(View.GONE);
						tv_msg.setVisibility(View.VISIBLE);
						tv_msg.setText("已加入");
					}else{
						func_layout.setVisibility(View.GONE);
						tv_msg.setVisibility(View.VISIBLE);
						tv_msg.setText("已申请");
					}
				}else{
					if(info.requestStatus==1){
						func_layout.setVisibility(View.VISIBLE);
						tv_msg.setVisibility(View.GONE);
					}else{
						func_layout.setVisibility(View.GONE);
						tv_msg.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	/**
	 * Row adapter for one tab. isJoin is set right after construction for the joined tab, and
	 * getView applies the tab and role rules on top of Holder.init.
	 */
	public class HordeAdapter extends PTRAdapter{
		boolean isJoin;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Reuses the Holder stored in the recycled row's tag, so views are looked up only once
			// per row.
			if(convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horde_list, null);
				holder = new Holder();
				Common.initViews(convertView,holder,null);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			HordeListInfo info=(HordeListInfo) getItem(position);
			holder.init(info,isJoin);
			// The joined tab hides the status text and apply layout whatever Holder.init chose.
			if(isJoin){
				holder.tv_msg.setVisibility(View.GONE);
				holder.func_layout.setVisibility(View.GONE);
			}else{
				// Without any of the three roles the apply layout stays hidden, even when
				// requestStatus is 1.
				if(!applyRight){
					holder.func_layout.setVisibility(View.GONE);
				}
			}
			// The row's info, apply layout and status text ride on the button's tags (keys btn1
			// and btn2), so one shared listener can serve every row.
			holder.btn_join.setTag(info);
			holder.btn_join.setTag(R.id.btn1,holder.func_layout);
			holder.btn_join.setTag(R.id.btn2,holder.tv_msg);
			holder.btn_join.setOnClickListener(onApplyClickListener);
			return convertView;
		}
		/**
		 * Computed once when the adapter is built; adapters are only created in setupJoin or
		 * setupAll, after initUiData has set the role flags.
		 */
		boolean applyRight=roleCircleCreatorManager || roleCircleMemberManager || roleCircleJoinAppler;
		//申请加入部落
		View.OnClickListener onApplyClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					HordeListInfo info=(HordeListInfo)v.getTag();
					View func=(View)v.getTag(R.id.btn1);
					TextView msg=(TextView)v.getTag(R.id.btn2);
					// Sent along with the intent through App.putData; when run, it marks the row
					// applied.
					Runnable result=new Runnable() {
						
						@Override
						public void run() {
							func.setVisibility(View.INVISIBLE);
							msg.setVisibility(View.VISIBLE);
							msg.setText("已申请");
							// Setting attestStatus to 0 keeps the row showing "已申请" when
							// Holder.init binds it again after scrolling.
							info.attestStatus=0;
						}
					};
					Intent it=new Intent();
					it.putExtra("HordeInfo",info);
					App.putData(it, result);
					new ActSkip().goFragment(getActivity(), it,new Horde_Join_apply_fragment());
				}catch(Exception ex){
					LogTool.ex(ex);
				}
			}
		};
	}
}
