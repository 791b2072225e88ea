/*
 * Backs a list of company administrators with the entries of the Admins object from
 * Datas.getAdmins(), which setDatas fills from a JsonResult. Each row shows a name and a head
 * image. After setIsSuperAdmin(true), each row's button either labels the super administrator or
 * removes an ordinary one through WebTool.company_deleteAdminByUserId. A successful removal
 * deletes the entry from that same Admins object and refreshes the list, so getAdmins then returns
 * the user ids of the non-super administrators still shown.
 */
package com.rich.vgo.qiye;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Admins;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;

public class Ada_QiYe_Admins extends BaseAdapter {
	/**
	 * Held by reference, so entries removed by this adapter are removed from the object that
	 * Datas.getAdmins() returned.
	 */
	Admins admins = Datas.getAdmins();
	Activity activity ; 
	public Ada_QiYe_Admins(Activity activity) {
		this.activity = activity;
	}
	public void setDatas(JsonResult jsonResult) {
		admins.Datas.clear();
		admins.initWithJsonResult(jsonResult);
		notifyDataSetChanged();
	}
 
	/**
	 * Walks every row and keeps the user id of each row whose isSuperAdmin value is not 1; with
	 * three rows flagged 1, 0, 0 it returns the last two ids.
	 */
	public ArrayList<Integer> getAdmins(){
		ArrayList<Integer> alAdmins = new ArrayList<Integer>();
		for(int i=0;i<getCount();i++){
			if(admins.Datas.get(i).getIsSuperAdmin()!=1){//不是超级管理员
				alAdmins.add(admins.Datas.get(i).getUserId());
			}
		}
		return alAdmins;
	}
	@Override
	public int getCount() {
		return admins.Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return admins.Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder = null;
		if (v == null) {
			holder = new Holder();
			v = activity.getLayoutInflater().inflate(
					R.layout.item_qiye_admin, null);
			Common.initViews(v, holder, null);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.initData(v, position);
		return v;
	}


	class Holder {
		ImageView iv_header;
		TextView tv_name;
		Button btn_channel;
		int position;

		public void initData(View v, final int position) {
			// The first row gets the top background and every other row the middle one; in
			// non-super-admin mode the branch below may replace these.
			if(position==0){
				v.setBackgroundResource(R.drawable.bg_table_top);
			}
			else{
				v.setBackgroundResource(R.drawable.bg_table_middle);
			}
			this.position = position;
			final Admins.InnerData currentData = (Admins.InnerData) getItem(position);
			if (currentData != null) {
				tv_name.setText(currentData.getUsername());
				ImageLoader.getInstance().displayImage(
						Common.displayPicUrl(currentData.getHead(),
								Type.touxiang_zhong), iv_header,
						Common.userOption);
				if(isSuperAdmin){
					btn_channel.setVisibility(View.VISIBLE);
					if(currentData.getIsSuperAdmin()==1){
						btn_channel.setText("超级管理员");
						btn_channel.setBackgroundDrawable(null);
					}
					else{
						btn_channel.setBackgroundResource(R.drawable.btn_qiye_main);
						btn_channel.setText("移除");
					}
				}
				else{
					btn_channel.setVisibility(View.GONE);
					// With two or more rows only the last one gets the bottom background; with a
					// single row that row gets table_defbg instead, replacing the top background
					// set above.
					if(getCount()>=2){
					if(position == getCount()-1){
						v.setBackgroundResource(R.drawable.bg_table_bottom);
					}}
					else{
						v.setBackgroundResource(R.drawable.table_defbg);
					}
				}
				//仅仅是超级管理员可以
				btn_channel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The super administrator's row is never removed, even though the listener
						// is attached to it too.
						if(currentData.getIsSuperAdmin()!=1){
						ParentActivity.showWaitDialog(0);
						WebTool.getIntance().company_deleteAdminByUserId(currentData.getUserId(), new Handler(){
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								ParentActivity.hideWaitIngDialog();
								// The wait dialog is hidden before the result is checked, so it
								// closes whether or not the request returned data; only status 0
								// removes the row.
								if(msg.obj!=null){
							    	 JsonResult jsonResult = (JsonResult) msg.obj;
							    	 if(jsonResult.getStatus()==0){
							    		 LogTool.p("删除成功");
							    		 admins.Datas.remove(currentData);
							    		 notifyDataSetChanged();
							    	 }
							     }
							};
						});
						}
					}
				});
			}
		}
	}
	
	/**
	 * Whether the viewer may manage admins; it controls the button in every row, and setting it
	 * refreshes the list so all rows rebind.
	 */
	boolean isSuperAdmin ; 
	public void setIsSuperAdmin(boolean isSuperAdmin) {
		this.isSuperAdmin = isSuperAdmin;
		notifyDataSetChanged();
	}
}
