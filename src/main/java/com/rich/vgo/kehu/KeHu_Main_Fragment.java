/*
 * Hosts the customer screens in a ViewPager with company, service and search tabs. It keeps three
 * tab buttons and the title bar's right button in step with the selected page. Tapping a button
 * switches the page. A page change restyles the buttons and records the tab in INDEX, and INDEX
 * decides whether the right "new" button opens the add-customer flow.
 */
package com.rich.vgo.kehu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.R;
import com.rich.vgo.adapter.Ada_KeHuViewPager;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;

public class KeHu_Main_Fragment extends ParentFragment
{

	Ada_KeHuViewPager adapter;

	Button btn_company;

	Button btn_service;

	Button btn_search;

	ViewPager vp_kehu;

	/**
	 * 1 means company, 2 service and 3 search; it starts at 1.
	 */
	int INDEX = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.activity_kehu, container, false);
		initViews();
		initListener();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();
		 setRigthBtnText("新建");
		setTitle("客户");
		adapter = new Ada_KeHuViewPager(getActivity(), getChildFragmentManager());
		vp_kehu.setAdapter(adapter);
		setLeftBtn_daohang();
	}

	@Override
	public void initListener()
	{
		super.initListener();
		// The selected tab's button gets white text and the pressed background, and the other two
		// get gray text on white. Pages are compared with the adapter's index fields rather than
		// fixed numbers. The search branch hides the right button, while the other two only reset
		// its text.
		vp_kehu.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int index)
			{
				if (index == adapter.index_company)
				{
					INDEX = 1;
					setRigthBtnText("新建");
					btn_company.setTextColor(Color.WHITE);
					btn_service.setTextColor(Color.GRAY);
					btn_search.setTextColor(Color.GRAY);
					btn_search.setBackgroundResource(R.color.white);
					btn_service.setBackgroundResource(R.color.white);
					btn_company.setBackgroundResource(R.drawable.bg_kehu_btn_pressed);
				}
				else
					if (index == adapter.index_service)
					{
						INDEX = 2;
						setRigthBtnText("新建");
						btn_company.setTextColor(Color.GRAY);
						btn_search.setTextColor(Color.GRAY);
						btn_service.setTextColor(Color.WHITE);
						btn_company.setBackgroundResource(R.color.white);
						btn_search.setBackgroundResource(R.color.white);
						btn_service.setBackgroundResource(R.drawable.bg_kehu_btn_pressed);
					}
					else
						if (index == adapter.index_search)
						{
							INDEX = 3;
							setRightBtnVisiblity(View.GONE);
							btn_company.setTextColor(Color.GRAY);
							btn_service.setTextColor(Color.GRAY);
							btn_search.setTextColor(Color.WHITE);
							btn_company.setBackgroundResource(R.color.white);
							btn_service.setBackgroundResource(R.color.white);
							btn_search.setBackgroundResource(R.drawable.bg_kehu_btn_pressed);
						}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
	}

	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		switch (v.getId())
		{
			case R.id.btn_company:
				vp_kehu.setCurrentItem(adapter.index_company);
			break;
			case R.id.btn_service:
				vp_kehu.setCurrentItem(adapter.index_service);
			break;
			case R.id.btn_search:
				vp_kehu.setCurrentItem(adapter.index_search);
			break;
			// On the search tab (INDEX 3) the right button does nothing; on any other tab it opens
			// the add-customer type chooser with a null extra.
			case R.id.btn_title_right:
				if (INDEX != 3)
					new ActSkip().go_KeHu_Add_ChooseType(getActivity(), null);
			break;
			default:
				break;
		}
	}
}
