package com.norvelor.live.services.imageasync;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool of worker threads for image downloads. Type 0 runs tasks in the order they
 * were added, any other type runs the newest first.
 */
public class ThreadPoolManager {
	private static final int TYPE_FIFO = 0;

	private static ThreadPoolManager instance;
	private final ThreadPoolExecutor executor;

	private ThreadPoolManager(int type, int poolSize) {
		BlockingQueue<Runnable> queue = type == TYPE_FIFO ? new LinkedBlockingQueue<Runnable>()
				: new LinkedBlockingDeque<Runnable>() {
					@Override
					public boolean offer(Runnable r) {
						return offerFirst(r);
					}
				};
		int size = Math.max(1, poolSize);
		executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, queue);
		executor.allowCoreThreadTimeOut(true);
	}

	/** The shared pool; type and size count only when it is first made. */
	public static synchronized ThreadPoolManager getInstance(int type, int poolSize) {
		if (instance == null) {
			instance = new ThreadPoolManager(type, poolSize);
		}
		return instance;
	}

	public void addAsyncTask(ThreadPoolTask task) {
		executor.execute(task);
	}
}
