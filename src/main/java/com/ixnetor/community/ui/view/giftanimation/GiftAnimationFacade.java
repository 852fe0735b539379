package com.ixnetor.community.ui.view.giftanimation;

import android.app.Activity;

import com.ixnetor.community.ui.view.giftanimation.dispatch.CompositeGiftTask;
import com.ixnetor.community.ui.view.giftanimation.dispatch.GiftAnimationManager;
import com.ixnetor.community.ui.view.giftanimation.dispatch.GiftDispatcher;
import com.ixnetor.community.ui.view.giftanimation.dispatch.GiftPlayer;
import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftBean;
import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftPopupView;

public class GiftAnimationFacade{
	private Activity				activity;
	private GiftAnimationManager surface;
	private GiftDispatcher			popupHolder;
	private CompositeGiftTask			manager;
	private GiftPlayer				player;

	public GiftAnimationFacade(Activity activity, GiftPopupView[] popviews) {
        this.activity = activity;
        // The manager and the dispatcher are both registered as listeners on the same
        // CompositeGiftTask. This means every submitted gift reaches both the surface animation
        // and the popup views. The player drives that task.
        surface = new GiftAnimationManager(activity);
        popupHolder = new GiftDispatcher(popviews);
        manager = new CompositeGiftTask();
        manager.addListener(surface);
        manager.addListener(popupHolder);
        player = new GiftPlayer(manager);
    }

    public void start() {
        player.clear();
    }

    public boolean isIdle() {
        return !surface.isQueueEmpty();
    }

	public void stop() {
		player.resume();
	}

	public void pause() {
		player.pause();
	}

    public void enqueue(GiftBean gift) {
        player.submit(gift);
    }


}
