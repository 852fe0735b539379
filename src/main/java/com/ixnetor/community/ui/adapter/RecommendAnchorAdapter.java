/*
 * Feeds a stack of swipeable recommended-anchor cards, each showing face, name with level icon and
 * color, sex, age and address. A card's follow icon sends a follow request for that anchor and,
 * unless the card is the last, swipes the top card away as liked at once, without waiting for the
 * result. The next button swipes the top card away as skipped. The request's outcome is reported
 * by toast. Swipes go through the SwipeFlingAdapterView given to the constructor, acting on its
 * current top card.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;
import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.GetReconmmendAnchorList.AnchorEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.ui.view.flingCards.SwipeFlingAdapterView;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import java.util.List;

public class RecommendAnchorAdapter extends BaseAdapter {

	private List<AnchorEntity> anchors;
	private Context context;
	private SwipeFlingAdapterView swipeView;
	
	public RecommendAnchorAdapter(Context context, List<AnchorEntity> anchors, SwipeFlingAdapterView swipeView) {
		this.context = context;
		this.anchors = anchors;
		this.swipeView=swipeView;
	}
	

	public RecommendAnchorAdapter() {
	}

	@Override
	public int getCount() {
		return anchors.size();
	}

	@Override
	public Object getItem(int position) {
		return anchors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AnchorViewHolder holder = null;
		if (convertView == null) {
			// Inflating against the parent without attaching lets the layout's root params apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.recommanded_anchor_item_view, parent, false);
			holder = new AnchorViewHolder(convertView);
			// The holder is stored as the view's tag so a recycled card skips the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (AnchorViewHolder) convertView.getTag();
		}
		holder.bind(anchors.get(position),position);

		// Reapplied on every bind, with a color resource and three sizes given in dp and converted
		// to pixels for the screen density (5, 8 and 8).
		ShadowViewHelper.a(new ShadowProperty()
				.a(context.getResources().getColor(R.color.transparent_46)).b(DensityUtil2.dip2px(context, 5.0F)), convertView, DensityUtil2.dip2px(context, 8.0F), DensityUtil2.dip2px(context, 8.0F));

		return convertView;
	}

	class AnchorViewHolder {

		private YzImageView faceView;

		private YzTextView nameView;

		private YzImageView levelIcon;

		private YzTextView sexView;

		private YzTextView ageView;

		private YzTextView addressView;
		
		private YzImageView clickIcon; 
		
		private YzTextView nextView;

		public AnchorViewHolder(View contentView) {
			faceView = (YzImageView) contentView.findViewById(R.id.anchor_view_cover_face);
			nameView = (YzTextView) contentView.findViewById(R.id.anchor_name);
			levelIcon = (YzImageView) contentView.findViewById(R.id.level_icon);
			sexView = (YzTextView) contentView.findViewById(R.id.sex_tv);
			ageView = (YzTextView) contentView.findViewById(R.id.age_tv);
			addressView = (YzTextView) contentView.findViewById(R.id.address_tv);
			clickIcon= (YzImageView) contentView.findViewById(R.id.click_icon);
			nextView= (YzTextView) contentView.findViewById(R.id.next_anchor);
			
			

		}

		public void bind(final AnchorEntity anchor,final int position) {

			ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(anchor.getFace()), faceView, 300, 300);
			addressView.setText(anchor.getAddr());
			nameView.setText(anchor.getNickname());
			LevelHotHelper.getInstance().loadLevelIcon(anchor.getLevel(), levelIcon);
			LevelHotHelper.getInstance().applyLevelColor(anchor.getLevel(), nameView, false);
			// A sex value of 0 picks yz_change_user_sex2; any other value picks
			// yz_change_user_sex1.
			sexView.setText(anchor.getSex() == 0 ? YzApplication.context.getString(R.string.yz_change_user_sex2) : YzApplication.context.getString(R.string.yz_change_user_sex1));
			// The age is turned into a string, since setText with a plain int would be read as a
			// string resource id.
			ageView.setText(anchor.getAge() + "");
			// The last card hides its next button; both branches are needed because cards are
			// recycled.
			if (position == anchors.size() - 1) {
				nextView.setVisibility(View.GONE);
			}else{
				nextView.setVisibility(View.VISIBLE);
			}
			// New listeners are set on each bind so they capture this card's anchor and position,
			// not those of a recycled one.
			clickIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MainThreadCallback<ServerResult> callback = new MainThreadCallback<ServerResult>() {

						@Override
						public void mainThreadOnSuccess(ServerResult result) {
							if (result.httpRequestSuccess()) {
								ToastUtils.showToast(context.getString(R.string.attention_anchor_succeed));
							} else {
								ToastUtils.showToast(result.getDetail());
							}
						}

						@Override
						public void mainThreadOnFail() {
							ToastUtils.showToast(context.getString(R.string.attention_anchor_fail));
						}
					};
					// Sends the current user's uid and the anchor's uid as a string; the callback
					// only shows a toast.
					ApiRequests.uploadUids(UserSession.getCurrentUid(), anchor.getUid() + "", callback);
					// The last card stays in place after a follow; any other card is swiped as
					// liked right away.
					if (position != anchors.size() - 1){
						likeAnchor();
					}
				}
			});
			
			nextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					skipAnchor();
				}
			});
		}
		
		/**
		 * Both swipe helpers act on whichever card is currently on top of swipeView.
		 */
		public void skipAnchor(){
			swipeView.getTopCardListener().skipCard();
		}	
		
		public void likeAnchor(){
			swipeView.getTopCardListener().likeCard();
		}
	}

}
