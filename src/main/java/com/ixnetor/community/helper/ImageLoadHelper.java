/*
 * Older Glide helpers for YzImageView, marked deprecated, that bind every request to the view's
 * own Context and take no host lifecycle. Most display overloads fill in defaults and lead to the
 * full displayImage. That method shows a bundled resource through displayResource for empty or
 * "null" URLs, skips Activity contexts no longer in YzApplication.activityStacks, and finishes in
 * applyRequestOptions. Unlike AsyncImageLoader, it caches with DiskCacheStrategy.ALL, accepts a
 * caller-supplied RequestListener, and uses an isGlobal flag that turns animation off when false.
 * -1 marks an unset size, placeholder or animation.
 */
package com.ixnetor.community.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.ixnetor.community.ui.view.GlideCircleTransform;
import com.ixnetor.community.ui.view.GlideRoundTransform;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.DensityUtil2;

import java.io.IOException;

@Deprecated
public class ImageLoadHelper {

    public static void displayImage(YzImageView mYzImageView, String imgUrl) {
        // -1 means no placeholder.
        displayImage(mYzImageView, imgUrl, -1);
    }

    public static void displayImage(YzImageView mYzImageView, String imgUrl, int defaultBgRes) {
        // An empty or "null" URL shows icon_placeholder_face at its natural size; otherwise the
        // URL loads with no size override.
        if (TextUtils.isEmpty(imgUrl) || "null".equalsIgnoreCase(imgUrl)) {
            int defaultBgId = R.mipmap.icon_placeholder_face;
            displayResource(defaultBgId, mYzImageView, -1, -1);
        } else {
            displayImage(imgUrl, mYzImageView, -1, -1, defaultBgRes, null);
        }
    }

    public static void displayImage(YzImageView mYzImageView, String imgUrl, RequestListener requestListener) {
        // Both sizes are -1, so there is no override and no placeholder; only the caller's
        // listener is added.
        displayImage(imgUrl, mYzImageView, -1, -1, requestListener);
    }

    public static void displayImageWithPlaceholder(YzImageView mYzImageView, String imgUrl, int defaultBgRes) {
        displaySizedImage(mYzImageView, imgUrl, defaultBgRes, null);
    }

    public static void displaySizedImage(YzImageView mYzImageView, String imgUrl, int defaultBgRes, RequestListener requestListener) {
        // Both sides are 50 dp converted to pixels for the current screen, so the decoded size
        // does not follow the view's own size.
        displayImage(imgUrl, mYzImageView, DensityUtil2.dip2px(mYzImageView.getContext(), 50), DensityUtil2.dip2px(mYzImageView.getContext(), 50),
            defaultBgRes, requestListener);
    }

    public static void displayImageWithPlaceholder(YzImageView mYzImageView, String imgUrl) {
        // The default placeholder here is icon_placeholder_face.
        displayImageWithPlaceholder(mYzImageView, imgUrl, R.mipmap.icon_placeholder_face);
    }

    public static void displayImageWithPlaceholder(YzImageView mYzImageView, String imgUrl, RequestListener requestListener) {
        displaySizedImage(mYzImageView, imgUrl, R.mipmap.icon_placeholder_face, requestListener);
    }

    public static void loadIntoTarget(Context context, String imgUrl, SimpleTarget<?> target) {
        loadIntoTarget(context, imgUrl, -1, target);
    }

    public static void loadIntoTarget(Context context, String imgUrl, int defaultBgRes, SimpleTarget<?> target) {
        // Loads into any SimpleTarget instead of a view, with no activity-stack check. The raw
        // Target cast accepts a SimpleTarget of any type parameter, while this request delivers a
        // GlideDrawable.
        DrawableTypeRequest<String> stringRequest = Glide.with(context).load(imgUrl);
        if (defaultBgRes != -1) {
            stringRequest.placeholder(defaultBgRes);
        }
        // ALL keeps both the source data and the transformed result on disk.
        stringRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        stringRequest.into((Target) target);
    }

    public static void displayImage(YzImageView mYzImageView, String imgUrl, boolean isCenterCrop) {
        displayImage(mYzImageView, imgUrl, -1, isCenterCrop);
    }


    public static void displayImage(YzImageView mYzImageView, String imgUrl, int defaultBgRes, boolean isCenterCrop) {
        // Same path as AsyncImageLoader's center-crop loader: the view's Context, the URL tag
        // check through TagCheckListener, and a source-only disk cache.
        DrawableTypeRequest<String> stringRequest = Glide.with(mYzImageView.getContext())
            .load(imgUrl);
        if (isCenterCrop) {
            stringRequest.centerCrop();
        } else {
            // asBitmap() builds a new request, so stringRequest itself is left as it was.
            stringRequest.asBitmap();
        }
        if (defaultBgRes != -1) {
            stringRequest.placeholder(defaultBgRes);
        }
        stringRequest.listener(new TagCheckListener(imgUrl, mYzImageView));
        stringRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        stringRequest.into(mYzImageView);
    }

