/*
 * Keeps the state of a room's family panel: whether the recommended anchor is live, whether a
 * family member list has loaded, and whether the panel's animation last ended expanded. The two
 * load methods hide their view, request data, and show it only on a successful reply with usable
 * data. createAnimatorListener flips expanded at each animation end and reports the new state to
 * an AnimationCallback. The flags belong to one helper instance, and reset clears all three.
 */
package com.ixnetor.community.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixnetor.community.entity.im.room.EnterRoomResult;
import com.ixnetor.community.entity.room.RoomFamilyMemberEntity;
import com.ixnetor.community.entity.room.RoomRecommendAnchorEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.FamilyMemberAdapter;
import com.ixnetor.community.ui.view.FamilyMemberView;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.Logger;

/**
 * 打开关闭ViewGroup 图标动画
 *
 */

public class FamilyMemberHelper {

    private boolean expanded;

    private boolean familyLoaded, anchorOnline;

    public static FamilyMemberHelper create() {
        return new FamilyMemberHelper();
    }

    public void loadRecommendAnchor(FamilyMemberView familyMemberView, EnterRoomResult enterRoomResult) {
        // The view stays hidden and anchorOnline stays false unless the reply arrives with code 1,
        // a user and live == 1; a failure leaves both as they are.
        familyMemberView.setVisibility(View.INVISIBLE);
        anchorOnline = false;
        ApiRequests.getRecommendAnchor(enterRoomResult.roomId, new MainThreadCallback<RoomRecommendAnchorEntity>() {
            @Override
            public void mainThreadOnFail() {

            }

            @Override
            public void mainThreadOnSuccess(RoomRecommendAnchorEntity roomRecommendAnchorEntity) {
                handleRecommendAnchor(roomRecommendAnchorEntity);
            }

            public void handleRecommendAnchor(RoomRecommendAnchorEntity roomRecommendAnchorEntity) {
                if (roomRecommendAnchorEntity.getCode() == 1 && roomRecommendAnchorEntity.user != null) {
                    // The user is bound even when not live, so the view holds current data while
                    // staying invisible.
                    familyMemberView.bindData(roomRecommendAnchorEntity.user, true, enterRoomResult);
                    if (roomRecommendAnchorEntity.user.live == 1) {
                        familyMemberView.setVisibility(View.VISIBLE);
                        anchorOnline = true;
                    } else {
                        anchorOnline = false;
                    }
                }
            }
        });
    }

    public void loadFamilyMembers(final boolean autoShow, final View v, final FamilyMemberAdapter adapter,
                                  final RecyclerView recyclerView,
                                  final EnterRoomResult enterRoomResult) {
        if (enterRoomResult == null)
            return;
        // The view hides until data arrives only when autoShow is true; otherwise its visibility
        // is never touched.
        if (autoShow)
            v.setVisibility(View.INVISIBLE);

        ApiRequests.getRoomFamilyMembers(enterRoomResult.roomId, new MainThreadCallback<RoomFamilyMemberEntity>() {
            @Override
            public void mainThreadOnFail() {

            }

            @Override
            public void mainThreadOnSuccess(RoomFamilyMemberEntity roomFamilyMemberEntity) {
                handleFamilyMembers(roomFamilyMemberEntity);
            }

            public void handleFamilyMembers(RoomFamilyMemberEntity roomFamilyMemberEntity) {
                // An empty list or a code other than 1 changes nothing: familyLoaded keeps its
                // value and an auto-shown view stays hidden.
                if (roomFamilyMemberEntity.getCode() == 1 && ListUtils.isNotEmpty(roomFamilyMemberEntity.list)) {
                    familyLoaded = true;
                    if (autoShow) {
                        v.setVisibility(View.VISIBLE);
                        // Both branches update the adapter; they differ only in making the view
                        // visible.
                        adapter.updateData(roomFamilyMemberEntity.list, enterRoomResult);
                    } else {
                        adapter.updateData(roomFamilyMemberEntity.list, enterRoomResult);
                    }

                }
            }
        });
    }

    public interface AnimationCallback {

        void onStart();

        void onExpand();

        void onCollapse();

    }

    /**
     * @param animationCallback
     * @return 动画监听器
     */
    public Animator.AnimatorListener createAnimatorListener(final AnimationCallback animationCallback) {
        return new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                if (animationCallback != null)
                    animationCallback.onStart();

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

                // The listener assumes animations alternate: an end while expanded is treated as a
                // collapse, otherwise as an expand, and the flag flips to match before the
                // callback runs.
                if (expanded) {
                    expanded = false;
                    if (animationCallback != null) {
                        animationCallback.onCollapse();
                    }
                    Logger.logDebug("动画播放结束" + expanded);
                } else {
                    expanded = true;
                    if (animationCallback != null) {
                        animationCallback.onExpand();
                    }
                    Logger.logDebug("动画播放结束" + expanded);
                }

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        };
    }

    /**
     * Compares screen coordinates with the view's measured size, counting the edges as inside. A
     * view at (100, 200) measuring 50 by 40 spans to (150, 240), so the point (150, 240) counts as
     * inside.
     */
    public boolean isPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    public boolean isAnchorOnline() {
        return anchorOnline;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isFamilyLoaded() {
        return familyLoaded;
    }

    public void setAnchorOnline(boolean online) {
        anchorOnline = online;
    }

    /**
     * 取消动画
     *
     * @param animator
     */
    public void cancelAnimator(ObjectAnimator animator) {
        // Only a running animator is cancelled; null or stopped ones are ignored.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * 重置所有状态
     */
    public void reset() {
        // Clears every flag without touching views or animators.
        anchorOnline = false;
        expanded = false;
        familyLoaded = false;
    }
}
