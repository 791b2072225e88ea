/*
 * A clickable text span that passes its SpoorInfo.Comment to an OnNameClickListner when tapped. It
 * colors its text, treating Color.WHITE as a marker meaning "use the link color".
 */
package com.rq.vgo.yuxiao.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rich.vgo.Data.SpoorInfo;

public class IntentSpan extends ClickableSpan {
    SpoorInfo.Comment comment;

    int color = Color.WHITE;

    public IntentSpan(int color, SpoorInfo.Comment comment, OnNameClickListner onNameClickListner) {
        super();
        if (color != Color.WHITE)
            this.color = color;
        this.comment = comment;
        this.onNameClickListner = onNameClickListner;
    }

    private OnNameClickListner onNameClickListner;

    @Override
    public void onClick(View widget) {
        if (onNameClickListner != null) {
            onNameClickListner.onClick(comment);
        }
    }

    public interface OnNameClickListner {
        void onClick(SpoorInfo.Comment comment);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, this span sets only the color and does not turn on the
        // underline that ClickableSpan adds by default.
        if (color == Color.WHITE)
            ds.setColor(ds.linkColor);
        else {
            ds.setColor(color);
        }
    }
}
