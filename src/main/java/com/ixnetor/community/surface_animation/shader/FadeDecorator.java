/*
 * Keeps a sprite's bitmap visible above a line at the sprite's startY plus offset and fades it out
 * below. It draws the bitmap into an isolated layer, then multiplies that layer by a vertical
 * white-to-transparent gradient rectangle. The bitmap fades over 40 dp under the line and is
 * cleared further down; setOffset moves the line.
 */
package com.ixnetor.community.surface_animation.shader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;

import com.ixnetor.community.surface_animation.base.Drawer;
import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.effect.DensityUtil2;

/**
 * A wrapping drawer with the effect of fading out the wrapped sprite.
 *
 */
public class FadeDecorator implements Drawer {

    private Sprite sprite;
    private Paint paint;
    private Shader shader;
    private int startColor;
    private int endColor;

    private Xfermode xfermode;

    private int offset;
    private int width;
    private int height;

    /**
     * width and height bound the layer saved in draw; anything outside that rectangle is clipped.
     */
    public FadeDecorator(Sprite sprite, int width, int height) {
        this.sprite = sprite;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
           // 开始结束渐变色
        startColor = Color.parseColor("#ffffffff");
        endColor = Color.parseColor("#00ffffff");

        this.width = width;
        this.height = height;
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Offset the fade effect by a number of pixels.
     * @param pixels   the number of pixels to offset the shader
     */
    public void setOffset(int pixels) {
        this.offset = pixels;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Bitmap getBitmap, Matrix matrix) {
    	// 创建一个和SRC（原始偏移的bitmap）大小的空的，透明的图像DST 
    	canvas.saveLayer(new RectF(0,0,width,height),paint,0);
        int x = (int) sprite.getDrawX();
        int y = (int) (sprite.getStartY() + offset);
        int toX = x + sprite.getWidth() ;
        // The fade band is 40 dp tall; with offset 0 and startY 100 it spans y 100 down to 100
        // plus 40 dp in pixels.
        int toY = y + DensityUtil2.dpToPx(40.0f);
        
        shader = new LinearGradient(x,y, x,toY, startColor, endColor, Shader.TileMode.CLAMP);
        this.paint.setShader(shader);
        
        // The gradient copies the caller's alpha, so it follows the caller's paint transparency.
        this.paint.setAlpha(paint.getAlpha());
        this.paint.setXfermode(xfermode);
         
        // The bitmap is drawn with the caller's paint and matrix, while the gradient uses this
        // decorator's own paint.
        canvas.drawBitmap(getBitmap, matrix, paint);
        // Extends a sprite height past the band, where CLAMP keeps the transparent end color and
        // so clears the bitmap there.
        canvas.drawRect(new RectF(x, y, toX, toY + sprite.getHeight() - offset), this.paint);
      
        canvas.restore();
    }

}
