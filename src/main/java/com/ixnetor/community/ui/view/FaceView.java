/*
 * A composite avatar: a face image on a circular background in the level color, a crown toggled by
 * setGuiren, and a badge showing the level icon or a new-user tag. The sub-views come from
 * view_faceview and are looked up once, during construction. setFace must be called with a
 * non-null URL.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnetor.community.R;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.UiUtils;

public class FaceView extends FrameLayout {
    /**
     * These tags are public and not final, so changing them changes which URLs setFace treats as
     * placeholder faces.
     */
    public static String MALE_TAG = "boy";
    public static String FEMALE_TAG = "girl";
    private YzImageView faceImage;
    private ImageView crownView;
    private YzImageView levelIconView;

    public FaceView(Context context) {
        super(context);
        initViews();
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_faceview, this);
        faceImage = (YzImageView) findViewById(R.id.iv_face);
        crownView = (ImageView) findViewById(R.id.iv_crown);
        levelIconView = (YzImageView) findViewById(R.id.iv_level_icon);
    }

    public void setFace(int level, String faceUrl, int userType) {
        int levelColor = LevelHotHelper.getInstance().getLevelColor(level, false, getContext());
        // The level color is used as a filled oval behind the face image, which works as a ring
        // around it when the image is inset.
        faceImage.setBackgroundDrawable(createCircleDrawable(levelColor));

        // A URL containing "boy" or "girl" anywhere is not fetched; the bundled launcher image is
        // loaded at 50 by 50 instead. A null faceUrl throws here.
        if (faceUrl.contains(MALE_TAG) || faceUrl.contains(FEMALE_TAG)) {
            AsyncImageLoader.loadResource(null, Integer.valueOf(R.mipmap.ic_launcher_hk), faceImage, 50, 50);
        } else {
            ImageLoadHelper.displayImageWithPlaceholder(faceImage, UiUtils.resolvePicUrl(faceUrl));
        }
        // A positive level takes priority over the new-user tag; for example, level 3 with
        // userType 1 shows the level icon, and level 0 with userType 1 shows the tag.
        if (level > 0) {
            LevelHotHelper.getInstance().loadLevelIcon(level, levelIconView);
            levelIconView.setVisibility(VISIBLE);
        } else if (userType == 1) {//新人标签
            levelIconView.setImageResource(R.mipmap.icon_new_person_tag);
            levelIconView.setVisibility(VISIBLE);
        } else {
            levelIconView.setVisibility(GONE);
        }
    }

    public void setGuiren(boolean shouldShow) {
        if (shouldShow) {
            crownView.setVisibility(VISIBLE);
        } else {
            crownView.setVisibility(GONE);
        }
    }

    /**
     * An OvalShape fills the drawable's bounds, so the background is a circle only when the view
     * is square.
     */
    private ShapeDrawable createCircleDrawable(int color) {
        ShapeDrawable shpDrawable = new ShapeDrawable();
        shpDrawable.setShape(new OvalShape());
        shpDrawable.getPaint().setColor(color);
        return shpDrawable;
    }
}
