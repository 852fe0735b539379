package com.ixnetor.community.surface_animation.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.ixnetor.community.surface_animation.base.Drawer;
import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.base.WorldSurfaceView;
import com.ixnetor.community.surface_animation.timing.FloatAnimator;

/**
 * Paint a gradient on a sprite, starting from a certain direction, as an imprint.
 * An {@link FloatAnimator} controls the progress of the imprint over time.
 * The animation ends when the gradient has fully traversed the sprite.
 *
 */
public class DirectionalGradientDecorator implements Drawer {

    private Sprite sprite;           //reference sprite
    private LinearGradient gradient; //gradient object
    private int fromDirection;       //from which direction the effect starts
    private FloatAnimator offsetAnimation; //animation of gradient offset
    private Matrix matrix;           //matrix for animating changes
    
    private Bitmap lastBitmap;//原始缓存Bitmap
    private ComposeShader composeShader;

    /**
     *
     * @param sprite        assigned sprite for this shader effect
     * @param fromDirection direction code from 0 to 7
     * @param size          the size of the gradient along the main axis (horizontal or vertical)
     * @param colors        array of colors used in the gradient
     * @param frames        time in milliseconds it takes to traverse the image
     */
    public DirectionalGradientDecorator(Sprite sprite, int fromDirection, int size, int[] colors, int frames) {
        this.sprite = sprite;
        this.fromDirection = fromDirection;
        // Gradient points are in sprite-local pixels, taken from the sprite size at construction.
        createGradient(sprite.getWidth(), sprite.getHeight(), size, colors);
        setupOffsetAnimation(sprite, frames);

        //the matrix used for changing the shader
        matrix = new Matrix();

    }

    private void createGradient(int width, int height, int size, int[] colors) {
        int x0 = 0;
        int y0 = 0;
        int x1 = 0;
        int y1 = 0;

        // A band of length size runs along the chosen axis, and CLAMP extends the end colors
        // beyond it. Codes 4/6 and 5/7 share a diagonal and differ only in the sweep direction
        // chosen in setupOffsetAnimation.
        switch (fromDirection) {
            case 0:
                //from lhs to rhs
                x1 = size;
                break;

            case 1:
                //from top down
                y1 = size;
                break;

            case 2:
                //from rhs to lhs
                x0 = width;
                x1 = width - size;
                break;

            case 3:
                //from bottom up
                y0 = height;
                y1 = height - size;
                break;

            case 4:
            case 6:
                //through the middle, from top-left to bottom-right
                x0 = (width - size) / 2;
                y0 = (height - size) / 2;
                x1 = (width + size) / 2;
                y1 = (height + size) / 2;
                break;

            case 5:
            case 7:
                //through the middle, from bottom-left to top-right
                x0 = (width - size) / 2;
                y0 = (height + size) / 2;
                x1 = (width + size) / 2;
                y1 = (height - size) / 2;
                break;

            default:
                throw new IllegalArgumentException("invalidate argument fromDirection");
        }

        gradient = new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
    }

    private void setupOffsetAnimation(Sprite sprite, int frames) {
        int from = 0;
        int to = 0;
        // The offset runs from minus one full dimension to plus one, so the band starts entirely
        // off one edge and leaves entirely past the other. Codes outside 0..7 throw here as in
        // createGradient.
        switch (fromDirection) {
            case 0:
            case 4:
            case 7:
                //from lhs to rhs
                from = -sprite.getWidth();
                to = sprite.getWidth();
                break;

            case 1:
                //from top down
                from = -sprite.getHeight();
                to = sprite.getHeight();
                break;

            case 2:
            case 5:
            case 6:
                //from rhs to lhs
                from = sprite.getWidth();
                to = -sprite.getWidth();
                break;

            case 3:
                //from bottom to top
                from = sprite.getHeight();
                to = -sprite.getHeight();
                break;

            default:
                throw new IllegalArgumentException("invalidate argument fromDirection");
        }
        offsetAnimation = new FloatAnimator(from, to);
        // frames is a duration in milliseconds turned into ticks: 1000 ms at 48 fps gives a cycle
        // of 48.
        offsetAnimation.setCycleLength((int) (frames / 1000.0f * WorldSurfaceView.getFps()));
        // Mode 2 is not 3, so the sweep direction never flips. With the default repeatCount 0 it
        // finishes after one pass.
        offsetAnimation.setRepeatMode(2);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Bitmap getBitmap, Matrix localMatrix) {
    	   //the trick is to change only the shader, paint the sprite in each frame
        
        if(lastBitmap != getBitmap || lastBitmap.isRecycled()){
        	//only create ComposeShader if the bitmap changed
        	lastBitmap = getBitmap;
            BitmapShader bitmapShader = new BitmapShader(getBitmap,
                   Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Gradient is the destination and the bitmap the source. DST_ATOP shows the gradient
            // color where it overlaps opaque bitmap pixels, shows the bitmap elsewhere, and takes
            // alpha from the bitmap.
            composeShader = new ComposeShader(gradient, bitmapShader, PorterDuff.Mode.DST_ATOP);
        }
         
        //move the gradient according to current progress of the animation
        float offset = offsetAnimation.getValue();
        boolean vertical = fromDirection == 1 || fromDirection == 3;
        matrix.setTranslate(vertical ? 0 : offset, vertical ? offset : 0);
        gradient.setLocalMatrix(matrix);
        paint.setShader(composeShader);
        // localMatrix places the sprite. Resetting to identity afterwards and clearing the shader
        // keep the shared canvas and paint from affecting later draws.
        canvas.setMatrix(localMatrix);
        canvas.drawRect(0, 0, sprite.getWidth(), sprite.getHeight(), paint);
        canvas.setMatrix(null);
        paint.setShader(null);
     
      //advance the offset animation by one frame
        if(!offsetAnimation.isFinished()) {
            offsetAnimation.tick();
        }
    }
}
