/*
 * Draws the top bar: the shared s_topBarBg drawable, or a white rectangle without it, across the
 * view width plus 30px, with grey text centred over the view width. setData stores the text, its
 * measured width and the position, where y becomes the bar's bottom edge.
 */
package com.rich.vgo.wangzhi.fragment.richeng;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

class TopBarView extends MyView {

    public static int s_height = 0;
    int x = 0;
    int y = 0;
    String text = "";
    int textWidth = 0;
    int textSize = RiChengView_Surface.textTopBarSize;
    Paint paint;
    TextPaint textPaint;
    
    public TopBarView() {
	// Copies this bar's height into the static s_height that the grid layout reads, so the last
	// bar created sets it.
	s_height = height;
	paint = new Paint();
	paint.setColor(Color.WHITE);
	
	textPaint = new TextPaint();
	textPaint.setColor(Color.parseColor("#7b7b7b"));
	textPaint.setTextSize(textSize);
	textPaint.setShadowLayer(1, 1, 1, Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
	super.draw(canvas);
	if(RiChengView_Surface.s_topBarBg!=null){
	    Rect rect = new Rect(x, y - s_height, x + RiChengView_Surface.viewW + 30, y);
	    RiChengView_Surface.s_topBarBg.setBounds(rect);
	    RiChengView_Surface.s_topBarBg.draw(canvas);
	}else{
	    canvas.drawRect(x, y - s_height, x + RiChengView_Surface.viewW + 30, y, paint);
	}
	
	// 居中
	canvas.drawText(text, x + (RiChengView_Surface.viewW - textWidth) / 2 , y-(s_height - textSize)/2, textPaint);
    }
    
    public void setData(String text, int x, int y){
	this.text = text;
	this.textWidth = getTextWidth(text, textPaint);
	this.x = x;
	this.y = s_height + y;
    }
    /**
     * 获取文字需要宽度【像素】
     */
    public static int getTextWidth(String text, TextPaint textPaint) {
	float[] widths = new float[text.length()];
	textPaint.getTextWidths(text, widths);
	// += on an int truncates the running total to an int after each character's width is added.
	int textWidth = 0;
	for (int i = 0; i < widths.length; i++) {
	    textWidth += widths[i];
	}
	return textWidth;
    }
}
