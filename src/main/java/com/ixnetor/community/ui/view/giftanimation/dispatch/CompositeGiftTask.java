package com.ixnetor.community.ui.view.giftanimation.dispatch;

import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards to child controllers in the order they were added, so earlier children take priority.
 */
public class CompositeGiftTask implements GiftController {

    /**
     * Copy-on-write lets listeners be added while another thread iterates.
     */
    private List<GiftController> listeners = new CopyOnWriteArrayList<GiftController>();

    public boolean addListener(GiftController lis) {
        return listeners.add(lis);
    }

    @Override
    public boolean tryStart() {
        // The first child that starts wins; later children are not tried.
        boolean ok = false;
        int i = 0;
        for (; i < listeners.size(); i++) {
            if (listeners.get(i).tryStart()) {
                ok = true;
                break;
            }
        }

        if (ok) {
            // If the winner blocks, release is called on it and on every child after it. The index
            // was not advanced past the winner.
            if (listeners.get(i).isBlocking()) {
                for (; i < listeners.size(); i++) {
                    listeners.get(i).release();
                }
            }
        }

        return ok;
    }

    @Override
    public boolean offer(GiftBean gift) {
        // The gift goes to the first child that accepts it.
        for (GiftController lis : listeners) {
            if (lis.offer(gift)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean allFinished() {
        // With no children this reports true.
        for (GiftController lis : listeners) {
            if (!lis.allFinished()) {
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
        for (GiftController lis : listeners) {
            lis.pause();
        }
    }

    @Override
    public void resume() {
        for (GiftController lis : listeners) {
            lis.resume();
        }
    }

    @Override
    public void reset() {
        for (GiftController lis : listeners) {
            lis.reset();
        }
    }

}
