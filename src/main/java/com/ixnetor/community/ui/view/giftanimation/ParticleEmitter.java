/*
 * Drives a falling-heart particle effect that is advanced one frame per getSprites call. Each call
 * moves every live CupidHeart down by its own step, returns hearts that pass the bottom edge to
 * the CupidAnimationFactory pool, and makes the remaining hearts pulse in alpha between minAlpha
 * and maxAlpha. Every spawnInterval frames it takes a random batch of hearts from the pool and
 * places them just above the top edge. After setFading(true), a shared fadeFactor shrinks on each
 * frame and scales every alpha, so the hearts dim instead of pulsing.
 */
package com.ixnetor.community.ui.view.giftanimation;

import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.base.SpriteProvider;
import com.ixnetor.community.ui.view.giftanimation.cupidparts.CupidHeart;
import com.ixnetor.community.ui.view.giftanimation.resources.CupidAnimationFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 爱心降落
 */
public class ParticleEmitter implements SpriteProvider {
    /**
     * Amount taken off fadeFactor per frame while fading; the guard in getSprites stops the
     * subtraction once fadeFactor is below this step, so the factor never goes negative.
     */
    private static final float fadeFactorStep = 0.05f;

    // fall step range per frame: max = height / 42, min = max / 2;
    // spawn interval (frame count) = height / 420
    private int sizeMax = 2, sizeMin = 1;

    /**
     * Exclusive bound for random.nextInt, so a spawn frame adds between 0 and 7 hearts.
     */
    private int maxSpawnPerFrame = 8;

    // parameters for alpha effect
    private int maxAlpha = 255, minAlpha = 51, alphaStep = 5;

    /**
     * Multiplier applied to alphas while fading; 1 leaves them unchanged.
     */
    private float fadeFactor = 1f;
    private int frameCount;
    private boolean fading;

    private Random random;
    private int width, height;
    private int spawnInterval;

    private List<Sprite> particles;
    private CupidAnimationFactory pool;

    /**
     * Example: height 840 gives sizeMax 20 and sizeMin 10, so each heart falls 10 to 19 pixels per
     * frame, and spawnInterval 2 gives a spawn on every second frame.
     */
    public ParticleEmitter(int width, int height) {
        random = new Random();
        particles = new ArrayList<Sprite>();
        pool = new CupidAnimationFactory();

        this.width = width;
        this.height = height;

        sizeMax = height / 42;
        sizeMin = sizeMax / 2;
        spawnInterval = height / 420;
    }

    public void setFading(boolean fading) {
        this.fading = fading;
    }

    @Override
    public List<Sprite> getSprites() {
        
        // Drawn on every frame but used only when this frame reaches the spawn interval.
        int spawnCount = random.nextInt(maxSpawnPerFrame);
        
        // The loop bound is kept in step with removals so that it always matches the current list
        // size.
        int limit = particles.size();
        
        if (fading) {
            if (fadeFactor >= fadeFactorStep) {
                fadeFactor = fadeFactor - fadeFactorStep;
            }
        }
        
        for (int i = 0; i < limit; i++) {
            CupidHeart h = (CupidHeart) particles.get(i);
            
            // The variant value set at spawn is the heart's own per-frame fall distance.
            h.moveY(h.getVariant());
            float y = h.getY();
            
            if (y >= height) {
                // Removing at i shifts the next heart into slot i, so i and limit are both
                // decremented and that heart is not skipped.
                pool.release((CupidHeart) particles.remove(i));
                i--;
                limit--;
            }
            else {
                
                if (fading) {
                    // The factor compounds frame after frame: alpha 200 becomes 190 at factor
                    // 0.95, then 171 at 0.90.
                    h.setAlpha(Math.max(0, (int) (h.getAlpha() * fadeFactor)));
                }
                else if (h.isFlying()) {
                    // Flying means the alpha is rising by alphaStep each frame; at 255 it turns
                    // around, and the else branch lowers it to 51 and turns it back.
                    h.setAlpha(Math.min(h.getAlpha() + alphaStep, maxAlpha));
                    if (h.getAlpha() == maxAlpha) {
                        h.setFlying(false);
                    }
                }
                else {
                    h.setAlpha(Math.max(h.getAlpha() - alphaStep, minAlpha));
                    if (h.getAlpha() == minAlpha) {
                        h.setFlying(true);
                    }
                }
            }
        }
        
        frameCount++;
        if (frameCount == spawnInterval) {
            // spawn new emissions
            for (int i = 0; i < spawnCount; i++) {
                CupidHeart spr = (CupidHeart) pool.alloc();
                
                float scale = (random.nextInt(5) + 5) * 0.1f;
                int alpha = random.nextInt(maxAlpha - minAlpha) + minAlpha;

                spr.setScaleX(scale);
                spr.setScaleY(scale);
                if (fading) {
                    // Hearts spawned during a fade start already dimmed by the current factor, so
                    // they match the hearts already on screen.
                    spr.setAlpha(Math.max(0, (int) (alpha * fadeFactor)));
                }
                else {
                    spr.setAlpha(alpha);
                }
                
                // (255 - 51) / 2 = 102, so hearts that spawn brighter than 102 start by rising and
                // dimmer ones start by falling.
                spr.setFlying(alpha > (maxAlpha - minAlpha) / 2);
                spr.setVariant(random.nextInt(sizeMax - sizeMin) + sizeMin);
                
                int w = spr.getWidth();
                int h = spr.getHeight();
                // The random x keeps the whole heart inside the width, and a y of -h places it
                // just above the top edge so it slides into view.
                spr.setStartX(random.nextInt(width - w));
                spr.setStartY(-h);
                
                particles.add(spr);
            }
            
            frameCount = 0;
        }

        return particles;
    }

}
