package com.ixnetor.community.surface_animation.timing;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The group ignores its own frame, delay and repeat settings. It is finished when every child is,
 * and an empty group counts as finished.
 */
public class AnimationGroup extends Animation2 {
    private List<Animation2> animations;
    private boolean sequential;

    public AnimationGroup() {
        super(null);
        this.animations = new CopyOnWriteArrayList<Animation2>();
    }

    /**
     * Add one or more animations to this animation group, which will play in parallel.
     *
     * @param add   one or more animations to play in parallel
     */
    public void addParallel(Animation2...add) {
        Collections.addAll(animations, add);
        this.sequential = false;
    }

    /**
     * Add one or more animations to this animation group, which will play in sequence.
     *
     * @param add  one or more animations to play in sequence
     */
    public void addSequential(Animation2...add) {
        Collections.addAll(animations, add);
        this.sequential = true;
    }

    @Override
    protected void onStep() {
        if(isFinished()) {
            return;
        }
        int size = animations.size();
        for(int i = 0; i < size; i++) {
            Animation2 a = animations.get(i);

            if(!a.isFinished()) {
                a.tick();
            } else {
                continue;
            }

            // Finished children are dropped. i and size step back so the child shifted into this
            // index is not skipped.
            if(a.isFinished()) {
                animations.remove(a);
                i--;
                size--;
            }

            // The sequential flag comes from the last add call and applies to all children. When
            // set, only the first unfinished child advances per tick.
            if(sequential) {
                break;
            }
        }
    }


    @Override
    public void tick() {
        // Replaces the base tick. The listener is called on every tick while the group is
        // finished, not only once.
        onStep();

        if(isFinished() && listener != null) {
            listener.onFinished(this);
        }
    }


    @Override
    public boolean isFinished() {
    	if(!animations.isEmpty()) {
	    	for(Animation2 a : animations) {
	    		if(!a.isFinished()) {
	    			return false;
	    		}
	    	}
    	}
        return true;
    }
    
    public void clearAnimations(){
    	animations.clear();
    }
}
