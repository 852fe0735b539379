/*
 * Shows an image flipping in 3D. startRotation saves the start time and posts a step every 100 ms;
 * each step adds rotationStep to the angle and draws a camera-rotated copy of the source bitmap,
 * and steps stop once duration ms have passed. The angle and the start time are fields that the
 * posted steps share.
 */
package com.ixnetor.community.ui.view.ViewConstant;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnetor.community.R;

/**
 * 可以自动旋转的控件，
 * 通过R.styleable.AutoRotateImageView获取属性值；
 * axis:用来定义旋转轴，默认是x轴
 */
public class AutoRotateImageView extends ImageView {

    /**
     * Degrees added at each 100 ms step.
     */
    private int rotationStep;
    private int duration;
    private Drawable drawable;

    //旋转动画的范围：0-180
    private int rotation = 0;
    //旋转的轴
    private int axis;
    /**
     * Truncated to int; the elapsed check subtracts two truncated values, which stays correct
     * while the span fits in an int.
     */
    private int startTime;
    private Bitmap rotatedBitmap;

    public AutoRotateImageView(Context context) {
        this(context, null);
    }

    public AutoRotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Defaults are step 6, 2000 ms and the x axis.
        super(context, attrs, defStyleAttr);
        //根据R.styleable.AutoRotateImageView获取自定义布局
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AutoRotateImageView);

        //src默认的要旋转的图片
        drawable = a.getDrawable(R.styleable.AutoRotateImageView_ar_0_src);
        //每次旋转的旋转角度
        rotationStep = a.getInteger(R.styleable.AutoRotateImageView_ar_1_rotation_step, 6);
        //旋转动画的时长
        duration = a.getInteger(R.styleable.AutoRotateImageView_ar_2_duration, 2000);
        //旋转动画的旋转轴
        axis = a.getInt(R.styleable.AutoRotateImageView_ar_3_axis, 0);
        //回收资源
        a.recycle();
    }

    /**
     * 开始旋转
     */
    public void startRotation() {
        // Each instance keeps its own angle, and starting the rotation resets it. Without the
        // ar_0_src attribute, the image the view shows at the first start is the one rotated.
        if (drawable == null) drawable = getDrawable();
        rotation = 0;
        //记录开始的时间
        startTime = (int) System.currentTimeMillis();
        scheduleNextStep();
    }


    public void scheduleNextStep() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //每次旋转都增加一次旋转角度
                rotation = rotation + rotationStep;
                //让图片自动旋转
                if (rotation >= 180) {
                    // With step 6 the angle runs 6, 12 … 174, then reaches 180 and is shown as 0,
                    // so 180 itself is never drawn.
                    rotation = 0;
                }
                applyRotation(rotation);
                //当旋转的时间大于设定的时间的时候就会停止旋转，否则就继续。。。
                if ((int) System.currentTimeMillis() - startTime <= duration) {
                    scheduleNextStep();
                }
            }
        }, 100);
    }

    /**
     * Each frame rotates the original bitmap, not the last result, so the angle is absolute and no
     * error builds up; the cast needs drawable to be a BitmapDrawable.
     */
    public void applyRotation(int rotation) {

        //声明一个相机
        Camera camera = new Camera();

        //拿到需要旋转的图片
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        //相机的相关操作
        camera.save();
        //生成一个新的矩阵
        Matrix matrix = new Matrix();
        //根据用户给定的属性定一个旋转轴，默认是X轴。。。。
        if (0 == axis) {
            // Axis 0 is x, 1 is y, and any other value is z.
            camera.rotateX(rotation);
        } else if (1 == axis) {
            camera.rotateY(rotation);
        } else {
            camera.rotateZ((float) rotation);
        }
        //获取矩阵然后恢复
        camera.getMatrix(matrix);
        camera.restore();
        //生成需要旋转后的图片
        rotatedBitmap = null;
        try {
            // If the mapped size is not positive, createBitmap throws IllegalArgumentException,
            // and the view keeps its last frame.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IllegalArgumentException e) {
        }

        if (rotatedBitmap != null) {
            //旋转后的图片显示
            setImageBitmap(rotatedBitmap);
        }
    }
}
