/*
 * Measures the list as tall as all its rows, so it shows every row instead of scrolling.
 */
package com.rq.vgo.yuxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在列表项里的列表: 量出全部高度, 不自己滚动
 */
public class ShowAllListView extends ListView {

	public ShowAllListView(Context context) {
		super(context);
	}

	public ShowAllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size inside the bits a MeasureSpec gives to size, and AT_MOST
		// makes ListView add up every row's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
