package com.ixnetor.community.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LockHelperTest {

    @Test
    public void secondThreadWaitsUntilTheHolderUnlocks() throws Exception {
        final LockHelper lock = new LockHelper();
        final CountDownLatch acquired = new CountDownLatch(1);
        lock.lock();
        Thread other = new Thread(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                acquired.countDown();
                lock.unlock();
            }
        });
        other.start();
        assertFalse(acquired.await(200, TimeUnit.MILLISECONDS));
        lock.unlock();
        assertTrue(acquired.await(2, TimeUnit.SECONDS));
    }
}
