/*
 * General rank-list row used by several rank screens. bindData fills the rank number, name, level,
 * optional time, face image and score; how the score is formatted depends on which activity hosts
 * the view. bindDataWithHighlight binds first, then adjusts the left icon and colors the rank
 * number when it matches the given rank. A tap opens the own or another user's zone and then
 * finishes the host activity.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.rank_list.MyRankActivitiy;
import com.ixnetor.community.ui.activity.rank_list.MyRankActivitiy_;
import com.ixnetor.community.ui.activity.rank_list.OnLineRankActivity;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.BaseCommonItemView;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.TimeUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

public class Rank4AfterView extends BaseCommonItemView {

    private YzTextView rankTopNumView;
    private YzImageView rankFaceView;
    private YzImageView leftIconView;
    private YzTextView nameView;
    private YzTextView timeView;
    private YzTextView realPeopleNumView;
    private RichBgWithIconView richBgView;

    private RankListEntity rankEntity;

    private CircleTextView levelView;

    public Rank4AfterView(Context context) {
        super(context);
    }

    public Rank4AfterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_rank_4_after;
    }

    @Override
    public void initViews() {
        rankTopNumView = (YzTextView) findViewById(R.id.ytv_rank_top_num);
        rankFaceView = (YzImageView) findViewById(R.id.yiv_rank_face);
        leftIconView = (YzImageView) findViewById(R.id.yiv_rank_left_icon);
        nameView = (YzTextView) findViewById(R.id.ytv_rank_name);
        timeView = (YzTextView) findViewById(R.id.ytv_rank_time);
        realPeopleNumView = (YzTextView) findViewById(R.id.ytv_real_people_num);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        levelView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);
        initClickListener();
    }

    public void bindData(Object data, int position) {
        if (data != null) {
            final RankListEntity rankData = (RankListEntity) data;
            rankEntity = rankData;
            // 前10名才显示leftIcon
            if (position >= 10) {
                leftIconView.setVisibility(INVISIBLE);
            } else {
                leftIconView.setVisibility(VISIBLE);
            }
            // Only two sizes here: ranks up to 999 use the normal dimen, and 1000 and up use the
            // smaller one.
            if (rankData.rankId > 999) {
                rankTopNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.Rank_list_num_font_big_over_4_digit));
            } else {
                rankTopNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.Rank_list_num_font_big));
            }
            rankTopNumView.setText("" + rankData.rankId);
            nameView.setText(rankData.nickname);
            LevelHotHelper.getInstance().applyLevelColor(rankData.level, nameView, true);
            levelView.setTextContent(rankData.lev + "");
            // A blank times string hides the time view with GONE, so it takes no space.
            if (TextHelper.isBlank(rankData.times)) {
                timeView.setVisibility(GONE);
            } else {
                timeView.setVisibility(VISIBLE);
                timeView.setText(rankData.times);
            }
            // The face is requested at 42dp square, converted to pixels, with the circular
            // placeholder.
            ImageLoadHelper.displayImageWithPlaceholder(UiUtils.resolvePicUrl(rankData.face), rankFaceView, DensityUtil2.dp2px(getContext(),
                    42), DensityUtil2.dp2px( getContext(),42), R.mipmap.default_place_holder_circel);
            // On some screens the score counts seconds: inside MyRankActivitiy with origin page 1,
            // and inside OnLineRankActivity, it goes through secondsToHoursRounded, so 7200 shows
            // as 2; elsewhere the raw score is shown.
            if (getContext() instanceof MyRankActivitiy) {
                if (((MyRankActivitiy) getContext()).getOriginPage() == 1) {
                    realPeopleNumView.setText("" + TimeUtils.secondsToHoursRounded(rankData.score));
                } else {
                    realPeopleNumView.setText("" + rankData.score);
                }

            } else if (getContext() instanceof OnLineRankActivity) {
                realPeopleNumView.setText("" + TimeUtils.secondsToHoursRounded(rankData.score));
            } else {
                realPeopleNumView.setText("" + rankData.score);
            }

            richBgView.setFaceBgAndLevelIconByLevel(rankData.level);
        }
    }

    public void bindDataWithHighlight(Object data, int position, int hightlightRank) {
        bindData(data, position);
        // On MyRankActivitiy_ the left icon is hidden whatever the position, overriding what
        // bindData set.
        if (getContext() instanceof MyRankActivitiy_) {
            leftIconView.setVisibility(INVISIBLE);
        }
        // rankEntity was just set by bindData; the rank equal to hightlightRank turns orange, and
        // every other rank is reset to gray.
        if (rankEntity.rankId == hightlightRank) {
            rankTopNumView.setTextColor(getResources().getColor(R.color.orange_text_color));
        } else {
            rankTopNumView.setTextColor(getResources().getColor(R.color.gray16_color));
        }
    }

    @Override
    public void onClick(View v) {
        // With an entity bound, a tap opens the own zone when the uid string matches the session
        // uid, or otherwise the other-zone screen with the uid as an extra. It then casts the
        // context to BaseActivity and finishes it, so this view must sit in a BaseActivity, and
        // its screen closes behind the zone.
        if (rankEntity != null) {
            if (("" + rankEntity.uid).equals(UserSession.getCurrentUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                intent.putExtra("uid", rankEntity.uid+"");
                getContext().startActivity(intent);
            }
            ((BaseActivity)getContext()).finish();
        }

    }
}
