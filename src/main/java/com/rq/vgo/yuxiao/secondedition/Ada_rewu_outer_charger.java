/*
 * Expandable list adapter whose groups are companies held in the inherited list and whose children
 * are each company's managers, loaded on demand into the inherited childMap under the company id
 * narrowed to int. Tapping a company with nothing loaded hands HandlerHelper a request; a
 * non-empty answer is stored and notifyDataSetChanged expands every group. Tapping a manager
 * updates the isChosed flags and the per-company lists in chosedPerson, which the choosing
 * fragment flattens on save. setExpandList must run before child taps are handled or groups can be
 * expanded.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthQiyeInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;
import com.rq.vgo.yuxiao.view.ExpandPTRAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ada_rewu_outer_charger extends ExpandPTRAdapter{
	/**
	 * Chosen managers per company id, kept only by the child-click handler.
	 */
	HashMap<Integer, List> chosedPerson = new HashMap<Integer, List>();
	/**
	 * True lets each tap toggle one manager independently; false makes a tap select only that
	 * manager within its company.
	 */
	public boolean isMuti;
	
	/**
	 * Row holder for a company header; views are bound by field name and the selection box is
	 * always hidden.
	 */
	public static class Holder_group{
		ImageView iv_right;
		TextView tv_bumen_name;
		View cb_xuanze;
		
		int pos;
		public Holder_group(View convertView,View.OnClickListener listener) {
			Common.initViews(convertView, this,null);
			convertView.setTag(this);
			convertView.setOnClickListener(listener);
			cb_xuanze.setVisibility(View.GONE);
		}
		
		/**
		 * pos is stored so the shared group click listener can map the tapped row back to its
		 * company.
		 */
		public void init(ExpandableListView exl,HashMap<Integer,List> childMap,int position,AuthQiyeInfo qiye){			
			pos = position;
			List child = childMap.get((int)qiye.requestComId);
			// The arrow shows down while no managers are loaded and up once a list exists.
			if (child == null || child.size() ==0 ) {
				iv_right.setImageResource(R.drawable.rw_wbfzr_down);
			}else {
				iv_right.setImageResource(R.drawable.rw_wbfzr_up);
			}
			tv_bumen_name.setText(qiye.requestComName);
		}
	}
	
	HandlerHelper handlerHelper;
	/**
	 * The first tap on a company requests its managers, and later taps only expand it. An empty
	 * answer is never stored, so tapping that company again sends the request again.
	 */
	View.OnClickListener onGroupClick = new View.OnClickListener() {
		public void onClick(View v) {
			try{				
				final Holder_group group = (Holder_group) v.getTag();
				// The int form of the id is used for every childMap and chosedPerson access, so
				// stored lists and lookups match.
				final int comId  = (int) ((AuthQiyeInfo)list.get(group.pos)).requestComId;
				List child = childMap.get(comId);
				if (child == null) {
						if (handlerHelper == null) {
							// One helper is created lazily and reused for every company request.
							handlerHelper = new HandlerHelper();
						}
						
						// OnFire shows the wait dialog and starts the query for this company;
						// onResult parses the rows into QiyeManager objects.
						handlerHelper.addFire("get", new HandlerHelper.Fire() {
							@Override
							public void onResult(JsonResult result) {
								ArrayList<QiyeManager> list = new ArrayList<QiyeManager>();
								Common.initFieldByHashMaps(list, QiyeManager.class, result.getDataList());
								if (list.size()>0) {
									childMap.put(comId, list);
									Ada_rewu_outer_charger.this.notifyDataSetChanged();
								}else{
									ParentActivity.showToast("该企业没有设置对外负责人");
								}
							}
							@Override
							public int OnFire(Handler handler) {
								ParentActivity.showWaitDialog(0);
								return WebTool.getIntance().user_managerFindGroup(7, comId, handler);
							}
						});
					}else{
						if (exl != null) {
							exl.expandGroup(group.pos);									
						}
					}
			}catch(Exception e){}
		}
	};

	/**
	 * Row holder for one manager; it keeps its group and child positions for the list's
	 * child-click listener.
	 */
	public static class Holder_child{
		TextView tv_name;
		TextView tv_title;
		ImageView iv_header;
		CheckBox cb_xuanze;
		View convertView;
		
		View diver;
		public Holder_child(View convertView){
			Common.initViews(convertView, this,null);
			convertView.setTag(this);
			this.convertView = convertView;
		}
		
		int groupPos,childPos;
		public void init(final Ada_rewu_outer_charger ada,boolean isLast,int gp,int cp,QiyeManager manager){
			// The inner views are made non-clickable so taps reach the row and trigger the
			// child-click listener.
			tv_name.setClickable(false);
			tv_title.setClickable(false);
			cb_xuanze.setClickable(false);
			
			// The divider hides only on the last child of a group with two or more children. For a
			// group of 3, children 0 and 1 show it and child 2 hides it, while a lone child shows
			// it.
			diver.setVisibility(ada.getChildrenCount(gp)<=1 || !isLast?View.VISIBLE:View.GONE);		

			groupPos = gp;
			childPos = cp;
			ImageLoader.getInstance().displayImage(Common.displayPicUrl(manager.head,Type.touxiang_da), iv_header,Common.userOption);
			
			tv_title.setVisibility(View.INVISIBLE);
			// Falls back to the nickname when managerName is empty.
			tv_name.setText(TextUtils.isEmpty(manager.managerName)?manager.nickname:manager.managerName);
			// The checkbox mirrors the flag kept by the child-click handler.
			cb_xuanze.setChecked(manager.isChosed);
		}

	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	
	/**
	 * Expanding every group before the refresh lets newly loaded managers appear without a second
	 * tap.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (exl != null) {
			for (int i = 0; i < getGroupCount(); i++) {
				exl.expandGroup(i);
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		Holder_group group;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outer_ada_group, null);
			group  = new Holder_group(convertView,onGroupClick);
		}else{ 
			group = (Holder_group) convertView.getTag();
		}
		group.init(exl, childMap, groupPosition,(AuthQiyeInfo) list.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		Holder_child child;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_ada_child, null);
			child = new Holder_child(convertView);
		}else{
			child = (Holder_child) convertView.getTag();
		}
		int comId = (int) ((AuthQiyeInfo)list.get(groupPosition)).requestComId;
		// This view is requested only for groups whose getChildrenCount is non-zero, which
		// requires a stored list.
		child.init(this,isLastChild,groupPosition,childPosition,(QiyeManager)childMap.get(comId).get(childPosition));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int comId= (int) ((AuthQiyeInfo)list.get(groupPosition)).requestComId;
		List childList = childMap.get(comId);
		// Returns 0 for a company whose managers are not loaded yet.
		return  childList == null ? 0: childList.size();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	ExpandableListView exl;
	/**
	 * Keeps the list for expanding groups and installs the selection handler.
	 */
	public void setExpandList(ExpandableListView expandList) {
		exl = expandList;
		exl.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				// Positions come from the tapped row's holder, not from the callback arguments.
				Holder_child childHolder = (Holder_child) v.getTag();
				int comId = (int) ((AuthQiyeInfo)list.get(childHolder.groupPos)).requestComId;
				List child = childMap.get(comId);
				if (child != null ) {
					List choose = chosedPerson.get(comId);
					if (choose == null) {
						choose= new ArrayList<QiyeManager>();
						chosedPerson.put(comId, choose);
					}					
					QiyeManager m = new QiyeManager();
					// In single mode, tapping child 1 of 3 sets child 1 true and children 0 and 2
					// false. In multi mode only child 1 flips.
					for (int i = 0; i < child.size(); i++) {
						QiyeManager manager = (QiyeManager) child.get(i);
						if (i == childHolder.childPos) {
							m = manager;
							manager.isChosed = isMuti ? !manager.isChosed : true;
						}else{
							manager.isChosed = isMuti ? manager.isChosed :false;
						}
					}
					// In single mode, this company's list is emptied so it holds at most the
					// tapped manager. Lists for other companies are left as they are.
					if (!isMuti) {
						choose.clear();
					}
					if (m.isChosed) {
						choose.add(m);
					} else {
						choose.remove(m);
					}
					notifyDataSetChanged();
				}
				return false;
			}
		});
	}
}
