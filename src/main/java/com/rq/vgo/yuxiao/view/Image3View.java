/*
 * A RecyImage that always measures as a square one third of the display width minus
 * Common.dip2px(20), ignoring its parent's specs.
 */
package com.rq.vgo.yuxiao.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rich.vgo.tool.Common;

public class Image3View extends RecyImage {
    public int width;
    public int widthSpec;
    public int expandSpec;

    private void init(Context context) {
        // The cast truncates the third before the subtraction. With a 1000 px display and
        // Common.dip2px(20) = 60, 333.33 becomes 333, then 333 - 60 = 273 px.
        width = (int) (context.getResources().getDisplayMetrics().widthPixels / 3f) - Common.dip2px(20);
        widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        expandSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }

    public Image3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Image3View(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthSpec, expandSpec);
    }
}
