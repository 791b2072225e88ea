/*
 * Two-group review screen: group 0 holds received join applications and group 1 holds invitations
 * sent out. Both requests are sent at once, and each successful reply refills its own group in
 * place. Every item is tagged with its invType, and the list is re-expanded after each refill.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.rich.vgo.Data.ComAppInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;

/**
 * 待审核: 收到的加入申请(company/queryJoinApp) 和 发出的邀请(company/queryComInvite)
 */
public class QiYe_JoinApply_Fragment extends ParentFragment {
	ExpandableListView elv;
	Ada_QiYe_Inv adapter;
	/**
	 * The outer list always has the two groups added in initViews. setGroup indexes into it, so
	 * initViews must run before any reply arrives.
	 */
	ArrayList<ArrayList<ComAppInfo>> childDatas = new ArrayList<ArrayList<ComAppInfo>>();
	int queryJoinApp, queryComInvite;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ParentActivity.hideWaitIngDialog();
			if (msg.obj == null)
				return;
			JsonResult jr = (JsonResult) msg.obj;
			// A failed reply leaves the group as it was.
			if (jr.getStatus() != 0)
				return;
			if (msg.what == queryJoinApp) {
				setGroup(0, jr, Ada_QiYe_Inv.JOINAPP);
			} else if (msg.what == queryComInvite) {
				setGroup(1, jr, Ada_QiYe_Inv.COMINV);
			}
		}
	};

	private void setGroup(int group, JsonResult jr, int invType) {
		ArrayList<ComAppInfo> list = childDatas.get(group);
		// The existing inner list is cleared and refilled rather than replaced, so the object the
		// adapter holds stays the same.
		list.clear();
		Common.initFieldByHashMaps(list, ComAppInfo.class, jr.getDataList());
		for (ComAppInfo info : list) {
			// Each item carries its invType, so one adapter can tell applications from
			// invitations.
			info.setInvType(invType);
		}
		adapter.setChildDatas(childDatas);
		adapter.expandAll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_joinapply, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("待审核");
		// Both groups are added empty before the adapter is set, so the two headers show before
		// any data arrives.
		childDatas.add(new ArrayList<ComAppInfo>());
		childDatas.add(new ArrayList<ComAppInfo>());
		adapter = new Ada_QiYe_Inv(getActivity(), elv);
		elv.setAdapter(adapter);
		adapter.setChildDatas(childDatas);
		adapter.expandAll();
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// Both requests share one wait dialog, and whichever reply comes first hides it.
		ParentActivity.showWaitDialog(0);
		queryJoinApp = WebTool.getIntance().company_queryJoinApp(1, 100, 0, handler);
		queryComInvite = WebTool.getIntance().company_queryComInvite(1, 100, 0, handler);
	}
}
