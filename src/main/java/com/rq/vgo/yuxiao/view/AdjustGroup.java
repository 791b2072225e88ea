/*
 * Flow layout that places visible children left to right with a 5dp gap, wrapping to a new row
 * when the next child would pass the right edge. onMeasure and onLayout apply the same wrapping
 * rule, so the measured height matches where the children are placed.
 */
package com.rq.vgo.yuxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.tool.Common;

/**
 * 标签组: 子view从左到右排, 一行放不下就换行
 */
public class AdjustGroup extends ViewGroup {

	/** 标签之间的间距 */
	int space;

	public AdjustGroup(Context context) {
		super(context);
		space = Common.dip2px(5);
	}

	public AdjustGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		space = Common.dip2px(5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an unspecified width nothing wraps, and all children stay on one row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int x = 0, lineHeight = 0, height = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// x > 0 keeps a child wider than the row on an empty row instead of wrapping before
			// it, which would leave a blank row.
			if (x > 0 && x + cw > maxWidth) {
				height += lineHeight + space;
				x = 0;
				lineHeight = 0;
			}
			// E.g. maxWidth 100, space 5 and three 40-wide children: x goes 0→45→90, then 90+40 >
			// 100 wraps the third and x becomes 45. usedWidth ends at 85, the widest row without
			// its trailing gap.
			x += cw + space;
			usedWidth = Math.max(usedWidth, x - space);
			lineHeight = Math.max(lineHeight, ch);
		}
		// height holds the finished rows with their gaps; the last row's height is added here.
		height = Math.max(height + lineHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		usedWidth += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// Same test as in onMeasure, offset by the left padding, so rows break where they were
			// measured.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + space;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + space;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
