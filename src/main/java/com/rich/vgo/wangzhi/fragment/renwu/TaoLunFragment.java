/*
 * Lists discussions through Ada_taolun in the layout's list view. The title's right button,
 * labelled 新建, opens the new-discussion screen through ActSkip. OnClick_my does not call super, so
 * clicks other than the right button get none of the parent class's handling.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.wangzhi.adapter.Ada_taolun;

public class TaoLunFragment extends ParentFragment
{
	ListView			listView;
	Ada_taolun			adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_taolun, container, false);
		initViews();
		return parent;
	}

	public void initViews()
	{
		super.initViews();
		listView = (ListView) parent.findViewById(R.id.list);
		adapter = new Ada_taolun(getActivity());
		listView.setAdapter(adapter);

		setRigthBtnText("新建");
	}

	public void OnClick_my(View v)
	{
		if (v.equals(btn_title_right))
		{
			showXinJian();
		}
	}

	private void showXinJian()
	{
		// Passes null as the second argument, so no extra data travels to the new screen.
		new ActSkip().go_XinJianTaoLunFragment(getActivity(), null);
	}

}
