/*
 * ImageView that remembers the last bitmap it was given and protects a running frame animation
 * from null bitmaps.
 */
package com.rq.vgo.yuxiao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyImage extends ImageView {
	public RecyImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyImage(Context context) {
		super(context);
	}

	Bitmap bitmap;
	@Override
	public void setImageBitmap(Bitmap bm) {
		Drawable drawable = getDrawable();
		bitmap = bm;
		// While an AnimationDrawable is shown, a null bitmap leaves it running. A real bitmap
		// stops the animation, then replaces it.
		if (drawable instanceof AnimationDrawable) {
			if (bm != null) {
				((AnimationDrawable) drawable).stop();
				super.setImageBitmap(bm);
			}
		} else {
			super.setImageBitmap(bm);
		}
	}

	/**
	 * May return null while an animation is still displayed.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	};
}
