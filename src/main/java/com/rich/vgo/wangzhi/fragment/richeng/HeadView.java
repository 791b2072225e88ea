package com.rich.vgo.wangzhi.fragment.richeng;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Calendar;

/**
 * 日历顶部的日期格：日期 + 星期，月初前插一格月份标签
 */
class HeadView extends MyView {

	public static int s_height = 0;

	static final String[] s_xingqi = { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** 今天在 RiChengView_Surface.rilis 中的下标 */
	static int s_todayIndex = -1;
	static Rili s_today;

	Rili rili;
	TextPaint riqiPaint;
	TextPaint xingqiPaint;
	Paint bgPaint;

	public HeadView() {
		s_height = height;
		riqiPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		riqiPaint.setColor(Color.parseColor("#333333"));
		riqiPaint.setTextSize(RiChengView_Surface.textRiQiSize);
		xingqiPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		xingqiPaint.setColor(Color.parseColor("#7b7b7b"));
		xingqiPaint.setTextSize(RiChengView_Surface.textXingQiSize);
		bgPaint = new Paint();
		bgPaint.setColor(Color.WHITE);
	}

	/**
	 * 今天在日历中的下标，日历重建后重新查找
	 */
	static int getTodayIndex() {
		if (s_todayIndex >= 0 && s_todayIndex < RiChengView_Surface.rilis.size()
				&& RiChengView_Surface.rilis.get(s_todayIndex) == s_today) {
			return s_todayIndex;
		}
		Calendar now = Calendar.getInstance();
		s_todayIndex = indexOf(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		if (s_todayIndex >= 0) {
			s_today = RiChengView_Surface.rilis.get(s_todayIndex);
		}
		return s_todayIndex;
	}

	static int indexOf(int year, int month, int day) {
		for (int i = 0; i < RiChengView_Surface.rilis.size(); i++) {
			Rili r = RiChengView_Surface.rilis.get(i);
			if (r.day == day && r.month == month && r.year == year) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 日期所在的列（今天为第0列），超出日历范围时取边缘
	 */
	static int getPosition(Calendar calendar) {
		int today = getTodayIndex();
		int index = indexOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		if (index < 0) {
			index = calendar.getTimeInMillis() < System.currentTimeMillis() ? 0
					: RiChengView_Surface.rilis.size() - 1;
		}
		return index - today;
	}

	/**
	 * 按列定位，返回这一列的日历
	 */
	public Rili initWithPosition(int position) {
		int index = getTodayIndex() + position;
		if (index < 0) {
			index = 0;
		} else if (index >= RiChengView_Surface.rilis.size()) {
			index = RiChengView_Surface.rilis.size() - 1;
		}
		rili = RiChengView_Surface.rilis.get(index);
		x = width * position;
		y = TopBarView.s_height + s_height;
		return rili;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (rili == null) {
			return;
		}
		Drawable bg;
		if (rili.day == 0) {
			bg = RiChengView_Surface.s_normalDayBg;
		} else if (getTodayIndex() >= 0 && rili == s_today) {
			bg = RiChengView_Surface.s_currDayBg;
		} else if (rili.week == Calendar.SATURDAY || rili.week == Calendar.SUNDAY) {
			bg = RiChengView_Surface.s_weekendBg;
		} else {
			bg = RiChengView_Surface.s_normalDayBg;
		}
		if (bg != null) {
			bg.setBounds(getBound());
			bg.draw(canvas);
		} else {
			canvas.drawRect(getBound(), bgPaint);
		}

		if (rili.day == 0) {
			// 月份标签
			String yue = (rili.month + 1) + "月";
			canvas.drawText(yue, x + (width - TopBarView.getTextWidth(yue, riqiPaint)) / 2,
					y - (height - RiChengView_Surface.textRiQiSize) / 2, riqiPaint);
		} else {
			String riqi = String.valueOf(rili.day);
			String xingqi = s_xingqi[rili.week];
			canvas.drawText(riqi, x + (width - TopBarView.getTextWidth(riqi, riqiPaint)) / 2,
					y - height / 2, riqiPaint);
			canvas.drawText(xingqi, x + (width - TopBarView.getTextWidth(xingqi, xingqiPaint)) / 2,
					y - height / 2 + RiChengView_Surface.textXingQiSize + 4, xingqiPaint);
		}
		canvas.drawLine(x + width - 1, y - height, x + width - 1, y, RiChengView_Surface.linePaint);
		canvas.drawLine(x, y - 1, x + width, y - 1, RiChengView_Surface.linePaint);
	}
}
