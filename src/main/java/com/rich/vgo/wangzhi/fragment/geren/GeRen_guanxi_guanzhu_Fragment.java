/*
 * Lists follow relations of GeRen_Fragment.userId, either the people that user follows or the
 * people following that user, depending on type. Each initUiData call builds a new adapter, shows
 * the wait dialog and sends the matching request with the fixed arguments 1 and 1000. The reply
 * hides the dialog, fills the adapter and updates the "共N人" count. tv_num and adapter are static
 * so that setNums can be static, which means the most recently initialised instance owns them.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_guanxi_guanzhu;

public class GeRen_guanxi_guanzhu_Fragment extends ParentFragment
{
	ListView lv_guanzhu;
	static TextView tv_num;
	static Ada_guanxi_guanzhu adapter;
	/**
	 * Stays none when the no-argument constructor is used, and then initUiData sends no request.
	 */
	GeRen_guanxi_Fragment.GuanZhuType type = GeRen_guanxi_Fragment.GuanZhuType.none;

	public GeRen_guanxi_guanzhu_Fragment()
	{
		super();
	}

	public GeRen_guanxi_guanzhu_Fragment(GeRen_guanxi_Fragment.GuanZhuType guanzhutype)
	{
		this.type = guanzhutype;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_geren_guanxi_guanzhu, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();
	}

	/**
	 * Copied from the activity intent extra written by GeRen_guanxi_Fragment, defaulting to false.
	 */
	boolean isSelfSee;

	@Override
	public void onResume()
	{
		super.onResume();
		// The first load happens in onCreateView; reloading on resume is limited to the user's own
		// lists, where entries may have changed.
		if(isSelfSee)
		{
			initUiData();
		}
	}

	/**
	 * 我关注的
	 * 
	 * @param userId
	 */
	public void getMecare(int userId)
	{
		WebTool.getIntance().care_getMeCare(userId, 1, 1000, new Handler()
		{
			public void handleMessage(android.os.Message msg)
			{
				super.handleMessage(msg);
				ParentActivity.hideWaitIngDialog();
				adapter.setDataCareInfo((JsonResult)msg.obj);
				setNums();
			}
		});
	}

	@Override
	public void initUiData()
	{
		super.initUiData();
		isSelfSee = getActivity().getIntent().getBooleanExtra("isSelfSee", false);
		// A fresh adapter replaces the static one each time, so setNums counts only the latest
		// results.
		adapter = new Ada_guanxi_guanzhu(getActivity(), type);
		lv_guanzhu.setAdapter(adapter);
		ParentActivity.showWaitDialog(0);
		if(type == GeRen_guanxi_Fragment.GuanZhuType.woguanzhu)
		{
			getMecare(GeRen_Fragment.userId);
		}else if(type == GeRen_guanxi_Fragment.GuanZhuType.guanzhuwo){
			// 关注我的
			WebTool.getIntance().care_getCareMe(GeRen_Fragment.userId, 1, 1000, new Handler()
			{
				public void handleMessage(android.os.Message msg)
				{
					super.handleMessage(msg);
					ParentActivity.hideWaitIngDialog();
					adapter.setDataCareInfo((JsonResult)msg.obj);
					setNums();
				}
			});
		}
	}

	public static void setNums()
	{
		// For example, an adapter holding 12 entries shows "共12人".
		tv_num.setText("共" + adapter.getCount() + "人");
	}

}
