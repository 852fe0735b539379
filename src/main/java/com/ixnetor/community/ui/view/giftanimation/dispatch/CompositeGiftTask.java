/*
 * Combines several GiftController children into one controller and gives them priority in the
 * order addChild adds them. tryStart starts the first child that accepts. If that child is
 * blocking, release is called on it and on every child after it. offer hands a gift to the first
 * child that takes it, and allFinished is true only when every child reports finished, including
 * when there are none. pause, resume and reset are passed to all children, while the composite
 * itself is never blocking and its own release does nothing.
 */
package com.ixnetor.community.ui.view.giftanimation.dispatch;

import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CompositeGiftTask implements GiftController {

    /**
     * Copy-on-write lets children be added while another thread iterates.
     */
    private List<GiftController> children = new CopyOnWriteArrayList<GiftController>();

    public boolean addChild(GiftController child) {
        return children.add(child);
    }

    @Override
    public boolean tryStart() {
        boolean ok = false;
        // i is declared outside the loop so that afterwards it still holds the index of the child
        // that started.
        int i = 0;
        for (; i < children.size(); i++) {
            if (children.get(i).tryStart()) {
                ok = true;
                break;
            }
        }

        if (ok) {
            if (children.get(i).isBlocking()) {
                // The loop starts at i, so the started child is released together with every child
                // after it.
                for (; i < children.size(); i++) {
                    children.get(i).release();
                }
            }
        }

        return ok;
    }

    @Override
    public boolean offer(GiftBean gift) {
        // The first child that accepts stops the search; later children never see the gift.
        for (GiftController child : children) {
            if (child.offer(gift)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean allFinished() {
        for (GiftController child : children) {
            if (!child.allFinished()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public void release() {
        // nothing
    }

    @Override
    public void pause() {
        for (GiftController child : children) {
            child.pause();
        }
    }

    @Override
    public void resume() {
        for (GiftController child : children) {
            child.resume();
        }
    }

    @Override
    public void reset() {
        for (GiftController child : children) {
            child.reset();
        }
    }

}
