/*
 * Sprite whose bitmap is an offscreen canvas onto which its child sprites are drawn in ascending
 * zIndex order. The bitmap is created on first use and cleared and repainted on every later
 * getBitmap call, so each draw of the group redraws every child. Children share the group's paint
 * and matrix, which each child's draw resets.
 */
package com.ixnetor.community.surface_animation.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.util.LinkedList;
import java.util.List;

/**
 * 精灵组
 */
public class SpriteGroup extends Sprite {
    private Canvas canvas;
    private Bitmap bitmap;
    private Paint paint;
    private Xfermode xfermode;
    private List<Sprite> sprites;
    private Matrix matrix;

    public SpriteGroup() {
        initialize();
    }

    private void initialize() {
        sprites = new LinkedList<Sprite>();
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        matrix = new Matrix();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addSprites(Sprite... sprites) {
        for (Sprite sprite : sprites) {
            addSprite(sprite);
        }
    }

    public void addSprite(Sprite sprite) {
        if (sprite.zIndex >= 0) {
            int index = 0;
            // Inserts after every sprite with an equal or lower zIndex: with [0,2,5], a new 2
            // lands at index 2, giving [0,2,2,5].
            while (index < sprites.size() && sprite.zIndex >= sprites.get(index).zIndex) {
                index++;
            }
            sprites.add(index, sprite);
        } else {
            // A sprite without a zIndex goes on top: after [0,2,5] it gets 6 and is appended.
            if (sprites.isEmpty()) {
                sprite.zIndex = 0;
            } else {
                sprite.zIndex = sprites.get(sprites.size() - 1).zIndex + 1;
            }
            sprites.add(sprite);
        }
    }

    public void removeSprite(Sprite sprite) {
        sprites.remove(sprite);
    }

    @Override
    public Bitmap getBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            // width and height must be set positive with setWidth and setHeight before the first
            // call; ARGB_4444 stores 2 bytes per pixel.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        } else {
            // CLEAR mode wipes the previous frame to transparent; the xfermode is then removed so
            // the children draw normally.
            paint.setXfermode(xfermode);
            canvas.drawPaint(paint);
            paint.setXfermode(null);
        }
        for (Sprite sprite : sprites) {
            sprite.draw(canvas, matrix, paint);
        }
        return bitmap;
    }

}
