/*
 * Stand-in for xUtils' BitmapUtils (com.lidroid.xutils.BitmapUtils).
 * xUtils can't be had here. It hands each display on to universal-image-loader
 * (already set up by App): the bitmap config, the largest size and the memory
 * and disk cache switches become the DisplayImageOptions and target size of the
 * request; a local path is loaded as a file:// URI. cancel() stops the displays
 * this instance started; pause()/resume() pause and resume the image loader. The cache expiry is kept for the record only: the
 * image loader's caches do not expire entries by age.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class BitmapUtils {
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private BitmapSize maxSize;
	private long cacheExpiry;
	private boolean diskCacheEnabled = true;
	private boolean memoryCacheEnabled = true;
	private final Set<ImageView> displayed = Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>());

	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		this.bitmapConfig = config;
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(BitmapSize size) {
		this.maxSize = size;
		return this;
	}

	public BitmapUtils configDefaultCacheExpiry(long expiry) {
		this.cacheExpiry = expiry;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		this.diskCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		this.memoryCacheEnabled = enabled;
		return this;
	}

	public void display(ImageView imageView, String uri) {
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(bitmapConfig)
				.cacheInMemory(memoryCacheEnabled)
				.cacheOnDisk(diskCacheEnabled)
				.build();
		ImageSize targetSize = maxSize == null ? null : new ImageSize(maxSize.getWidth(), maxSize.getHeight());
		displayed.add(imageView);
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), options, targetSize, null, null);
	}

	public void pause() {
		ImageLoader.getInstance().pause();
	}

	public void resume() {
		ImageLoader.getInstance().resume();
	}

	public void cancel() {
		for (ImageView imageView : displayed) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
		}
		displayed.clear();
	}
}
