/*
 * A clickable text span that opens a news detail screen for its stored link and draws its text in
 * a chosen color.
 */
package com.rq.vgo.yuxiao.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rich.vgo.Data.SpoorInfo;
import com.rich.vgo.tool.ActSkip;
import com.rq.vgo.yuxiao.secondedition.Qiye_news_detail;
import com.rq.vgo.yuxiao.secondedition.data.BuziShareInfo;

/**
 * 可点击的span，点击后打开新闻详情界面
 */
public class UrlBrowserSpan extends ClickableSpan{
	/**
	 * -1 means no custom color, so the paint's link color is used.
	 */
	int color = -1;
	private String s;
	public UrlBrowserSpan(int color ,String s) {
		if(color != -1)
		this.color = color;
		this.s = s;
	}
	@Override
	public void onClick(final View widget) {
		 // 处理点击事件: 详情界面打开 s 这个链接
		BuziShareInfo info = new BuziShareInfo();
		info.link = s;
		// The view's context is cast to Activity, so the span must sit in text shown inside an
		// Activity.
		new ActSkip().goFragment((Activity) widget.getContext(), new Intent().putExtra("shareInfo", info), new Qiye_news_detail());
		
	}
	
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
