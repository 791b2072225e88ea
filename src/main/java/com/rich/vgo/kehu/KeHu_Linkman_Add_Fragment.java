/*
 * Lets the user pick a contact from a list and hands the chosen entry to a callback. The caller
 * places that callback in the launching Intent through getIntent_ and App.putData, and initViews
 * reads it back from the activity's Intent. On a click, the row is looked up by position in the
 * static Ada_KeHu_LinkMan.linkManInfo list and passed to the callback together with the activity.
 */
package com.rich.vgo.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rich.vgo.App;
import com.rich.vgo.Data.LinkManInfo;
import com.rich.vgo.R;
import com.rich.vgo.adapter.Ada_KeHu_AddLinkMan;
import com.rich.vgo.adapter.Ada_KeHu_LinkMan;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.LogTool;

public class KeHu_Linkman_Add_Fragment extends ParentFragment
{
	// 联系人列表
	ListView lv_service;
	// 适配器
	Ada_KeHu_AddLinkMan adapter;
	RelativeLayout header;
	public OnChooseListener choosedDatas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_kehu, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();
		try
		{
			Intent selectedType = getActivity().getIntent();
			Object data = App.getData(selectedType);
			// Any other payload, or none, leaves choosedDatas null, so clicks do nothing.
			if (data instanceof InnerData)
			{
				choosedDatas = ((InnerData) data).choosedDatas;
			}
		} catch (Exception e)
		{
			LogTool.ex(e);
		}

		setTitle("选择联系人");
		adapter = new Ada_KeHu_AddLinkMan(getActivity());
		lv_service.setAdapter(adapter);

	}


	/**
	 * Returns an Intent without a target that only carries innerData; the caller must set the
	 * destination.
	 */
	public static Intent getIntent_(InnerData innerData)
	{
		Intent intent =new Intent();
		App.putData(intent, innerData);
		return intent;
	}

	public static class InnerData
	{
		public OnChooseListener choosedDatas;
	}
	@Override
	public void initUiData()
	{
		super.initUiData();
		lv_service.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long cid)
			{

				// The position indexes Ada_KeHu_LinkMan's static list, not this fragment's own
				// Ada_KeHu_AddLinkMan adapter.
				if (choosedDatas != null)
					choosedDatas.onChoose(Ada_KeHu_LinkMan.linkManInfo.datas.get(position), getActivity());
			}
		});
	}

	public static interface OnChooseListener
	{
		abstract public void onChoose(LinkManInfo.InnerData dataSelected, FragmentActivity ParentActivity);
	}
}
