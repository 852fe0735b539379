/*
 * Plays the glass-shoe gift as a chain of phases driven by onFinished. playAnimation builds a
 * SpriteGroup that holds the shoe image and runs one sequential AnimationGroup: a 500 ms slide to
 * the horizontal centre, a swing out, a 100 ms pause and a swing back. It registers this object as
 * the group's listener. Each onFinished call reads phase, sets the next value and schedules the
 * next step: phase 0 adds four stars and fades them in; phase 1 starts a gradient decorator and an
 * endless star blink, then waits 2000 ms; phase 2 fades the group out; phase 3 calls postFinish.
 * The order relies on exactly one listener per step calling back into onFinished.
 */
package com.ixnetor.community.ui.view.giftanimation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixnetor.community.R;
import com.ixnetor.community.surface_animation.base.ImageSprite;
import com.ixnetor.community.surface_animation.base.SpriteGroup;
import com.ixnetor.community.surface_animation.shader.DirectionalGradientDecorator;
import com.ixnetor.community.surface_animation.timing.Animation2;
import com.ixnetor.community.surface_animation.timing.AnimationGroup;
import com.ixnetor.community.surface_animation.timing.AnimationListener;
import com.ixnetor.community.surface_animation.timing.AnimationListener2;
import com.ixnetor.community.surface_animation.timing.ArcAnimation;
import com.ixnetor.community.surface_animation.timing.DelayAnimation;
import com.ixnetor.community.surface_animation.timing.FloatAnimator;
import com.ixnetor.community.surface_animation.timing.GiftAnimation;
import com.ixnetor.community.surface_animation.timing.MoveAnimation;
import com.ixnetor.community.ui.view.giftanimation.resources.GiftEffectPaths;
import com.ixnetor.community.util.ResourceUtils;

/**
 * Glass shoe gift: the shoe moves in and swings, stars fade in and blink,
 * then the shoe fades out.
 */
public class ShoesGiftAnimation extends GiftAnimation implements AnimationListener{
    /**
     * Image for the shoe, the only child of the group until the stars are added.
     */
    private static final String shoeIconPath = GiftEffectPaths.getGlassShoesDir() + "icon_gift_shoes.png";

    /**
     * Per-star tables that share an index from 0 to 3: star centre as a fraction of the group's
     * width and height, starting scale, and alpha after the fade-in.
     */
    private static final float xRatios[] = new float[4];
    private static final float yRatios[] = new float[4];
    private static final float moveDistances[] = new float[4];
    private static final float startScales[] = new float[4];
    private static final float targetAlphas[] = new float[4];
    
    static {
        // Example: with a group 220 wide, star 1 is centred at x = 220 * 139 / 220 = 139.
        xRatios[0] = 42f / 55;
        xRatios[1] = 139f / 220;
        xRatios[2] = 100f / 220;
        xRatios[3] = 13f / 110;
        
        yRatios[0] = 101f / 179;
        yRatios[1] = 105f / 179;
        yRatios[2] = 156f / 179;
        yRatios[3] = 102f / 179;
        
        moveDistances[0] = 30;
        moveDistances[1] = 5;
        moveDistances[2] = 20;
        moveDistances[3] = 0;
        
        startScales[0] = 0.55f;
        startScales[1] = 0.18f;
        startScales[2] = 0.3f;
        startScales[3] = 0.35f;
        
        // Alphas on a 0 to 255 scale: 153 is 60 percent and 229.5 is 90 percent; values are
        // truncated when they are applied.
        targetAlphas[0] = 153f;
        targetAlphas[1] = (float) (255 * 0.9);
        targetAlphas[2] = (float) (255 * 0.9);
        targetAlphas[3] = 153f;
    }
    
    /**
     * Blink end values as fractions of full alpha, multiplied by 255 in the blink update: stars 0
     * and 3 brighten from 153 to 255, while stars 1 and 2 dim from 229.5 to 153.
     */
    private static final float blinkTo[] = new float[4];
    
    static {
        blinkTo[0] = 1f;
        blinkTo[1] = 0.6f;
        blinkTo[2] = 0.6f;
        blinkTo[3] = 1f;
    }

    /**
     * Group that every animation targets; the star offsets and the arcs are all sized from it.
     */
    private SpriteGroup sprite;
    private ImageSprite sprites[];
    /**
     * Step counter that onFinished reads and advances; it has to start at 0 so the first
     * completion adds the stars.
     */
    private int phase = 0;

    public ShoesGiftAnimation(Activity context) {
        super(context, GiftBitmapCache.getInstance());
    }
    
