/*
 * Shows a rank-list row for fourth place and below: bindData fills a rank number whose font
 * shrinks above 999, nickname, score, age and sex, and a 45 dp face. bindDataWithLast calls
 * bindData and then sets the rank color. A tap opens the current user's own zone or another user's
 * zone and then finishes the hosting activity. The child views come from initViews, which must
 * have run before binding.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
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

public class Contribution4AfterView extends BaseCommonItemView {

    private YzTextView rankNumText;
    private YzTextView nameText;
    private YzImageView faceImage;
    private YzTextView contributionText;
    private SexStarAgeView sexAgeView;

    /**
     * The last bound entry; it stays null until a non-null item is bound, so earlier clicks do
     * nothing.
     */
    RankListEntity entity;

    public Contribution4AfterView(Context context) {
        super(context);
    }

    public Contribution4AfterView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_rank_contribution_4_after;
    }

    @Override
    public void initViews() {
        rankNumText = (YzTextView) findViewById(R.id.ytv_rank_top_num);
        nameText = (YzTextView) findViewById(R.id.ytv_rank_name);
        faceImage = (YzImageView) findViewById(R.id.yiv_rank_face);
        contributionText = (YzTextView) findViewById(R.id.ytv_contribution_num);
        sexAgeView = (SexStarAgeView) findViewById(R.id.sex_and_age_item);
        initClickListener();
    }

    /**
     * A null item returns early, so neither the text nor the stored entity changes.
     */
    public void bindData(Object obj, int pos) {
        if (obj == null) {
            return;
        }

        entity = (RankListEntity) obj;

        // Rank 999 keeps the big font, while rank 1000, which needs four digits, switches to the
        // over_4_digit size.
        if (entity.rankId > 999 ){
            rankNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.Rank_list_num_font_big_over_4_digit));
        }else {
            rankNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.Rank_list_num_font_big));
        }
        rankNumText.setText("" + entity.rankId);
        nameText.setText(entity.nickname);
        contributionText.setText("" + entity.score);

        sexAgeView.setAge(entity.age);
        sexAgeView.setSexDrawable(entity.sex);
        // The face is loaded at 45 dp square in pixels, smaller than the 55 dp top-three rows,
        // with the face placeholder.
        ImageLoadHelper.displayImageWithPlaceholder(UiUtils.resolveImageUrl(entity.face),faceImage, DensityUtil2.dipToPx(getContext(),45), DensityUtil2.dipToPx(getContext(),45),R.mipmap.icon_placeholder_face);

    }

    /**
     * 绑定数据，pos 为 lastViewPosition - 1 时名次显示为橙色
     */
    public void bindDataWithLast(Object obj, int pos, int lastViewPosition) {

        bindData(obj, pos);
        // Both branches set a color, so a view bound again after holding the orange position goes
        // back to gray. For example, with lastViewPosition 20, only pos 19 turns orange.
        if (pos == lastViewPosition - 1){
            rankNumText.setTextColor(getResources().getColor(R.color.orange_text_color));
        }else {
            rankNumText.setTextColor(getResources().getColor(R.color.gray16_color));
        }
    }

    @Override
    public void onClick(View v) {
        if (entity != null) {
            // Compares the uid as a string with the session's current uid to choose between the
            // own and the other zone.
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
