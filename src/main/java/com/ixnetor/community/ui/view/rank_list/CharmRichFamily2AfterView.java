/*
 * Shows one row of a family ranking from rank 2 onward: bindData casts the item to a family rank
 * entry, fills rank, family name, rank change, level and logo, and keeps the entry for the click
 * handler. Tapping the row opens the family detail screen for that entry, passing the current
 * selection label. Layout and view lookup come from BaseCommonItemView through getLayoutId and
 * initViews, so bindData may only run after initViews.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.ViewHelper;
import com.ixnetor.community.entity.FamilyRankListBean;
import com.ixnetor.community.helper.SelectionState;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.ui.activity.rank_list.FamilyDetailActivity_;
import com.ixnetor.community.ui.view.BaseCommonItemView;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;

public class CharmRichFamily2AfterView extends BaseCommonItemView {


    private YzTextView rankText;
    private YzTextView familyNameText;
    private YzTextView bossNameText;
    private YzTextView rankChangeText;

    private YzImageView faceImage;

    private CircleTextView levelText;

    /**
     * The last bound entry; it stays null until bindData receives a non-null item, and onClick
     * does nothing until then.
     */
    FamilyRankListBean.RanklistEntity entity;

    public CharmRichFamily2AfterView(Context context) {
        super(context);
    }

    public CharmRichFamily2AfterView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_family_rank_list_2_after;
    }

    @Override
    public void initViews() {
        // Registers the whole row as its own click target, so a tap anywhere on it reaches
        // onClick.
        setOnClickListener(this);
        rankText = (YzTextView) findViewById(R.id.ytv_rank);
        familyNameText = (YzTextView) findViewById(R.id.ytv_family_name);
        bossNameText = (YzTextView) findViewById(R.id.ytv_family_boss_name);
        rankChangeText = (YzTextView) findViewById(R.id.ytv_rank_change);
        faceImage = (YzImageView) findViewById(R.id.yiv_rank_face);
        levelText = (CircleTextView) findViewById(R.id.ctv_lev);
    }

    /**
     * A null item returns early and leaves the row showing whatever it was bound to before.
     */
    public void bindData(Object obj, int pos) {
        if (obj == null) {
            return;
        }
        entity = (FamilyRankListBean.RanklistEntity) obj;

        // The rank text shrinks as the number gets longer: rank 42 uses the big size, 250 uses the
        // over_4_digit size, and 1000 or more uses the over_5_digit size. getDimension returns
        // pixels, so the size is set in pixel units.
        if (entity.rank < 100){
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.Rank_list_num_font_big));
        }else if (entity.rank >= 100 && entity.rank < 1000 ){
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.Rank_list_num_font_big_over_4_digit));
        }else{
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.Rank_list_num_font_big_over_5_digit));
        }

        rankText.setText(""+entity.rank);
        rankText.setTextColor(getResColor(R.color.gray16_color));

        familyNameText.setText(entity.fname);

        // comrank is the change in position: 0 shows "--" with no arrow; -3 shows "3" in gray with
        // the down arrow; 5 shows "5" in orange with the up arrow.
        if (entity.comrank == 0) {
            rankChangeText.setText("--");
            // Clearing the drawable matters when the row had an arrow from earlier data.
            ViewHelper.setLeftDrawable(rankChangeText, null);
            rankChangeText.setTextColor(getResColor(R.color.orange_text_color_deep));
        } else if (entity.comrank < 0) {
            rankChangeText.setText("" + Math.abs(entity.comrank));
            rankChangeText.setTextColor(getResColor(R.color.gray));
            ViewHelper.setLeftDrawable(rankChangeText, R.mipmap.icon_rank_change_down);
        } else {
            rankChangeText.setText("" + entity.comrank);
            rankChangeText.setTextColor(getResColor(R.color.orange_text_color_deep));
            ViewHelper.setLeftDrawable(rankChangeText, R.mipmap.icon_rank_change_up);
        }

        // The boss name gets the color of the family level; the string resource is put before the
        // name and only the name is passed as the word to highlight.
        int color = LevelHotHelper.getInstance().getLevelColor(entity.level, true, getContext());
        SpannableString bossName = TextHelper.highlightWords(getContext().getString(R.string.shaikh) + entity.mname, color, new String[]{entity.mname});
        bossNameText.setText(bossName);

        levelText.setTextContent("" + entity.lev);

        // The circle placeholder is set before the logo load, and the same resource is passed as
        // the loader's placeholder.
        faceImage.setOtherCircleHolder(R.mipmap.icon_family_circle_default);
        AsyncImageLoader.loadSmallImage(UiUtils.resolveImageUrl(entity.logo), faceImage, R.mipmap.icon_family_circle_default);


    }

    @Override
    public void onClick(View v) {
        if (entity != null) {
            // The family id is sent as a string, together with the label held by the
            // SelectionState singleton at tap time.
            FamilyDetailActivity_.intent(getContext()).familyId("" + entity.fid).selectionLabel(SelectionState.getInstance().getLabel()).start();
        }
    }
}