    public static void displayCenterCropImage(YzImageView mYzImageView, String imgUrl, int defaultBgRes, RequestListener requestListener) {
        // Always center-crops and adds the optional caller listener. No URL tag is set here, so
        // this path does not filter stale results.
        DrawableTypeRequest<String> stringRequest = Glide.with(mYzImageView.getContext()).load(imgUrl);
        stringRequest.centerCrop();
        stringRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        if (requestListener != null) {
            stringRequest.listener(requestListener);
        }
        if (defaultBgRes != -1) {
            stringRequest.placeholder(defaultBgRes);
        }
        stringRequest.into(mYzImageView);
    }

    /**
     * The same stale-result guard as in AsyncImageLoader: the view is tagged with the URL under
     * key 67108864, and a finished load is shown only while that tag still matches.
     */
    private static class TagCheckListener implements RequestListener<String, GlideDrawable> {

        private String imgUrl;
        private ImageView mImageView;

        public TagCheckListener(String imgUrl, ImageView mImageView) {
            this.imgUrl = imgUrl;
            this.mImageView = mImageView;
            // Set when the request is built, so the newest request on a view always owns the tag.
            mImageView.setTag(67108864, this.imgUrl);
        }

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (mImageView.getTag(67108864).equals(imgUrl)) {
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    // GIF results are decoded again from their bytes into a pl.droidsonroids
                    // GifDrawable. If that throws IOException, the error is logged and Glide is
                    // left to set its own drawable.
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
            // Returns true whether or not a drawable was set, including the stale-tag case.
            // Failures and a failed GIF re-decode return false.
            return true;
        }
    }


    public static void displayFixedSizeImage(YzImageView mYzImageView, String imgUrl, int defaultBgRes) {
        // The called overload takes defaultBgRes, width and height, but both of its branches use
        // icon_placeholder_face, so defaultBgRes has no effect here.
        displayImage(imgUrl, mYzImageView, defaultBgRes, 200, 200);
    }

    /**
     * 显示本地资源id文件夹下的图片
     */
    public static void displayResource(YzImageView imageView, Integer resId) {
        // Uses a 200x200 override; displayResource shows nothing unless the view sits in a live
        // Activity.
        displayResource(resId, imageView, 200, 200);

    }

    public static void displayUri(Uri uri, YzImageView mYzImageView, int width, int height) {
        displayUri(uri, mYzImageView, width, height, null);
    }

    public static void displayUri(Uri uri, YzImageView mYzImageView, int width, int height, RequestListener requestListener) {
        // The Uri is loaded as its string form, so it follows the same path and checks as a URL.
        displayImage(uri.toString(), mYzImageView, width, height, requestListener);
    }

    /**
     * 显示带有默认背景图片的图片
     */
    public static void displayImage(String imgUrl, YzImageView imageView, int defaultBgRes, int width, int height) {
        // The int order here is defaultBgRes, width, height, unlike the overloads below that take
        // width and height first. Both branches use icon_placeholder_face regardless of
        // defaultBgRes.
        if (TextUtils.isEmpty(imgUrl) || "null".equalsIgnoreCase(imgUrl)) {
            displayResource(R.mipmap.icon_placeholder_face, imageView, width, height);
        } else {
            displayImage(imgUrl, imageView, width, height, R.mipmap.icon_placeholder_face, null);
        }
    }

    public static void displayImage(String imgUrl, YzImageView mYzImageView, int width, int height, RequestListener requestListener) {
        displayImage(imgUrl, mYzImageView, width, height, -1, requestListener);
    }

    public static void displayImage(String imgUrl, YzImageView mYzImageView, int width, int height) {
        displayImage(imgUrl, mYzImageView, width, height, -1, null);
    }

    public static void displayImageWithPlaceholder(String imgUrl, YzImageView mYzImageView, int width, int height, int defaultBgRes) {
        displayImage(imgUrl, mYzImageView, width, height, defaultBgRes, null);
    }

    /**
     * 显示图片
     */
    public static void displayImage(String imgUrl, YzImageView mYzImageView, int width, int height, int defaultBgRes, RequestListener listener) {
        // No animation id and isGlobal true, so Glide's default animation stays.
        displayImage(imgUrl, mYzImageView, width, height, defaultBgRes, listener, -1, true);
    }

    /**
     * 显示图片
     *
     * @param animResId    动画的id  为-1的话无动画
     */
    public static void displayImage(String imgUrl, YzImageView mYzImageView, int width, int height, int defaultBgRes, int animResId, boolean isGlobal) {
        // Passes no listener; isGlobal false turns off animation entirely, even when animResId is
        // set.
        displayImage(imgUrl, mYzImageView, width, height, defaultBgRes, null, animResId, isGlobal);
    }

