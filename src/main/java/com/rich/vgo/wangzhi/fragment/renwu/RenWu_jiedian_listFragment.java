/*
 * Loads and lists the nodes of one task. The task id is stored in the fragment's arguments. Each
 * onResume calls initUiData, which shows a wait dialog and asks WebTool for the task's nodes. The
 * Handler then hides the dialog. On status 0 it turns each node into one map row and puts a new
 * adapter on the list; any other status is only logged.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.Data.renwu.Data_RenWu_queryTaskNode_Info;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.parent.ParentSimpleAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;
import java.util.HashMap;

public class RenWu_jiedian_listFragment extends ParentFragment
{

	public RenWu_jiedian_listFragment()
	{
	}

	/**
	 * Storing the id in the arguments bundle, rather than only in a field, lets Android restore it
	 * when it recreates the fragment through the no-argument constructor.
	 */
	public RenWu_jiedian_listFragment(int taskId)
	{
		Bundle args = new Bundle();
		args.putInt("taskId", taskId);
		setArguments(args);
	}

	ListView			listView;
	ParentSimpleAdapter	adapter;
	int					taskId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_renwu_zirenwu_jiedian_list, container, false);
		initViews();
		initListener();
		return parent;
	}

	public void initViews()
	{
		super.initViews();
		Common.initViews(parent, this, onClickListener);
	}

	@Override
	public void initUiData()
	{
		super.initUiData();
		taskId = getArguments().getInt("taskId");
		ParentActivity.showWaitDialog(0);
		WebTool.getIntance().task_queryTaskNode(taskId, new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// The dialog is hidden before the status is checked, so it closes on failure as
				// well as on success.
				ParentActivity.hideWaitIngDialog();

				JsonResult jsonResult = (JsonResult) msg.obj;
				if (jsonResult.getStatus() == 0)
				{
					Data_RenWu_queryTaskNode_Info data = new Data_RenWu_queryTaskNode_Info();
					data.initWithJsonResult(jsonResult);
					adapter = new ParentSimpleAdapter(getActivity());
					HashMap<String, Object> map;
					ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
					for (Data_RenWu_queryTaskNode_Info.InnerData innerData : data.innerDatas)
					{
						map = new HashMap<String, Object>();
						map.put("tv_nodename", innerData.getNodeName());
						// A null or empty username is replaced by a fixed label, so the row never
						// shows a blank executor.
						map.put("tv_zhixingren", TextUtils.isEmpty(innerData.getUsername()) ? "任务节点" : innerData.getUsername());
						map.put("tv_time", Common.Time_ToString(innerData.getNodeTime()));
						map.put("imgv_touxiang", innerData.getHead_h());
						datas.add(map);
					}

					// A fresh adapter and list are built on every response, so each reload
					// replaces the rows rather than adding to them.
					adapter.setData(datas, R.layout.item_renwu_zirenwu_jiedian);
					listView.setAdapter(adapter);
				}
				else
				{
					LogTool.p(jsonResult);
				}
			}
		});
	}

	public void onResume()
	{
		super.onResume();
		// Requesting again on every resume refreshes the node list whenever the screen comes back
		// into view.
		initUiData();
	}
}
