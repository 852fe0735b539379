package com.ixnetor.community.surface_animation.timing;

/**
 * Listens for the end of an animation.
 */
public interface AnimationListener {
    /**
     * Invoked from tick(), on whichever thread advances the animation.
     */
    public void onFinished(Animation2 animation);

}
