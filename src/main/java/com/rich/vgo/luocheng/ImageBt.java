/*
 * Compound button laid out as an icon stacked above a centred label. Both constructors run the
 * same init, so inflating from XML or creating in code gives the same child views. Callers then
 * set the text and image, and switch the enabled state of all three views together.
 */
package com.rich.vgo.luocheng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图片加文字的按钮（签到、签退）
 */
public class ImageBt extends LinearLayout {
	ImageView imageView;
	TextView textView;

	public ImageBt(Context context) {
		super(context);
		init(context);
	}

	public ImageBt(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The children are added in code, so this layout never depends on XML attributes for its
		// icon or text.
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		imageView = new ImageView(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTextViewText(String text) {
		textView.setText(text);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	/** 按钮是否可用（已签到/已签退后不可用） */
	public void setVisibility(boolean enable) {
		// Despite its name, this overload changes only the enabled state, not visibility. Parent,
		// icon and label are updated together so they can show matching state-based drawables and
		// colours.
		setEnabled(enable);
		imageView.setEnabled(enable);
		textView.setEnabled(enable);
	}
}
