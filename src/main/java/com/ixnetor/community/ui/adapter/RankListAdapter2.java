/*
 * Fills a ListView with ranking entries. Each row shows an avatar with a level background, a
 * level-colored name, the current level and the rank, and tapping a row opens either the user's
 * own zone page or another user's zone page. getView reuses the RankViewHolder stored as the row's
 * tag and hands each field to its setters. It picks the top-three layout or a plain number by rank
 * id and shrinks the number's text as the digit count grows. selectedPosition, set from outside,
 * only changes the rank color of rows outside the top three.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.GetOnLineLevelRankEntity.RanklistEntity;
import com.ixnetor.community.helper.AvatarLoader;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.TextHelper;

import java.util.List;

public class RankListAdapter2 extends BaseAdapter {
    private List<RanklistEntity> ranks;
    private Context              context;
    /**
     * -1 means no row is highlighted. The value is compared with list positions, not with rank
     * ids.
     */
    private int                  selectedPosition = -1;

    /**
     * Does not refresh the list itself; the new color appears on the next getView.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public RankListAdapter2(Context context, List<RanklistEntity> list) {
        this.context = context;
        ranks = list;
    }

    @Override
    public int getCount() {
        return ranks == null ? 0 : ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks == null ? null : ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        if (null == convertView) {
            // Because a new LinearLayout is passed as the parent with attachToRoot true, inflate
            // returns that wrapper, and the wrapper becomes the row view containing the item
            // layout.
            LinearLayout itemLayout = new LinearLayout(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.my_rank_item_view, itemLayout, true);
            holder = new RankViewHolder(convertView);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        // Runs on both branches; for a recycled view it stores the same holder again.
        convertView.setTag(holder);
        final RanklistEntity rankBean = ranks.get(position);

        holder.setFaceAndLevel(rankBean.getLevel(), rankBean.getFace());
        holder.setNameAndLevel(rankBean.getLevel(), rankBean.getNickname());
        holder.setCurrentLevel(rankBean.getLev());

        // Rank ids of 3 or less, including 0 and negatives, use the top-three layout with the
        // number in topLevelView; all others show it in levelView.
        if (rankBean.getRankId() <= 3)  //排行榜前三名
        {
            holder.showTopThreeRank(rankBean.getRankId() + "");
        } else {
            holder.showNumericRank(rankBean.getRankId() + "");
            // Only the row at selectedPosition turns orange. Every other numeric row is reset to
            // gray, so a recycled view drops an old highlight.
            if (selectedPosition != -1 && selectedPosition == position) {

                holder.levelView.setTextColor(context.getResources().getColor(R.color.orange_text_color));
            } else {
                holder.levelView.setTextColor(context.getResources().getColor(R.color.gray));
            }

        }

        // Below 100 both number views get the big size. From 100 to 999 levelView gets the
        // over_4_digit size, so rank 250 uses it, and 1000 and above use the over_5_digit size.
        // topLevelView is only resized in the first case.
        if (rankBean.getRankId() < 100) {
            holder.topLevelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.Rank_list_num_font_big));
            holder.levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.Rank_list_num_font_big));
        } else if (rankBean.getRankId() >= 100 && rankBean.getRankId() < 1000) {
            holder.levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.Rank_list_num_font_big_over_4_digit));
        } else {
            holder.levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.Rank_list_num_font_big_over_5_digit));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both uids are turned into strings before comparing, so the entry's uid and the
                // session's uid are matched by their text.
                if ((rankBean.getUid() + "").equals(UserSession.getUser().uid + "")) { //返回自己的个人中心
                    MyZoneHomePageFragmeActivity_.intent(context).start();
                } else {  //其他用户的个人主页
                    OtherZonePageFragmentActivity_.intent(context).uid(rankBean.getUid() + "").start();
                }
            }
        });
        return convertView;
    }

    /**
     * Finds all row views once. showTopThreeRank and showNumericRank each make one of levelView
     * and topThreeLayout visible and hide the other.
     */
    public class RankViewHolder {
        public YzTextView          topLevelView;
        public YzTextView          levelView;
        public RichBgWithIconView  richBgView;
        public YzImageView         faceView;
        public YzTextView          nameView;
        public YzTextView          currentLevelView;
        public LinearLayout        topThreeLayout;

        public RankViewHolder(View convertView) {
            topLevelView = (YzTextView) convertView.findViewById(R.id.top_three_item_level_tv);
            levelView = (YzTextView) convertView.findViewById(R.id.level_tv);
            richBgView = (RichBgWithIconView) convertView.findViewById(R.id.rank_richbg_with_iconview);
            faceView = (YzImageView) convertView.findViewById(R.id.user_header_iv);
            nameView = (YzTextView) convertView.findViewById(R.id.user_name);
            currentLevelView = (YzTextView) convertView.findViewById(R.id.current_level_tv);
            topThreeLayout = (LinearLayout) convertView.findViewById(R.id.top_three_layout);
        }

        public void showTopThreeRank(String topLevelStr) {
            levelView.setVisibility(View.GONE);
            topThreeLayout.setVisibility(View.VISIBLE);
            topLevelView.setText(topLevelStr + "");
        }

        public void showNumericRank(String levelIntegerStr) {
            levelView.setVisibility(View.VISIBLE);
            topThreeLayout.setVisibility(View.GONE);
            levelView.setText(levelIntegerStr + "");
        }

        public void setFaceAndLevel(int level, String faceImgStr) {
            richBgView.setFaceBgAndLevelIconByLevel(level);
            // An empty face string skips loading, and the view's previous image is cleared.
            if (!TextHelper.isBlank((CharSequence) faceImgStr)) {
                AvatarLoader.loadImage(UiUtils.resolveImageUrl(faceImgStr), faceView, 200, 200);
            } else {
                faceView.setImageDrawable(null);
            }
        }

        public void setNameAndLevel(int level, String nameStr) {
            // The name color comes from LevelHotHelper for the given level before the text is set.
            LevelHotHelper.getInstance().applyLevelColor(level, nameView, true);
            nameView.setText(nameStr);
        }

        public void setCurrentLevel(int currentLevel) {
            // Prefixes the level with "Lv.", e.g. 12 shows "Lv.12".
            currentLevelView.setText("Lv." + currentLevel);
        }
    }

}
