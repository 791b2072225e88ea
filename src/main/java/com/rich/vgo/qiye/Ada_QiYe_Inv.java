package com.rich.vgo.qiye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.ComAppInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_QiYe_Depart_Member;

import java.util.ArrayList;

/**
 * //接收的申请 发出的邀请
 * 
 */
public class Ada_QiYe_Inv extends BaseExpandableListAdapter {
	ArrayList<String> groupList = new ArrayList<String>();
	ArrayList<ArrayList<ComAppInfo>> childDatas = new ArrayList<ArrayList<ComAppInfo>>();
	Activity activity;
	ExpandableListView listView;

	public Ada_QiYe_Inv(Activity a, ExpandableListView listView) {
		activity = a;
		groupList.add("收到的申请");
		groupList.add("发出的邀请");
		this.listView = listView;
	}

	public void AddGroup(String groupName) {
		groupList.add(groupName);
		notifyDataSetChanged();
	}

	public void setChildDatas(ArrayList<ArrayList<ComAppInfo>> datas) {
		this.childDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childDatas.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childDatas.get(groupPosition).get(childPosition).getId();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View v, ViewGroup parent) {
		ChildHolder holder = null;
		if (v == null) {
			holder = new ChildHolder();
			v = activity.getLayoutInflater()
					.inflate(R.layout.item_daishenhe, null);
			Common.initViews(v, holder, null);
			v.setTag(holder);
		} else {
			holder = (ChildHolder) v.getTag();
		}
		holder.initData(groupPosition, childPosition, v);
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childDatas.get(groupPosition).size();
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
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View v,
			ViewGroup parent) {
		GroupHolder holder = null;
		if (v == null) {
			holder = new GroupHolder();
			v = activity.getLayoutInflater().inflate(
					R.layout.item_daishenhe_group, null);
			Common.initViews(v, holder, null);
			v.setTag(holder);
		} else {
			holder = (GroupHolder) v.getTag();
		}
		v.setClickable(false);
		holder.initData(groupPosition, v);
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ChildHolder {
		ImageView iv_header;
		TextView tv_name;
		TextView tv_status;
		Button btn_refuse, btn_accept;
		ComAppInfo currentData;
		RelativeLayout rl_btn;

		public void initData(final int groupPosition, final int childPosition,
				View v) {
			final ChildHolder holder = (ChildHolder) v.getTag();
			currentData = (ComAppInfo) getChild(groupPosition, childPosition);
			tv_refuse = tv_status;
			//邀请加入
			if (currentData.getInvType() == 2) {
				holder.tv_status.setVisibility(View.GONE);
				holder.tv_name.setText(currentData.getUsername());
				holder.iv_header.setImageResource(R.drawable.list_touxiang);
				ImageHelper.a0_getInstance().a1_loadImageFromUrl(
						currentData.getHead_m(),
						Ada_QiYe_Inv.class + "",
						iv_header);
				btn_refuse.setText("撤销");
				btn_accept.setVisibility(View.GONE);
				btn_refuse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelInv = WebTool.getIntance().company_cancelInv(currentData.getId(), new Handler(){
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								JsonResult jsonResult =(JsonResult) msg.obj;
								ParentActivity.showToast(jsonResult.getMessage()+"");
								if(jsonResult.getStatus()==0){
									childDatas.get(groupPosition).remove(currentData);
									notifyDataSetChanged();
								}
							};
						});
					}
				});
			} else {
				tv_refuse.setVisibility(View.GONE);
				btn_accept.setVisibility(View.VISIBLE);
				btn_refuse.setText("拒绝");
				tv_name.setText(currentData.getUsername());
				holder.iv_header.setImageResource(R.drawable.list_touxiang);
				ImageHelper.a0_getInstance().a1_loadImageFromUrl(
						currentData.getHead_m(),
						String.valueOf(Ada_QiYe_Depart_Member.class), iv_header);
				btn_accept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						acceptJoinApp = WebTool.getIntance().company_acceptJoinApp(currentData.getId(), new Handler(){
							public void handleMessage(Message msg) {
								super.handleMessage(msg);  
								JsonResult jsonResult =(JsonResult) msg.obj;
								ParentActivity.showToast(jsonResult.getMessage()+"");
								if(jsonResult.getStatus() == 0){
									rl_btn.setVisibility(View.GONE);
									tv_status.setVisibility(View.VISIBLE);
									tv_status.setText("已同意");
									Bundle bundle = new Bundle();
									bundle.putSerializable("joinapp", currentData);
									intent.putExtras(bundle);
									new ActSkip().go_QiYe_Choose_Depart(activity, intent);
								}
							};
						});
					}
				});
				btn_refuse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refuseJoinApp = WebTool.getIntance().company_refuseJoinApp(currentData.getId(), new Handler(){
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								JsonResult jsonResult =(JsonResult) msg.obj;
								ParentActivity.showToast(jsonResult.getMessage()+"");
								if(jsonResult.getStatus() == 0){
									rl_btn.setVisibility(View.GONE);
									tv_status.setVisibility(View.VISIBLE);
									tv_status.setText("已拒绝");
								}
								};
						});
					}
				}); 
			}
		} 
	}
	
	class GroupHolder {
		TextView tv_name;

		public void initData(int position, View v) {
			tv_name.setText(""+groupList.get(position));
		}
	}

	public void removeItem(ComAppInfo comAppInfo) {
		for (ArrayList<ComAppInfo> group : childDatas) {
			group.remove(comAppInfo);
		}
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}


	public void expandAll() {
		try {
			int count = getGroupCount();
			for (int i = 0; i < count; i++) {
				listView.expandGroup(i);
			}
		} catch (Exception e) {
				LogTool.ex(e);
		}
	}

	Intent intent = new Intent();
	TextView tv_refuse;
	int acceptJoinApp, refuseJoinApp,cancelInv;
	protected static final int COMINV=2,JOINAPP=1;
}
