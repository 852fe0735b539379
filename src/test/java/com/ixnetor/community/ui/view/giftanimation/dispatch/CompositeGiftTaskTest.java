/*
 * Drives CompositeGiftTask with two scripted child controllers to check how it routes and starts
 * gifts. A gift goes to the first child, in the order added, whose offer accepts it. Starting a
 * gift from a blocking child is expected to release every child, and a later start reaches the
 * next child that has work. The Child double records its starts and releases in counters so the
 * asserts can see each call.
 */
package com.ixnetor.community.ui.view.giftanimation.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CompositeGiftTaskTest {

    /** A child that takes gifts up to a level and plays them one at a time. */
    static class Child implements GiftController {
        /**
         * Highest level this child accepts; a gift above it is refused, which lets the composite
         * try the next child.
         */
        final int maxLevel;
        final boolean blocking;
        final List<GiftBean> queue = new ArrayList<>();
        /**
         * Count the successful tryStart calls and the release calls, read by the asserts.
         */
        int started;
        int released;

        Child(int maxLevel, boolean blocking) {
            this.maxLevel = maxLevel;
            this.blocking = blocking;
        }

        public boolean offer(GiftBean gift) {
            if (gift.getLevel() > maxLevel) {
                return false;
            }
            queue.add(gift);
            return true;
        }

        /**
         * Removes the head of the queue to stand for playing it, and returns false when nothing is
         * queued.
         */
        public boolean tryStart() {
            if (queue.isEmpty()) {
                return false;
            }
            queue.remove(0);
            started++;
            return true;
        }

        public boolean allFinished() {
            return queue.isEmpty();
        }

        public boolean isBlocking() {
            return blocking;
        }

        public void release() {
            released++;
        }

        public void pause() {
        }

        public void resume() {
        }

        public void reset() {
            queue.clear();
        }
    }

    private static GiftBean gift(int level) {
        // Builder.build() moves num into level (see LiveAboveView.showSendGift).
        return new GiftBean.Builder().setId(1).setFromUid("7").setNum(level).build();
    }

    @Test
    public void giftGoesToTheFirstChildThatTakesItAndABlockingStartReleasesTheRest() {
        Child big = new Child(3, true);
        Child popups = new Child(Integer.MAX_VALUE, false);
        CompositeGiftTask task = new CompositeGiftTask();
        task.addChild(big);
        task.addChild(popups);

        // Level 2 fits big (max 3) and level 5 does not, so the second gift falls through to
        // popups, whose limit is Integer.MAX_VALUE.
        assertTrue(task.offer(gift(2)));
        assertTrue(task.offer(gift(5)));
        assertEquals(1, big.queue.size());
        assertEquals(1, popups.queue.size());
        assertFalse(task.allFinished());

        // The first start goes to big, and because big is blocking, both children are released
        // once while popups' queue stays untouched.
        assertTrue(task.tryStart());
        assertEquals(1, big.started);
        assertEquals(0, popups.started);
        assertEquals(1, big.released);
        assertEquals(1, popups.released);

        // The second start plays popups' gift; with both queues now empty, allFinished is true.
        assertTrue(task.tryStart());
        assertEquals(1, popups.started);
        assertTrue(task.allFinished());
    }
}
