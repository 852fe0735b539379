/*
 * Turns a user level into an icon and a colour, preferring server-supplied level hot data and
 * falling back to bundled LevelColors resources. loadLevelIcon reads HotDataManager2's cache,
 * while the colour, URL and drawable methods read HotDataManager's cached level data. On an empty
 * cache, loadLevelIcon and applyLevelColor request a fetch and finish in the success callback, and
 * a failed fetch leaves the view as it was. getLevelColor and getLevelIconUrl only read the cache.
 * The TextView drawable setters show the bundled drawable at once and replace it when Glide
 * delivers the remote icon.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.netbean.LevelHotData;
import com.ixnetor.community.entity.netbean.LevelHotData.LevelEntity;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.HotDataManager;
import com.ixnetor.community.helper.HotDataManager2;
import com.ixnetor.community.helper.LevelColors;
import com.ixnetor.community.ui.view.YzImageView;

/**
 * 级别热数据Helper
 */
public class LevelHotHelper {

    /**
     * Single shared instance, created by getInstance. The class keeps no other state, so every
     * method works from the caches and its arguments.
     */
    private static LevelHotHelper instance = null;

    private LevelHotHelper() {
    }

    public static synchronized LevelHotHelper getInstance() {
        if (instance == null) {
            instance = new LevelHotHelper();
        }
        return instance;
    }

    public void loadLevelIcon(final int level, final YzImageView iv_level_icon) {
        LevelHotData levelHotData =
                HotDataManager2.getInstance().getCachedData(LevelHotData.class, HotDataManager2.HotDataType.LEVEL_DATA);
        // On a cache miss the icon is set only after updateHotDataByType reports success.
        // onFailure is empty, so a failed fetch leaves the image view unchanged.
        if (levelHotData == null) {
            HotDataManager2.HotDataCallback hotDataCallback = new HotDataManager2.HotDataCallback() {

                @Override
                public void onSuccess(HotDataManager2 hotDataManager) {
                    // The data is read back from the freshly filled cache rather than being passed
                    // to the callback.
                    LevelHotData cachedData = hotDataManager.getCachedData(LevelHotData.class,
                            HotDataManager2.HotDataType.LEVEL_DATA);
                    showLevelIcon(level, iv_level_icon, cachedData);
                }

                @Override
                public void onFailure() {
                }

            };
            HotDataManager2.getInstance().updateHotDataByType(hotDataCallback, HotDataManager2.HotDataType.LEVEL_DATA);
        } else {
            showLevelIcon(level, iv_level_icon, levelHotData);
        }
    }

    private static void showLevelIcon(int level, YzImageView iv_level_icon, LevelHotData levelHotData) {
        // A remote icon is loaded only when the level has an entry and the view has a context.
        // Every other case sets the bundled resource from LevelColors.getLevelColorValue(level).
        LevelEntity levelEntity = levelHotData.findLevelEntityByLevel(level);
        if (levelEntity != null) {
            if (iv_level_icon.getContext() != null) {
                AsyncImageLoader.loadSmallImage(UiUtils.resolvePicUrl(levelEntity.getIcon()), iv_level_icon, -1);
            } else {
                iv_level_icon.setImageResource(LevelColors.getLevelColorValue(level));
            }
        } else {
            iv_level_icon.setImageResource(LevelColors.getLevelColorValue(level));
        }
    }

    public void applyLevelColor(final int level, final View view, final boolean isDarken) {
        LevelHotData levelHotData = HotDataManager.getInstance().getCachedLevelData();
        // Same cache-or-fetch pattern as loadLevelIcon, but against HotDataManager.
        if (levelHotData == null) {
            HotDataManager.HotDataCallback hotDataCallback = new HotDataManager.HotDataCallback() {

                @Override
                public void onSuccess(HotDataManager hotDataManager) {
                    LevelHotData cachedLevelData = hotDataManager.getCachedLevelData();
                    applyLevelColorData(level, view, isDarken, cachedLevelData);
                }

                @Override
                public void onFailure() {

                }
            };
            //请求热数据
            HotDataManager.getInstance().fetchLevelData(hotDataCallback);
        } else {
            applyLevelColorData(level, view, isDarken, levelHotData);
        }
    }

    private void applyLevelColorData(final int level, final View view, final boolean isDarken, LevelHotData levelHotData) {
        LevelEntity levelEntity = levelHotData.findLevelEntityByLevel(level);
        int color;
        if (levelEntity != null) {
            // Stored colours lack the leading '#'. With isDarken, white is swapped for black:
            // getColor() "ffffff" gives #000000. The match is case-sensitive, so "FFFFFF" stays
            // white. Color.parseColor throws IllegalArgumentException on text that is not a
            // colour.
            String originColor = "#" + levelEntity.getColor();
            if (isDarken && "#ffffff".equals(originColor)) {
                originColor = "#000000";
            }
            color = Color.parseColor(originColor);
        } else {
            // Without an entry, LevelColors supplies a colour resource id that already reflects
            // isDarken.
            color = view.getContext().getResources().getColor(LevelColors.getLevelColor(level, isDarken));
        }
        if (view.getContext() != null) {
            // A TextView gets the colour as its text colour and a RelativeLayout as its background
            // fill. Any other view type is left unchanged.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
            if (view instanceof RelativeLayout) {
                Drawable background = ((RelativeLayout) view).getBackground();
                // The cast expects a GradientDrawable background, and a null background passes the
                // cast and is then skipped. mutate() gives this view its own drawable state, so
                // other views sharing the background resource keep their colour.
                GradientDrawable gradientDrawable = (GradientDrawable) background;
                if (gradientDrawable != null) {
                    gradientDrawable.mutate();
                    gradientDrawable.setColor(color);
                }
            }
        }
    }

