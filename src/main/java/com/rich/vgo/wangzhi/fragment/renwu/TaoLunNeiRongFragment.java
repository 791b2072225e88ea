/*
 * Shows one discussion's content: initViews binds an Ada_taolun_neirong adapter to the layout's
 * list view. No data loading, listeners or title buttons are set up here.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.wangzhi.adapter.Ada_taolun_neirong;

public class TaoLunNeiRongFragment extends ParentFragment
{
	ListView					listView;
	Ada_taolun_neirong			adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_taolunneirong, container, false);
		initViews();
		return parent;
	}

	public void initViews()
	{
		super.initViews();
		listView = (ListView) parent.findViewById(R.id.list);
		adapter = new Ada_taolun_neirong(getActivity());
		listView.setAdapter(adapter);
	}

}
