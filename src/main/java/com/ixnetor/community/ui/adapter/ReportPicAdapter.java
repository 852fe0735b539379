/*
 * Backs a picture grid, where each cell shows one bitmap as a square a quarter of the screen width
 * wide. Only the last cell is clickable, and it runs the listener given to setAddClickListener.
 * The caller owns the bitmap list, and setBitmaps only swaps the reference, so the grid redraws
 * only after the caller calls notifyDataSetChanged.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.util.ScreenUtils;

import java.util.List;

public class ReportPicAdapter extends BaseAdapter {

    /**
     * List shared with the caller and not copied, so changes made by the caller show up on the
     * next redraw.
     */
    private List<Bitmap> bitmaps;
    private Context context;
    private View.OnClickListener addClickListener;

    public void setAddClickListener(View.OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public ReportPicAdapter(List<Bitmap> bitmaps, Context context) {
        this.bitmaps = bitmaps;
        this.context = context;
    }

    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged afterwards
     * for the grid to refresh.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int i) {
        return bitmaps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReportPicViewHolder reportPicViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.report_pic_gridview_item, null, false);
            reportPicViewHolder = new ReportPicViewHolder();
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // The square size comes from the screen width, so a 1080-pixel-wide screen gives 270
            // by 270 pixel cells.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
            reportPicViewHolder.imageView = (ImageView) view.findViewById(R.id.pic_show_iv);
            reportPicViewHolder.imageView.setLayoutParams(layoutParams);
            view.setTag(reportPicViewHolder);
        } else {
            reportPicViewHolder = (ReportPicViewHolder) view.getTag();
        }
        reportPicViewHolder.imageView.setImageBitmap(bitmaps.get(i));
        // Only the final cell is enabled and gets the add listener, while every earlier cell is
        // disabled. A recycled view moving from last to an earlier position is disabled again
        // here.
        if (i == bitmaps.size() - 1) {
            view.setEnabled(true);
            view.setOnClickListener(addClickListener);
        } else {
            view.setEnabled(false);
        }

        return view;
    }

    public class ReportPicViewHolder {
        public ImageView imageView;
    }

}
