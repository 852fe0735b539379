/*
 * Draws one picker cell, a centre-cropped photo under a check box at the top right, and keeps a
 * selection list shared with its caller up to date. The adapter calls setImageDrawable,
 * setSelectionLimit, setCurrentIndex and updateState to bind a cell. A tap on the box adds or
 * removes the photo, redraws the mark and reports through the listener.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.entity.photo.PhotoEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.adapter.PhotoGridAdapter;
import com.ixnetor.community.util.ToastUtils;

import java.util.ArrayList;

/**
 * One cell of the photo picker: the picture and a check mark. Tapping the mark selects or
 * unselects the photo in the shared selection list (up to the limit, else the tag is shown as a
 * toast); tapping the picture reports the cell's index.
 */
public class PhotoItemView extends FrameLayout implements View.OnClickListener {

    private final YzImageView imageView;
    private final TextView checkView;
    private final PhotoGridAdapter.PhotoSelectListener listener;
    /**
     * List shared with the caller, so other cells see a change through contains; a null argument
     * gives a list private to this cell.
     */
    private final ArrayList<PhotoEntity> selectedPhotos;
    private PhotoEntity photo;
    /**
     * Stays 0 until setSelectionLimit is called, so before that every tap that would add a photo
     * shows the toast instead.
     */
    private int maxCount;
    private String tag;
    private int currentIndex;

    public PhotoItemView(Context context, PhotoGridAdapter.PhotoSelectListener listener,
                         ArrayList<PhotoEntity> selectedPhotos) {
        super(context);
        this.listener = listener;
        this.selectedPhotos = selectedPhotos == null ? new ArrayList<PhotoEntity>() : selectedPhotos;
        imageView = new YzImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        checkView = new TextView(context);
        checkView.setGravity(Gravity.CENTER);
        checkView.setTextColor(Color.WHITE);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(checkView, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        imageView.setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    public void setImageDrawable(PhotoEntity photo) {
        this.photo = photo;
        // Loads the photo from local storage through a file address built from its original path.
        ImageLoadHelper.displayImage(imageView, "file://" + photo.getOriginalPath());
    }

    public void setSelectionLimit(int maxCount, String tag) {
        this.maxCount = maxCount;
        this.tag = tag;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    /** Shows the check mark of a selected photo. */
    public void updateState() {
        // Membership goes by the list's contains, so it depends on how PhotoEntity defines
        // equality.
        boolean selected = photo != null && selectedPhotos.contains(photo);
        checkView.setText(selected ? "\u2713" : "");
        checkView.setBackgroundColor(selected ? 0xFFFF5A5F : 0x66000000);
    }

    @Override
    public void onClick(View v) {
        // Taps on a cell with no photo bound are ignored.
        if (photo == null) {
            return;
        }
        if (v == imageView) {
            if (listener != null) {
                listener.onItemClick(photo, currentIndex);
            }
            return;
        }
        // Removal is tried before the limit check, so a selected photo can still be unselected
        // when the list is full.
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
        } else if (selectedPhotos.size() >= maxCount) {
            ToastUtils.showToast(tag);
            return;
        } else {
            selectedPhotos.add(photo);
        }
        updateState();
        if (listener != null) {
            listener.onSelectResult(photo);
        }
    }
}
