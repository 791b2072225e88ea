/*
 * Lists the contacts of the customer whose id is held statically in KeHu_XinXi_Fragment. It
 * requests them when the view is created and again on every resume, and it passes each successful
 * reply to the adapter.
 */
package com.rich.vgo.kehu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rich.vgo.Data.LinkManInfo;
import com.rich.vgo.R;
import com.rich.vgo.adapter.Ada_KeHu_LinkMan;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

public class KeHu_Linkman_List_Fragment extends ParentFragment
{
	// 客户ID
	int cid;

	// 联系人列表
	ListView lv_service;

	// 适配器
	Ada_KeHu_LinkMan adapter;

	RelativeLayout header;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_kehu, container, false);
		initUiData();
		initViews();
		return parent;
	}


	@Override
	public void initViews()
	{
		super.initViews();
		// Replaces the static list shared with Ada_KeHu_LinkMan, so rows from a previous customer
		// disappear; KeHu_Linkman_Add_Fragment reads this same list when a row is clicked.
		Ada_KeHu_LinkMan.linkManInfo = new LinkManInfo();
		adapter = new Ada_KeHu_LinkMan(getActivity());
		lv_service.setAdapter(adapter);
		header.setVisibility(View.GONE);
	}

	@Override
	public void initUiData()
	{
		super.initUiData();
		// The request below reads the static id directly rather than this copy.
		cid=KeHu_XinXi_Fragment.cid;
		queryLinkman = WebTool.getIntance().KeHu_QueryLinkMan(KeHu_XinXi_Fragment.cid, handler);
	}

	// 联系人列表请求
	int queryLinkman;

	/**
	 * Only a successful reply whose id matches the latest contact request updates the adapter; all
	 * other messages are ignored.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.obj != null)
			{
				JsonResult jsonResult = (JsonResult) msg.obj;
				if (msg.what == queryLinkman)
				{
					if (jsonResult.getStatus() == 0)
					{
						adapter.setLinkManListData(jsonResult);
					}
				}
			}
		}
	};

	@Override
	public void onResume()
	{
		super.onResume();
		initUiData();
	}
}
