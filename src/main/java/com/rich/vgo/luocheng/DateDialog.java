/*
 * Popup with a year picker and a month picker. Any change in either picker rebuilds one formatted
 * string and writes it both to the given TextView and to the shared User.temp. The constructor
 * writes the initial values too, so both targets hold a date from the moment the popup is built.
 */
package com.rich.vgo.luocheng;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Locale;

/**
 * 年月选择（考勤查询）：选中的年月以 "yyyy年MM月" 写到 TextView 和 User.temp 的 date
 */
public class DateDialog extends PopupWindow {
	TextView textView;
	NumberPicker year, month;

	public DateDialog(Activity activity, TextView textView) {
		super(activity);
		this.textView = textView;

		int curYear = Util.getYear(null);
		year = new NumberPicker(activity);
		// The year range runs from ten years before Util.getYear(null) up to that year, so no
		// later year can be picked.
		year.setMinValue(curYear - 10);
		year.setMaxValue(curYear);
		year.setValue(curYear);
		month = new NumberPicker(activity);
		month.setMinValue(1);
		month.setMaxValue(12);
		month.setValue(Util.getMonth(null) + 1);

		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				writeDate();
			}
		};
		year.setOnValueChangedListener(listener);
		month.setOnValueChangedListener(listener);

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		content.setBackgroundColor(Color.WHITE);
		content.addView(year);
		content.addView(month);

		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Writes the preselected year and month immediately, so the text and User.temp are filled
		// even if the user never moves a picker.
		writeDate();
	}

	void writeDate() {
		// %02d pads the month, so a month of 3 is written as 03. The fixed locale keeps the digit
		// format independent of the device language.
		String date = String.format(Locale.CHINA, "%d年%02d月", year.getValue(), month.getValue());
		User.temp.setDate(date);
		textView.setText(date);
	}
}
