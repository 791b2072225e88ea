/*
 * Lays out its children in a square whose side is a third of the screen width left after 130 dp,
 * fixed at construction and ignoring the parent's measure specs.
 */
package com.rq.vgo.yuxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rich.vgo.tool.Common;

public class ThreeItemLayout extends RelativeLayout {

	public ThreeItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ThreeItemLayout(Context context) {
		super(context);
		init(context);
	}

	public int width;
	public int widthSpec;
	public int expandSpec;
	
	private void init(Context context) {
		// For a 1080 px screen where 130 dp is 390 px, the side is (1080 - 390) / 3 = 230 px.
		width = (Common.screenW()-Common.dip2px(130))/3;
		widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		expandSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthSpec, expandSpec);
	}
}
