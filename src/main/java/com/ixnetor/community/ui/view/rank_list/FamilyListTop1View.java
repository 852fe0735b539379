/*
 * Header item for the family rank list that shows the first-placed family and a
 * last-week/this-week tab pair. initViews looks up the children and starts on the this-week tab.
 * bindData fills the name, owner, rank change, level and logo from a RanklistEntity, and clearData
 * blanks them again. Tab taps are only forwarded to an OnTabClickListener, which must call
 * selectLastWeek or selectThisWeek to change currentTab and the colors. Tapping the logo opens the
 * family detail screen.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.FamilyRankListBean;
import com.ixnetor.community.helper.SelectionState;
import com.ixnetor.community.ui.activity.rank_list.FamilyDetailActivity_;
import com.ixnetor.community.ui.view.BaseCommonItemView;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ViewHelper;

public class FamilyListTop1View extends BaseCommonItemView {

	private YzTextView thisWeekView;
	private YzTextView lastWeekView;
	private YzTextView	familyNameView;
	private YzTextView	bossNameView;
	private YzTextView	rankChangeView;
	private CrownView 	faceView;
	private CircleTextView	levelView;

	private OnTabClickListener tabClickListener;
	/**
	 * Set only by initViews and the select methods; onClick reads it to drop taps on the tab that
	 * is already current.
	 */
	public int currentTab = -1;//1 : last week, 2: this week

	public FamilyListTop1View(Context context) {
		super(context);
	}
	public FamilyListTop1View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public int getLayoutId() {
		return R.layout.view_familylist_top_1_view;
	}

	private FamilyRankListBean.RanklistEntity familyEntity;

	@Override
	public void initViews() {
		thisWeekView	=	(YzTextView) findViewById(R.id.ytv_this_week);
		lastWeekView	=	(YzTextView) findViewById(R.id.ytv_last_week);
		familyNameView	=	(YzTextView) findViewById(R.id.ytv_family_name);
		bossNameView	=	(YzTextView) findViewById(R.id.ytv_family_boss_name);
		rankChangeView	=	(YzTextView) findViewById(R.id.ytv_rank_change);
		faceView		=	(CrownView) findViewById(R.id.cv_face);
		levelView		=	(CircleTextView) findViewById(R.id.ctv_lev);
		thisWeekView.setOnClickListener(this);
		lastWeekView.setOnClickListener(this);
		faceView.setOnClickListener(this);
		// Only this-week is colored here; last-week keeps whatever color the layout gives it until
		// a select method runs.
		currentTab = 2;
		thisWeekView.setTextColor(getResColor(R.color.orange_text_color));
	}

	public void selectLastWeek() {
		updateTabColors(lastWeekView, thisWeekView);
		currentTab = 1;
	}

	public void selectThisWeek() {
		updateTabColors(thisWeekView, lastWeekView);
		currentTab = 2;
	}

	private void updateTabColors(TextView selected, TextView other) {
		selected .setTextColor(getResColor(R.color.orange_text_color));
		other.setTextColor(getResColor(R.color.black));
	}

	public void clearData(){
		familyNameView.setText("");
		bossNameView.setText("");
		rankChangeView.setText("");
		ViewHelper.setLeftDrawable(rankChangeView,null);
		faceView.setHeaderResource(R.mipmap.icon_family_circle_default);
		levelView.setVisibility(INVISIBLE);
		// Nulling the entity makes later logo taps do nothing until bindData runs again.
		familyEntity = null;
	}

	public void bindData(Object data, int position) {
		if(data!=null){
			familyEntity = (FamilyRankListBean.RanklistEntity)data;
			familyNameView.setText(familyEntity.fname);
			// The sign of comrank picks the style: 0 shows "--" with no icon, -3 shows "3" in gray
			// with the down icon, and 5 shows "5" with the up icon.
			if(familyEntity.comrank == 0){
				rankChangeView.setText("--");
				ViewHelper.setLeftDrawable(rankChangeView,null);
				rankChangeView.setTextColor(getResColor(R.color.orange_text_color_deep));
			}else if(familyEntity.comrank < 0){
				rankChangeView.setText(""+Math.abs(familyEntity.comrank));
				rankChangeView.setTextColor(getResColor(R.color.gray));
				ViewHelper.setLeftDrawable(rankChangeView,R.mipmap.icon_rank_change_down);
			}else{
				rankChangeView.setText(""+familyEntity.comrank);
				rankChangeView.setTextColor(getResColor(R.color.orange_text_color_deep));
				ViewHelper.setLeftDrawable(rankChangeView,R.mipmap.icon_rank_change_up);
			}
			familyNameView.setText(familyEntity.fname);
			int highLightColor = LevelHotHelper.getInstance().getLevelColor(familyEntity.level, true, getContext());
			// The owner text is the localized prefix followed by mname, with only the mname part
			// painted in the color for the family's level.
			SpannableString span = TextHelper.highlightWords(getContext().getString(R.string.shaikh) + familyEntity.mname, highLightColor, new String[]{familyEntity.mname});
			bossNameView.setText(span);
			levelView.setVisibility(VISIBLE);
			levelView.setTextContent("" + familyEntity.lev);
			if(faceView.getmHeaderIv()!=null){
				faceView.getmHeaderIv().setOtherCircleHolder(R.mipmap.icon_family_circle_default);
			}
			// The default circle is set before loadHeader, so the previous image is replaced at
			// once rather than when the logo arrives.
			faceView.setHeaderResource(R.mipmap.icon_family_circle_default);
			faceView.loadHeader(familyEntity.logo,R.mipmap.icon_family_circle_default);
		}
	}

	@Override
	public void onClick(View v) {
		// All three cases sit under this check, so with no listener set even the logo tap is
		// ignored.
		if (tabClickListener != null) {
			switch (v.getId()) {
				case R.id.ytv_last_week:
					// The view does not switch tabs itself; it only asks the listener, and only
					// when the tapped tab is not already current.
					if (currentTab != 1) {
						tabClickListener.onLastWeekSelected();

					}
					break;
				case R.id.ytv_this_week:
					if (currentTab != 2) {
						tabClickListener.onThisWeekSelected();
					}
					break;
				case R.id.cv_face:
					if(familyEntity!=null){
						// fid is passed as a string, and the current SelectionState label is
						// passed as the from value.
						FamilyDetailActivity_.intent(getContext()).fid(""+familyEntity.fid).from(SelectionState.getInstance().getLabel()).start();
					}
					break;
				default:
					break;
			}
		}
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.tabClickListener = listener;
	}

	public interface OnTabClickListener {
		void onLastWeekSelected();
		void onThisWeekSelected();
	}


}
