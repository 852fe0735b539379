/*
 * Loads network images and drawable resources into YzImageView through Glide, and ties each
 * request to an Activity or support Fragment host when one is given. The loadImage, loadLargeImage
 * and loadSmallImage overloads fill in defaults such as a 350 or 200 pixel size, no callback and
 * animation -1, and all lead to the full loadImage. That method uses loadResource for an empty or
 * "null" URL. Otherwise it builds the request, may attach the bitmap callback, and passes the
 * request to applyRequestOptions for shape, size, placeholder and animation. Callback bitmaps are
 * made and blurred on a shared five-thread pool, then posted to the main thread through a lazily
 * created Handler; -1 marks an unset size, placeholder, blur radius or animation.
 */
package com.ixnetor.community.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BitmapLoadCallback;
import com.ixnetor.community.base.HostLifecycle;
import com.ixnetor.community.ui.view.GlideCircleTransform;
import com.ixnetor.community.ui.view.GlideRoundTransform;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.BitmapUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

    /**
     * Shared by every bitmap callback; drawable-to-bitmap conversion and blurring run here off the
     * main thread, with at most five tasks running at once and the rest queued.
     */
    private static ExecutorService executor;

    /**
     * Created on first use by getMainHandler and bound to the main Looper, so every Runnable
     * posted through it runs on the UI thread.
     */
    private static Handler mainHandler;

    static {
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Synchronized because executor threads call it. Without the lock, two threads could each see
     * null and create separate Handlers on first use.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }


    public static void loadImage(String imgUrl, YzImageView mYzImageView, int defaultBgRes) {
        // With no host, the full loadImage binds the request to the view's Context instead.
        loadImage(null, imgUrl, mYzImageView, defaultBgRes);
    }

    public static void loadImage(HostLifecycle mLifecycle, String imgUrl, YzImageView mYzImageView, int defaultBgRes) {
        // animResId -1 means applyRequestOptions never calls animate, so Glide keeps its default
        // animation.
        loadLargeImage(mLifecycle, imgUrl, mYzImageView, defaultBgRes, -1);
    }

    public static void loadLargeImage(HostLifecycle mLifecycle, String imgUrl, YzImageView mYzImageView, int defaultBgRes, int animResId) {
        // Decoded size is overridden to 350x350. There is no callback, blur radius is -1 and both
        // callback flags are off, so attachBitmapCallback is never reached from here.
        loadImage(mLifecycle, imgUrl, mYzImageView, 350, 350, defaultBgRes, null, -1, false, false, animResId);
    }

    public static void loadSmallImage(String imgUrl, YzImageView mYzImageView, int defaultBgRes) {
        loadSmallImage(null, imgUrl, mYzImageView, defaultBgRes);
    }

    public static void loadSmallImage(HostLifecycle mLifecycle, String imgUrl, YzImageView mYzImageView, int defaultBgRes) {
        loadSmallImage(mLifecycle, imgUrl, mYzImageView, defaultBgRes, -1);
    }

    public static void loadSmallImage(HostLifecycle mLifecycle, String imgUrl, YzImageView mYzImageView, int defaultBgRes, int animResId) {
        // Same as loadLargeImage except the decoded size is overridden to 200x200.
        loadImage(mLifecycle, imgUrl, mYzImageView, 200, 200, defaultBgRes, null, -1, false, false, animResId);
    }

    public static void loadImage(String imgUrl, YzImageView mYzImageView, int width, int height, int defaultBgRes) {
        loadImage(null, imgUrl, mYzImageView, width, height, defaultBgRes);
    }

    public static void loadImage(HostLifecycle mLifecycle, String imgUrl, YzImageView mYzImageView, int width, int height, int defaultBgRes) {
        loadImage(mLifecycle, imgUrl, mYzImageView, width, height, defaultBgRes, null, -1, false, false);
    }

    public static void loadImage(HostLifecycle mLifecycle, String imgUrl, YzImageView mYzImageView, int width, int height,
        int defaultBgRes, BitmapLoadCallback mBitmapLoadCallback, int blurRadius, boolean isUserLoadCallback, boolean isUseBlurImageCallback) {

        // Adds animResId -1, which leaves Glide's default animation in place.
        loadImage(mLifecycle, imgUrl, mYzImageView, width, height, defaultBgRes, mBitmapLoadCallback, blurRadius, isUserLoadCallback, isUseBlurImageCallback, -1);
    }

    public static void loadImage(YzImageView mYzImageView, String imgUrl, boolean isCenterCrop, int defaultBgRes) {
        // Only reorders arguments for the overload below. Both take an int and a boolean in
        // different positions, so the argument order picks the overload.
        loadImage(mYzImageView, imgUrl, defaultBgRes, isCenterCrop);
    }


    /**
     * Binds to the view's Context with no host or activity-stack check. It tags the view with the
     * URL through TagCheckListener, so a late result for an earlier URL is dropped, and it keeps
     * only the source data in the disk cache.
     */
    public static void loadImage(YzImageView mYzImageView, String imgUrl, int defaultBgRes, boolean isCenterCrop) {
        DrawableTypeRequest<String> stringRequest = Glide.with(mYzImageView.getContext()).load(imgUrl);
        if (isCenterCrop) {
            stringRequest.centerCrop();
        } else {
            // asBitmap() builds a new request, so stringRequest itself is left as it was.
            stringRequest.asBitmap();
        }
        // -1 means no placeholder is set.
        if (defaultBgRes != -1) {
            stringRequest.placeholder(defaultBgRes);
        }
        stringRequest.listener(new TagCheckListener(imgUrl, mYzImageView));
        stringRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        stringRequest.into(mYzImageView);
    }

    /**
     * Guards reused views. The view remembers the latest URL requested for it, and a finished load
     * is shown only if its URL still matches.
     */
    private static class TagCheckListener implements RequestListener<String, GlideDrawable> {

        private String imgUrl;
        private ImageView mImageView;

        public TagCheckListener(String imgUrl, ImageView mImageView) {
            this.imgUrl = imgUrl;
            this.mImageView = mImageView;
            // The tag is written when the request is built, so a newer request on the same view
            // overwrites it before an older result arrives. Example: the view asks for A, then B;
            // when A finishes late, the view's tag is B, so A is not shown.
            mImageView.setTag(67108864, this.imgUrl);
        }

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            // Returning false lets Glide go on with its normal failure handling for the target.
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (mImageView.getTag(67108864).equals(imgUrl)) {
                // A GIF result is decoded again from its raw bytes into a pl.droidsonroids
                // GifDrawable, which is set on the view and started. On IOException the trace is
                // printed, and false hands the original resource back to Glide to display.
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    try {
                        byte[] data = gifDrawable.getData();
                        pl.droidsonroids.gif.GifDrawable gifFromBytes = new pl.droidsonroids.gif.GifDrawable(data);
                        gifFromBytes.setLoopCount(0xFFFF);
                        mImageView.setImageDrawable(gifFromBytes);
                        gifFromBytes.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    mImageView.setImageDrawable(resource);
                }
            }
            // Returning true tells Glide the listener has handled the result, so Glide does not
            // put the resource into the view itself. A stale result therefore leaves the view as
            // it was.
            return true;
        }
    }

    public static void loadImage(final HostLifecycle mLifecycle, String imgUrl, YzImageView mYzImageView, int width, int height,
        int defaultBgRes, final BitmapLoadCallback mBitmapLoadCallback, final int blurRadius, boolean isUserLoadCallback, boolean isUseBlurImageCallback, int animResId) {
        // An empty or literal "null" URL shows a local resource instead: the view's
        // otherCircleHolder, or icon_placeholder when that is -1. defaultBgRes and the bitmap
        // callback are not used on this path.
        if (TextUtils.isEmpty(imgUrl) || "null".equalsIgnoreCase(imgUrl)) {
            loadResource(mLifecycle, mYzImageView.getOtherCircleHolder() == -1 ? R.mipmap.icon_placeholder : mYzImageView.getOtherCircleHolder(), mYzImageView, width, height);
        } else {
            // 获取该mYzImageView所在的activity.
            DrawableTypeRequest<String> stringRequest = null;
            // Picks the Glide request manager. Without a host, the view's Context is used, and an
            // Activity Context only while it is still in YzApplication.activityStacks. A host of
            // type 1 is cast to Activity and type 2 to support Fragment. Any other case leaves
            // stringRequest null, and nothing is loaded.
            if (mLifecycle == null) {
                if (!(mYzImageView.getContext() instanceof Activity)) {
                    stringRequest = Glide.with(mYzImageView.getContext()).load(imgUrl);
                } else {
                    Activity activity_mImageView = (Activity) mYzImageView.getContext();
                    if (YzApplication.activityStacks.contains(activity_mImageView)) {
                        stringRequest = Glide.with(activity_mImageView).load(imgUrl);
                    }
                }
            } else if (mLifecycle.getHostType() == 1) {
                stringRequest = Glide.with((Activity) mLifecycle).load(imgUrl);

            } else if (mLifecycle.getHostType() == 2) {
                stringRequest = Glide.with((Fragment) mLifecycle).load(imgUrl);
            }

            if (stringRequest != null) {
                // The listener is attached only when at least one callback kind is wanted and a
                // callback object was supplied.
                if ((isUserLoadCallback || isUseBlurImageCallback) && mBitmapLoadCallback != null) {
                    attachBitmapCallback(mLifecycle, mBitmapLoadCallback, blurRadius, isUserLoadCallback, isUseBlurImageCallback, stringRequest);
                }

                applyRequestOptions(stringRequest, mYzImageView, width, height, defaultBgRes, animResId);
            }
        }
    }

    /**
     * Glide calls the listener on the main thread, so the bitmap work is handed to executor and
     * each result is posted back through getMainHandler. A callback is skipped if the host reports
     * itself destroyed when the posted Runnable runs.
     */
    private static void attachBitmapCallback(HostLifecycle mLifecycle, BitmapLoadCallback mBitmapLoadCallback, int blurRadius, boolean isUserLoadCallback, boolean isUseBlurImageCallback, DrawableTypeRequest<String> stringRequest) {
        stringRequest.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Failure is reported to the callback at once; false keeps Glide's own failure
                // handling.
                mBitmapLoadCallback.onLoadFailed(e);
                return false;
            }

            @Override
            public boolean onResourceReady(final GlideDrawable resource, final String model, Target<GlideDrawable> target,
                boolean isFromMemoryCache, boolean isFirstResource) {
                if (resource != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Converted as ARGB_4444, two bytes per pixel. The same bitmap feeds
                            // both the plain callback and the blur step.
                            Bitmap loadedBitmap = BitmapUtil.drawableToBitmap(resource, Bitmap.Config.ARGB_4444);
                            if (isUserLoadCallback) {
                                getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isHostDestroyed(mLifecycle)) {
                                            mBitmapLoadCallback.onBitmapLoaded(loadedBitmap);
                                        }
                                    }
                                });
                            }
                            if (isUseBlurImageCallback) {
                                // Blur radius -1 means 40. This runs after the plain result was
                                // posted, so onBitmapLoaded is queued on the main thread before
                                // onBitmapUpdated.
                                final Bitmap blurredBitmap = BitmapUtil.blurBitmap(loadedBitmap, blurRadius == -1 ? 40 : blurRadius);
                                getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isHostDestroyed(mLifecycle)) {
                                            mBitmapLoadCallback.onBitmapUpdated(blurredBitmap);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                // Returning false lets Glide still show the drawable in the view; the callbacks
                // only receive bitmaps made from it.
                return false;
            }
        });
    }

    public static boolean isHostDestroyed(HostLifecycle mLifecycle) {
        // A missing host counts as alive, so callbacks given without a host always run.
        return mLifecycle == null ? false : mLifecycle.hasDestroy();
    }

    /**
     * Uses the same host selection as the URL path, including the activityStacks check. Width and
     * height override the decoded size only when neither is -1.
     */
    public static void loadResource(HostLifecycle mLifecycle, Integer resid, YzImageView mYzImageView, int width, int height) {
        DrawableTypeRequest<Integer> resRequest = null;
        if (mLifecycle == null) {
            if (!(mYzImageView.getContext() instanceof Activity)) {
                resRequest = Glide.with(mYzImageView.getContext()).load(resid);
            } else {
                Activity activity_mImageView = (Activity) mYzImageView.getContext();
                if (YzApplication.activityStacks.contains(activity_mImageView)) {
                    resRequest = Glide.with(activity_mImageView).load(resid);
                }
            }
        } else if (mLifecycle.getHostType() == 1) {
            resRequest = Glide.with((Activity) mLifecycle).load(resid);
        } else if (mLifecycle.getHostType() == 2) {
            resRequest = Glide.with((Fragment) mLifecycle).load(resid);
        }
        if (resRequest != null) {
            if (width != -1 && height != -1) {
                resRequest.override(width, height);
            }
            // Circular or rounded views get a center-cropped bitmap wrapped in a
            // RoundedBitmapDrawable. Circular takes precedence over the corner radius.
            if (mYzImageView.isAsCircle() || mYzImageView.getRoundRadius() > 0) {
                resRequest.asBitmap().centerCrop().into(new BitmapImageViewTarget(mYzImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mYzImageView.getContext().getResources(), resource);
                        if (mYzImageView.isAsCircle()) {
                            circularBitmapDrawable.setCircular(true);
                        } else {
                            circularBitmapDrawable.setCornerRadius(mYzImageView.getRoundRadius());
                        }
                        mYzImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            } else {
                resRequest.into(mYzImageView);
            }
        }

    }


    /**
     * Sets shape, size, placeholder, animation and disk cache, then starts the load. into()
     * submits the request, so any option set after it would not apply.
     */
    private static void applyRequestOptions(DrawableTypeRequest stringRequest, YzImageView mYzImageView, int width, int height, int defaultBgRes, int animationId) {

        /**如果同时存在缩放和圆角的情况**/
        // 圆形图片
        if ((mYzImageView.isAsCircle() || mYzImageView.getRoundRadius() > 0) && mYzImageView.getActualImageScaleType() == ImageView.ScaleType.CENTER_CROP) {
            // Only with the CENTER_CROP scale type does CenterCrop run before the shape transform,
            // so the bitmap is first cropped to fill and then masked. Otherwise only the shape
            // transform runs, and circle takes precedence over a positive round radius.
            if (mYzImageView.isAsCircle()) {
                stringRequest.transform(new CenterCrop(mYzImageView.getContext()), new GlideCircleTransform(mYzImageView.getContext()));
            } else {
                stringRequest.transform(new CenterCrop(mYzImageView.getContext()), new GlideRoundTransform(mYzImageView.getContext(), mYzImageView.getRoundRadius()));
            }
        } else {
            // 圆形图片
            if (mYzImageView.isAsCircle()) {
                stringRequest.transform(new GlideCircleTransform(mYzImageView.getContext()));
            } else if (mYzImageView.getRoundRadius() > 0) {
                stringRequest.transform(new GlideRoundTransform(mYzImageView.getContext(), mYzImageView.getRoundRadius()));
            }
        }


        if (width != -1 && height != -1) {
            stringRequest.override(width, height);
        }

        // A given defaultBgRes wins, else the view's own placeholderImage is used. Circular views
        // replace either with otherCircleHolder, or default_place_holder_circel when that is -1.
        // Example: a circular view with defaultBgRes set and otherCircleHolder -1 gets
        // default_place_holder_circel. If neither is set, there is no placeholder.
        if (defaultBgRes != -1) {
            if (mYzImageView.isAsCircle()) {
                stringRequest.placeholder(mYzImageView.getOtherCircleHolder() == -1 ? R.mipmap.default_place_holder_circel : mYzImageView.getOtherCircleHolder());
            } else {
                stringRequest.placeholder(defaultBgRes);
            }
        } else if (mYzImageView.getPlaceholderImage() != -1) {
            if (mYzImageView.isAsCircle()) {
                stringRequest.placeholder(mYzImageView.getOtherCircleHolder() == -1 ? R.mipmap.default_place_holder_circel : mYzImageView.getOtherCircleHolder());
            } else {
                stringRequest.placeholder(mYzImageView.getPlaceholderImage());
            }
        }
        // 动画
        if (animationId != -1) {
            stringRequest.animate(animationId);
        }
        // SOURCE caches only the downloaded data, so other sizes and transforms are decoded again
        // from disk rather than fetched again.
        stringRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        stringRequest.into(mYzImageView);
    }
}
