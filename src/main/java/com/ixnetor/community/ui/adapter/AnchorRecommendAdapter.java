/*
 * Feeds a three-column grid of recommended anchors, one cell per entry, each showing a face image
 * and a nickname tinted by level. Each new cell gets a height derived from the screen width, so
 * the cells scale with the screen while only the spacing is fixed. A holder cached in the view's
 * tag lets recycled cells skip the view lookups and only rebind the name, level colour and face.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.netbean.HomePageHouseDataBean;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播推荐
 *
 */
public class AnchorRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<HomePageHouseDataBean.RecommendEntity> recommends = new ArrayList<>();
    /**
     * Used with gridSpacing to split the screen width into equal cells. Changing it alters the
     * cell size but not the grid's own column setting.
     */
    private final int columnCount = 3;
    /**
     * Spacing in dp. Because it is a public static field, changing it affects the height of every
     * cell created afterwards, in every instance.
     */
    public static int gridSpacing = 15;
    
    /**
     * The no-argument constructor leaves context null, so getView would fail on inflation. Only
     * the two-argument constructor gives a usable adapter.
     */
    public AnchorRecommendAdapter() {
    
    }
    
    public AnchorRecommendAdapter(Context context, List<HomePageHouseDataBean.RecommendEntity> list) {
        this.context = context;
        // The caller's list is kept as is, and a null list makes getCount report 0.
        recommends = list;
    }
    
    @Override
    public int getCount() {
        return recommends == null ? 0 : recommends.size();
    }
    
    @Override
    public Object getItem(int position) {
        // A null list returns null, but a position outside a non-null list is passed straight to
        // List.get.
        return recommends == null ? null : recommends.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnchorViewHolder holder = null;
        if (convertView == null) {
            // Height is worked out only for new cells. Recycled cells keep the layout params they
            // were given when first created.
            convertView = LayoutInflater.from(context).inflate(R.layout.anchor_reconmmend_gridview_item_view, null, false);
            //动态算gridview的高度，最少改变gridview的间距就行
            int widthPx = (ScreenUtils.getScreenWidth(context) - DensityUtil2.dip2px(context, gridSpacing * (columnCount + 1))) /
                    columnCount;
            //动态设置高度
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    widthPx + DensityUtil2.dip2px(context, 20)));
            // The holder is stored in the tag so later calls with this convertView can reuse the
            // looked-up views.
            holder = new AnchorViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AnchorViewHolder) convertView.getTag();
        }
        HomePageHouseDataBean.RecommendEntity recommendEntity = recommends.get(position);
        // Name and level are rebound on every call because a recycled cell may still show a
        // different anchor.
        holder.bindNameAndLevel(recommendEntity.getNickname(), recommendEntity.getLevel());
        holder.loadFace(recommendEntity.getFace());
        return convertView;
    }
    
    public class AnchorViewHolder {
        public YzImageView faceView;
        public YzTextView nameView;
        public boolean clickable = true;
        public RelativeLayout faceLayout;
        
        public AnchorViewHolder(View convertView) {
            this.faceView = (YzImageView) convertView.findViewById(R.id.anchor_view_face);
            this.nameView = (YzTextView) convertView.findViewById(R.id.anchor_name_view);
            this.faceLayout = (RelativeLayout) convertView.findViewById(R.id.anchor_face_layout);
        }
        
        public void bindNameAndLevel(String nickname, int lev) {
            this.nameView.setText(nickname);
            // The true flag is passed through unchanged to applyLevelColor, and its meaning is not
            // shown in this code.
            LevelHotHelper.getInstance().applyLevelColor(lev, nameView,true);
        }
        
        public void loadFace(String faceurl) {
            // The face is requested at 200 by 200 after the URL is resolved by resolvePicUrl.
            ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(faceurl),
                    faceView, 200, 200, -1, -1, false);
        }
    }
}
