/*
 * Row view for rank-list entries below the top three, built from a RankListEntity. bindData scales
 * the rank number's text size by digit count and paints it orange when it equals the rank held in
 * SelectionState. It also fills the name, score, level and background, and picks either a fixed
 * resource or the remote face image. A tap opens the own zone or another user's zone by uid;
 * unlike the dialog rows, it dismisses nothing.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.SelectionState;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.BaseCommonItemView;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.FaceView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

/**
 * 除前3名外的条目展示
 */
public class PopularityRichRank4AfterView extends BaseCommonItemView {

    private YzTextView rankTopNumView;
    private YzTextView rankNameView;
    private YzTextView rankScoreView;
    private YzImageView rankFaceView;
    private RichBgWithIconView richBgView;

    /**
     * Set by bindData and read by onClick; null until the first bind.
     */
    private RankListEntity rankEntity;

    private CircleTextView levelView;

    public PopularityRichRank4AfterView(Context context) {
        super(context);
    }

    public PopularityRichRank4AfterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_popularity_rich_4_after_view;
    }

    @Override
    public void initViews() {
        rankTopNumView = (YzTextView) findViewById(R.id.ytv_rank_top_num);
        rankNameView = (YzTextView) findViewById(R.id.ytv_rank_name);
        rankScoreView = (YzTextView) findViewById(R.id.ytv_rank_score);
        rankFaceView = (YzImageView) findViewById(R.id.yiv_rank_face);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        levelView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);
        initClickListener();
    }

    public void bindData(Object data, int position) {
        if (data != null) {
            final RankListEntity rankData = (RankListEntity) data;
            rankEntity = rankData;
            // There are three size buckets by rank: below 100, 100 to 999, and 1000 up; for
            // example, rank 250 uses the over_4_digit dimen and rank 1200 the over_5_digit one.
            if (rankData.rankId < 100) {
                rankTopNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.Rank_list_num_font_big));
            } else if (rankData.rankId >= 100 && rankData.rankId < 1000) {
                rankTopNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.Rank_list_num_font_big_over_4_digit));
            } else {
                rankTopNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.Rank_list_num_font_big_over_5_digit));
            }
            rankTopNumView.setText("" + rankData.rankId);
            // Only the row matching SelectionState's value turns orange; every other row is set
            // back to gray, so a view rebound to another rank loses the orange.
            if (rankData.rankId == SelectionState.getInstance().getValue()) {
                rankTopNumView.setTextColor(getResources().getColor(R.color.orange_text_color));
            } else {
                rankTopNumView.setTextColor(getResources().getColor(R.color.gray16_color));
            }
            rankNameView.setText(rankData.nickname);
            LevelHotHelper.getInstance().applyLevelColor(rankData.level, rankNameView, true);
            rankScoreView.setText("" + rankData.score);
            // When the face string contains either gender tag from FaceView, a fixed local
            // resource is loaded at 100x100 instead of a URL; otherwise the face is resolved to a
            // URL and loaded small with the circular placeholder.
            if (rankData.face.contains(FaceView.MALE_TAG) || rankData.face.contains(FaceView.FEMALE_TAG)) {
                AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, rankFaceView, 100, 100);
            } else {
                AsyncImageLoader.loadSmallImage(UiUtils.resolvePicUrl(rankData.face), rankFaceView, R.mipmap.default_place_holder_circel);
            }
            Logger.logInfo("-----------rankData.nickname---------- = " + rankData.nickname);
            Logger.logInfo("-----------rankData.level---------- = " + rankData.level);
            richBgView.setFaceBgAndLevelIconByLevel(rankData.level);
            levelView.setTextContent(rankData.lev + "");
        }
    }

    @Override
    public void onClick(View v) {
        if (rankEntity != null) {
            // A match with the session uid opens the own zone; any other uid goes to the
            // other-zone screen as the "uid" extra.
            if (("" + rankEntity.uid).equals(UserSession.getCurrentUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                intent.putExtra("uid", rankEntity.uid+"");
                getContext().startActivity(intent);
            }
        }
    }
}
