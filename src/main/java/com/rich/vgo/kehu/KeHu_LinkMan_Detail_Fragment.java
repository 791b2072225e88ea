/*
 * Shows one contact's details and a paged list of that contact's activity, using the contact id
 * lid held statically in KeHu_XinXi_Fragment. On each resume the contact is requested. Its reply
 * fills the shared static linkmanData, adds the company name kept by KeHu_XinXi_Fragment, renders
 * the header and then requests the first activity page with type 2. One handler dispatches all
 * replies by request id: refresh replies replace the list, and load-more replies append to it.
 */
package com.rich.vgo.kehu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rich.vgo.Data.LinkManDetail;
import com.rich.vgo.R;
import com.rich.vgo.adapter.KeHuDongTaiAdapter;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

public class KeHu_LinkMan_Detail_Fragment extends ParentFragment
{
	/**
	 * Static, so the most recently loaded contact is shared by every instance of this fragment.
	 */
	public static LinkManDetail linkmanData = new LinkManDetail();
	// 联系人姓名
	TextView tv_kehu_name;
	// 工作单位
	TextView tv_kehu_gongsi;
	// 职位
	TextView tv_kehu_zhiwu;
	// 座机
	TextView tv_kehu_zuoji;
	// 手机
	TextView tv_kehu_shouji;
	// 维护人
	TextView tv_kehu_weihuren;

	// 动态列表适配器
	KeHuDongTaiAdapter adapter;
	MyListView lv_kehudongtai;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_kehu_linkman, container, false);
		initViews();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();

		MyListViewDefaultContro.init(true, true, 4, getActivity(), lv_kehudongtai, new MyListViewDefaultContro.Listener_Refresh()
		{
			@Override
			public void refresh(MyListView myListView)
			{
				refreshData();
			}
		}, new MyListViewDefaultContro.Listener_Refresh()
		{
			@Override
			public void refresh(MyListView myListView)
			{
				loadMoreData();
			}
		});
		adapter = new KeHuDongTaiAdapter(getActivity());
		lv_kehudongtai.setAdapter(adapter);
	}

	/**
	 * Shows the wait dialog, which the handler hides once any reply arrives.
	 */
	@Override
	public void initUiData()
	{
		super.initUiData();
		ParentActivity.showWaitDialog(0);
		viewlinkman = WebTool.getIntance().KeHu_ViewLinkman(KeHu_XinXi_Fragment.lid, handler);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		initUiData();
	}

	// 显示联系人信息
	private void InitViewData()
	{
		tv_kehu_name.setText(linkmanData.getName() + "");
		tv_kehu_gongsi.setText(linkmanData.getComName() + "");
		tv_kehu_zhiwu.setText("职位:" + linkmanData.getTitle());
		tv_kehu_zuoji.setText("座机:" + linkmanData.getPhone());
		tv_kehu_shouji.setText("手机:" + linkmanData.getCellphone());
		String whr = "";
		try
		{

			for (int i = 0; i < KeHu_XinXi_Fragment.uphold.datas.size(); i++)
			{
				whr += KeHu_XinXi_Fragment.uphold.datas.get(i).getUsername() + " ";
			}
			linkmanData.setUphold(KeHu_XinXi_Fragment.uphold);
		} catch (Exception e)
		{
		}

		tv_kehu_weihuren.setText("维护人:" + whr);
	}

	int viewlinkman;
	// 查看动态
	int queryRecent;
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.obj != null)
			{
				JsonResult jsonResult = (JsonResult) msg.obj;

				if (msg.what == queryRecent)
				{
					if (jsonResult.getStatus() == 0)
						adapter.SetDatas(false, jsonResult);
				} else if (msg.what == viewlinkman)
				{
					if (jsonResult.getStatus() == 0)
					{
						linkmanData.initWithJsonResult(jsonResult);
						linkmanData.setComName(KeHu_XinXi_Fragment.comName);
						InitViewData();
					}
					// Runs whether or not the contact reply succeeded, so the activity list still
					// loads.
					refreshData();
				} else if (msg.what == loadMore)
				{
					if (jsonResult.getStatus() == 0)
						adapter.SetDatas(true, jsonResult);
				}
			}
			ParentActivity.hideWaitIngDialog();

		}
	};

	int page = 1;
	int pageSize = 5;

	int loadMore;

	/**
	 * Uses the same rule as the customer activity list: at page 3, pageSize becomes 15 and page 1
	 * is requested, which reloads every fetched row at once. Type 2 selects contact activity,
	 * while the customer fragment passes 1.
	 */
	@Override
	public void refreshData()
	{
		super.refreshData();
		if (page > 1)
			pageSize = page * 5;
		queryRecent = WebTool.getIntance().KeHu_queryRecent(2, 1, pageSize, KeHu_XinXi_Fragment.lid, handler);
	}

	/**
	 * Each further page is requested with a size of 5 and is appended by the handler.
	 */
	private void loadMoreData()
	{
		pageSize = 5;
		page++;
		loadMore = WebTool.getIntance().KeHu_queryRecent(2, page, pageSize, KeHu_XinXi_Fragment.lid, handler);
	}
}
