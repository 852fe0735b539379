/*
 * Shows a grid of recommended anchors passed in the "mDataList" argument and lets the user follow
 * a chosen set of them. The current user is removed from the list, and every remaining entry
 * starts selected. Tapping a cell toggles its highlight and its membership in selectedRecommends.
 * The care button sends the selected uids as one comma-joined string; on success the host screen
 * is finished, or the close listener is told when the host is MainActivity2.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.netbean.HomePageHouseDataBean;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.MainActivity2;
import com.ixnetor.community.ui.activity.NotifyReconmandAnchorActivity;
import com.ixnetor.community.ui.adapter.AnchorRecommendAdapter;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_reconmanded_anchor)
public class ReconmandedAnchorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewById(R.id.care_btn)
    protected YzTextView careButton;
    @ViewById(R.id.anchor_grideview)
    protected GridView anchorGrid;
    @ViewById(R.id.header_layout)
    protected LinearLayout headerLayout;
    @ViewById(R.id.header_bg)
    protected YzImageView headerBg;

    /**
     * This list is given to the grid adapter, so its indices match the grid positions used in
     * onItemClick.
     */
    protected List<HomePageHouseDataBean.RecommendEntity> recommends = new ArrayList<>();
    private AnchorRecommendAdapter adapter;
    /**
     * 选中的用户
     */
    private ArrayList<HomePageHouseDataBean.RecommendEntity> selectedRecommends = new ArrayList<>();
    /**
     * Notified after a successful follow, but only when hosted in MainActivity2.
     */
    private AttentionHouseFragment.RecommendCloseListener recommendCloseListener;

    public void setRecommendCloseListener(AttentionHouseFragment.RecommendCloseListener recommendCloseListener) {
        this.recommendCloseListener = recommendCloseListener;
    }

    @AfterViews
    protected void afterViews() {
        Bundle args = getArguments();
        if(args != null) {
            // Without arguments, recommends stays the empty list, so the grid is empty and nothing
            // is selected.
            recommends = (List<HomePageHouseDataBean.RecommendEntity>) args.get("mDataList");
            removeCurrentUser(recommends);
            selectedRecommends.clear();
            // Every remaining recommendation starts selected, so submitting without any taps
            // follows all of them.
            selectedRecommends.addAll(recommends);
        }
        setupViews();
        setupAdapter();
    }

    /**
     * 设置各种View
     */
    private void setupViews() {
        careButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAttention();
            }
        });

        anchorGrid.setOnItemClickListener(this);

        // gridSpacing is static, so it keeps the last value assigned here (15 by default, 28
        // inside MainActivity2) for every later use of the class.
        AnchorRecommendAdapter.gridSpacing = 15;
        if (getActivity() instanceof MainActivity2) {
            // Inside MainActivity2 the header is 40dp high and uses the small header image. The
            // grid gets 28dp horizontal spacing and margins of 28dp left and right, 60dp top and
            // 90dp bottom, each converted to pixels by DensityUtil2.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
            params.height = DensityUtil2.dpToPx(getContext(), 40.0F);
            headerBg.setImageResource(R.mipmap.best_anchor_icon_small);

            params = (FrameLayout.LayoutParams) anchorGrid.getLayoutParams();
            AnchorRecommendAdapter.gridSpacing = 28;
            anchorGrid.setHorizontalSpacing(DensityUtil2.dpToPx(getContext(), AnchorRecommendAdapter.gridSpacing));
            int left = DensityUtil2.dpToPx(getContext(), AnchorRecommendAdapter.gridSpacing);
            int bottom = DensityUtil2.dpToPx(getContext(), 90.0F);
            params.setMargins(left, DensityUtil2.dpToPx(getContext(), 60.0F), left, bottom);
        }
    }

    /**
     * 关注选中的主播
     */
    public void submitAttention() {

        // With nothing selected, a toast is shown and no request is sent.
        if (selectedRecommends.size() == 0) {
            ToastUtils.showToast(activity.getString(R.string.please_select_fond_anchor));
        } else {
            // Example: uids 12 and 34 build "12,34,", and removing the last comma leaves "12,34".
            StringBuilder uids = new StringBuilder();
            for (int i = 0; i < selectedRecommends.size(); i++) {
                uids.append(selectedRecommends.get(i).getUid() + ",");
            }
            uids.deleteCharAt(uids.lastIndexOf(","));

            MainThreadCallback callback = new MainThreadCallback() {
                @Override
                public void mainThreadOnSuccess(Object data) {
                    ServerResult serverResult = (ServerResult) data;
                    handleAttentionResult(serverResult);
                }

                public void handleAttentionResult(ServerResult serverResult) {
                    // On success, a NotifyReconmandAnchorActivity host is finished and a
                    // MainActivity2 host notifies the close listener if one is set; on failure,
                    // the server's detail text is shown instead.
                    if (serverResult.httpRequestSuccess()) {
                        ToastUtils.showToast(getString(R.string.attention_anchor_succeed));
                        if(getActivity() instanceof NotifyReconmandAnchorActivity) getActivity().finish();
                        if(getActivity() instanceof MainActivity2)if(recommendCloseListener != null)recommendCloseListener.onRecommendClosed();
                    } else {
                        ToastUtils.showToast(serverResult.getDetail());
                    }
                }

                @Override
                public void mainThreadOnFail() {
                    ToastUtils.showToast(getString(R.string.attention_anchor_fail));
                }
            };
            // Sends the current user's uid together with the joined uid list.
            ApiRequests.uploadUids(UserSession.getCurrentUid(), uids.toString(), callback);
        }

    }

    /**
     * 初始化GridView的适配器
     */
    private void setupAdapter() {
        // The adapter receives the same list object as recommends, so grid positions line up with
        // list indices.
        adapter = new AnchorRecommendAdapter(getContext(), recommends);
        anchorGrid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.logInfo("---------position------------ = " + position);
        // holder.clickable acts as the selected flag. When it is true, the tap clears the
        // highlight and removes the entry; otherwise it highlights the entry and adds it.
        AnchorRecommendAdapter.AnchorViewHolder holder = (AnchorRecommendAdapter.AnchorViewHolder) view.getTag();
        if (holder.clickable) {
            holder.clickable = false;
            holder.faceLayout.setBackgroundResource(0);

            // List.remove uses equals and removes only the first matching entry.
            selectedRecommends.remove(recommends.get(position));
        } else {
            holder.clickable = true;
            holder.faceLayout.setBackgroundResource(R.drawable.shape_anchor_grid_view_item_bg);

            selectedRecommends.add(recommends.get(position));
        }

    }

    /**
     * 删除列表中的自己
     */
    private void removeCurrentUser(List<HomePageHouseDataBean.RecommendEntity> recommends) {
        // Only the first entry whose uid equals the current user's is removed, then the method
        // returns, so removing while indexing is not a problem. A list that ListUtils reports as
        // empty is left alone.
        if (ListUtils.isEmpty(recommends)) return;
        for (int i = 0; i < recommends.size(); i++) {
            HomePageHouseDataBean.RecommendEntity recommendEntity = recommends.get(i);
            if (recommendEntity.getUid() == UserSession.getUser().uid) {
                recommends.remove(recommendEntity);
                return;
            }
        }
    }
}
