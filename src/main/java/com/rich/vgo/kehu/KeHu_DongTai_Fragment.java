/*
 * Shows a customer's detail header above a paged list of that customer's activity entries, keyed
 * by the customer id held statically in KeHu_XinXi_Fragment. Each refresh first requests the
 * customer detail. When that reply reaches the handler, the address, creation time and admin are
 * copied into the shared KeHu_XinXi_Fragment.currentData, and only then is the activity list
 * requested. Load-more requests go through the same handler and append rows instead of replacing
 * them. Every handled message re-renders the header from currentData and hides the wait dialog.
 */
package com.rich.vgo.kehu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rich.vgo.Data.Uphold;
import com.rich.vgo.R;
import com.rich.vgo.adapter.KeHuDongTaiAdapter;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

import java.util.ArrayList;
import java.util.HashMap;

public class KeHu_DongTai_Fragment extends ParentFragment
{
	MyListView lv_kehudongtai;
	KeHuDongTaiAdapter adapter;
	TextView tv_kehu_name;
	TextView tv_kehu_com_name;
	TextView tv_kehu_cellphone;
	TextView tv_kehu_com_title;
	TextView tv_kehu_phone;
	TextView tv_kehu_whry;
	Button btn_kehu_update;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.activity_kehudongtai, container, false);
		initViews();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();

		// The first listener reruns refreshData and the second calls loadMoreData; the other
		// arguments go to MyListViewDefaultContro as they stand.
		MyListViewDefaultContro.init(true, true, 4, getActivity(), lv_kehudongtai,
		//
				new MyListViewDefaultContro.Listener_Refresh()
				{
					@Override
					public void refresh(MyListView myListView)
					{
						refreshData();
					}
				},
				//
				new MyListViewDefaultContro.Listener_Refresh()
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

	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		switch (v.getId())
		{
		case R.id.btn_title_right:
			LogTool.p("fsfds");
			break;

		default:
			break;
		}
	}

	/**
	 * Copies address and createTime from the detail reply into the shared currentData. A missing
	 * address key is stored as the text "null" because of the string concatenation. If any step
	 * throws, for example because createTime is not a Double, the error is logged and SetCusAdmin
	 * is skipped, so the admin stays as it was.
	 */
	public void SetCusDetail(JsonResult jsonResult)
	{
		try
		{
			HashMap<String, Object> dataList = jsonResult.getResult();
			KeHu_XinXi_Fragment.currentData.setAddress(dataList.get("address") + "");
			KeHu_XinXi_Fragment.currentData.setCreateTime((Double) dataList.get("createTime"));
			SetCusAdmin(dataList);
		} catch (Exception e)
		{
			LogTool.ex(e);
		}

	}

	/**
	 * Renders the header purely from currentData. The cellphone view is reused for the creation
	 * time, and the title and phone views are emptied and hidden; a null address shows the
	 * no-permission text.
	 */
	public void initViewDatas()
	{
		tv_kehu_name.setText(KeHu_XinXi_Fragment.currentData.getCusName());
		tv_kehu_com_name.setText("地址:"
				+ (KeHu_XinXi_Fragment.currentData.getAddress() == null ? "没有权限" : KeHu_XinXi_Fragment.currentData.getAddress()));
		tv_kehu_cellphone.setText("创建时间:"
				+ Common.Time_shortToString(KeHu_XinXi_Fragment.currentData.getCreateTime()));
		tv_kehu_com_title.setText("");
		tv_kehu_phone.setText("");
		tv_kehu_com_title.setVisibility(View.GONE);
		tv_kehu_phone.setVisibility(View.GONE);
		tv_kehu_whry.setText("维护人员:" + getUpholdString());
	}
	/**
	 * Joins each maintainer's username followed by a space, then appends the admin's name if one
	 * is set. For example, maintainers A and B with admin C give "A B C", and an empty list with
	 * no admin gives "".
	 */
	public String getUpholdString()
	{
		String uphold = "";
		for (int i = 0; i < KeHu_XinXi_Fragment.currentData.getUpholdList().datas.size(); i++)
		{
			uphold += KeHu_XinXi_Fragment.currentData.getUpholdList().datas.get(i).getUsername() + " ";
		}
		if (KeHu_XinXi_Fragment.currentData.getAdmin() != null)
			uphold += KeHu_XinXi_Fragment.currentData.getAdmin().getUsername();

		return uphold;
	}

	/**
	 * Builds one Uphold.InnerData per map in the "uphold" array, filled from the map by
	 * Common.initFieldByHashMap. Each entry whose isAdmin is 1 becomes currentData's admin, so
	 * with several flagged entries the last one wins. A missing "uphold" key throws here, and
	 * SetCusDetail catches it.
	 */
	public void SetCusAdmin(HashMap<String, Object> dataList)
	{
		ArrayList<HashMap<String, Object>> uphold = (ArrayList<HashMap<String, Object>>) dataList.get("uphold");

		ArrayList<Uphold.InnerData> datas = new ArrayList<>();
		for (int i = 0; i < uphold.size(); i++)
		{
			Log.i("datas.size", uphold.size() + "");
			HashMap<String, Object> tmp = uphold.get(i);
			// InnerData is a non-static inner class, so it needs an enclosing Uphold instance.
			Uphold.InnerData innerData = new Uphold().new InnerData();
			Common.initFieldByHashMap(innerData, tmp);
			datas.add(innerData);
		}
		for (int i = 0; i < datas.size(); i++)
		{
			if (datas.get(i).getIsAdmin() == 1)
			{
				KeHu_XinXi_Fragment.currentData.setAdmin(datas.get(i));
				KeHu_XinXi_Fragment.currentData.getUpholdList().datas.remove(datas.get(i));
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshData();
	}

	/**
	 * After load-more has advanced the page, a refresh refetches every loaded row as one page:
	 * with page 3, pageSize becomes 15 and the handler asks for page 1 of 15 rows. Only the detail
	 * request is sent here; the activity request is chained from the handler.
	 */
	@Override
	public void refreshData()
	{
		super.refreshData();
		if (page > 1)
			pageSize = page * 5;
		ParentActivity.showWaitDialog(0);
		queryCusDetail = WebTool.getIntance().KeHu_CusDetail(KeHu_XinXi_Fragment.cid, handler);

	}

	// 客户详情
	int queryCusDetail;
	// 查看动态
	int queryRecent;
	/**
	 * Replies are matched by comparing msg.what with the ids WebTool returned for each request.
	 * The activity query follows a detail reply even when its status is non-zero. A message with a
	 * null obj still re-renders the header and hides the dialog.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.obj != null)
			{
				JsonResult jsonResult = (JsonResult) msg.obj;

				if (queryCusDetail == msg.what)
				{
					if (jsonResult.getStatus() == 0)
					{
						SetCusDetail(jsonResult);
					}
					queryRecent = WebTool.getIntance().KeHu_queryRecent(1, 1, pageSize, KeHu_XinXi_Fragment.cid, handler);
				} else if (queryRecent == msg.what)
				{
					if (jsonResult.getStatus() == 0)
						adapter.SetDatas(false, jsonResult);
				} else if (msg.what == loadMore)
				{
					if (jsonResult.getStatus() == 0)
						adapter.SetDatas(true, jsonResult);
				}
			}
			initViewDatas();
			ParentActivity.hideWaitIngDialog();

		}
	};

	int page = 1;
	int pageSize = 5;

	int loadMore;

	/**
	 * Resets pageSize to 5 before advancing, so each extra page holds 5 rows. For example, after a
	 * refresh at page 2 (pageSize 10), the next call asks for page 3 with a size of 5.
	 */
	private void loadMoreData()
	{
		pageSize = 5;
		page++;
		loadMore = WebTool.getIntance().KeHu_queryRecent(1, page, pageSize, KeHu_XinXi_Fragment.cid, handler);
	}
}
