/*
 * Renders one row of a rank list for a single RankListEntity and opens that user's zone page when
 * the row is tapped. bindData stores the entry in a field and fills the text, medal icon, avatar
 * and grade. The hosting activity's class and the row position decide how the score is formatted
 * and which tip string appears. onClick later reads the stored entry, so a tap before any bind
 * does nothing.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.TimeUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.rank_list.LiveWatchingRankActvitiy;
import com.ixnetor.community.ui.activity.rank_list.OnLineRankActivity;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.BaseCommonItemView;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;

public class RankTop3ItemView extends BaseCommonItemView {

    /**
     * Kept only for onClick. It stays null until a non-null item is bound, and binding null data
     * does not clear it, so the row keeps its previous entry in that case.
     */
    private RankListEntity entity;
    private YzTextView rankNumView;
    private YzTextView nameView;
    private YzTextView timeView;
    private YzTextView rightNumView, rightTipView;
    private YzImageView faceView, leftIconView;
    private RichBgWithIconView richBgView;
    private CircleTextView gradeView;

    public RankTop3ItemView(Context context) {
        super(context);
    }

    public RankTop3ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_rank_top_3;
    }

    @Override
    public void initViews() {
        rankNumView = (YzTextView) findViewById(R.id.ytv_rank_top_num);
        nameView = (YzTextView) findViewById(R.id.ytv_rank_name);
        timeView = (YzTextView) findViewById(R.id.ytv_rank_time);
        rightTipView = (YzTextView) findViewById(R.id.ytv_right_tip_text);
        rightNumView = (YzTextView) findViewById(R.id.ytv_right_num_text);
        faceView = (YzImageView) findViewById(R.id.yiv_rank_face);
        leftIconView = (YzImageView) findViewById(R.id.yiv_rank_left_icon);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        gradeView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);
        initClickListener();
    }


    /**
     * Expects data to be a RankListEntity; any other type throws ClassCastException at the cast.
     * Null data leaves every view and the stored entry untouched.
     */
    public void bindData(Object data, int position) {
        if (data != null) {
            entity = (RankListEntity) data;
            // Only positions 0 to 2 set the medal icon. For any other position the icon keeps
            // whatever it showed before.
            switch (position) {
                case 0:
                    leftIconView.setImageResource(R.mipmap.icon_rank_orange_deep);
                    break;
                case 1:
                    leftIconView.setImageResource(R.mipmap.icon_rank_orange_middle);
                    break;
                case 2:
                    leftIconView.setImageResource(R.mipmap.icon_rank_orange_light);
                    break;
            }
            rankNumView.setText(entity.rankId + "");
            nameView.setText(entity.nickname);
            LevelHotHelper.getInstance().applyLevelColor(entity.level, nameView, true);
            gradeView.setTextContent(entity.lev + "");
            // In the live-watching ranking the score is shown as a raw count. Everywhere else it
            // goes through TimeUtils.secondsToHoursRounded, so the score is treated as seconds
            // there.
            if (getContext() instanceof LiveWatchingRankActvitiy) {
                rightNumView.setText(entity.score + "");
            } else {
                rightNumView.setText(TimeUtils.secondsToHoursRounded(entity.score) + "");
            }
            // 如果时间作为列表显示的信息 判断是否需要显示时间
            if (TextHelper.isBlank(entity.times)) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(entity.times);
            }
            // The avatar is requested at 55dp square, converted to pixels for the screen density,
            // with the circular placeholder shown until it loads.
            ImageLoadHelper.displayImageWithPlaceholder(UiUtils.resolvePicUrl(entity.face), faceView, DensityUtil2.dpToPx(getContext(), 55.0F), DensityUtil2.dpToPx(getContext(), 55.0F), R.mipmap.default_place_holder_circel);
            // Only the first row shows the tip label. For hosts other than the two checked
            // activities, the label is made visible without its text being set.
            if (position == 0) {
                rightTipView.setVisibility(View.VISIBLE);
                if (getContext() instanceof OnLineRankActivity) {
                    rightTipView.setText(R.string.on_line_duration);
                } else if (getContext() instanceof LiveWatchingRankActvitiy) {
                    rightTipView.setText(R.string.people_circusee);
                }
            } else {
                rightTipView.setVisibility(View.GONE);
            }
            richBgView.setFaceBgAndLevelIconByLevel(entity.level);
        }
    }

    /**
     * groupPosition is ignored, so grouped lists bind exactly like flat ones.
     */
    public void bindData(Object data, int position, int groupPosition) {
        bindData(data, position);
    }

    /**
     * Compares the entry's uid, turned into a string, with the signed-in uid. A match opens the
     * user's own zone; otherwise the other-user zone is started with the uid as the "uid" string
     * extra.
     */
    @Override
    public void onClick(View v) {
        // After either launch, the hosting Context is cast to BaseActivity and finished, so this
        // view must live inside a BaseActivity or the cast throws.
        if (entity != null) {
            if (("" + entity.uid).equals(UserSession.getCurrentUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                intent.putExtra("uid", "" + entity.uid);
                getContext().startActivity(intent);
            }
            ((BaseActivity) getContext()).finish();
        }
    }
}
