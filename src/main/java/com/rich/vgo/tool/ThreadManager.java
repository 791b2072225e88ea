/*
 * Runs background work either on a shared cached pool or on threads that can be stopped
 * cooperatively. A MyThread group tracks its live threads; stopAll marks them in a static set
 * shared by every group and interrupts them, and code running inside those threads polls
 * checkNoStop to exit. Each thread removes itself from its group and from the stopped set when its
 * runnable finishes.
 */
package com.rich.vgo.tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程管理
 */
public class ThreadManager {

	static ExecutorService pool = Executors.newCachedThreadPool();

	/** 在后台线程池中执行 */
	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}

	/**
	 * 可停止的线程组: stopAll 之后, 组内线程里 checkNoStop() 返回 false
	 */
	public static class MyThread {
		/**
		 * Static and shared by all groups, so checkNoStop needs no reference to the group that
		 * started the thread.
		 */
		static final Set<Thread> stopped = Collections.synchronizedSet(new HashSet<Thread>());

		final ArrayList<Thread> threads = new ArrayList<Thread>();

		public void start(final Runnable runnable) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						runnable.run();
					} finally {
						// Locks the group because threads is a plain ArrayList also changed by
						// start and stopAll.
						synchronized (MyThread.this) {
							threads.remove(this);
						}
						// Dropping the finished thread keeps the set from holding threads that
						// have ended.
						stopped.remove(this);
					}
				}
			};
			synchronized (this) {
				threads.add(thread);
			}
			thread.start();
		}

		public synchronized void stopAll() {
			// Threads are marked before they are interrupted, so a thread woken by the interrupt
			// already sees checkNoStop return false.
			stopped.addAll(threads);
			for (Thread t : threads) t.interrupt();
			threads.clear();
		}

		/** 当前线程没有被停止时返回 true */
		public static boolean checkNoStop() {
			return !stopped.contains(Thread.currentThread());
		}
	}
}
