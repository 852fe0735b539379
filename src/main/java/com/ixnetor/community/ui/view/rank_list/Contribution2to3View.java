/*
 * Shows a rank-list row for second and third place: bindData fills rank number, nickname, score,
 * age and sex, and a 55 dp face, then picks a crown image from the rank type passed at
 * construction and the list position. Tapping the row opens either the current user's own zone or
 * another user's zone, then finishes the activity hosting the view. bindData relies on the child
 * views found in initViews.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.BaseCommonItemView;
import com.ixnetor.community.ui.view.SexStarAgeView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;

public class Contribution2to3View extends BaseCommonItemView {

    private YzTextView rankNumText;
    private YzTextView nameText;
    private YzImageView faceImage;
    private YzImageView crownImage;
    private YzTextView contributionText;
    private SexStarAgeView sexAgeView;

    private RankListEntity entity;
    /**
     * Set only by the code constructor; a view inflated from XML keeps 0.
     */
    private int rankType;

    /**
     * rankType selects the crown set in bindData; 0 and 1 are the only values handled.
     */
    public Contribution2to3View(Context context,int rankType) {
        super(context);
        this.rankType = rankType;

    }

    public Contribution2to3View(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_rank_contribution_top_2_3;
    }

    @Override
    public void initViews() {
        rankNumText = (YzTextView) findViewById(R.id.ytv_rank_top_num);
        nameText = (YzTextView) findViewById(R.id.ytv_rank_name);
        faceImage = (YzImageView) findViewById(R.id.yiv_rank_face);
        crownImage = (YzImageView) findViewById(R.id.yiv_rank_crown_image);
        contributionText = (YzTextView) findViewById(R.id.ytv_contribution_num);
        sexAgeView = (SexStarAgeView) findViewById(R.id.sex_and_age_item);
        initClickListener();
    }

    /**
     * A null item returns early without changing the views or the stored entity.
     */
    public void bindData(Object obj, int pos) {
        if (obj == null) {
            return;
        }
        entity = (RankListEntity) obj;
        rankNumText.setText("" + entity.rankId);
        nameText.setText(entity.nickname);
        contributionText.setText("" + entity.score);

        sexAgeView.setAge(entity.age);
        sexAgeView.setSexDrawable(entity.sex);

        // The face is requested at 55 dp converted to pixels for both width and height, with the
        // face placeholder while loading.
        ImageLoadHelper.displayImageWithPlaceholder(UiUtils.resolveImageUrl(entity.face),faceImage, DensityUtil2.dipToPx(getContext(),55), DensityUtil2.dipToPx(getContext(),55),R.mipmap.icon_placeholder_face);

        // With rankType 0, position 1 gets one crown and position 2 another, and any other
        // position keeps the previous background; with rankType 1, every position gets the protect
        // crown; other rankType values change nothing.
        switch (rankType){
            case 0:{
                if (pos == 1){
                    crownImage.setBackgroundResource(R.mipmap.icon_crown_shen_hao);
                }else if (pos == 2){
                    crownImage.setBackgroundResource(R.mipmap.icon_crown_huge_rich);
                }

            }
            break;

            case 1:{
                crownImage.setBackgroundResource(R.mipmap.icon_crown_protect);
            }
            break;

        }

    }

    @Override
    public void onClick(View v) {
        if (entity != null) {
            // The uid is turned into a string before comparing, since the session holds the
            // current uid as a string.
            if (("" + entity.uid).equals(UserSession.getCurrentUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                // The other user's uid is passed as a string extra under the key "uid".
                intent.putExtra("uid", entity.uid+ "");
                getContext().startActivity(intent);
            }
            ((BaseActivity)getContext()).finish();
        }

    }
}
