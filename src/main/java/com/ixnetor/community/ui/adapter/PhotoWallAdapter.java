/*
 * Fills a RecyclerView grid with photo thumbnails sized to a quarter of the screen width. When
 * hasCameraItem is set, position 0 is a camera tile: it shows a bundled icon instead of the photo,
 * and a tap calls the camera listener instead of the photo listener. Taps and long presses on the
 * other tiles pass the tapped position and photo URL to the photo listener.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.ScreenUtils;

import java.util.List;

public class PhotoWallAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<String> photos = null;
    private Context context = null;
    private String thumbSuffix = "_mini";
    private OnPhotoActionListener photoListener;
    private boolean hasCameraItem;
    private OnCameraClickListener cameraListener;
    
    /**
     * Keeps the caller's list as is. A null list gives an empty grid.
     */
    public PhotoWallAdapter(List<String> photos, Context context, boolean hasCameraItem) {
        this.photos = photos;
        this.context = context;
        this.hasCameraItem = hasCameraItem;
    }
    
    public void setOnPhotoActionListener(OnPhotoActionListener photoListener) {
        this.photoListener = photoListener;
    }
    
    public void setOnCameraClickListener(OnCameraClickListener cameraListener) {
        this.cameraListener = cameraListener;
    }
    
    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View photoView = LayoutInflater.from(context)
                .inflate(R.layout.zone_photo_wall_view, parent, false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(photoView);
        // Every tile is a square a quarter of the screen wide. On a 1080 px wide screen each tile
        // is 270 by 270.
        viewHolder.itemView.getLayoutParams().height = ScreenUtils.getScreenWidth(context) / 4;
        viewHolder.itemView.getLayoutParams().width = ScreenUtils.getScreenWidth(context) / 4;
        return viewHolder;
    }
    
    @Override
    public int getItemCount() {
        // The camera tile is not counted separately here. It takes the first entry of photos, so
        // with hasCameraItem the list must hold an element at index 0 for it.
        return photos == null ? 0 : photos.size();
    }
    
    @Override
    public void onClick(View v) {
    
    }
    
    public void bindPhoto(PhotoViewHolder viewHolder, final int position) {
        
        
        // The photo is read even for the camera tile, so index 0 must exist in the list.
        final String photo = photos.get(position);
        if (position == 0 && hasCameraItem) {
            ImageLoadHelper.displayResource(Integer.valueOf(R.drawable.icon_take_photo), viewHolder.photoView,
                    100, 100);
        } else {
            ImageLoadHelper.displayImage(photo, viewHolder.photoView,
                    100, 100);
        }
        
        // The listeners are created anew on each bind and capture this bind's position and photo.
        // cameraListener and photoListener are not null-checked, so they must be set before a tile
        // can be tapped.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0 && hasCameraItem) {
                    cameraListener.onCameraClick();
                } else {
                    photoListener.onPhotoClick(position, photo);
                }
            }
        });
        viewHolder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The camera item ignores long presses. Returning false leaves the event
                // unconsumed, so the platform still delivers a click when the finger is released.
                if (!(position == 0 && hasCameraItem)) {
                    // Returning true consumes the long press, so a photo tile does not also get a
                    // click when the finger is released.
                    photoListener.onPhotoLongClick(position, photo);
                    return true;
                }
                return false;
            }
        });
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }
    
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public YzImageView photoView;
        
        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (YzImageView) itemView.findViewById(R.id.photo_view);
        }
    }
    
    public interface OnPhotoActionListener {
        void onPhotoClick(int position, String imgUrl);
        
        void onPhotoLongClick(int position, String imgUrl);
    }
    
    public interface OnCameraClickListener {
        void onCameraClick();
    }
}
