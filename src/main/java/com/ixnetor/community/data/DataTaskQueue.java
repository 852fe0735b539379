package com.ixnetor.community.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single background queue of the logged-in user's data work. Logout shuts it down, so no
 * task of the old account runs on after it; the next user gets a new queue.
 */
public class DataTaskQueue {
    private static ExecutorService executor;

    static synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * Drops the queued tasks and stops the queue; does nothing when none was started.
     */
    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
