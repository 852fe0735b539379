package com.ixnetor.community.ui.view.giftanimation.dispatch;

import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftBean;

/**
 * One player of gift animations that GiftPlayer feeds: it takes gifts into its queue (offer),
 * starts the next one when it can (tryStart) and tells when its queue has run dry (allFinished).
 */
public interface GiftController {

    /** Takes the gift into the queue; false if this controller does not play it. */
    boolean offer(GiftBean gift);

    /** Starts the next queued gift; false if nothing was started. */
    boolean tryStart();

    /** True when nothing is queued or playing. */
    boolean allFinished();

    /** True while the started gift must play alone (the controllers after it are released). */
    boolean isBlocking();

    /** Lets go of what is shown, because another controller is playing alone. */
    void release();

    void pause();

    void resume();

    /** Drops everything queued and shown. */
    void reset();
}
