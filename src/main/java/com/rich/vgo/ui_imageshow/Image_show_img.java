/*
 * ImageView that zooms by pinch, pans by drag and toggles zoom by double tap, all through one
 * Matrix. fit computes baseScale so the whole image fits centred and resets scale to 1, so scale
 * measures zoom relative to the fitted size and is kept between 1 and MAX_SCALE. Gesture callbacks
 * change the matrix and then call keepInside, which re-centres or pins the edges and applies it.
 * fit runs again whenever the drawable or the view size changes, discarding any zoom.
 */
package com.rich.vgo.ui_imageshow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、拖动、双击放大/还原；图片先按控件大小居中放下
 */
public class Image_show_img extends ImageView
{
	static final float MAX_SCALE = 4f;

	/**
	 * Holds the whole transform; scale must stay in step with the zoom already applied to it.
	 */
	final Matrix matrix = new Matrix();
	float baseScale = 1f;
	float scale = 1f;

	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;

	public Image_show_img(Context context)
	{
		super(context);
		init(context);
	}

	public Image_show_img(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	void init(Context context)
	{
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
			{
				// Dragging only pans when zoomed in, since at fit scale the image is already
				// centred.
				if (scale > 1f)
				{
					matrix.postTranslate(-dx, -dy);
					keepInside();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				// A double tap on a zoomed image returns it to fit; otherwise it doubles the zoom
				// around the tapped point.
				if (scale > 1f)
				{
					fit();
				} else
				{
					zoom(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** 按控件大小居中放下整张图 */
	void fit()
	{
		Drawable d = getDrawable();
		// Skips when there is no drawable, the view is not laid out yet, or the drawable has no
		// intrinsic size, as with a colour drawable that reports -1.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		// A 1000x500 image in a 500x500 view gets min(0.5, 1.0) = 0.5, so it shows at 500x250 with
		// a vertical offset of 125.
		baseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		scale = 1f;
		matrix.reset();
		matrix.postScale(baseScale, baseScale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * baseScale) / 2, (getHeight() - d.getIntrinsicHeight() * baseScale) / 2);
		setImageMatrix(matrix);
	}

	void zoom(float factor, float x, float y)
	{
		// The target is clamped and the factor recomputed so the matrix gets only the allowed
		// change: scale 3 times 2 wants 6, is clamped to 4, and the applied factor becomes 4/3.
		float to = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		factor = to / scale;
		scale = to;
		matrix.postScale(factor, factor, x, y);
		keepInside();
	}

	/** 放大后不露出空白，比控件小的一边居中 */
	void keepInside()
	{
		Drawable d = getDrawable();
		if (d == null)
			return;
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		float dx = 0, dy = 0;
		// A side narrower than the view is centred; a wider side has its nearest edge pulled to
		// the view edge so no gap shows.
		if (r.width() <= getWidth())
			dx = (getWidth() - r.width()) / 2 - r.left;
		else if (r.left > 0)
			dx = -r.left;
		else if (r.right < getWidth())
			dx = getWidth() - r.right;
		if (r.height() <= getHeight())
			dy = (getHeight() - r.height()) / 2 - r.top;
		else if (r.top > 0)
			dy = -r.top;
		else if (r.bottom < getHeight())
			dy = getHeight() - r.bottom;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Both detectors see every event, and returning true keeps this view receiving the rest of
		// the gesture.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		return true;
	}
}
