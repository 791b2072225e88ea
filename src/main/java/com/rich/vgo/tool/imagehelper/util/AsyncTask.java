/*
 * Runs doInBackground on a shared three-thread pool and posts the result to the main looper, where
 * finish chooses onCancelled or onPostExecute from the cancelled flag at delivery time. execute
 * calls onPreExecute synchronously on the calling thread before submitting the work.
 */
package com.rich.vgo.tool.imagehelper.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务（BitmapFun 所带的 AsyncTask 的精简版）：
 * onPreExecute 在调用线程，doInBackground 在后台线程池，
 * onPostExecute / onCancelled 在主线程。
 */
public abstract class AsyncTask<Params, Progress, Result> {
	private static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final AtomicBoolean cancelled = new AtomicBoolean();
	private FutureTask<Result> future;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled(Result result) {
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled.set(true);
		// The flag is set before the future is cancelled, so a result already posted is delivered
		// to onCancelled; returns false when execute was never called.
		return future != null && future.cancel(mayInterruptIfRunning);
	}

	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		future = new FutureTask<Result>(new Callable<Result>() {
			@Override
			public Result call() {
				// If doInBackground throws, FutureTask captures the exception, nothing is posted
				// and neither callback runs.
				final Result result = doInBackground(params);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						finish(result);
					}
				});
				return result;
			}
		});
		// Each execute replaces future, so cancel acts only on the latest run of a task.
		THREAD_POOL.execute(future);
		return this;
	}

	private void finish(Result result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
	}
}
