package com.rich.vgo.wangzhi.fragment.richeng;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XiangQingFragment;

import java.util.Calendar;

/**
 * 日历中一条日程（任务）：从开始日期画到结束日期，一行一条，截在所在月份内
 */
class MainView extends MyView {

	public static int s_height = 0;

	RiChengData riChengData;
	Paint bgPaint;
	TextPaint textPaint;
	RectF rectF = new RectF();

	public MainView() {
		s_height = height;
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(RiChengView_Surface.textRiQiSize);
	}

	/**
	 * 任务等级对应的颜色：1一般 2重要 3紧急 4紧急重要
	 */
	static int getColor(int renwuDengji) {
		switch (renwuDengji) {
		case 2:
			return Color.parseColor("#f5a623");
		case 3:
			return Color.parseColor("#f76b1c");
		case 4:
			return Color.parseColor("#e94b3c");
		default:
			return Color.parseColor("#4a90e2");
		}
	}

	/**
	 * @param row 第几行
	 * @param data 日程
	 * @param mBegin 月份开始
	 * @param mEnd 月份结束
	 */
	public void initWithRicheng(int row, RiChengData data, Calendar mBegin, Calendar mEnd) {
		this.riChengData = data;
		Calendar begin = data.begingTime.before(mBegin) ? mBegin : data.begingTime;
		Calendar end = data.endTime.after(mEnd) ? mEnd : data.endTime;
		int beginPosition = HeadView.getPosition(begin);
		int endPosition = HeadView.getPosition(end);
		if (endPosition < beginPosition) {
			endPosition = beginPosition;
		}
		x = s_mwidth * beginPosition;
		width = s_mwidth * (endPosition - beginPosition + 1);
		y = height * (row + 1) + TopBarView.s_height + HeadView.s_height;
		bgPaint.setColor(getColor(data.renwuDengji));
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (riChengData == null) {
			return;
		}
		int space = height / 8;
		rectF.set(x + 2, y - height + space, x + width - 2, y - space);
		bgPaint.setAlpha(pressed ? 160 : 255);
		canvas.drawRoundRect(rectF, space, space, bgPaint);
		if (riChengData.name != null) {
			CharSequence text = TextUtils.ellipsize(riChengData.name, textPaint,
					width - space * 2, TextUtils.TruncateAt.END);
			canvas.drawText(text.toString(), x + space, y - (height - RiChengView_Surface.textRiQiSize) / 2,
					textPaint);
		}
	}

	/**
	 * 点击打开任务详情
	 */
	@Override
	public void onClick(View view) {
		if (riChengData == null || view == null || !(view.getContext() instanceof Activity)) {
			return;
		}
		Data_RenWu_list_Info.InnerData innerData = new Data_RenWu_list_Info.InnerData();
		innerData.setTaskId(riChengData.taskId);
		innerData.setTaskName(riChengData.name);
		RenWu_XiangQingFragment.BackData backData = new RenWu_XiangQingFragment.BackData();
		backData.innerData = innerData;
		backData.state = WebTool.QueryTypeAndState.state_quanbu;
		new ActSkip().go_RenWuXiangQingAct((Activity) view.getContext(),
				RenWu_XiangQingFragment.getIntent_(backData));
	}
}
