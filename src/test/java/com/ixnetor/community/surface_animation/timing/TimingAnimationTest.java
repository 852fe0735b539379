/*
 * Checks the timing animations tick by tick. Each tick is one step of a cycle whose length
 * setCycleLength sets. The sprite's getBitmap returns null, since only its position and rotation
 * are read. MoveAnimation must put the sprite on its start point at the first tick and on its end
 * point by the last. FloatAnimator must hold its start value before any tick and report every tick
 * to its listener. ArcAnimation must leave the sprite turned by the end angle about the given
 * pivot.
 */
package com.ixnetor.community.surface_animation.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ixnetor.community.surface_animation.base.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimingAnimationTest {

    private static Sprite sprite() {
        return new Sprite() {
            @Override
            protected Bitmap getBitmap() {
                return null;
            }
        };
    }

    @Test
    public void moveAnimationWalksFromStartToEndInOneCycle() {
        Sprite s = sprite();
        // As the assertions read them, the arguments are start (0,100) and end (50,0).
        MoveAnimation move = new MoveAnimation(s, 0, 100, 50, 0);
        // With 11 ticks, the first lands on the start and the eleventh on the end, so 10 steps
        // move x by 5 and y by -10 each.
        move.setCycleLength(11);
        move.tick();
        assertEquals(0f, s.getDrawX(), 0.01f);
        assertEquals(100f, s.getDrawY(), 0.01f);
        for (int i = 0; i < 10; i++) {
            move.tick();
        }
        assertEquals(50f, s.getDrawX(), 0.01f);
        assertEquals(0f, s.getDrawY(), 0.01f);
        assertTrue(move.isFinished());
    }

    @Test
    public void floatAnimatorStartsAtFromAndReportsEveryStep() {
        FloatAnimator animator = new FloatAnimator(-28, -32);
        // As the listener's values show, the first of the 5 ticks reports -28 and the second -29,
        // so 4 steps of -1 reach -32 on the fifth tick.
        animator.setCycleLength(5);
        final List<Float> seen = new ArrayList<>();
        animator.setUpdateListener(new AnimationListener2() {
            @Override
            public void onUpdate(FloatAnimator source) {
                seen.add(source.getValue());
            }
        });
        assertEquals(-28f, animator.getValue(), 0.001f);
        for (int i = 0; i < 5; i++) {
            animator.tick();
        }
        assertEquals(5, seen.size());
        assertEquals(-29f, seen.get(1), 0.001f);
        assertEquals(-32f, animator.getValue(), 0.001f);
    }

    @Test
    public void arcAnimationRotatesAboutTheGivenPivot() {
        Sprite s = sprite();
        // The assertions read 30 as the final rotation and 7 and 9 as the pivot coordinates.
        ArcAnimation arc = new ArcAnimation(s, 0, 30, 7, 9);
        arc.setCycleLength(4);
        for (int i = 0; i < 4; i++) {
            arc.tick();
        }
        assertEquals(7, s.getPivotX());
        assertEquals(9, s.getCenterY());
        assertEquals(30f, s.getRotation(), 0.01f);
    }
}
