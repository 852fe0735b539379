package com.ixnetor.community.helper;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A mutex shared by the socket threads: lock() blocks until the lock is free, and the thread that
 * holds it may take it again.
 */
public class LockHelper {

    private final ReentrantLock lock = new ReentrantLock();

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }
}
