/*
 * Shows user search results, each with real name, account and head image, plus an invite button.
 * The button asks the server through WebTool.company_invJoin to invite that user to the company. A
 * wait dialog covers the request and the outcome is only logged, so the list itself does not
 * change.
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
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;

public class Ada_QiYe_SearchUser extends BaseAdapter {
	ArrayList<UserInfo> Datas = new ArrayList<UserInfo>();
	Activity activity;

	public Ada_QiYe_SearchUser(Activity activity) {
		this.activity = activity;
	}

	public void setListData(ArrayList<UserInfo> sjld) {
		// Keeps the given list itself in place of the previous one, so later changes the caller
		// makes to it show up after the next refresh.
		this.Datas = sjld;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;
		if (v == null) {
			holder = new Holder();
			v = activity.getLayoutInflater().inflate(
					R.layout.item_qiye_searchuser_result, null);
			Common.initViews(v, holder, null);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.initData(position, v);
		return v;
	}

	class Holder {
		ImageView iv_header;
		TextView tv_name;
		TextView tv_account;
		Button btn_invite;
		UserInfo currentData;
		int position;

		public void initData(int position, View v) {
			final Holder holder = (Holder) v.getTag();
			this.position = position;
			currentData = (UserInfo) getItem(position);
			if (currentData != null) {
				tv_name.setText(currentData.getRealName());
				// Sets the default head first so a recycled row does not keep the previous user's
				// picture while the new one loads.
				iv_header.setImageResource(R.drawable.list_touxiang);
				ImageLoader.getInstance().displayImage(
						currentData.getHead_m(), iv_header,
						Common.userOption);
				tv_account.setText(currentData.getAccount());
				//邀请此人加入公司
				btn_invite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
							ParentActivity.showWaitDialog(0);
							WebTool.getIntance().company_invJoin(currentData.getUserId(), new Handler(){
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									if(msg.obj!=null){
									 	JsonResult jsonResult = (JsonResult) msg.obj;
									  	// Status 0 logs the success text; any other status logs
									  	// the server's error message.
									  	if (jsonResult.getStatus() == 0) {
											LogTool.p("邀请成功,等待对方处理");
										} else {
											LogTool.p(jsonResult.getErrorMessage());
										}
									}
									// Runs after the result check, so the dialog closes even when
									// msg.obj is null.
									ParentActivity.hideWaitIngDialog();
								};
							});
					}
				});
			}	
		}

	}
}
