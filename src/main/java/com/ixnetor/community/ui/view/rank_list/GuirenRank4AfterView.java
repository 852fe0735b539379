/*
 * Row for a ranked user from fourth place down, shown inside a dialog. bindData copies the rank
 * number, the nickname in its level color, the level text, score, level background and face image
 * from a RankListEntity, and keeps the entity. A tap opens the user's zone, or the own-zone screen
 * when the uid matches the signed-in user. It then dismisses the dialog passed to the constructor.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.BaseCommonItemView;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

public class GuirenRank4AfterView extends BaseCommonItemView {

    private YzTextView rankTopNumView;
    private YzTextView rankNameView;
    private YzTextView rankScoreView;
    private YzImageView rankFaceView;
    private RichBgWithIconView richBgView;

    private RankListEntity rankEntity;

    private CircleTextView levelView;
    /**
     * Null when the view is built through the XML constructor; taps then navigate without
     * dismissing anything.
     */
    private DialogFragment dialog;

    public GuirenRank4AfterView(Context context,DialogFragment dialog) {
        super(context);
        this.dialog = dialog;
    }

    public GuirenRank4AfterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guiren_protect_rank_4_after;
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
            // Kept for onClick; it stays null until the first non-null bind, so taps before that
            // do nothing.
            rankEntity = rankData;
            rankTopNumView.setText("" + rankData.rankId);
            rankNameView.setText(rankData.nickname);
            LevelHotHelper.getInstance().applyLevelColor(rankData.level, rankNameView, false);
            levelView.setTextContent(rankData.lev + "");
            rankScoreView.setText(rankData.score + "");
            richBgView.setFaceBgAndLevelIconByLevel(rankData.level);
            ImageLoadHelper.displayImage(rankFaceView, UiUtils.resolvePicUrl(rankData.face));
        }
    }

    @Override
    public void onClick(View v) {
        if (rankEntity != null) {
            // The numeric uid is turned into a String both for the equals check against the
            // session uid and for the "uid" extra.
            if (("" + rankEntity.uid).equals(UserSession.getCurrentUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                intent.putExtra("uid", rankEntity.uid+"");
                getContext().startActivity(intent);
            }
            // The dialog is dismissed only after a zone screen has been started, and only when one
            // was supplied.
            if(dialog!=null){
                dialog.dismiss();
            }
        }
    }
}
