// Stand-in for com.pool.NamedThreadFactory (the game SDK's thread factory): threads named
// prefix-N, daemon or not, written from its one caller (yz.utils.ThreadPool).
package com.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
	private final String prefix;
	private final boolean daemon;
	private final AtomicInteger count = new AtomicInteger();

	public NamedThreadFactory(String prefix, boolean daemon) {
		this.prefix = prefix;
		this.daemon = daemon;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
		t.setDaemon(daemon);
		return t;
	}
}
