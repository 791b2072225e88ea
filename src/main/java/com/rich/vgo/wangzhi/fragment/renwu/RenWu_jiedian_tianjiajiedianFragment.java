/*
 * Adds a node to a task. Each resume reads the task id from the hosting activity's intent. Tapping
 * the title's right button sends the edit text's content through task_addTaskNode, together with
 * the current time in seconds. On a zero status the activity is finished; other statuses and
 * exceptions are only logged. getIntent_ builds the intent that carries the id for this screen.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class RenWu_jiedian_tianjiajiedianFragment extends ParentFragment
{

	EditText	et_content;
	int			taskId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_renwu_zirenwu_jiedian_tianjia, container, false);
		initViews();
		initListener();
		return parent;
	}

	public void initViews()
	{
		super.initViews();
		Common.initViews(parent, this, onClickListener);
		setRightBtnResouse(R.drawable.new_icon);
		setRigthBtnText("添加");
		setTitle("添加节点");
	}

	@Override
	public void initUiData()
	{
		super.initUiData();
		Object o = App.getData(getActivity().getIntent());
		if (o != null)
		{
			// Only an Integer payload replaces taskId; otherwise it keeps its earlier value, which
			// is 0 before any assignment.
			if (o instanceof Integer)
			{
				taskId = ((Integer) o).intValue();
			}
		}
	}

	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		if (v.equals(btn_title_right))
		{
			addJieDian();
		}
	}

	public void addJieDian()
	{
		// The name is sent as typed, with no check for empty text.
		String nodeName = et_content.getText().toString();
		// Integer division drops the milliseconds, for example 12345 ms becomes 12 s.
		long nodeTime = System.currentTimeMillis() / 1000;
		ParentActivity.showWaitDialog(0);
		WebTool.getIntance().task_addTaskNode(taskId, nodeName, nodeTime, new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				ParentActivity.hideWaitIngDialog();

				try
				{
					JsonResult jsonResult = (JsonResult) msg.obj;
					if (jsonResult.getStatus() == 0)
					{
						getActivity().finish();
					}
					else
					{
						LogTool.p(jsonResult);
					}
				}
				catch (Exception e)
				{
					LogTool.ex(e);
				}
			}
		});
	}

	public void onResume()
	{
		super.onResume();
		initUiData();
	}

	public static Intent getIntent_(int taskId)
	{
		return App.getIntent(taskId);
	}
}
