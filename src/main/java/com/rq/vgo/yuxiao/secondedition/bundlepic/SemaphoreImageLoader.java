/*
 * Shows local picture files in ImageViews, keeping decoded bitmaps in an LruCache sized to one
 * eighth of the heap. loadImage answers from the cache at once; on a miss it queues a decode task
 * and hands the thread pool a runner that takes one task from the queue. The runner takes the
 * oldest task (FIFO) or the newest (LIFO), so a LIFO loader decodes the most recently requested
 * views first. A semaphore with one permit per pool thread is acquired by the runner and released
 * once the task has posted its result to the main thread. The ImageView's tag is the request token
 * that keeps late results out of reused views.
 */
package com.rq.vgo.yuxiao.secondedition.bundlepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 本地相册图片加载器：内存缓存 + 固定数量的后台线程，
 * 任务队列按 FIFO 或 LIFO（先加载最后滑到的图片）取出，用信号量控制同时解码的数量。
 */
public class SemaphoreImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	/**
	 * One loader per process: later getInstance calls return it and ignore their own threadCount
	 * and type.
	 */
	private static SemaphoreImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private final ExecutorService threadPool;
	private final Semaphore poolSemaphore;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final Type type;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public static synchronized SemaphoreImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new SemaphoreImageLoader(threadCount, type);
		}
		return instance;
	}

	private SemaphoreImageLoader(int threadCount, Type type) {
		this.type = type;
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// Cache capacity is counted in bytes, because sizeOf below returns each bitmap's row bytes
		// times its height.
		cache = new LruCache<String, Bitmap>(maxMemory / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		threadPool = Executors.newFixedThreadPool(threadCount);
		poolSemaphore = new Semaphore(threadCount);
	}

	/** 把 path 的图片显示到 imageView（ImageView 以 tag 记住它要显示的路径，防止列表复用时错位） */
	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap bm = cache.get(path);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		// A view that has not been laid out yet reports size 0, so 200 by 200 pixels is used as
		// the decode target instead.
		final int width = imageView.getWidth() > 0 ? imageView.getWidth() : 200;
		final int height = imageView.getHeight() > 0 ? imageView.getHeight() : 200;
		synchronized (tasks) {
			tasks.add(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = decode(path, width, height);
					if (bitmap != null) {
						cache.put(path, bitmap);
					}
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// The tag comparison drops the bitmap if the view was reused for
							// another path while the decode ran.
							if (bitmap != null && path.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
					poolSemaphore.release();
				}
			});
		}
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					poolSemaphore.acquire();
				} catch (InterruptedException e) {
					return;
				}
				Runnable task;
				synchronized (tasks) {
					// The task taken need not be the one queued by this call; there is one runner
					// per task, so every queued task is eventually run.
					task = type == Type.FIFO ? tasks.pollFirst() : tasks.pollLast();
				}
				if (task != null) {
					task.run();
				} else {
					poolSemaphore.release();
				}
			}
		});
	}

	/** 按目标大小采样解码 */
	private Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while the halved image still covers the target, e.g. 1600x1200 into
		// 200x200 yields 4, decoding 400x300.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
