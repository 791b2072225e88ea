/*
 * A RelativeLayout with a fixed width: a quarter of the screen width left after subtracting
 * Common.dip2px(120). Its height still follows the parent's spec and its own content.
 */
package com.rq.vgo.yuxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rich.vgo.tool.Common;

public class FourLayoutHeightSpare extends RelativeLayout {
    public int width;
    public int widthSpec;
    public int expandSpec;

    public FourLayoutHeightSpare(Context context) {
        super(context);
        init(context);
    }

    public FourLayoutHeightSpare(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        width = (Common.screenW() - Common.dip2px(120)) / 4;
        widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is replaced. Passing heightMeasureSpec through lets the height vary,
        // unlike the square sibling layouts.
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
