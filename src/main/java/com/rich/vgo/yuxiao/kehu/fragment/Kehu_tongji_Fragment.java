/*
 * Statistics menu with two rows: one opens the customer statistics screen, the other opens
 * customer search.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;

public class Kehu_tongji_Fragment extends ParentFragment{

	
    RelativeLayout rl_searchby_whr;
    RelativeLayout rl_searchby_order;
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		parent=inflater.inflate(R.layout.fragment_kehu6_6_tongji, container, false);
		initViews();
		initUiData();
		
		return parent;
	}
	//初始化各个控件
	@Override
	public void initViews()
	{
		super.initViews();
		setTitle("统计");
		setLeftBtn_fanhui();
		
	}
	
	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		// Clicks are told apart by comparing the view with the two row fields rather than by id.
		if (v.equals(rl_searchby_whr))
		{
			GoToCusStatistical();
		}else if (v.equals(rl_searchby_order))
		{
			ActToSearch();
		}
	}
	private void GoToCusStatistical()
	{
		// The statistics screen gets no intent, whereas search gets an empty one.
		new ActSkip().go_KeHu_Cus_Statistical_Fragment(getActivity(), null);
	}
	private void ActToSearch()
	{
		Intent intent=new Intent();
		new ActSkip().go_KeHu_Search_Fragment(getActivity(), intent);
	}
}
