/*
 * Lets the user tick companies from a paged list of circle members and writes the choice back into
 * a BackData object obtained through App.getIntentData. initUiData first fills checkArray from
 * BackData.existList. PTRController then loads pages from WebTool.buzi_circleAttestFind into
 * MemberAdapter, whose filter removes the user's own company and pre-ticks the companies already
 * chosen. A tap flips both the row's isCheck and checkArray. The right title button merges
 * checkArray into existList, runs resultRun and finishes the activity.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.CircleMemberInfo;
import com.rq.vgo.yuxiao.secondedition.data.HordeCompany;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Horde_company_choose_fragment extends ParentFragment
{
	TextView empty_tv;
	ListView listview;
	PullToRefreshListView normalist;

	PTRAdapter adapter;
	PTRController controller;

	BackData backData;
	/**
	 * Holds 1 for each ticked company id; unticked ids are absent. SparseIntArray.get returns 0
	 * for a missing key, and the code reads 0 as unticked. It also keeps ticks for companies that
	 * no loaded page has shown yet.
	 */
	SparseIntArray checkArray = new SparseIntArray();

	int circleId;
	boolean isCircleCreate;
	CircleInfo circleInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_horde_company_choose_layout, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		if (v == btn_title_right)
		{
			if (backData == null)
			{
				showToast("参数出错，请返回重试");
				return;
			}

			// The merge runs in two passes. The first pass drops from existList every company that
			// appears among the loaded rows, so the second pass can re-add it without duplicates,
			// and also drops every company that is no longer ticked. Example: existList is {5, 7},
			// the loaded rows are 5 and 9, and the user unticked 5 and ticked 9. Then 5 is dropped
			// because it is loaded, 7 stays, and 9 is added, giving {7, 9}.
			List l = ((PTRAdapter)adapter).list;
			Iterator<HordeCompany> exist = backData.existList.iterator();
			while (exist.hasNext())
			{
				HordeCompany old = exist.next();
				boolean loaded = false;
				for (int i = 0; i < l.size(); i++)
				{
					if ((int)((CircleMemberInfo)l.get(i)).requestComId == old.comId)
					{
						loaded = true;
						break;
					}
				}
				if (loaded || checkArray.get(old.comId) == 0)
					exist.remove();
			}

			// The second pass adds each ticked loaded row as a new HordeCompany built from that
			// row's request fields.
			ArrayList<HordeCompany> list = new ArrayList<HordeCompany>();
			for (int i = 0; i < l.size(); i++)
			{
				CircleMemberInfo member = (CircleMemberInfo)l.get(i);
				if (checkArray.get((int)member.requestComId) != 0)
				{
					HordeCompany company = new HordeCompany();
					company.comId = (int)member.requestComId;
					company.comLogo = member.requestComLogo;
					company.comName = member.requestComName;

					backData.existList.add(company);
				}
			}
			
			// resultRun is called only after existList has been edited, and before the activity
			// finishes.
			if(backData.resultRun != null)
				backData.resultRun.run();
			getActivity().finish();

		}
	}

	@Override
	public void initViews()
	{
		super.initViews();

		setRigthBtnText("完成");
	}

	@Override
	public void initUiData()
	{
		super.initUiData();

		// The circle id arrives under the "shareRange" key, and every page request queries that
		// circle.
		circleId = getArguments().getInt("shareRange");
		isCircleCreate = getArguments().getBoolean("isCreate");
		circleInfo = (CircleInfo)getArguments().getSerializable("circleInfo");
		backData = (BackData)App.getIntentData(getActivity());

		if (backData == null)
		{
			showToast("参数错误");
			getActivity().finish();
			return;
		}

		// The ticks are filled in before any page loads, so filter can mark the companies already
		// chosen.
		for (HordeCompany company : backData.existList)
		{
			checkArray.append(company.comId, 1);
		}

		// Refresh and load send the same query; only page and pageNum differ.
		PTRController.FireInterface inc = new PTRController.FireInterface()
		{
			@Override
			public int onRefresh(int page, int pageNum, Handler handler)
			{
				return WebTool.getIntance().buzi_circleAttestFind(circleId, -1, 1, -1, null, -1, -1, page, pageNum, handler);
			}

			@Override
			public int onLoad(int page, int pageNum, Handler handler)
			{
				return WebTool.getIntance().buzi_circleAttestFind(circleId, -1, 1, -1, null, -1, -1, page, pageNum, handler);
			}
		};

		adapter = new MemberAdapter();
		controller = new PTRController();
		listview = controller.init(normalist, inc, adapter, "dataList", CircleMemberInfo.class, true, empty_tv);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					CircleMemberInfo member = (CircleMemberInfo)parent.getItemAtPosition(position);

					boolean isCheck = member.isCheck;
					member.isCheck = !isCheck;
					// Keeping checkArray in step with the row makes the tick survive a reload,
					// because filter rebuilds isCheck from checkArray.
					if (member.isCheck)
						checkArray.put((int)member.requestComId, 1);
					else
						checkArray.delete((int)member.requestComId);

					adapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
				}

			}
		});
	}

	/**
	 * View holder for one row: the company name and a checkbox image that follows isCheck.
	 */
	static class Holder
	{
		TextView tv_com_name;
		ImageView iv_check;

		public void set(CircleMemberInfo info)
		{
			tv_com_name.setText(info.requestComName);
			iv_check.setImageResource(info.isCheck ? R.drawable.checkbox_on : R.drawable.checkbox_off);
		}
	}

	class MemberAdapter extends PTRAdapter
	{

		/**
		 * Runs for a first page or a refresh. The first row with isCreate 1 gets circleInfo.comId
		 * as its requestComId, so the creator's row is matched by that id in filter and in the
		 * merge.
		 */
		@Override
		public void setDatas(List l)
		{
			// 找到创建者的那条代表，改变值
			for (int i = 0; i < l.size(); i++)
			{
				CircleMemberInfo info = (CircleMemberInfo)l.get(i);
				if ((int)info.isCreate == 1)
				{
					info.requestComId = circleInfo.comId;
					break;
				}
			}

			filter(l);

			super.setDatas(l);
		}

		/**
		 * Later pages skip the creator rewrite and only go through filter.
		 */
		@Override
		public void addDatas(List l)
		{
			filter(l);
			super.addDatas(l);
		}

		/**
		 * Removes the current user's own company from the page and sets isCheck on rows whose id
		 * is ticked in checkArray; it never clears isCheck. Does nothing when backData or its
		 * existList is null.
		 */
		private void filter(List l)
		{
			if (backData != null && backData.existList != null)
			{
				Iterator<CircleMemberInfo> it = l.iterator();
				while (it.hasNext())
				{
					CircleMemberInfo temp = it.next();
					if ((int)temp.requestComId == Datas.getUserinfo().getComId())
					{
						it.remove();
						continue;
					}

					if (checkArray.get((int)temp.requestComId) != 0)
					{
						temp.isCheck = true;
					}
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
			Holder holder;

			// A new view is inflated and given a fresh holder; a recycled view reuses the holder
			// stored as its tag.
			if (convertView == null)
			{
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horde_company_list_item, null);
				holder = new Holder();
				Common.initViews(view, holder, null);
				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = (Holder)view.getTag();
			}

			holder.set((CircleMemberInfo)getItem(position));
			return view;
		}

	}

	/**
	 * Obtained through App.getIntentData. existList is the starting selection and is edited in
	 * place when the user finishes; resultRun, if set, is called after that edit.
	 */
	public static class BackData
	{
		ArrayList<HordeCompany> existList;
		Runnable resultRun;
	}
}
