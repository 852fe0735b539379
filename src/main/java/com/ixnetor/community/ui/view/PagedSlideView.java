/*
 * Wraps a ViewPager over a list of page views and, for an anchor, turns horizontal drags into a
 * swipe that fades and slides a separate view supplied by Callback.getAnimationView. During a
 * drag, setMoveView shifts and fades that view. On release, a fast or far enough drag runs
 * switchMode, which animates the view out, calls Callback.onModeSwitched, then fades it back in; a
 * shorter drag animates it back instead. The shared animatorListener sets animating, and touches
 * are passed straight through while it is set. setCallback must be called before an anchor's drag
 * reaches the view, since getParentView dereferences callback.
 */
package com.ixnetor.community.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class PagedSlideView extends ViewPager {

    /**
     * The adapter reads this list directly; addPage and removePage change it and then call
     * notifyDataSetChanged.
     */
    private List<View> pageViews = new ArrayList<View>();
    private LayoutInflater inflater;
    private PagerAdapter pagerAdapter = new PagerAdapter() {

	@Override
	public int getCount() {
	    return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
	    // instantiateItem returns the page view itself, so each page is its own key and identity
	    // is enough to match it.
	    return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    container.addView(pageViews.get(position));
	    return pageViews.get(position);
	}
    };

    public PagedSlideView(Context context) {
	super(context);
	initView(context);
    }

    public PagedSlideView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView(context);
    }

    public void setChatRecycleView(YzRecyclerView chatRecycleView) {
	this.chatRecycleView = chatRecycleView;
    }

    public void setCallback(Callback callback) {
	this.callback = callback;
    }

    private View placeholderView;
    private Callback callback;
    private GestureDetector gestureDetector;

    private void initView(Context context) {
	gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (velocityX > 1200) {
		    switchMode();
		}
		return false;
	    }
	});

	inflater = LayoutInflater.from(context);
	placeholderView = new View(context);
	setAdapter(pagerAdapter);
    }

    public void addPage(View view) {
	pageViews.add(view);
	pagerAdapter.notifyDataSetChanged();
    }

    public void removePage(View view) {
	pageViews.remove(view);
	pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the allowed drag direction: false allows only rightward (positive) moves, true only
     * leftward ones, and the move-out animation exits the same way.
     */
    private boolean anchorMode;
    /**
     * 是否是主播
     */
    private boolean anchor;

    public void setAnchorMode(boolean anchorMode) {
	this.anchorMode = anchorMode;
    }

    public void setIsAnchor(boolean anchor) {
	this.anchor = anchor;
    }

    private final float moveRatio = 0.5f;

    private void setMoveView(float moveDistance) {
	// Moves against the allowed direction are ignored and leave the view where it was; && binds
	// tighter than ||, so each side is one mode and its forbidden sign.
	if (!anchorMode && moveDistance < 0 || anchorMode && moveDistance > 0)
	    return;
	// Alpha falls linearly with distance: on a 1000 px wide view, a 250 px drag gives (1000 - 250)
	// / 1000 = 0.75.
	float radio = (getParentView().getWidth() - Math.abs(moveDistance)) / getParentView().getWidth();
	getParentView().setAlpha(radio);
	getParentView().setTranslationX(moveDistance);
    }

    private final int animDuration = 500;

    private Animator getMoveOutAnimator() {
	// Duration scales with the current alpha, so a view already faded to 0.4 takes 500 * 0.4 = 200
	// ms to finish leaving.
	int duration = (int) (animDuration * getParentView().getAlpha());
	ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getParentView(), "alpha", getParentView().getAlpha(), 0);
	// Slides fully off-screen: to minus the width in anchor mode, to plus the width otherwise.
	ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(getParentView(), "translationX", getParentView().getTranslationX(), anchorMode ? -getParentView().getWidth() : getParentView().getWidth());
	AnimatorSet set = new AnimatorSet();
	set.playTogether(alphaAnimator, translateAnimator);
	set.setDuration(duration);
	return set;
    }

    private Animator getNewModeDisplayAnimator() {
	AnimatorSet set = new AnimatorSet();
	ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getParentView(), "alpha", 0.0f, 1.0f);
	// Start values are read when switchMode builds the set, before the move-out runs, so a view
	// dragged to 300 px re-enters from -300 px.
	ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(getParentView(), "translationX", -getParentView().getTranslationX(), 0);
	set.setDuration(animDuration);
	alphaAnimator.addListener(new Animator.AnimatorListener() {
	    @Override
	    public void onAnimationStart(Animator animator) {
		getParentView().setTranslationX(0);
	    }

	    @Override
	    public void onAnimationRepeat(Animator animator) {
	    }

	    @Override
	    public void onAnimationEnd(Animator animator) {
	    }

	    @Override
	    public void onAnimationCancel(Animator animator) {
	    }
	});
	set.playTogether(alphaAnimator, translateAnimator);
	return set;
    }

    private void switchMode() {
	// While any animation tracked by animatorListener runs, a second switch cannot start on top of
	// it.
	if (animating)
	    return;
	AnimatorSet set = new AnimatorSet();
	Animator moveOutAnimator = getMoveOutAnimator();
	Animator newModeDisplayAnimator = getNewModeDisplayAnimator();
	// Leaves a 50 ms pause between the move-out and the re-entry.
	newModeDisplayAnimator.setStartDelay(50);
	// The listener sits on the whole sequence, so animating stays true from the start of the
	// move-out until the re-entry ends.
	set.addListener(animatorListener);
	moveOutAnimator.addListener(new Animator.AnimatorListener() {
	    @Override
	    public void onAnimationStart(Animator animator) {

	    }

	    @Override
	    public void onAnimationRepeat(Animator animator) {

	    }

	    @Override
	    public void onAnimationEnd(Animator animator) {
		// Fires between the two halves, while the view is at alpha 0 and off-screen.
		callback.onModeSwitched();
	    }

	    @Override
	    public void onAnimationCancel(Animator animator) {

	    }
	});
	set.playSequentially(moveOutAnimator, newModeDisplayAnimator);
	set.start();
    }

    private float downX = -1;
    private float moveDistance = 0;
    private long downTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	// Non-anchors, and all touches during an animation, go straight to the pager's normal
	// handling.
	if (animating || !anchor) {
	    return super.onTouchEvent(event);
	}

	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    // The start is taken from the first MOVE event rather than from DOWN, so downX and
	    // downTime describe the first move.
	    downX = -1;
	    moveDistance = 0;
	    break;

	case MotionEvent.ACTION_MOVE:
	    float moveX = event.getRawX();

	    if (downX == -1) {
		downX = moveX;
		moveDistance = 0;
		downTime = System.currentTimeMillis();
	    } else {
		moveDistance = moveX - downX;
		setMoveView(moveDistance);
	    }
	    break;

	case MotionEvent.ACTION_UP:
	    downX = -1;
	    // Clears the hold flag on the chat list given by setChatRecycleView, if one was given.
	    if (chatRecycleView != null) chatRecycleView.isHold = false;
	    long timeSpan = System.currentTimeMillis() - downTime;
	    // Checked in order: a gesture under 500 ms whose average speed passes 2 px/ms in the
	    // allowed direction switches; otherwise a view moved past half its width switches;
	    // otherwise it animates back. E.g. 300 px in 100 ms is 3 px/ms and switches.
	    if (timeSpan < 500 && isFastFling(moveDistance / timeSpan)) {
		switchMode();
	    } else if (Math.abs(getParentView().getTranslationX()) > getParentView().getWidth() / 2) {
		switchMode();
	    } else {
		moveBack();
	    }
	    break;
	}
	return super.onTouchEvent(event);
    }

    private boolean isFastFling(float fling) {
	// Raw X grows to the right, so non-anchor mode needs more than 2 px/ms rightward and anchor
	// mode less than -2 px/ms, meaning leftward.
	if (!anchorMode)
	    return fling > 2;
	else {
	    return fling < -2;
	}
    }

    private View getParentView() {
	return callback.getAnimationView();
    }

    private Animator getMoveBackAnimator() {
	// Duration scales with how far alpha has dropped: at alpha 0.75 the return takes 500 * 0.25 =
	// 125 ms.
	int duration = (int) (animDuration * (1 - getParentView().getAlpha()));
	ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(getParentView(), "translationX", getParentView().getTranslationX(), 0);
	ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getParentView(), "alpha", getParentView().getAlpha(), 1f);
	AnimatorSet set = new AnimatorSet();
	set.setInterpolator(new AccelerateInterpolator());
	set.playTogether(alphaAnimator, translateAnimator);
	set.setDuration(duration);
	return set;
    }

    private YzRecyclerView chatRecycleView;

    private void moveBack() {
	// With no recorded movement there is nothing to restore; it is also skipped while another
	// animation runs.
	if (Math.abs(moveDistance) <= 0 || animating)
	    return;
	Animator animator = getMoveBackAnimator();
	animator.addListener(animatorListener);
	animator.start();
    }

    /**
     * Set and cleared only by animatorListener, which is attached to switch sequences and
     * move-back animations.
     */
    private boolean animating = false;

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
	@Override
	public void onAnimationStart(Animator animator) {
	    animating = true;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {
	    animating = false;
	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}
    };

    /**
     * Supplies the view that drags and animations move, and is told when that view has finished
     * moving out.
     */
    public interface Callback {
	void onModeSwitched();

	View getAnimationView();
    }
}
