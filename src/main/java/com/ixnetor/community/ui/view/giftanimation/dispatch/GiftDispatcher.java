/*
 * Queues incoming gifts grouped by their unique key and feeds them to a fixed set of popup views,
 * with one PopupSlot per view. offer appends a gift to its key's list and records new keys in
 * arrival order. tryStart picks a slot, moves the head gift of the chosen key into that slot's
 * currentGift, and enqueues it on the slot. Each slot plays its pending gifts one after another on
 * its own handler, starting the next from the end of the previous animation and fading out after
 * an idle delay. One ReentrantLock is shared by the dispatcher and every slot, and pause and
 * resume hide and restore the views.
 */
package com.ixnetor.community.ui.view.giftanimation.dispatch;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.surface_animation.base.ObjectPool;
import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftBean;
import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftEffectResolver;
import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftPopupView;
import com.ixnetor.community.util.AnimatorUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GiftDispatcher implements GiftController {

    /**
     * Keys in order of first offer, kept in step with giftMap's key set; pickSlot falls back to
     * keys.get(0), so when no slot can continue a streak the oldest waiting key plays first.
     */
    private List<String> keys = new ArrayList<>();
    /**
     * A key is present only while its list is non-empty, which lets pickSlot use containsKey to
     * ask whether a slot's current gift has more copies queued.
     */
    private Map<String, List<GiftBean>> giftMap = new ConcurrentHashMap<>();
    /**
     * Inner PopupSlot instances use this same lock, so playSlot, enqueueGift and the animation-end
     * callbacks take turns on the pending lists.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Lists are taken from the pool in offer and released in pickSlot once their key drains.
     */
    private ObjectPool<List<GiftBean>> listPool = new ObjectPool<List<GiftBean>>() {
        @Override
        protected List<GiftBean> create() {
            return createList();
        }

        protected List<GiftBean> createList() {
            return new ArrayList<>();
        }
    };

    /**
     * One slot per view, in constructor array order; the index from pickSlot addresses this array.
     */
    private PopupSlot[] slots;
    /**
     * Set by pause and cleared by resume; syncVisibility reads it at the start of each play.
     */
    private boolean paused;

    public GiftDispatcher(GiftPopupView[] views) {
        slots = new PopupSlot[views.length];
        for (int i = 0; i < views.length; i++) {
            slots[i] = new PopupSlot(views[i]);
        }
    }

    /**
     * Each slot's cancelAll posts its view reset to the slot handler, so currentGift is cleared
     * only when that posted runnable runs.
     */
    public void clear() {
        keys.clear();
        giftMap.clear();
        for (int i = 0; i < slots.length; i++) {
            slots[i].cancelAll();
        }
    }

    @Override
    public boolean offer(GiftBean gift) {

        // Gifts with the same unique key join one list so they play back-to-back in the slot
        // already showing that key; the method always returns true.
        String key = gift.getUniqueKey();
        List<GiftBean> list = giftMap.get(key);

        // Example: offering A, B, A leaves keys [A, B] and giftMap {A: [a1, a2], B: [b1]}.
        if (list == null) {
            list = listPool.alloc();
            giftMap.put(key, list);
            keys.add(key);
        }

        list.add(gift);

        return true;
    }

    @Override
    public boolean tryStart() {
        Log.d("LEE", "dispatch.....");

        // pickSlot also removes a gift from the queue and sets the slot's currentGift; its
        // fallback to 0 means that, given at least one slot, it returns an index in range.
        int index = pickSlot();

        if (index != -1)
            playSlot(index);

        return true;
    }

    // Prefers a slot already showing a gift that still has queued items,
    // otherwise the first empty slot, otherwise slot 0.
    private int pickSlot() {

        // Example with three slots: if slot 0 shows key A and A is still queued, index is 0; if
        // slot 0's key has drained and slot 1 is empty, slot 1 takes keys.get(0); if all slots
        // hold drained keys, slot 0 is reused.
        int index = -1;
        int firstEmpty = -1;
        GiftBean slotGift = null;

        for (int i = 0; i < slots.length; i++) {

            GiftBean item = slots[i].currentGift;

            // A slot counts as busy while currentGift is set, even after its animation ends, until
            // fadeOut's end callback or cancelAll clears it.
            if (item != null) {

                String key = item.getUniqueKey();
                if (giftMap.containsKey(key)) {
                    index = i;
                    slotGift = item;
                    break;
                }

            } else if (firstEmpty == -1) {
                firstEmpty = i;
            }
        }

        if (index == -1) {
            index = firstEmpty != -1 ? firstEmpty : 0;
        }

        // Requires at least one queued key, because keys.get(0) throws on an empty list.
        // GiftPlayer calls tryStart only after allFinished() returned false.
        String key = slotGift != null ? slotGift.getUniqueKey() : keys.get(0);

        Log.d("LEE", "queue size-->>" + keys.size() + "giftMap size-->>" + giftMap.size());
        List<GiftBean> list = giftMap.get(key);
        // The key is in giftMap here, either from the containsKey check or because keys mirrors
        // giftMap; the oldest gift of that key is taken.
        GiftBean gift = list.remove(0);

        // Dropping the key here keeps keys and giftMap in step, so allFinished() reports whether
        // anything is queued.
        if (list.isEmpty()) {
            keys.remove(key);
            listPool.release(giftMap.remove(key));
            Log.d("LEE", "礼物数为空 移除 queue size-->>" + keys.size() + "giftMap size-->>" + giftMap.size());
        }

        // Recorded before playSlot runs because enqueueGift reads the gift from currentGift; it
        // also drives the streak check on the next pickSlot.
        slots[index].currentGift = gift;

        return index;
    }

    @Override
    public boolean allFinished() {
        // Counts only queued gifts; gifts already handed to slots and still playing are not
        // included.
        return keys.isEmpty();
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void reset() {
        clear();
    }

    @Override
    public void pause() {
        // Only the views are hidden; queued gifts and running animations carry on.
        for (int i = 0; i < slots.length; i++) {
            slots[i].hide();
        }
        paused = true;
    }

    @Override
    public void resume() {
        // Only slots with pending runnables become visible again; idle slots stay GONE.
        if (paused) {
            paused = false;
            for (int i = 0; i < slots.length; i++) {
                slots[i].showIfPending();
            }
        }
    }

    public void playSlot(int index) {
        // Cancels the slot's scheduled fade-out so an arriving gift reuses the visible popup;
        // enqueueGift takes the same lock again, which the reentrant lock permits.
        slots[index].handler.cancelScheduled();
        lock.lock();
        try {
            slots[index].enqueueGift();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The head of pending is the gift playing or posted; it stays there until its showGift
     * animation ends, then is removed and the next head is posted, so an empty pending list means
     * the slot is idle.
     */
    private class PopupSlot {

        private ObjectPool<SlotRunnable> runnablePool = new ObjectPool<SlotRunnable>() {
            @Override
            protected SlotRunnable create() {
                return createRunnable();
            }

            protected SlotRunnable createRunnable() {
                return new SlotRunnable();
            }
        };

        private GiftPopupView view;
        private List<SlotRunnable> pending;
        private SlotHandler handler;
        private GiftBean currentGift;
        /**
         * Assigned only by fadeOut; SlotRunnable cancels it so a new gift interrupts a slide-out
         * in progress.
         */
        private Animator animator;

        public PopupSlot(GiftPopupView view) {
            this.view = view;
            this.pending = new CopyOnWriteArrayList<>();
            this.handler = new SlotHandler();

        }

        public boolean isIdle() {
            return pending.isEmpty();
        }

        /**
         * Only an idle slot starts playback itself; a busy slot just appends, and the chain in
         * showGift's end callback reaches the new entry later.
         */
        public void enqueueGift() {
            GiftBean gift = this.currentGift;
            lock.lock();
            try {
                if (isIdle()) {
                    SlotRunnable item = runnablePool.alloc();
                    item.gift = gift;
                    pending.add(item);

                    scheduleNext();
                } else {
                    SlotRunnable item = runnablePool.alloc();
                    item.gift = gift;
                    pending.add(item);
                }
            } finally {
                lock.unlock();
            }
        }

        public void cancelAll() {
            // Clearing pending first means any animation that ends afterwards finds nothing to
            // play and only schedules a fade.
            pending.clear();
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                    view.setVisible(false);
                    view.setVisibility(View.GONE);
                    currentGift = null;
                }
            });
        }

        private void bindGift(GiftBean gift) {
            view.bindFrom(gift.getFromNickname(), gift.getVipLevel());
            view.setGiftName(gift.getGiftName());
            view.setGiftUrl(gift.getGiftIcon());
            view.setHeadUrl(gift.getFace());
            view.setNewer(gift.isFromIsNew());
        }

        private void showGift(GiftBean giftBean) {

            if (giftBean == null || view == null) {
                Logger.logInfo("giftPopupView == null || giftBean == null");
                return;
            }

            // The effect type comes from the gift's count and level and is passed to the view
            // together with them.
            int effectType = GiftEffectResolver.resolveEffectType(giftBean.getNum(), giftBean.getLevel());
            view.playGiftAnimation(giftBean.getNum(), giftBean.getLevel(), effectType, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    lock.lock();
                    try {
                        // Drops the finished head and returns it to the pool, then posts the new
                        // head or schedules the fade; the emptiness check covers cancelAll having
                        // cleared the list meanwhile.
                        if (!pending.isEmpty()) {
                            runnablePool.release(pending.remove(0));
                        }
                        scheduleNext();
                    } finally {
                        lock.unlock();
                    }
                }
            });
        }

        /**
         * A delayed callback armed by scheduleNext triggers fadeOut; playSlot cancels it when a
         * new gift arrives.
         */
        private class SlotHandler extends DelayedHandler {

            @Override
            public void onScheduled(Bundle data) {
                fadeOut();
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        }

        // Plays the next pending gift, or fades the popup out after 2 seconds of idleness.
        private void scheduleNext() {

            if (!pending.isEmpty()) {
                // Posting runs the play on the handler's thread rather than the caller's, which
                // may be GiftPlayer's background loop.
                handler.post(pending.get(0));
            } else {
                handler.scheduleDelayed(2000);
            }
        }

        /**
         * Plays one gift on the slot's view; instances come from runnablePool and hold the gift
         * assigned in enqueueGift.
         */
        class SlotRunnable implements Runnable {

            private GiftBean gift;

            @Override
            public void run() {
                // Stops a running fade-out, then resets the translation and alpha that fadeOut
                // changed so the popup reappears in place.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                    animator = null;
                }
                syncVisibility();

                view.setTranslationX(0);
                view.setAlpha(1);
                bindGift(gift);

                // A single gift first scales the content in over 200 ms and starts the gift
                // animation when that ends; larger counts, e.g. num 5, call showGift straight
                // away.
                if (gift.getNum() == 1) {
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                        animator = null;
                    }
                    animateIn(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            if (view != null) {
                                view.setVisible(true);
                                showGift(gift);
                            }
                        };
                    });
                } else {
                    view.setVisible(true);
                    showGift(gift);
                }
            }
        }

        private void animateIn(Animator.AnimatorListener listener) {

            // Moves the pivot from the default centre to a dimension offset, so the scale-in grows
            // from that x position.
            ViewCompat.setPivotX(view.getContentRootView(), YzApplication.context.getResources().getDimension(R.dimen.gift_pop_heigt_half));
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view.getContentRootView(), "scaleX", 0.0f, 1.0f);
            AnimatorSet animSetXY = new AnimatorSet();
            AnimatorSet animSet = new AnimatorSet();
            animSetXY.playTogether(scaleX);
            animSetXY.setDuration(200);
            animSetXY.setInterpolator(new AccelerateDecelerateInterpolator());

            animSet.play(animSetXY);
            animSet.setTarget(view.getContentRootView());
            animSet.addListener(listener);
            animSet.start();
        }

        private void fadeOut() {

            // Slides the popup one screen width to the right while fading it out over 700 ms.
            Animator translation = AnimatorUtils.createTranslationXAnimator(view, 0.0f, (float) ScreenUtils.getScreenWidth(YzApplication.context));
            Animator alpha = AnimatorUtils.createAlphaAnimator(view, 1.0f, 0.0f);

            animator = AnimatorUtils.playAnimators(700, new LinearInterpolator(), new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (view != null) {
                        lock.lock();
                        try {
                            // Hides only if no gift arrived during the fade; when SlotRunnable
                            // cancels this animator for a new gift, pending is non-empty and the
                            // view stays shown.
                            if (pending.isEmpty()) {
                                view.setVisibility(View.GONE);
                                view.setVisible(false);
                                currentGift = null;
                            }
                        } finally {
                            lock.unlock();
                        }
                    }
                }
            }, translation, alpha);
        }

        private void hide() {
            view.setVisibility(View.GONE);
        }

        private void showIfPending() {
            if (!isIdle()) {
                view.setVisibility(View.VISIBLE);
            }
        }

        private void syncVisibility() {
            // Runs at the start of every play, so a gift that begins while paused plays hidden.
            if (paused) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
