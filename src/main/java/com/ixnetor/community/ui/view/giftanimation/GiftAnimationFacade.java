/*
 * Builds the gift-animation pipeline for one activity and is the only entry point for callers. The
 * constructor adds an animation manager and then a dispatcher over the given popup views as
 * children of one composite task, and wraps that task in a player. Gifts go in only through
 * enqueue, which submits them to the player. Pause, resume and clear are passed to the player
 * unchanged, while isBusy looks at the manager directly.
 */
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
	private GiftAnimationManager animationManager;
	private GiftDispatcher			dispatcher;
	private CompositeGiftTask			compositeTask;
	private GiftPlayer				player;

	public GiftAnimationFacade(Activity activity, GiftPopupView[] popviews) {
        this.activity = activity;
        // The animation manager and the dispatcher are both children of the same CompositeGiftTask,
        // which hands each submitted gift to the first of them that accepts it. The player drives
        // that task.
        animationManager = new GiftAnimationManager(activity);
        // The popup views array is handed to the dispatcher as given; this class keeps no
        // reference to it.
        dispatcher = new GiftDispatcher(popviews);
        compositeTask = new CompositeGiftTask();
        // The manager is registered before the dispatcher, so it is the first child of the
        // composite.
        compositeTask.addChild(animationManager);
        compositeTask.addChild(dispatcher);
        player = new GiftPlayer(compositeTask);
    }

    public void clear() {
        player.clear();
    }

    /**
     * Only the manager's queue is consulted; work held by the dispatcher or the player does not
     * make this return true.
     */
    public boolean isBusy() {
        return !animationManager.isQueueEmpty();
    }

	public void resume() {
		player.resume();
	}

	public void pause() {
		player.pause();
	}

    public void enqueue(GiftBean gift) {
        player.submit(gift);
    }


}
