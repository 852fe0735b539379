/*
 * Runs a background loop that drains a GiftController: submit hands a gift to the controller and
 * wakes or starts the loop, and the loop calls tryStart while gifts are queued. When the queue
 * empties the loop waits on a condition and arms a 4-second delayed handler; if no submit comes
 * first, the handler clears running and the loop exits, and the next submit starts a new thread.
 * Controller calls from submit and the loop are made under one ReentrantLock.
 */
package com.ixnetor.community.ui.view.giftanimation.dispatch;

import android.os.Bundle;

import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftBean;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class GiftPlayer {

    /**
     * Volatile because the loop thread reads it while submit and the handler write it.
     */
    private volatile boolean running;
    private ReentrantLock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();
    /**
     * The latest loop started; an older loop that finds itself replaced returns instead of
     * dispatching.
     */
    private PlayerLoop thread;
    // Stops the loop once it has been idle past the scheduled timeout.
    private DelayedHandler handler = new DelayedHandler() {

        @Override
        public void onScheduled(Bundle data) {
            lock.lock();
            try {
                running = false;
                condition.signal();

            } finally {
                lock.unlock();
            }
        }
    };
    private GiftController dispatcher;

    public GiftPlayer(GiftController dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void submit(GiftBean giftBean) {
        // Cancels the idle timeout before locking so a waiting loop is not stopped just as a gift
        // arrives.
        handler.cancelScheduled();
        lock.lock();
        try {
            if (dispatcher != null) {
                dispatcher.offer(giftBean);
            }
            // Wakes a loop blocked in await.
            condition.signal();

            startThread();
        } finally {
            lock.unlock();
        }
    }

    public void pause() {
        if (dispatcher != null) {
            dispatcher.pause();
        }
    }

    public void resume() {
        if (dispatcher != null) {
            dispatcher.resume();
        }
    }

    public void clear() {
        dispatcher.reset();
    }

    private void startThread() {
        // A new loop starts only if none exists or the last one has stopped running.
        if (thread == null || !running) {
            thread = new PlayerLoop();
            running = true;
            new Thread(thread).start();
        }
    }

    private class PlayerLoop implements Runnable {

        @Override
        public void run() {
            while (running) {

                // Wait for new gifts; the handler ends the wait after 4 seconds.
                lock.lock();
                try {
                    // Only the current loop waits, and only with nothing queued; after the last
                    // gift is dispatched it blocks until submit signals or the timeout clears
                    // running.
                    if (thread == PlayerLoop.this && dispatcher.allFinished()) {
                        handler.scheduleDelayed(4000);
                        condition.await();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }

                lock.lock();
                try {
                    if (thread != PlayerLoop.this) {
                        return;
                    }
                    // Nothing queued after the wait means the timeout fired or the wake was
                    // spurious, so the loop ends; otherwise one gift is dispatched per pass.
                    if (dispatcher.allFinished()) {
                        running = false;
                    } else {
                        if (dispatcher != null) {
                            dispatcher.tryStart();
                        }
                    }
                } finally {
                    lock.unlock();
                }
            }
        }
    }
}