    /**
     * 显示图片
     */
    public static void displayImage(String imgUrl, YzImageView mYzImageView, int width, int height, int defaultBgRes, RequestListener requestListener, int animationId, boolean isGlobal) {
        // An empty or "null" URL shows icon_placeholder through displayResource. An Activity
        // Context loads only while it is listed in YzApplication.activityStacks, and there any
        // exception from building or starting the request is caught and printed. Other Contexts
        // load without that check or catch.
        if (TextUtils.isEmpty(imgUrl) || "null".equalsIgnoreCase(imgUrl)) {
            displayResource(R.mipmap.icon_placeholder, mYzImageView, width, height);
        } else {
            // 获取该mYzImageView所在的activity.
            if (mYzImageView.getContext() instanceof Activity) {
                Activity activity_mImageView = (Activity) mYzImageView.getContext();
                if (YzApplication.activityStacks.contains(activity_mImageView)) {
                    try {
                        DrawableTypeRequest<String> stringRequest = Glide.with(mYzImageView.getContext()).load(imgUrl);
                        if (requestListener != null) {
                            stringRequest.listener(requestListener);
                        }
                        applyRequestOptions(stringRequest, mYzImageView, width, height, defaultBgRes, animationId, isGlobal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                DrawableTypeRequest<String> stringRequest = Glide.with(mYzImageView.getContext())
                    .load(imgUrl);
                if (requestListener != null) {
                    stringRequest.listener(requestListener);
                }
                applyRequestOptions(stringRequest, mYzImageView, width, height, defaultBgRes, animationId, isGlobal);
            }
        }
    }

    public static void displayResource(Integer resid, YzImageView mYzImageView, int width, int height) {
        // Nothing is loaded unless the Context is an Activity still in activityStacks; any other
        // Context leaves the view as it is.
        if (mYzImageView.getContext() instanceof Activity) {
            Activity activity_mImageView = (Activity) mYzImageView.getContext();
            if (YzApplication.activityStacks.contains(activity_mImageView)) {
                DrawableTypeRequest<Integer> integerRequest = Glide.with(mYzImageView.getContext()).load(resid);
                if (width != -1 && height != -1) {
                    integerRequest.override(width, height);
                }
                // Circular or rounded views get a center-cropped bitmap wrapped in a
                // RoundedBitmapDrawable, with circle taking precedence over corner radius.
                if (mYzImageView.isAsCircle() || mYzImageView.getRoundRadius() > 0) {
                    integerRequest.asBitmap().centerCrop().into(new BitmapImageViewTarget(mYzImageView) {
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
                    integerRequest.into(mYzImageView);
                }
            }
        }
    }

    /**
     * Like AsyncImageLoader's version, except that a circular view always gets
     * default_place_holder_circel as its placeholder without consulting otherCircleHolder, and the
     * disk cache keeps both source and result.
     */
    private static void applyRequestOptions(DrawableTypeRequest stringRequest, YzImageView mYzImageView, int width, int height, int defaultBgRes, int animationId, boolean isGlobal) {

        /**如果同时存在缩放和圆角的情况**/
        // 圆形图片
        if ((mYzImageView.isAsCircle() || mYzImageView.getRoundRadius() > 0) && mYzImageView.getActualImageScaleType() == ImageView.ScaleType.CENTER_CROP) {
            // With the CENTER_CROP scale type, CenterCrop runs first so the shape mask cuts a
            // filled bitmap; otherwise only the circle or round transform is applied.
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
        // Example: a non-circular view with defaultBgRes -1 and placeholderImage set uses
        // placeholderImage; a circular view in either branch gets default_place_holder_circel; if
        // both are -1, there is no placeholder.
        if (defaultBgRes != -1) {
            if (mYzImageView.isAsCircle()) {
                stringRequest.placeholder(R.mipmap.default_place_holder_circel);
            } else {
                stringRequest.placeholder(defaultBgRes);
            }
        } else if (mYzImageView.getPlaceholderImage() != -1) {
            if (mYzImageView.isAsCircle()) {
                stringRequest.placeholder(R.mipmap.default_place_holder_circel);
            } else {
                stringRequest.placeholder(mYzImageView.getPlaceholderImage());
            }
        }
        // 动画
        if (animationId != -1) {
            stringRequest.animate(animationId);
        }
        // dontAnimate is called after animate, so when isGlobal is false it replaces any animation
        // set just above and the image appears without one.
        if (!isGlobal) {
            stringRequest.dontAnimate();
        }
        stringRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        // into() starts the load, so every option above must be set before this call.
        stringRequest.into(mYzImageView);
    }
}
