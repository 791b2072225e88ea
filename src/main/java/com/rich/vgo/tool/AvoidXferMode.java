/*
 * Blurs a bitmap by shrinking it, running a two-pass box blur over its pixel array and scaling the
 * result back to the original size. The horizontal pass reads pix and writes tmp, then the
 * vertical pass reads tmp and writes back into pix.
 */
package com.rich.vgo.tool;

import android.graphics.Bitmap;

/**
 * 图片模糊（登录页背景的毛玻璃效果）
 */
public class AvoidXferMode {

	/**
	 * 模糊图片：先按 scale 缩小，再做盒式模糊，最后放回原尺寸
	 * 
	 * @param scale
	 *            缩小比例（0~1），越小越模糊
	 */
	public static Bitmap doAvoid(Bitmap bitmap, float scale) {
		// Each side is at least 1 so a very small scale still gives a valid bitmap; a 400x300
		// image at scale 0.1 becomes 40x30.
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		int[] pix = new int[w * h];
		small.getPixels(pix, 0, w, 0, 0, w, h);
		// The radius is a twentieth of the shorter side, at least 1: 200x100 gives 5, and 40x30
		// gives 1.
		int radius = Math.max(1, Math.min(w, h) / 20);
		int[] tmp = new int[w * h];
		blur(pix, tmp, w, h, radius, true);
		blur(tmp, pix, w, h, radius, false);
		Bitmap blurred = Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
		return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	/** 一个方向上的盒式模糊 */
	private static void blur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n counts the samples actually taken, so
				// with r = 2 the pixel at i = 0 averages k = 0..2 and divides by 3.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				int idx = horizontal ? line * w + i : i * w + line;
				// Each channel average stays within 0..255, so it fits back into its byte of the
				// packed ARGB value.
				out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
