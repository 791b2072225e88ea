/*
 * Backs a department member list: setDepartRenYuanData stores the full member list in
 * departRenYuanInfo and copies every member whose user id differs from
 * QiYe_Depart_Manage_Fragment.departAdmin into current. The admin's name and head go into the
 * static departAdminName and adminHead instead. The list view sees only current through getCount
 * and getItem, while getListCount and getListItem read the full list. Each row's delete icon
 * removes the member locally when the fragment's departId is -1. Otherwise it sends a delete
 * request through WebTool and removes the row only on a matching successful reply.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.qiye.QiYe_Depart_Manage_Fragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;
import java.util.List;

public class Ada_QiYe_Depart_Member extends BaseAdapter {
	public DepartMent_renInfo departRenYuanInfo = new DepartMent_renInfo();
	public DepartMent_renInfo current = new DepartMent_renInfo();
	public DepartMent_renInfo.InnerData	renyuanData;
	Activity activity;
	public static String departAdminName;
	public static String adminHead;
	public Ada_QiYe_Depart_Member(Activity a) {
		activity = a;
	}
	
	/**
	 * 删除或则添加部门成员时用
	 * @param data
	 */
	public void setDepartRenYuanData(ArrayList<DepartMent_renInfo.InnerData> data) {
		departRenYuanInfo.Datas.clear();
		departRenYuanInfo.Datas = data;
		current.Datas.clear();
		for (int i=0;i<departRenYuanInfo.Datas.size();i++) {
			renyuanData = (DepartMent_renInfo.InnerData) getListItem(i);
			// The admin is never added to current, so it never gets a row of its own; only its
			// name and head are kept in the static fields.
			if(renyuanData.getUser_id()!=QiYe_Depart_Manage_Fragment.departAdmin){
				current.Datas.add(renyuanData);
			}else{
				departAdminName=renyuanData.getRName();
				adminHead=renyuanData.getHead_h();
			}
		}
		// Only current changes which rows are drawn, so the refresh follows the rebuild of
		// current.
		notifyDataSetChanged();
	}
	/**
	 * 获取部门成员列表
	 * @param data
	 */
	public void setDatas(DepartMent_renInfo data){
		// Swaps the full-list model without rebuilding current or notifying, so the visible rows
		// stay the same until setDepartRenYuanData or an add method runs.
		departRenYuanInfo.Datas.clear();;
		departRenYuanInfo=data;
	}
	
	/**
	 * 向部门中添加成员
	 * @param departRenYuanData 被添加成员
	 */
	public void addMember(DepartMent_renInfo.InnerData departRenYuanData){
		// Appends to current only, so getListCount and getListItem do not include this member.
		current.Datas.add(departRenYuanData);
		notifyDataSetChanged();
	}
	/**批量添加成员
	 * @param users
	 */
	public void addMembers(List<DepartMent_renInfo.InnerData> users){
		current.Datas.addAll(users);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return current.Datas.size();
	}
	public int getListCount() {
		return departRenYuanInfo.Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return current.Datas.get(position);
	}
	public Object getListItem(int position) {
		return departRenYuanInfo.Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_qiye_bumen_renyuanlist, null);
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.initData(convertView, position);

		return convertView;
	}

	class Holder {
		TextView tv_xingming;
		ImageView iv_delete_member;
		ImageView iv_head;
		int position;
		DepartMent_renInfo.InnerData currentData;
		int deleteDepartUser;
		public void initData(View v, int position) {
			Holder tag = (Holder) v.getTag();
			currentData = (DepartMent_renInfo.InnerData) getItem(position);
			// The last row gets the bottom background, and the first row gets the top one only
			// when its departId is 0; a single row with departId 0 first gets the bottom
			// background, then the check below replaces it with table_clicked.
			if (position == getCount() - 1) {
				v.setBackgroundResource(R.drawable.bg_table_bottom);
			} else if(position == 0&&currentData.getDepartId()==0) {
				v.setBackgroundResource(R.drawable.bg_table_top);
			}else{
				v.setBackgroundResource(R.drawable.bg_table_middle);
			}
			if(getCount()==1&&currentData.getDepartId()==0){
				v.setBackgroundResource(R.drawable.table_clicked);
			}

			// The delete icon is hidden only when both the member's departId and the fragment's
			// departId are 0.
			iv_delete_member
					.setVisibility(
							
							( (currentData.getDepartId()==0&&
									QiYe_Depart_Manage_Fragment.departId == 0 ? 
							View.GONE
							: View.VISIBLE)
							));
			// An empty name falls back to the nickname.
			tv_xingming.setText(TextUtils.isEmpty((currentData.getName())) ? currentData.getNickname()
					: currentData.getName());
			ImageLoader.getInstance().displayImage(currentData.getHead_h(),
					iv_head, Common.userOption, Common.imageUserListener);
			iv_delete_member.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With departId -1, removal is local and no request is sent.
					if(QiYe_Depart_Manage_Fragment.departId==-1){
						current.Datas.remove(currentData);
						notifyDataSetChanged();
						return;
					}
					ParentActivity.showWaitDialog(0);
					// The returned request id is kept so the handler can match msg.what against
					// it.
					deleteDepartUser = WebTool.getIntance().department_deleteDepartUser(QiYe_Depart_Manage_Fragment.departId
							,currentData.getUser_id(), handler);

				}
			});
			
		}
		
		
		/**
		 * Each holder has its own handler, and removal uses currentData as it stands when the
		 * reply arrives; because holders are recycled, that is the row this holder was bound to
		 * last.
		 */
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The wait dialog is hidden on every message, including one with a null obj.
				ParentActivity.hideWaitIngDialog();
				if(msg.obj!=null){
					JsonResult jsonResult=(JsonResult)msg.obj;
					if(msg.what == deleteDepartUser && jsonResult.getStatus()==0){
						current.Datas.remove(currentData);
						notifyDataSetChanged();
					}
					LogTool.p(jsonResult.getMessage());
				}
			}
		};

	}
}