    public int getLevelColor(int level, boolean isDarken, Context context) {
        // Reads the cache only and never fetches. Level 1, a missing entry or an empty cache use
        // the bundled LevelColors colour. isDarken affects only that fallback, and remote colours
        // are used as stored, without the white-to-black swap.
        LevelHotData levelHotData = HotDataManager.getInstance().getCachedLevelData();
        int color;
        if (levelHotData == null) {
            int colorValue = LevelColors.getLevelColor(level, isDarken);
            color = context.getResources().getColor(colorValue);
        } else {
            LevelEntity levelEntity = levelHotData.findLevelEntityByLevel(level);
            if (levelEntity == null || 1 == level) {
                int colorValue = LevelColors.getLevelColor(level, isDarken);
                color = context.getResources().getColor(colorValue);
            } else {
                String originColor = "#" + levelEntity.getColor();
                color = Color.parseColor("#" + levelEntity.getColor());
            }
        }
        return color;
    }

    public String getLevelIconUrl(int level) {
        // Returns an empty string when the cache is empty or has no entry for the level. Otherwise
        // the entry's icon is resolved to a picture URL by UiUtils.
        LevelHotData levelHotData = HotDataManager.getInstance().getCachedLevelData();
        String levelIconUrl;
        if (levelHotData == null) {
            levelIconUrl = "";
        } else {
            LevelEntity levelEntity = levelHotData.findLevelEntityByLevel(level);
            if (levelEntity == null) {
                levelIconUrl = "";
            } else {
                levelIconUrl = UiUtils.resolvePicUrl(levelEntity.getIcon());
            }
        }
        return levelIconUrl;
    }

    public void setLevelIconBitmap(final TextView tv, int level, final DrawablePosition drawablePosition) {
        if (tv == null || level <= 0) {
            return;
        }
        Resources resources = tv.getContext().getResources();
        // The bundled drawable is placed first, so the view shows an icon while the remote one
        // downloads.
        Drawable defaultDrawable = resources.getDrawable(LevelColors.getLevelColorValue(level));
        placeDrawable(tv, drawablePosition, defaultDrawable);
        // Loading through the application context ties the request to the application rather than
        // to the TextView's screen. DiskCacheStrategy.SOURCE keeps the downloaded original on
        // disk.
        Glide.with(YzApplication.context).load(getLevelIconUrl(level)).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(
                new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Logger.logInfo("-----------热数据更新Icon------------" + resource);
                        // Wrapping the bitmap with the TextView's resources gives it that view's
                        // display density.
                        Drawable drawable = new BitmapDrawable(tv.getResources(), resource);
                        placeDrawable(tv, drawablePosition, drawable);
                    }
                });
    }

    /**
     * Delegates each position to ViewHelper. Despite the parameter name, it places both the
     * bundled and the downloaded drawable.
     */
    private void placeDrawable(TextView tv, DrawablePosition drawablePosition, Drawable defaultDrawable) {
        switch (drawablePosition) {
            case Top:
                ViewHelper.setTopDrawable(tv, defaultDrawable);
                break;
            case Left:
                ViewHelper.setLeftDrawable(tv, defaultDrawable);
                break;
            case Right:
                ViewHelper.setRightDrawable(tv, defaultDrawable);
                break;
        }
    }

    public void setLevelIconDrawable(final TextView tv, final int level,
                                     final DrawablePosition drawablePosition) {
        if (tv == null || level <= 0) {
            return;
        }
        Drawable defaultDrawable = tv.getContext().getResources().getDrawable(LevelColors.getLevelColorValue(level));
        Logger.logInfo("---------drawabel------width--- = "
                + defaultDrawable.getIntrinsicWidth() + "---- height---- = " + defaultDrawable.getIntrinsicHeight());
        setCompoundDrawable(tv, drawablePosition, defaultDrawable);
        // Unlike setLevelIconBitmap, this loads a GlideDrawable rather than a bitmap and sets it
        // through setCompoundDrawable.
        Glide.with(YzApplication.context).load(getLevelIconUrl(level)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                Logger.logInfo("--------drawable------- = " + drawable);
                setCompoundDrawable(tv, drawablePosition, drawable);
            }
        });
    }

    private void setCompoundDrawable(TextView tv, DrawablePosition drawablePosition, Drawable drawable) {
        switch (drawablePosition) {
            // setCompoundDrawablesWithIntrinsicBounds replaces all four compound drawables, so
            // setting one side clears the others. The drawable is sized to its intrinsic width and
            // height.
            case Left:
                tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case Top:
                tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            case Right:
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
        }
    }

    /**
     * placeDrawable and setCompoundDrawable handle each of these three sides. A null position
     * throws NullPointerException in their switch.
     */
    public enum DrawablePosition {
        Left, Top, Right
    }

}
