/*
 * Shows the top three entries of a ranking as three crowned avatar slots, each with name, score,
 * level icon and grade, plus four tabs the host uses to switch rankings. setData clears all three
 * slots and refills them by each entry's rankId, and keeps the entries so crown taps can open the
 * matching user's zone. Tab taps do not change the highlight themselves: they call the
 * TabClickListener only when that tab is not already current, and the host then calls the matching
 * selectXTab, which records currentTab and recolors the tabs. The constructor that takes a rank
 * type picks the crown artwork and may hide the tabs.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.BaseCommonItemView;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;

import java.util.List;

public class RichCharmTopThreeView extends BaseCommonItemView {
    private CrownView crownTop1, crownTop2, crownTop3;
    private YzTextView nameTop1, nameTop2, nameTop3, scoreTop1, scoreTop2, scoreTop3;
    private YzImageView levelIconTop1, levelIconTop2, levelIconTop3;
    private CircleTextView gradeView1, gradeView2, gradeView3;
    private YzTextView firstTab, secondTab, thirdTab, fourthTab;
    private LinearLayout changeTabLayout, changeTabLayout2;
    private View dividerLine;
    /**
     * Entries currently shown in slots 1 to 3. A slot's entry is null when the slot is empty,
     * which makes a tap on that crown do nothing.
     */
    private RankListEntity entityTop1, entityTop2, entityTop3;
    /**
     * Set only by the rank-type constructor. When it is null, as with the XML constructor,
     * highLightTab changes no colors.
     */
    private Context context;
    /**
     * Rank type passed to the second constructor and read by applyTypeStyle.
     */
    private int type;


    /**
     * Number of the selected tab, 1 to 4, set by the selectXTab methods. -1 means no tab is
     * selected, so any tab tap reaches the listener.
     */
    public int currentTab = -1;

    /**
     * performClick goes through onClick, so the usual guard applies: nothing reaches the listener
     * if the fourth tab is already current.
     */
    public void clickFourthTab() {
        if (null != fourthTab) {
            fourthTab.performClick();
        }
    }

    public void clickFirstTab() {
        if (null != firstTab) {
            firstTab.performClick();
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so both tab rows keep their space and the content below
     * does not shift.
     */
    public void setTabsVisible(boolean visibile) {
        changeTabLayout.setVisibility(visibile ? VISIBLE : INVISIBLE);
        changeTabLayout2.setVisibility(visibile ? VISIBLE : INVISIBLE);
    }

    public RichCharmTopThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The crown and tab views must already be found when applyTypeStyle runs, because it calls
     * into them right after super(context).
     */
    public RichCharmTopThreeView(int rankType, Context context) {
        super(context);
        this.type = rankType;
        this.context = context;
        applyTypeStyle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_popularity_rich_top_three;
    }

    @Override
    public void initViews() {
        crownTop1 = (CrownView) findViewById(R.id.cv_Top1);
        crownTop2 = (CrownView) findViewById(R.id.cv_Top2);
        crownTop3 = (CrownView) findViewById(R.id.cv_Top3);
        nameTop1 = (YzTextView) findViewById(R.id.ytv_top1_name);
        nameTop2 = (YzTextView) findViewById(R.id.ytv_top2_name);
        nameTop3 = (YzTextView) findViewById(R.id.ytv_top3_name);
        scoreTop1 = (YzTextView) findViewById(R.id.ytv_top1_score);
        scoreTop2 = (YzTextView) findViewById(R.id.ytv_top2_score);
        scoreTop3 = (YzTextView) findViewById(R.id.ytv_top3_score);
        firstTab = (YzTextView) findViewById(R.id.ytv_first_tab);
        secondTab = (YzTextView) findViewById(R.id.ytv_second_tab);
        thirdTab = (YzTextView) findViewById(R.id.ytv_third_tab);
        fourthTab = (YzTextView) findViewById(R.id.ytv_fourth_tab);
        levelIconTop1 = (YzImageView) findViewById(R.id.yiv_level_icon_no1);
        levelIconTop2 = (YzImageView) findViewById(R.id.yiv_level_icon_no2);
        levelIconTop3 = (YzImageView) findViewById(R.id.yiv_level_icon_no3);
        gradeView1 = (CircleTextView) findViewById(R.id.circle_tv_user_grade_top1);
        gradeView2 = (CircleTextView) findViewById(R.id.circle_tv_user_grade_top2);
        gradeView3 = (CircleTextView) findViewById(R.id.circle_tv_user_grade_top3);
        changeTabLayout = (LinearLayout) findViewById(R.id.ll_change_tab);
        changeTabLayout2 = (LinearLayout) findViewById(R.id.ll_change_tab2);
        dividerLine = findViewById(R.id.view_line);
        crownTop1.setOnClickListener(this);
        crownTop2.setOnClickListener(this);
        crownTop3.setOnClickListener(this);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
    }

    /**
     * Types 0 and 5 use one crown set, 3 and 4 a second, and 6 a third; any other type keeps the
     * layout's default crowns. Types 0 and 3 also hide both tab rows. For example, type 3 shows
     * the second set without tabs, while type 4 shows it with tabs.
     */
    private void applyTypeStyle() {
        if (type == 5 || type == 0) {
            crownTop1.setmCrownSrc(R.mipmap.icon_dec_fitst_rich);
            crownTop2.setmCrownSrc(R.mipmap.icon_dec_shenhao);
            crownTop3.setmCrownSrc(R.mipmap.icon_dec_huge_rich);
            if (type == 0) {
                changeTabLayout.setVisibility(View.INVISIBLE);
                changeTabLayout2.setVisibility(View.INVISIBLE);
            }
        } else if (type == 4 || type == 3) {
            crownTop1.setmCrownSrc(R.mipmap.icon_dec_super_star);
            crownTop2.setmCrownSrc(R.mipmap.icon_dec_star);
            crownTop3.setmCrownSrc(R.mipmap.icon_dec_new_star);
            if (type == 3) {
                changeTabLayout.setVisibility(View.INVISIBLE);
                changeTabLayout2.setVisibility(View.INVISIBLE);
            }
        } else if (type == 6) {
            crownTop1.setmCrownSrc(R.mipmap.icon_dec_big_shot);
            crownTop2.setmCrownSrc(R.mipmap.icon_dec_popularity);
            crownTop3.setmCrownSrc(R.mipmap.icon_dec_fav_people);
        }
        if (null == context) {
            return;
        }
    }

    /**
     * 填充内容
     */
    public void setData(List<RankListEntity> lists) {
        // Clearing first means slots with no matching entry show the default header, and that
        // includes the case of an empty list.
        clearRanks();
        if (ListUtils.isEmpty(lists)) {
            return;
        }
        // Slots are chosen by rankId, not by list order, and the loop stops after the first entry
        // whose rankId is 3 or more. For ranks 1, 2, 3, 4 the fourth entry is never read. For
        // ranks 2 then 5, slot 2 is filled, 5 matches no slot and ends the loop, and slots 1 and 3
        // stay empty. A repeated rankId overwrites the earlier entry in that slot.
        for (RankListEntity entity : lists) {
            showRank(entity.rankId, entity);
            if (entity.rankId >= 3) {
                break;
            }
        }
    }

    /**
     * Ranks outside 1 to 3 fall through the switch and change nothing.
     */
    private void showRank(int rankId, RankListEntity entity) {
        switch (rankId) {
            case 1:
                entityTop1 = entity;
                fillRankItem(entity, crownTop1, nameTop1, scoreTop1, levelIconTop1, gradeView1);
                break;
            case 2:
                entityTop2 = entity;
                fillRankItem(entity, crownTop2, nameTop2, scoreTop2, levelIconTop2, gradeView2);
                break;
            case 3:
                entityTop3 = entity;
                fillRankItem(entity, crownTop3, nameTop3, scoreTop3, levelIconTop3, gradeView3);
                break;
        }
    }

    /**
     * Undoes every visibility change made by resetRankItem, and loads the avatar from entity.face
     * into the crown.
     */
    private void fillRankItem(RankListEntity entity, CrownView crownView, YzTextView nameView, YzTextView scoreView, YzImageView levelIconView, CircleTextView gradeView) {
        crownView.loadHeader(entity.face);
        nameView.setVisibility(View.VISIBLE);
        scoreView.setVisibility(View.VISIBLE);
        nameView.setText(entity.nickname);
        LevelHotHelper.getInstance().applyLevelColor(entity.level, nameView, true);
        scoreView.setText(entity.score + "");
        gradeView.setVisibility(View.VISIBLE);
        gradeView.setTextContent(entity.lev + "");
        LevelHotHelper.getInstance().loadLevelIcon(entity.level, levelIconView);
        levelIconView.setVisibility(View.VISIBLE);
    }

    /**
     * Name and score become INVISIBLE so their space is kept, while the level icon and grade
     * become GONE. The name and score text is also emptied.
     */
    private void resetRankItem(CrownView crownView, YzTextView nameView, YzTextView scoreView, YzImageView levelIconView, CircleTextView gradeView) {
        crownView.loadDefaultHeader();
        nameView.setVisibility(View.INVISIBLE);
        scoreView.setVisibility(View.INVISIBLE);
        nameView.setText("");
        scoreView.setText("");
        levelIconView.setVisibility(View.GONE);
        gradeView.setVisibility(View.GONE);
    }

    public void clearRanks() {
        resetRankItem(crownTop1, nameTop1, scoreTop1, levelIconTop1, gradeView1);
        resetRankItem(crownTop2, nameTop2, scoreTop2, levelIconTop2, gradeView2);
        resetRankItem(crownTop3, nameTop3, scoreTop3, levelIconTop3, gradeView3);
        // With the entries dropped, crown taps on these slots are ignored until setData fills them
        // again.
        entityTop1 = entityTop2 = entityTop3 = null;
    }


    @Override
    public void onClick(View v) {
        // A crown tap opens the stored slot's user. A tab tap only notifies the listener, and is
        // skipped when that tab is already current or no listener is set.
        switch (v.getId()) {
            case R.id.cv_Top1:
                openUserZone(entityTop1);
                break;
            case R.id.cv_Top2:
                openUserZone(entityTop2);
                break;
            case R.id.cv_Top3:
                openUserZone(entityTop3);
                break;
            case R.id.ytv_first_tab:
                if (currentTab != 1 && null != tabListener) {
                    tabListener.onFirstTabClick();
                }
                break;
            case R.id.ytv_second_tab:
                if (currentTab != 2 && null != tabListener) {
                    tabListener.onSecondTabClick();
                }
                break;
            case R.id.ytv_third_tab:
                if (currentTab != 3 && null != tabListener) {
                    tabListener.onThirdTabClick();
                }
                break;
            case R.id.ytv_fourth_tab:
                if (currentTab != 4 && null != tabListener) {
                    tabListener.onFourthTabClick();
                }
                break;
        }
    }


    /**
     * The signed-in user's own uid opens their own zone; any other uid opens the other-user zone
     * with the uid passed as the "uid" string extra. A null slot entry is ignored, and the host
     * activity stays open.
     */
    private void openUserZone(RankListEntity entityTop) {
        if (entityTop != null) {
            if (("" + entityTop.uid).equals(UserSession.getCurrentUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                intent.putExtra("uid", entityTop.uid + "");
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * The selected tab gets the orange text color and the other three black. With no stored
     * context, as after the XML constructor, the colors stay unchanged.
     */
    private void highLightTab(TextView tabWasClicked, TextView other1, TextView other2, TextView other3) {
        if (null != context) {
            tabWasClicked.setTextColor(context.getResources().getColor(R.color.orange_text_color));
            other1.setTextColor(context.getResources().getColor(R.color.black));
            other2.setTextColor(context.getResources().getColor(R.color.black));
            other3.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    /**
     * currentTab is updated even when highLightTab skips the recoloring.
     */
    public void selectFirstTab() {
        highLightTab(firstTab, secondTab, thirdTab, fourthTab);
        currentTab = 1;
    }

    public void selectSecondTab() {
        highLightTab(secondTab, firstTab, thirdTab, fourthTab);
        currentTab = 2;
    }

    public void selectThirdTab() {
        highLightTab(thirdTab, firstTab, secondTab, fourthTab);
        currentTab = 3;
    }

    public void selectFourthTab() {
        highLightTab(fourthTab, firstTab, secondTab, thirdTab);
        currentTab = 4;
    }

    /**
     * If any tab view is missing, none of the titles is set.
     */
    public void setTabTitles(String first, String second, String third, String fouth) {
        if (firstTab == null || secondTab == null || thirdTab == null || fourthTab == null) {
            return;
        }
        firstTab.setText(first);
        secondTab.setText(second);
        thirdTab.setText(third);
        fourthTab.setText(fouth);
    }

    public interface TabClickListener {
        void onFirstTabClick();

        void onSecondTabClick();

        void onThirdTabClick();

        void onFourthTabClick();
    }

    /**
     * Holds a single listener; a new call replaces it, and null silences tab taps.
     */
    private TabClickListener tabListener;

    public void setOnTabClickListener(TabClickListener listener) {
        this.tabListener = listener;
    }
}