    @Override
    protected void playAnimation() {
        Rect bounds = getBounds();

        sprite = new SpriteGroup();
        ImageSprite item = new ImageSprite();
        item.addPath(shoeIconPath);
        sprite.addSprite(item);
        
        // The group takes the shoe image's size, so the arc sizes and star ratios scale with the
        // image.
        sprite.setWidth(item.getWidth());
        sprite.setHeight(item.getHeight());

        // prepare animation parameters
        int sx = - sprite.getWidth() / 2;
        // Together with the x above, this starts the shoe half off the left edge, with its bottom
        // edge at bounds.top.
        int sy = bounds.top - sprite.getHeight();
        sprite.setStartX(sx);
        sprite.setStartY(sy);

        // The target keeps the same y, so the entry move is purely horizontal and ends with the
        // shoe centred on the screen.
        int tx = (screenWidth - sprite.getWidth()) / 2;
        float ty = sprite.getStartY();

        MoveAnimation moveAnimation = new MoveAnimation(sprite,
                sprite.getStartX(), sprite.getStartY(),
                tx, ty);
        moveAnimation.setInterpolator(new AccelerateInterpolator());
        moveAnimation.setCycleLength(msToFrames(500));
        
        // arc1 and arc2 use the same size with 0 and 30 swapped, so the shoe swings out and then
        // back; the decelerate and accelerate interpolators ease the turn at the outer point.
        ArcAnimation arc1 = new ArcAnimation(sprite,
                0, 30,
                sprite.getWidth(), sprite.getHeight());
        arc1.setCycleLength(msToFrames(400));
        arc1.setInterpolator(new DecelerateInterpolator());
        
        DelayAnimation delay = new DelayAnimation();
        delay.setCycleLength(msToFrames(100));
        
        ArcAnimation arc2 = new ArcAnimation(sprite,
                30, 0,
                sprite.getWidth(), sprite.getHeight());
        arc2.setCycleLength(msToFrames(400));
        arc2.setInterpolator(new AccelerateInterpolator());

        AnimationGroup group = new AnimationGroup();
        // When this sequence finishes, the group listener calls onFinished while phase is still 0,
        // which starts the star step.
        group.addSequential(moveAnimation, arc1, delay, arc2);
        group.setListener(this);

        // The sprite is registered before the animation is set and the surface is started.
        surfaceView.addSprites(sprite);
        surfaceView.setSurfaceAnimation(group);
        surfaceView.start();
    }

    @Override
    public void onFinished(Animation2 animation) {
        switch (phase) {
            case 0:
                
                // add stars
                phase = 1;
                
                // The stars become children of the shoe group, so the later decorator and fade-out
                // are applied to the whole group.
                sprites = new ImageSprite[4]; 
                for (int i = 0; i < 4; i++) {
                    ImageSprite item = new ImageSprite();
                    item.addPath(GiftEffectPaths.getStarIconPath());
                    int centerX = (int) (sprite.getWidth() * xRatios[i]);
                    int centerY = (int) (sprite.getHeight() * yRatios[i]);
                    // Half the star's size is subtracted so the star is centred on the ratio point
                    // rather than having its corner there.
                    item.setStartX(centerX - item.getWidth() / 2);
                    item.setStartY(centerY - item.getHeight() / 2);
                    item.setScaleX(startScales[i]);
                    item.setScaleY(startScales[i]);
                    // Stars start invisible and are revealed only by the fade-in animator.
                    item.setAlpha(0);
                    sprite.addSprite(item);
                    sprites[i] = item;
                }
                
                // Over 250 ms each star's alpha becomes target times progress; at 0.5, star 0 is
                // at 76.
                FloatAnimator animator = new FloatAnimator(0, 1);
                animator.setUpdateListener(new AnimationListener2() {
                    @Override
                    public void onUpdate(FloatAnimator animation) {
                        if (sprites == null) {
                            return;
                        }
                        for (int i = 0; i < sprites.length; i++) {
                            sprites[i].setAlpha((int) (targetAlphas[i] * animation.getValue()));
                        }
                    }
                });
                animator.setCycleLength(msToFrames(250));
                // Completion of the fade-in triggers the blink step.
                animator.setListener(this);
                
                surfaceView.addAnimations(animator);
                break;
            case 1:

                // blink the stars
                phase = 2;
                
                DirectionalGradientDecorator deco;
                // The colour array starts and ends on the same colour.
                deco = new DirectionalGradientDecorator(sprite,
                        6,
                        (int) (sprite.getWidth() * 1f / 8),
                        new int[] {
                                ResourceUtils.getColor(R.color.big_gift_blink_from),
                                ResourceUtils.getColor(R.color.big_gift_blink_to),
                                ResourceUtils.getColor(R.color.big_gift_blink_from)
                        },
                        1500);
                sprite.setDrawer(deco);

                animator = new FloatAnimator(0, 1);
                animator.setUpdateListener(new AnimationListener2() {
                    @Override
                    public void onUpdate(FloatAnimator animation) {
                        for (int i = 0; i < sprites.length; i++) {
                            // Interpolates each star from its fade-in alpha toward its blink end
                            // value; for star 1 at 0.5 this gives 229.5 + (153 - 229.5) * 0.5 =
                            // 191.
                            sprites[i].setAlpha((int) (targetAlphas[i] + (blinkTo[i] * 255 - targetAlphas[i]) * animation.getValue()));
                        }
                    }
                });
                animator.setCycleLength(msToFrames(500));
                // repeat forever
                animator.setRepeatCount(-1);
                
                DelayAnimation delay = new DelayAnimation();
                delay.setCycleLength(msToFrames(2000));
                
                delay.setListener(this);
                surfaceView.addAnimations(animator, delay);
                
                break;
            case 2:
                
                // fade out
                phase = 3;
                // setSurfaceAnimation is handed the fade-out, whose completion takes phase 3 to
                // postFinish.
                Animation2 fadeOut = createFadeOutAnimation(sprite);
                fadeOut.setListener(this);
                surfaceView.setSurfaceAnimation(fadeOut);
                break;
            case 3:
                
                // finish
                postFinish();
                break;
            default:
                break;
        }
    }

}
