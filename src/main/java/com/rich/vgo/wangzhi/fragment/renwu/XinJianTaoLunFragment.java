/*
 * Only inflates the new-discussion layout. onCreateView does not call initViews, and the override
 * adds nothing to the parent's setup.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;

public class XinJianTaoLunFragment extends ParentFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_xinjiantaolun, container, false);
		return parent;
	}

	public void initViews()
	{
		super.initViews();
	}

}
