/*
 * A RecyImage that always measures as a square one third of the display width in pixels, with
 * nothing subtracted and its parent's specs discarded.
 */
package com.rq.vgo.yuxiao.view;

import android.content.Context;
import android.util.AttributeSet;

public class Image3ViewWitoutMargin extends RecyImage {
    public int width;
    public int widthSpec;
    public int expandSpec;

    private void init(Context context) {
        // Example: 1000 px / 3f = 333.33, truncated to 333, so three views side by side leave one
        // pixel unused.
        width = (int) (context.getResources().getDisplayMetrics().widthPixels / 3f);
        widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        expandSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }

    public Image3ViewWitoutMargin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Image3ViewWitoutMargin(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthSpec, expandSpec);
    }
}
