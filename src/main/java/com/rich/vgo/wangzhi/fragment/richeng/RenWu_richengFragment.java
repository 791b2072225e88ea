package com.rich.vgo.wangzhi.fragment.richeng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;

/**
 * 任务日程表：按日期横向排列，每个任务一条，左右滑动切换日期，上下滑动查看更多任务
 */
public class RenWu_richengFragment extends ParentFragment {

	RiChengView_Surface richengView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_renwu_richeng, container, false);
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("日程");
		richengView.setBg(R.drawable.richeng_topbar_bg, R.drawable.richeng_currday_bg,
				R.drawable.richeng_normalday_bg, R.drawable.richeng_weekend_bg);
	}
}
