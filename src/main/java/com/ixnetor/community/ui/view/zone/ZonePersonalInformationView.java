/*
 * Shows a four-column photo wall capped at 16 photos, with a note view for the empty case and an
 * arrow icon. Set the photo and add-photo listeners before calling setPhotos. Each setPhotos call
 * builds a new adapter and passes it only the listeners stored at that moment. The grid's divider
 * decoration is added once, when the view is built.
 */
package com.ixnetor.community.ui.view.zone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.adapter.GridDividerDecoration;
import com.ixnetor.community.ui.adapter.PhotoWallAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心页个人简介的View
 */

public class ZonePersonalInformationView extends LinearLayout {

    private ImageView rightArrowIcon;
    private RecyclerView photoRecyclerView;
    private TextView noPhotoNote;

    //照片墙的数据源
    private List<String> photoUrls = new ArrayList<>();
    //照片墙的适配器
    private PhotoWallAdapter photoAdapter = null;
    /**
     * Only stored here; a listener takes effect at the next setPhotos call, which hands it to a
     * new adapter.
     */
    private PhotoWallAdapter.OnPhotoActionListener photoItemClickListener;
    private PhotoWallAdapter.OnCameraClickListener addPhotoClickListener;

    public ZonePersonalInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setmPhotoRvItemClickListener(PhotoWallAdapter.OnPhotoActionListener mPhotoRvItemClickListener) {
        this.photoItemClickListener = mPhotoRvItemClickListener;
    }

    public void setmAddPhotoClickListener(PhotoWallAdapter.OnCameraClickListener addPhotoClickListener) {
        this.addPhotoClickListener = addPhotoClickListener;
    }

    public ZonePersonalInformationView(Context context) {
        this(context, null);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.zone_personal_infomation_view, this, true);
        photoRecyclerView = (RecyclerView) view.findViewById(R.id.zone_photo_rv);
        rightArrowIcon = (ImageView) view.findViewById(R.id.right_arrow_icon);
        noPhotoNote = (TextView) view.findViewById(R.id.no_photo_note_tv);

        // Four spans match the four-column divider decoration added below.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        photoRecyclerView.setLayoutManager(manager);
        // Added only here; setPhotos replaces the layout manager but never adds a decoration, so
        // dividers do not stack on repeated calls.
        photoRecyclerView.addItemDecoration(new GridDividerDecoration(4, getContext()));
    }

    /**
     * 设置照片墙
     *
     * @param urls
     * @param noPhotoShowCamera
     */
    public void setPhotos(List<String> urls, boolean noPhotoShowCamera) {
        // A null list changes nothing, and the previous photos stay in place.
        if (urls != null) {
            if (urls.size() == 0) {
                setPhotoRecycleViewVisiable(true);
            }

            photoUrls.clear();
            photoUrls.addAll(urls);
            // Keeps only the first 16 entries; for example, 20 URLs show the first 16.
            if (urls.size() > 16) {
                //只显示16个
                photoUrls = photoUrls.subList(0, 16);
            }
            // A fresh adapter on each call picks up the current listeners and the camera flag.
            photoAdapter = new PhotoWallAdapter(photoUrls, getContext(), noPhotoShowCamera);
            photoAdapter.setOnPhotoActionListener(photoItemClickListener);
            photoAdapter.setOnCameraClickListener(addPhotoClickListener);
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            photoRecyclerView.setLayoutManager(manager);
            photoRecyclerView.setAdapter(photoAdapter);
        }
    }

    /**
     * 设置提示标语
     *
     * @param visiable
     */
    public void setPhotoRecycleViewVisiable(boolean visiable) {
        // Passing false hides the grid and shows the no-photo note.
        if (visiable) {
            photoRecyclerView.setVisibility(VISIBLE);
            noPhotoNote.setVisibility(GONE);
        } else {
            photoRecyclerView.setVisibility(GONE);
            noPhotoNote.setVisibility(VISIBLE);
        }
    }
}
