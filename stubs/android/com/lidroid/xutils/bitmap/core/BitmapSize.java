/*
 * Stand-in for xUtils' BitmapSize (com.lidroid.xutils.bitmap.core.BitmapSize).
 * xUtils can't be had here. The largest size, in pixels, a loaded bitmap is
 * decoded to.
 */
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
	private final int width;
	private final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
