/*
 * Shows the first-place row of a rank list: bindData fills "Top" plus the rank, nickname, score,
 * an 86 dp face, age and sex, and picks the silk and crown images from the rank type given at
 * construction. A tap opens the current user's own zone or another user's zone and then finishes
 * the hosting activity. bindData relies on the views found in initViews.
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

public class ContributionNo1View extends BaseCommonItemView {

    private YzTextView rankTopText;
    private YzTextView nameText;
    private YzTextView contributionText;
    private YzImageView faceImage;
    private YzImageView silkImage;
    private YzImageView crownImage;
    private SexStarAgeView sexAgeView;

    private RankListEntity entity;
    /**
     * Only the code constructor sets this; a view inflated from XML keeps 0 and so gets the
     * rankType 0 images.
     */
    private int rankType;

    public ContributionNo1View(Context context,int rankType) {
        super(context);
        this.rankType = rankType;
    }

    public ContributionNo1View(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_rank_contribution_no1;
    }

    @Override
    public void initViews() {
        rankTopText = (YzTextView) findViewById(R.id.ytv_rank_top_num);
        nameText = (YzTextView) findViewById(R.id.ytv_rank_name);
        contributionText = (YzTextView) findViewById(R.id.ytv_contribution_num);
        faceImage = (YzImageView) findViewById(R.id.yiv_rank_face);
        silkImage = (YzImageView) findViewById(R.id.yiv_rank_silk);
        crownImage = (YzImageView) findViewById(R.id.yiv_rank_crown_image);
        sexAgeView = (SexStarAgeView) findViewById(R.id.sex_and_age_item);
        initClickListener();

    }

    /**
     * A null item returns early and leaves both the views and the stored entity unchanged.
     */
    public void bindData(Object obj, int pos) {
        if (obj == null) {
            return;
        }
        entity = (RankListEntity) obj;

        // The rank is added after the word without a space, so rankId 1 shows "Top1".
        rankTopText.setText("Top" + entity.rankId);

        nameText.setText(entity.nickname);
        contributionText.setText("" + entity.score);
        // The face is the largest of the rank rows, requested at 86 dp square in pixels.
        ImageLoadHelper.displayImageWithPlaceholder(UiUtils.resolveImageUrl(entity.face),faceImage, DensityUtil2.dipToPx(getContext(),86), DensityUtil2.dipToPx(getContext(),86),R.mipmap.icon_placeholder_face);

        // rankType 0 and 1 each set both a matching silk and crown background; any other value
        // leaves both unchanged.
        switch (rankType){
            case 0:{
                silkImage.setBackgroundResource(R.mipmap.icon_rich_rank__silk);
                crownImage.setBackgroundResource(R.mipmap.icon_crown_first_rich);
            }
            break;

            case 1:{
                silkImage.setBackgroundResource(R.mipmap.icon_gui_ren_rank_silk);
                crownImage.setBackgroundResource(R.mipmap.icon_crown_gui_ren);
            }
            break;

        }
        sexAgeView.setAge(entity.age);
        sexAgeView.setSexDrawable(entity.sex);

    }

    @Override
    public void onClick(View v) {
        if (entity != null) {

            // The current user's own entry opens their own zone; any other uid is passed as a
            // string extra under "uid".
            if (("" + entity.uid).equals(UserSession.getCurrentUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                intent.putExtra("uid", entity.uid+ "");
                getContext().startActivity(intent);
            }
            ((BaseActivity)getContext()).finish();
        }

    }
}
