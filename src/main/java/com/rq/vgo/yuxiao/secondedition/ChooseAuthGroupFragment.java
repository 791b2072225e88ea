/*
 * Screen that approves a certification request after the user picks an auth group. initUiData
 * reads attestId and comName from the arguments and hands HandlerHelper a "getGroup" request whose
 * result fills CCAdapter. Tapping a row stores that group's id and moves the check mark. The right
 * title button calls setGroup, which sends attestId with the chosen groupId; on success it returns
 * RESULT_OK and finishes the activity.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthGroupInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseAuthGroupFragment extends ParentFragment {
	CCAdapter adapter;
	ListView lv;
	
	HandlerHelper handlerHelper;
	/**
	 * groupId stays 0 until a row is tapped.
	 */
	int attestId,groupId;
	TextView tv_name;
	
	/**
	 * Adapter over group rows; groupId names the row that shows the check mark.
	 */
	public static class CCAdapter extends BaseAdapter {
		
		List<AuthGroupInfo> list = new ArrayList<AuthGroupInfo>();;
		int groupId;
		/**
		 * Only the check marks change here, so the whole list is redrawn.
		 */
		public void setGroup(int comId) {
			groupId = comId;
			notifyDataSetChanged();
		}

		CCAdapter() {}

		public void setDatas(List<AuthGroupInfo> items) {
			// A null list is ignored and the current rows are kept.
			if (items != null) {
				this.list = items;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public AuthGroupInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_default_company_list, null);
				holder = new Holder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			// The last row hides its bottom line.
			holder.init(getItem(position),groupId,position == getCount() -1);
			return convertView;
		}
		
		static class Holder{
			TextView tv_com_name;
			View iv_check,bottom_line;
			public void init(AuthGroupInfo info,int groupId,boolean isLast){
				tv_com_name.setText(info.groupName);
				bottom_line.setVisibility(isLast?View.GONE:View.VISIBLE);
				// INVISIBLE rather than GONE keeps each unchecked row's layout aligned with the
				// checked one.
				iv_check.setVisibility(groupId == info.id ? View.VISIBLE: View.INVISIBLE);
			}
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_set_auth_group, container, false);
		initViews();
		initUiData();
		return parent;
	}
	@Override
	public void initUiData() {
		// attestId becomes 0 when the argument is absent.
		attestId = getArguments().getInt("attestId", 0);
		tv_name.setText(getArguments().getString("comName"));
		adapter = new CCAdapter();
		handlerHelper = new HandlerHelper();
		handlerHelper.addFire("getGroup", new HandlerHelper.Fire() {
			@Override
			public void onResult(JsonResult result) {
				ArrayList<AuthGroupInfo> list = new ArrayList<AuthGroupInfo>();
				// Server rows are mapped onto AuthGroupInfo fields and replace the adapter's list.
				Common.initFieldByHashMaps(list, AuthGroupInfo.class,result.getDataList());
				adapter.setDatas(list);
			}
			
			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().buzi_attestGroupFind(null, -1, -1, 1, handler);
			}
		});
		
		try {
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The group id is narrowed to int to match the request parameter and the
					// adapter comparison.
					groupId = (int) adapter.getItem(position).id;
					adapter.setGroup(groupId);
				}
			});
		} catch (Exception e) {}
	}
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.btn_title_right:
				setGroup();
			break;
		}
	}
	
	/**
	 * Sends the approval with the current attestId and groupId. Success shows a toast, reports
	 * RESULT_OK and closes the host activity.
	 */
	public void setGroup(){
		handlerHelper.addFire("doAuth", new HandlerHelper.Fire() {
			@Override
			public void onResult(JsonResult result) {
				showToast("认证成功");
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().buzi_attestCheck(attestId, 1, groupId, null, handler);
			}
		});
	}
	
	
	@Override
	public void initViews() {
		super.initViews();
		setLeftBtn_fanhui();
		setTitle("通过认证");
		setRigthBtnText("通过");
	}

}
