// Stand-in for com.pool.ThreadExecutor (the game SDK's thread pool): a ThreadPoolExecutor with a
// bounded queue, written from its one caller (yz.utils.ThreadPool).
package com.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutor extends ThreadPoolExecutor {
	public ThreadExecutor(int coreThreads, int maxThreads, int queueSize, ThreadFactory factory) {
		super(coreThreads, maxThreads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(queueSize), factory);
	}
}
