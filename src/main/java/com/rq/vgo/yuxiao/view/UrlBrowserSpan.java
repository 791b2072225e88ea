/*
 * Clickable text span that opens the news detail screen and colors its text.
 */
package com.rq.vgo.yuxiao.view;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rich.vgo.Data.SpoorInfo;
import com.rq.vgo.yuxiao.secondedition.Qiye_news_detail;

/**
 * 可点击的span，点击后打开新闻详情界面
 */
public class UrlBrowserSpan extends ClickableSpan{
	int color = -1;
	private String s;
	/**
	 * A color of -1 keeps the default, meaning the paint's link color.
	 */
	public UrlBrowserSpan(int color ,String s) {
		if(color != -1)
		this.color = color;
		this.s = s;
	}
	@Override
	public void onClick(final View widget) {
		 // 处理点击事件
		widget.getContext().startActivity(new Intent(widget.getContext(),Qiye_news_detail.class));
		
	}
	
	/**
	 * super is not called, so this draws no underline and only sets the color.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		if(color == -1){
			ds.setColor(ds.linkColor);
		}else{
			ds.setColor(color);
			
		}
	}
	
	public  static interface OnNameClickListner {
		public void onClick(SpoorInfo.Comment host);
	}
}
