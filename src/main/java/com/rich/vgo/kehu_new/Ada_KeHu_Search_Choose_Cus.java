/*
 * Expandable list adapter that shows customers under three group headers fixed in the constructor,
 * with one inner list of customers per group supplied through setChildDatas. Tapping a child marks
 * that customer as the single chosen one across every group and records it with a type equal to
 * its group index plus one; callers read both through GetSelectedCus and GetSelectedCusType. The
 * overridden notifyDataSetChanged expands every group on each refresh, so setChildDatas, AddGroup
 * and each tap leave all groups open. Child data must be set before the list asks for child
 * counts, because getChildrenCount reads it without a null check.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.tool.Common;

import java.util.ArrayList;

public class Ada_KeHu_Search_Choose_Cus  extends BaseExpandableListAdapter {
	Activity activity;
	ExpandableListView listView;
	ArrayList<String> groupList;
	/**
	 * The outer index matches the group index in groupList, so the inner list at index 1 holds the
	 * second group's customers.
	 */
	ArrayList<ArrayList<CusList_Info>> CusListDatas;
	/**
	 * Stays 0 until a child is tapped; a tap in the third group sets it to 3.
	 */
	int cusType;
	CusList_Info selectCus;
	
	public void setChildDatas(ArrayList<ArrayList<CusList_Info>> CusListInfos){
		CusListDatas = CusListInfos;
		notifyDataSetChanged();
	}
	
	/**
	 * The new header's index needs a matching inner list in CusListDatas before the list asks for
	 * that group's child count.
	 */
	public void AddGroup(String items){
		groupList.add(items);
		notifyDataSetChanged();
	}
	
	public Ada_KeHu_Search_Choose_Cus(Activity act, ExpandableListView listView) {
		this.activity = act;
		this.listView = listView;
		groupList = new ArrayList<String>();		
		groupList.add("企业客户");
		groupList.add("个人客户");
		groupList.add("服务商");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return CusListDatas.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_kehu_industry, null);
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		holder.initData(groupPosition, childPosition, convertView);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return CusListDatas.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupid) {
		return 0;
	}

	@Override
	public View getGroupView(int groupid, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_daishenhe_group, null);
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.initData(groupid);
		convertView.setClickable(false);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		for (int i = 0; i < groupList.size(); i++) {
			listView.expandGroup(i);
		}
	}

	class GroupHolder {
		TextView tv_name;

		public void initData(int groupid) {
			tv_name.setText(groupList.get(groupid));
		}
	}

	class ChildHolder {
		TextView tv_indutry_name;
		ImageView iv_isChoosed;

		public void initData(final int groupid, int childId, View v) {
			
			// With no data or a null entry, the row's views keep whatever they showed before.
			if(CusListDatas == null  || CusListDatas.get(groupid) == null ||  CusListDatas.get(groupid).get(childId)==null)
				return;				
			final CusList_Info currInfo =  CusListDatas.get(groupid).get(childId);
				
			tv_indutry_name.setText(currInfo.getCusName());
			iv_isChoosed.setVisibility(currInfo.isChoosed()?View.VISIBLE:View.GONE);
			// The listener is replaced on every bind, so it always refers to the item now shown in
			// this row.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iv_isChoosed.setVisibility(View.VISIBLE);
						for( int i=0; i<CusListDatas.size();i++)
							for(int j=0; j<CusListDatas.get(i).size();j++){
								// Compares by reference, so only the exact tapped object is marked
								// and every other entry in every group is cleared, giving a single
								// selection.
								if( CusListDatas.get(i).get(j) == currInfo)
								{
									CusListDatas.get(i).get(j).setChoosed(true);
									// groupid is the tapped row's group, not the loop index i,
									// because the tapped object can only sit in its own group.
									cusType = groupid+ 1;
									selectCus =  CusListDatas.get(i).get(j);
								}
								else
									CusListDatas.get(i).get(j).setChoosed(false);									
								
								// Each refresh redraws the check marks from the updated flags and
								// expands the groups again.
								notifyDataSetChanged();
							}		
					}
					
					
			});
		}
	}
	
	public CusList_Info  GetSelectedCus(){
		return selectCus;
	}
	
	public int  GetSelectedCusType(){
		return cusType;
	}
	
}
