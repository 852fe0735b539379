/*
 * A single row of a member charm ranking. It inflates its layout directly into itself, and bind
 * fills each child view from one member entry. The level chooses both the background and icon and
 * the name color, while lev is shown separately in the grade circle.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.family.FamilyDetailEntity;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.UiUtils;

public class FamilyDetailCharmRankListItem extends RelativeLayout {

    private YzTextView rankView;
    private RichBgWithIconView richBgView;
    private YzImageView faceView;
    private CircleTextView gradeView;
    private YzTextView scoreView;
    private YzTextView nameView;

    public FamilyDetailCharmRankListItem(Context context) {
        // Delegates with null attributes, so both constructors inflate the same layout.
        this(context, null);
    }

    public FamilyDetailCharmRankListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Because attachToRoot is true, the returned view is this layout, so the lookups search
        // this row's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_popularity_rich_4_after_view, this, true);
        rankView = (YzTextView) view.findViewById(R.id.ytv_rank_top_num);
        richBgView = (RichBgWithIconView) view.findViewById(R.id.rich_bg_with_icon);
        faceView = (YzImageView) view.findViewById(R.id.yiv_rank_face);
        gradeView = (CircleTextView) view.findViewById(R.id.circle_tv_user_grade);
        scoreView = (YzTextView) view.findViewById(R.id.ytv_rank_score);
        nameView = (YzTextView) view.findViewById(R.id.ytv_rank_name);
    }

    public void bind(FamilyDetailEntity.MembersEntity bean, int rank) {
        // Appending "" makes the int a string; passing an int to setText would be read as a string
        // resource id.
        rankView.setText(rank + "");
        richBgView.setFaceBgAndLevelIconByLevel(bean.level);
        richBgView.setIconResByLevel(bean.level);
        AsyncImageLoader.loadSmallImage(UiUtils.resolvePicUrl(bean.face),
                faceView, R.mipmap.default_place_holder_circel);
        nameView.setText(bean.nickname);
        // The name color is taken from level, the same value that sets the background and icon
        // above, so the row stays consistent.
        LevelHotHelper.getInstance().applyLevelColor(bean.level, nameView, true);

        gradeView.setTextContent(bean.lev + "");
        scoreView.setText(bean.charm + "");
    }
}
