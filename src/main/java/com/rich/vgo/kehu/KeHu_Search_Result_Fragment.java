/*
 * Marked deprecated, this fragment reads the "username" extra from the hosting activity's Intent,
 * and nothing in it fills its list or text views.
 */
package com.rich.vgo.kehu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.parent.ParentFragment;

@Deprecated
public class KeHu_Search_Result_Fragment extends ParentFragment
{

	TextView tv_search_result_chanzhi;
	TextView tv_search_result_whr;
	ListView lv_search_result;
	String username;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		initUiData();
		initViews();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();
	}

	@Override
	public void initUiData()
	{
		super.initUiData();
		// Throws if the Intent has no extras or no "username" entry, because get and toString are
		// called without checks.
		username = getActivity().getIntent().getExtras().get("username").toString();
	}
}
