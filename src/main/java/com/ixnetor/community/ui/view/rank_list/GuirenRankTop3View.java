/*
 * Podium header for a rank dialog showing the first three users. setData walks a list and routes
 * each entity by its rankId through bindByRank and bindRankItem. There it fills the matching
 * crown, name, score, level icon and level views and remembers the entity for that place. Tapping
 * a crown opens that place's user zone via openZone and dismisses the dialog given to the
 * constructor. Places that get no entity keep their previous contents and ignore taps until they
 * are filled.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.BaseCommonItemView;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.UserSession;

import java.util.List;

public class GuirenRankTop3View extends BaseCommonItemView {
    private CrownView crownTop1;
    private CrownView crownTop2;
    private CrownView crownTop3;
    private YzTextView top1NameView;
    private YzTextView top2NameView;
    private YzTextView top3NameView;
    private YzTextView top1ScoreView;
    private YzTextView top2ScoreView;
    private YzTextView top3ScoreView;
    private YzImageView top1LevelIconView;
    private YzImageView top2LevelIconView;
    private YzImageView top3LevelIconView;
    /**
     * Entities per place, set only by bindByRank; a place stays null until it is bound, which
     * openZone treats as nothing to open.
     */
    private RankListEntity top1Entity;
    private RankListEntity top2Entity;
    private RankListEntity top3Entity;

    private CircleTextView top3LevelView;
    private CircleTextView top2LevelView;
    private CircleTextView top1LevelView;
    /**
     * Null for the XML constructor, so taps then navigate without dismissing.
     */
    private DialogFragment dialog;

    public GuirenRankTop3View(Context context,DialogFragment dialog) {
        super(context);
        this.dialog = dialog;
    }

    public GuirenRankTop3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guiren_dialog_top3_view;
    }

    @Override
    public void initViews() {
        crownTop1 = (CrownView) findViewById(R.id.cv_Top1);
        crownTop2 = (CrownView) findViewById(R.id.cv_Top2);
        crownTop3 = (CrownView) findViewById(R.id.cv_Top3);

        top1NameView = (YzTextView) findViewById(R.id.ytv_top1_name);
        top2NameView = (YzTextView) findViewById(R.id.ytv_top2_name);
        top3NameView = (YzTextView) findViewById(R.id.ytv_top3_name);

        top1ScoreView = (YzTextView) findViewById(R.id.ytv_top1_score);
        top2ScoreView = (YzTextView) findViewById(R.id.ytv_top2_score);
        top3ScoreView = (YzTextView) findViewById(R.id.ytv_top3_score);

        top1LevelIconView = (YzImageView) findViewById(R.id.yiv_level_icon_no1);
        top2LevelIconView = (YzImageView) findViewById(R.id.yiv_level_icon_no2);
        top3LevelIconView = (YzImageView) findViewById(R.id.yiv_level_icon_no3);

        top3LevelView = (CircleTextView) findViewById(R.id.circle_tv_user_grade_top3);
        top2LevelView = (CircleTextView) findViewById(R.id.circle_tv_user_grade_top2);
        top1LevelView = (CircleTextView) findViewById(R.id.circle_tv_user_grade_top1);

        crownTop1.setOnClickListener(this);
        crownTop2.setOnClickListener(this);
        crownTop3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id of the tapped crown picks the entity; places still unbound pass null, and
        // openZone ignores them.
        switch (v.getId()) {
            case R.id.cv_Top2:
                openZone(top2Entity);
                break;
            case R.id.cv_Top1:
                openZone(top1Entity);
                break;
            case R.id.cv_Top3:
                openZone(top3Entity);
                break;
            default:
                break;
        }
    }

    public void setData(List<RankListEntity> dataList) {
        // When ListUtils reports the list empty, every slot is left as it was.
        if (!ListUtils.isEmpty(dataList)) {
            for (RankListEntity data : dataList) {
                bindByRank(data.rankId, data);
                // The loop stops after the first entity ranked 3 or higher, so it relies on
                // ascending order: ranks 1,2,3,4 bind all three places and stop at 3, while ranks
                // 2,5 bind only place 2 and stop at 5.
                if (data.rankId >= 3)
                    break;
            }
        }
    }

    private void bindByRank(int rank, RankListEntity entity) {
        // Ranks outside 1 to 3 fall to default and bind nothing; a rank seen twice overwrites the
        // earlier entity for that place.
        switch (rank) {
            case 1:
                top1Entity = entity;
                bindRankItem(entity, crownTop1, top1NameView, top1ScoreView, top1LevelIconView, top1LevelView);
                break;
            case 2:
                top2Entity = entity;
                bindRankItem(entity, crownTop2, top2NameView, top2ScoreView, top2LevelIconView, top2LevelView);
                break;
            case 3:
                top3Entity = entity;
                bindRankItem(entity, crownTop3, top3NameView, top3ScoreView, top3LevelIconView, top3LevelView);
                break;
            default:
                break;
        }
    }

    private void bindRankItem(RankListEntity entity, CrownView crownView, YzTextView nameView, YzTextView scoreView, YzImageView levelIconView, CircleTextView
            levelBgView) {
        // Name and score are made visible only here, so a slot that is never bound keeps the
        // layout's visibility for them.
        crownView.loadHeader(entity.face);
        nameView.setVisibility(VISIBLE);
        scoreView.setVisibility(VISIBLE);
        nameView.setText(entity.nickname);
        LevelHotHelper.getInstance().applyLevelColor(entity.level,nameView,false);
        levelBgView.setVisibility(VISIBLE);
        levelBgView.setTextContent(entity.lev + "");
        scoreView.setText("" + entity.score);
        LevelHotHelper.getInstance().loadLevelIcon(entity.level, levelIconView);
    }

    /**
     * Same own-zone versus other-zone choice as the row views: the uid as a String is compared
     * with the session uid and passed as the "uid" extra.
     */
    private void openZone(RankListEntity rankClass) {
        if (rankClass != null) {
            if (("" + rankClass.uid).equals(UserSession.getCurrentUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                intent.putExtra("uid", "" + rankClass.uid);
                getContext().startActivity(intent);
            }
            if(dialog!=null){
                dialog.dismiss();
            }
        }
    }

}
