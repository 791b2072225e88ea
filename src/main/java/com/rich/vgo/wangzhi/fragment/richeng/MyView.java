package com.rich.vgo.wangzhi.fragment.richeng;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 日历界面上绘制的一个格子（背景格、星期头、日程条）
 * y 为格子的底边
 */
class MyView {

	/** 一个格子的宽高，首次绘制前由 RiChengView_Surface 按画布大小算出 */
	static int s_mwidth = 0;
	static int s_mheight = 0;

	int x = 0;
	int y = 0;
	int width = s_mwidth;
	int height = s_mheight;
	Rect rect = new Rect();
	/** 是否处于按下状态 */
	boolean pressed = false;

	public void draw(Canvas canvas) {
	}

	public Rect getBound() {
		rect.set(x, y - height, x + width, y);
		return rect;
	}

	/** 被点击时执行 */
	public void onClick(View view) {
	}

	/**
	 * 分发触摸事件：click 为 true 时执行点击，否则只改变按下状态
	 * 可点击的格子画在平移后的画布上，所以要减去平移量，顶部和星期头挡住的部分不响应
	 */
	public static void doEvent(MotionEvent event, ArrayList<MyView> myViews,
			boolean click, View view) {
		if (event == null || myViews == null) {
			return;
		}
		boolean inHead = event.getY() < TopBarView.s_height + HeadView.s_height;
		int x = (int) event.getX() - RiChengView_Surface.x_translate;
		int y = (int) event.getY() - RiChengView_Surface.y_translate;
		boolean changed = false;
		for (MyView mv : new ArrayList<MyView>(myViews)) {
			boolean hit = !inHead && mv.getBound().contains(x, y);
			if (click) {
				if (hit) {
					mv.onClick(view);
					break;
				}
			} else {
				boolean pressed = hit && event.getAction() == MotionEvent.ACTION_DOWN;
				if (mv.pressed != pressed) {
					mv.pressed = pressed;
					changed = true;
				}
			}
		}
		if (changed && view != null) {
			view.postInvalidate();
		}
	}
}
