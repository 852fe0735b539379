/*
 * Queues big-gift events and plays their animations one at a time on a WorldSurfaceView, with a
 * GiftUserBarView banner showing the current gift. offer takes low-level gifts into pendingQueue,
 * and tryStart moves one of them into activeList next to gifts with the same unique key.
 * dispatchHead posts the head of activeList through handler to playGift, which picks an animation
 * by gift id, scales the banner in when the key changes and then starts the animation. When an
 * animation ends, onEnd either drops the head at once to continue a run of the same key, or fades
 * the banner out and lets HideListener drop the head. Either path then dispatches the next gift.
 */
package com.ixnetor.community.ui.view.giftanimation.dispatch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.ixnetor.community.R;
import com.ixnetor.community.surface_animation.base.WorldSurfaceView;
import com.ixnetor.community.surface_animation.timing.GiftAnimation;
import com.ixnetor.community.ui.view.GiftUserBarView;
import com.ixnetor.community.ui.view.giftanimation.GiftPigAnimation;
import com.ixnetor.community.ui.view.giftanimation.GiftRingAnimation;
import com.ixnetor.community.ui.view.giftanimation.GiftSurface;
import com.ixnetor.community.ui.view.giftanimation.ShoesGiftAnimation;
import com.ixnetor.community.ui.view.giftanimation.SimpleGiftSurface;
import com.ixnetor.community.ui.view.giftanimation.effect.CheersAnimation;
import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftBean;
import com.ixnetor.community.util.Logger;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GiftAnimationManager implements GiftAnimation.EndListener, GiftController {

    private Activity activity;

    private WorldSurfaceView surfaceView;
    private GiftUserBarView userBar;
    /**
     * Gifts accepted by offer but not yet moved over by tryStart; a concurrent queue, so offer and
     * tryStart need no shared lock.
     */
    private Queue<GiftBean> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Gifts scheduled to play; index 0 is the gift that is playing or being dispatched, and gifts
     * with the same key are kept next to each other.
     */
    private List<GiftBean> activeList = new CopyOnWriteArrayList<>();

    private GiftAnimation currentAnimation;
    private Animator fadeAnimator;
    /**
     * Level of the gifts now accepted; MAX_VALUE means idle, so the first gift after idle is lower
     * and runs reset before it is queued.
     */
    private int currentLevel = Integer.MAX_VALUE;
    /**
     * True while the banner shows a sequence whose count may be raised in place by offer.
     */
    private boolean showing = false;
    private Lock lock = new ReentrantLock();
    private Rect clipRect;

    /**
     * A Handler built with no Looper argument uses the constructing thread's looper, so playGift
     * runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                GiftBean fetched = (GiftBean) msg.obj;
                playGift(fetched);
            }
        }
    };

    public GiftAnimationManager(Activity context) {
        this.activity = context;

        // Reuses the gift views if the layout already holds the surface; otherwise it inflates the
        // layout into live_root, which attaches it and returns the root.
        ViewGroup root = (ViewGroup) this.activity.findViewById(R.id.live_root);

        View giftRoot = null;
        if (root.findViewById(R.id.world_surface_view) == null) {
            giftRoot = LayoutInflater.from(context).inflate(R.layout.layout_gift_anim, root);
        } else {
            giftRoot = root.findViewById(R.id.anim_content);
        }

        surfaceView = (WorldSurfaceView) giftRoot.findViewById(R.id.world_surface_view);
        userBar = (GiftUserBarView) giftRoot.findViewById(R.id.user_bar);
    }

    private boolean paused;

    @Override
    public void pause() {
        // Only the views are hidden; the lists and any running animation are left as they are.
        paused = true;
        surfaceView.setVisibility(View.GONE);
        userBar.setVisibility(View.GONE);
    }

    @Override
    public void resume() {
        if (paused) {
            paused = false;
            // Views come back only while gifts are pending or active.
            if (!allFinished() || !activeList.isEmpty()) {
                surfaceView.setVisibility(View.VISIBLE);
                userBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True when no big gift is waiting or playing.
     */
    public boolean isQueueEmpty() {
        return pendingQueue.isEmpty() && activeList.isEmpty();
    }

    @Override
    public void reset() {
        // Returns to idle: cancels the banner animator, drops all gifts, stops and hides the
        // surface, clears the banner and removes any queued dispatch. It leaves currentAnimation
        // alone, which offer handles itself.
        currentLevel = Integer.MAX_VALUE;
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }

        pendingQueue.clear();
        activeList.clear();

        surfaceView.stop();
        surfaceView.setVisibility(View.GONE);

        userBar.clear();
        userBar.setVisibility(View.GONE);
        handler.removeMessages(291);
    }

    @Override
    public boolean offer(GiftBean newGift) {
        // Gifts above level 3 are never queued here; they count as handled only while something is
        // active, otherwise false lets a composite parent offer them to its next child.
        if (newGift.getLevel() > 3) {
            if (!activeList.isEmpty()) {
                return true;
            }
        } else {
            int level = newGift.getLevel();
            // A higher level than the current one is accepted but dropped; for example, level 2
            // arriving while level 1 plays returns true without being queued.
            if (level > currentLevel) {
                return true;
            }

            if (level < currentLevel) {
                // A lower level preempts: everything is reset, and the end listener is detached
                // before finish so the discarded animation does not reach onEnd.
                lock.lock();
                try {
                    Log.d("GiftAnim", "giftEffect clear");
                    reset();
                    if (currentAnimation != null) {
                        currentAnimation.setEndListener(null);
                        currentAnimation.finish();
                        currentAnimation = null;
                    }
                } finally {
                    lock.unlock();
                }
            }
            currentLevel = level;

            // A count of 1 starts a new sequence, so in-place banner updates stop until playGift
            // shows it.
            if (newGift.getNum() == 1) {
                showing = false;
            }

            // While the banner shows the same key, a higher count is written to it right away
            // instead of waiting for playback.
            if (showing && isUpgrade(newGift)) {
                userBar.setGiftNum(newGift);
            }
            pendingQueue.offer(newGift);
            return true;
        }

        return false;
    }

    /**
     * Example: banner key K with count 3 and incoming K with count 5 gives true; incoming count 2
     * gives false.
     */
    private boolean isUpgrade(GiftBean fetched) {
        return userBar.getGiftBean() != null
                && userBar.getGiftBean().getUniqueKey().equals(fetched.getUniqueKey())
                && fetched.getNum() > userBar.getGiftBean().getNum();
    }

    private void dispatchHead() {
        // Keeps at most one dispatch message pending, and sends nothing when the list is empty.
        if (activeList.isEmpty() || handler.hasMessages(291)) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 291;
        // The head stays in activeList; it is removed later by onEnd, HideListener or the
        // unsupported-id path.
        GiftBean head = activeList.get(0);
        msg.obj = head;
        handler.sendMessage(msg);
    }

    private void updateUserBarVisibility() {
        if (paused) {
            userBar.setVisibility(View.GONE);
        } else {
            userBar.setVisibility(View.VISIBLE);
        }
    }

    private void updateSurfaceVisibility() {
        if (paused) {
            surfaceView.setVisibility(View.GONE);
        } else {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    private void playGift(GiftBean gift) {
        // Ids not listed have no animation: the gift is dropped only if it is still the head,
        // since a reset may have replaced the list while the message waited.
        currentAnimation = null;
        boolean supportedGift = false;
        switch (gift.getId()) {
            case 20009:
            case 20010:
            case 20018:
            case 20019:
            case 20020:
            case 20008:
                supportedGift = true;
                break;
        }

        if (!supportedGift) {
            lock.lock();
            try {
                if (!activeList.isEmpty() && activeList.get(0) == gift) {
                    activeList.remove(0);
                    if (activeList.isEmpty()) {
                        currentLevel = Integer.MAX_VALUE;
                    }
                    dispatchHead();
                }
            } finally {
                lock.unlock();
            }
            return;
        }

        GiftAnimation giftAnim = null;
        switch (gift.getId()) {
            case 20008:
                giftAnim = new SimpleGiftSurface(activity);
                break;
            case 20009:
                giftAnim = new GiftPigAnimation(activity);
                break;
            case 20010:
                giftAnim = new CheersAnimation(activity);
                break;
            case 20018:
                giftAnim = new ShoesGiftAnimation(activity);
                break;
            case 20019:
                giftAnim = new GiftRingAnimation(activity);
                break;
            case 20020:
                giftAnim = new GiftSurface(activity);
                break;
        }

        if (giftAnim != null) {
            currentAnimation = giftAnim;
            // A running show or hide animator is cancelled so it cannot race the new one.
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                fadeAnimator = null;
            }

            // Restores the scale, which the hide animator leaves at 0.
            userBar.setScaleX(1f);
            userBar.setScaleY(1f);

            updateUserBarVisibility();

            giftAnim.setEndListener(this);

            GiftBean tempBean = userBar.getGiftBean();
            // A new key shows the banner first and starts the surface from ShowListener, keeping
            // the surface hidden meanwhile; the same key keeps the banner and starts at once.
            if (tempBean == null || !tempBean.getUniqueKey().equals(gift.getUniqueKey())) {
                Log.d("GiftAnim", "gift aniamtion start animator");
                showing = true;
                // jump to the highest count of the same gift queued right behind
                boolean startToCumulate = false;
                // Binds the largest count in the first run of this key; for [A1, A3, A5, B1] it
                // skips A1, takes A3, then A5, and stops at B1.
                for (GiftBean temp : activeList) {
                    if (gift.getUniqueKey().equals(temp.getUniqueKey()) && temp.getNum() > gift.getNum()) {
                        gift = temp;
                        startToCumulate = true;
                    } else if (startToCumulate) {
                        break;
                    }
                }
                userBar.bindGift(gift);

                fadeAnimator = createShowAnimator();
                fadeAnimator.addListener(new ShowListener(giftAnim));
                fadeAnimator.start();

                surfaceView.clear();
                surfaceView.setVisibility(View.GONE);

            } else {
                Log.d("GiftAnim", "gift aniamtion show animation");
                updateSurfaceVisibility();
                giftAnim.start(getClipRect());
            }
        }
    }

    @Override
    public void onEnd() {
        lock.lock();
        try {
            // Null after a preemption, or while playGift has not set a new animation, so a late
            // callback does nothing.
            if (currentAnimation == null) {
                return;
            }

            // The gift after the one that just ended decides whether the banner stays up.
            GiftBean head = activeList.size() > 1 ? activeList.get(1) : null;

            final GiftAnimation animation = currentAnimation;
            animation.setEndListener(null);
            // Captured now so the UI-thread runnable can tell whether the list was reset in the
            // meantime.
            final GiftBean ended = activeList.isEmpty() ? null : activeList.get(0);

            // Banner hides when nothing follows, the next gift has another key, or it starts a
            // fresh sequence with count 1.
            if (head == null || !head.getUniqueKey().equals(userBar.getGiftBean().getUniqueKey())
                    || head.getNum() == 1) {
                // hide animator
                userBar.clear();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing to hide if the list was reset since the animation ended.
                        if (ended == null || activeList.isEmpty() || activeList.get(0) != ended) {
                            return;
                        }
                        // A running banner animator is not interrupted.
                        if (fadeAnimator == null || !fadeAnimator.isRunning()) {
                            fadeAnimator = createHideAnimator();
                            fadeAnimator.addListener(new HideListener(animation));
                            fadeAnimator.start();
                        }
                    }
                });
            } else {
                // cumulating, keep animation alive
                activeList.remove(0);
                // Going empty returns to idle so any level is accepted again.
                if (activeList.isEmpty()) {
                    currentLevel = Integer.MAX_VALUE;
                }
                dispatchHead();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean tryStart() {
        // Moves at most one gift per call; false when nothing is pending.
        GiftBean fetched = pendingQueue.poll();
        if (fetched == null) {
            return false;
        }

        lock.lock();
        try {
            if (activeList.isEmpty()) {
                activeList.add(fetched);
                dispatchHead();
            } else {
                // insert right after the run of the same gift, else append
                int pos = -1;
                boolean cumulated = false;
                for (int i = 0; i < activeList.size(); i++) {
                    GiftBean temp = activeList.get(i);
                    if (temp.getUniqueKey().equals(fetched.getUniqueKey())) {
                        cumulated = true;
                    } else {
                        if (cumulated) {
                            pos = i;
                            break;
                        }
                    }
                }

                if (cumulated && pos != -1) {
                    activeList.add(pos, fetched);
                } else {
                    activeList.add(fetched);
                }
            }
        } finally {
            lock.unlock();
        }

        return true;
    }

    @Override
    public boolean allFinished() {
        // Looks only at pending gifts; gifts in activeList may still be playing.
        return pendingQueue.isEmpty();
    }

    @Override
    public boolean isBlocking() {
        // Being blocking makes a CompositeGiftTask parent release this controller and every child
        // after it once this one starts.
        return true;
    }

    @Override
    public void release() {
        // nothing
    }

    private class ShowListener extends AnimatorListenerAdapter {

        private GiftAnimation animation;

        public ShowListener(GiftAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger.logInfo("gift animation show onAnimationEnd");
            // Runs once the banner is fully shown: the surface appears unless paused, and the gift
            // animation starts clipped to the banner's rectangle.
            updateSurfaceVisibility();
            this.animation.start(getClipRect());
        }

    }

    private class HideListener extends AnimatorListenerAdapter {

        private GiftAnimation animation;

        public HideListener(GiftAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger.logInfo("gift animation hide onAnimationEnd");
            // Runs after the banner has faded out: the finished head is dropped and the next gift
            // is dispatched.
            showing = false;

            this.animation.setEndListener(null);

            userBar.setVisibility(View.GONE);
            activeList.remove(0);
            if (activeList.isEmpty()) {
                currentLevel = Integer.MAX_VALUE;
            }
            dispatchHead();
        }

    }

    private Animator createShowAnimator() {
        // Scale and alpha move together from 0 to 1 over 1000 ms; the hide animator runs the same
        // change in reverse.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewCompat.setScaleX(userBar, value);
                ViewCompat.setScaleY(userBar, value);
                ViewCompat.setAlpha(userBar, value);
            }
        });
        animator.setDuration(1000);
        return animator;
    }

    private Animator createHideAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewCompat.setScaleX(userBar, value);
                ViewCompat.setScaleY(userBar, value);
                ViewCompat.setAlpha(userBar, value);
            }
        });
        animator.setDuration(1000);
        return animator;
    }

    private Rect getClipRect() {
        // Measured once from the banner's on-screen rectangle on first use and cached, so later
        // layout changes are not picked up.
        if (clipRect == null) {
            clipRect = new Rect();
            userBar.getGlobalVisibleRect(clipRect);
        }
        return clipRect;
    }

}
