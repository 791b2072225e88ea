/*
 * GridView for nesting inside list rows: it reports the full height of all its rows, and touches
 * on empty space fall through to the parent.
 */
package com.rq.vgo.yuxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 放在列表项里的网格: 量出全部高度; 点在格子以外的空白处时交给外面的列表项处理
 */
public class ShowAllClickGridView extends GridView {

	public ShowAllClickGridView(Context context) {
		super(context);
	}

	public ShowAllClickGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by 2 because a measure spec keeps its mode in the top two
		// bits. AT_MOST with this large bound lets the grid size itself to all rows instead of
		// scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false for a touch that hits no cell leaves the event to the enclosing row.
		if (pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION)
			return false;
		return super.onTouchEvent(ev);
	}
}
