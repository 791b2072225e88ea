/*
 * Shows a task's content and can edit it. The task passed in the activity intent is refreshed
 * through task_taskDetail. setDataToView then fills the editor and an attachment list whose rows
 * open each attachment URL in a viewing activity. Tapping the right title button sends
 * task_updateTask with the edited text. The shared handler shows a toast with the result, and on
 * success it closes the activity after 700 ms. The value returned by task_updateTask is kept in
 * update so the handler can recognise that reply.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.rich.vgo.App;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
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

public class RenWu_neirongFragment extends ParentFragment
{
	EditText						et_neirong;
	Data_RenWu_list_Info.InnerData	currData;
	ListView						listView;
	View							re_attach	= null;
	/**
	 * Compared with msg.what in handler; only a message whose what equals this value is treated as
	 * the update reply.
	 */
	int								update;
	ParentSimpleAdapter				adapter;

	Handler					handler		= new Handler()
												{
													@Override
													public void handleMessage(Message msg)
													{
														super.handleMessage(msg);
														hideWaitIngDialog();

														try
														{
															if (msg != null && msg.what == update)
															{
																JsonResult jsonResult = (JsonResult) msg.obj;
																if (jsonResult.getStatus() == 0)
																{
																	ParentActivity.showToast("内容修改成功");
																	// Finishing 700 ms later instead of at once leaves
																	// the success toast on screen before the activity
																	// closes.
																	handler.postDelayed(new Runnable()
																	{
																		@Override
																		public void run()
																		{
																			getActivity().finish();
																		}
																	}, 700);
																}
																else
																{
																	ParentActivity.showToast(jsonResult.getMessage());
																}
															}
														}
														catch (Exception e)
														{
															LogTool.ex(e);
														}
													}
												};

	View					header		= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_renwu_neirong, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();
		Common.initViews(parent, this, onClickListener);
		setTitle("任务内容");
	}

	@Override
	public void initUiData()
	{
		super.initUiData();
		// The button is hidden here; setDataToView only sets its text, and that happens only for
		// editable tasks.
		btn_title_right.setVisibility(View.GONE);
		try
		{
			// A missing or differently typed payload throws into the catch below, so no detail
			// request is sent.
			currData = (Data_RenWu_list_Info.InnerData) App.getData(getActivity().getIntent());
			ParentActivity.showWaitDialog(0);
			WebTool.getIntance().task_taskDetail(currData.getTaskId(), new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					ParentActivity.hideWaitIngDialog();
					// The reply is merged into currData without a status check, and the view is
					// redrawn from the result.
					currData.initWithJsonResult((JsonResult) msg.obj);
					setDataToView(currData);
				}
			});
		}
		catch (Exception e)
		{
			LogTool.ex(e);
		}
	}

	/**
	 * 将数据设置返到视图上面
	 * 
	 * @param currData
	 */
	public void setDataToView(Data_RenWu_list_Info.InnerData currData)
	{
		// Editing is enabled only when the current user is responsible and the task is not new.
		if (currData.isWoFuZe() && !currData.isXinRenWu())
		{
			setRigthBtnText("修改");
			et_neirong.setEnabled(true);
		}
		et_neirong.setText(currData.getRemark());

		// The header is inflated once and then reused. Removing it before possibly adding it again
		// stops repeated calls from stacking two headers.
		if (header == null)
		{
			header = getActivity().getLayoutInflater().inflate(R.layout.item_renwu_fujian_header, null);
		}
		listView.removeHeaderView(header);
		adapter = new ParentSimpleAdapter(getActivity());
		ArrayList<Data_RenWu_list_Info.InnerData.Attach> attaches = currData.getAttachs();
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		for (Data_RenWu_list_Info.InnerData.Attach attach : attaches)
		{
			map = new HashMap<String, Object>();
			map.put("tv_name", attach.getName());
			map.put("url", attach.getUrl());
			list.add(map);
		}
		// The header is added only when at least one attachment exists.
		if(list.size() > 0)
		{
			listView.addHeaderView(header);
		}
		adapter.setData(list, R.layout.item_renwu_fujian);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// List positions include the header row. With the header present, position 1 maps
				// to item 0, and tapping the header gives -1, which is ignored.
				int index = position - listView.getHeaderViewsCount();
				if (index < 0) return;
				HashMap<String, Object> map = adapter.getItem(index);
				// The stored url is relative and is appended to the server base address.
				String url = Common.Server_Interface_url + map.get("url");
				Intent intent = new Intent();
				Uri uri = Uri.parse(url);
				intent.setAction("android.intent.action.VIEW");
				intent.setData(uri);
				startActivity(intent);
			}
		});
	}

	public static Intent getIntent_(Data_RenWu_list_Info.InnerData data)
	{
		return App.getIntent(data);
	}

	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		if (v == btn_title_right)
		{
			String neirong = et_neirong.getText().toString();
			// Empty content is rejected before any request is sent.
			if (TextUtils.isEmpty(neirong))
			{
				showToastShort("修改内容不能为空");
				return;
			}
			showWaitDialog(0);
			update = WebTool.getIntance().task_updateTask(currData.getTaskId(), null, 0, 0, 0, -1, null, et_neirong.getText().toString(), null, -1, null, null, 0,
					handler);
		}
	}
}
