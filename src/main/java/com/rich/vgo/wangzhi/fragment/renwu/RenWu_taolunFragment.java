/*
 * Reuses the conversation screen of XinXi_wodeduihuaFragment for a task's discussion. initUiData
 * points the send settings at the task reply endpoint, with taskId as the recipient key.
 * getDataFromServer reads a BackData from the intent, takes the task from it and queries the task
 * chat. Replies go through ChuliData, which converts the discussion result into QueryMsgInfo and
 * hands it to the chat fragment. When not reading new messages, stored push entries for this task
 * are also deleted.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.rich.vgo.App;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.Data.xinxi.QueryMsgInfo;
import com.rich.vgo.Data.xinxi.QueryTaoLunMsgInfo;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongDatatore;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_wodeduihuaFragment;

import java.util.ArrayList;
import java.util.List;

public class RenWu_taolunFragment extends XinXi_wodeduihuaFragment
{
	public Data_RenWu_list_Info.InnerData	renwu;

	@Override
	public void initViews()
	{
		super.initViews();

	}

	@Override
	public void initUiData()
	{
		// Assigned before the super call, so the base class's initUiData runs with the task reply
		// endpoint and keys already in place.
		send_msgUrl = "task/replyTask.go";
		send_contentKey = "repContent";
		send_recvUserKey = "taskId";
		super.initUiData();
	}

	/**
	 * Parses each stored discussion push as JSON and collects those whose taskId equals this
	 * task's id; empty entries are skipped. Removal happens after the loop, so the list is not
	 * changed while it is being iterated. The store is saved even when it held no discussion list.
	 */
	public void deleteTuisong()
	{
		if (renwu != null)
		{
			List<String> taoluns_delete = new ArrayList<String>();
			List<String> taoluns = TuiSongDatatore.getIntentce().getMsgContentList(TuiSongMsgType.renwutaolun);
			if(taoluns != null)
			{
				int taskId = 0;
				for(String s : taoluns)
				{
					if(s != null && s.length() > 0)
					{
						taskId = JSON.parseObject(s).getIntValue("taskId");
						if(renwu.getTaskId() == taskId)
						{
							taoluns_delete.add(s);
						}
					}
				}
				taoluns.removeAll(taoluns_delete);
			}
			TuiSongDatatore.getIntentce().save();
		}
	}
	/**
	 * 处理回调数据
	 */
	@Override
	public void ChuliData(boolean readNew, Message msg)
	{
		try
		{
			// Only the not-new path clears pushes; load-more replies call ChuliData with true, so
			// they leave the store alone.
			if(readNew == false)
			{
				deleteTuisong();
			}
			if (xinXi_duihuaFragment != null)
			{
				xinXi_duihuaFragment.notifyDataSetChanged();// 通知适配器刷新列表
				
				// 0.将数据解析成json_info
				QueryTaoLunMsgInfo queryTaoLunMsgInfo = new QueryTaoLunMsgInfo();
				queryTaoLunMsgInfo.initWithJsonResult((JsonResult) msg.obj);
				// 2.把QueryTaoLunMsgInfo转成QueryMsgInfo
				QueryMsgInfo queryMsgInfo = queryTaoLunMsgInfo.toQueryMsgInfo();

				// 3.将数据设置到会话界面
				xinXi_duihuaFragment.setData(queryMsgInfo, readNew);
			}
		}
		catch (Exception e)
		{
			LogTool.ex(e);
		}
	}

	@Override
	public boolean checkTuiSong(TuiSongMsgType tuiSongMsgType)
	{
		// The none type is accepted as well as discussion pushes.
		return TuiSongMsgType.renwutaolun.equals(tuiSongMsgType) || TuiSongMsgType.none.equals(tuiSongMsgType);
	}

	@Override
	public void getDataFromServer(final boolean readNew)
	{
		try
		{
			Object obj = App.getData(getActivity().getIntent());
			if (obj != null && obj instanceof BackData)
			{
				backData = (XinXi_wodeduihuaFragment.BackData) obj;
				renwu = backData.renwu;
				setTitle(renwu.getTaskName());

				// 第一步：初始化Fragment
				initFragment();

				send_recvUser.clear();
				final int taskId;
				/** 获取讨论id */
				taskId = renwu.getTaoLunId();
				send_recvUser.add(taskId);
				// A value below 1 is only logged; the queries below still go out with it.
				if (taskId < 1)
				{
					LogTool.p("任务id为0");
				}

				/** 用于查询最新消息,第一次下来时的消息 */
				Handler handler = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						super.handleMessage(msg);
						ChuliData(readNew, msg);
					}
				};

				if (readNew)
				{
					// In the readNew case no refresh listener is registered.
					initNewId(readNew);
				}
				else
				{
					/**
					 * 加载更多消息，类型4
					 */
					final Handler handler_loadMore = new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							super.handleMessage(msg);
							ChuliData(true, msg);
							xinXi_duihuaFragment.notifyDataSetChanged();
						}
					};

					/** 用于查询更多 */
					if (xinXi_duihuaFragment != null)
					{
						xinXi_duihuaFragment.setListener_refresh(new MyListViewDefaultContro.Listener_Refresh()
						{
							@Override
							public void refresh(MyListView myListView)
							{
								// Each pull-to-refresh asks for page 1 with code 4, starting from
								// getLastId().
								WebTool.getIntance().task_queryTaskChat(1, 4, taskId, 0, getLastId(), handler_loadMore);
							}
						});
					}
				}

				/** 查询类型6 */
				WebTool.getIntance().task_queryTaskChat(1, 6, taskId, firstId, 0, handler);
			}
		}
		catch (Exception e)
		{
			LogTool.ex(e);
		}
	}
}
