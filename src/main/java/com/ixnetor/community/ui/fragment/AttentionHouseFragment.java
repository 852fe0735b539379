/*
 * Loads pages of 50 rooms through the base class's paging callbacks. When a load returns no rooms,
 * it hides the list and shows a recommendation fragment in the container. Closing that fragment
 * reloads the first page.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.entity.netbean.HomePageHouseDataBean;

import java.util.ArrayList;

/**
 * 关注的主播的房间列表
 */
public class AttentionHouseFragment extends HomePageHotBaseFragment {

    private ReconmandedAnchorFragment_ recommendFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    @Override
    public void requestNextPage() {
        Logger.logDebug("关注");
        ApiRequests.getHomePageHouse( !autoLoad, getUserId(), currentPage + 1
                , 50 , 3 ,dataKey ,
                new LoadMoreCallback());
    }

    @Override
    public void requestFirstPage() {
        // Always restarts at page 1, and RoomsCallback handles the result.
        ApiRequests.getHomePageHouse(autoLoad,getUserId(), 1,50,
                3,dataKey, new RoomsCallback());
    }

    @Override
    protected void onHouseDataLoaded(HomePageHouseDataBean homePageTopBean){
        // The base class handles the data first. This override then only switches between the list
        // and the recommendation container.
        super.onHouseDataLoaded(homePageTopBean);
        if(ListUtils.isEmpty(homePageTopBean.getRooms())){
            listView.setVisibility(View.INVISIBLE);
            container.setVisibility(View.VISIBLE);
            recommendFragment = new ReconmandedAnchorFragment_();
            Bundle args = new Bundle();
            ArrayList mDataList = new ArrayList<>();
            // When the recommend list is null, the container is shown but no fragment is attached.
            // Otherwise the list goes into the arguments under "mDataList" and is committed into
            // the container.
            if(null != homePageTopBean.getRecommend() ){
                mDataList.addAll(homePageTopBean.getRecommend());
                args.putParcelableArrayList("mDataList" , mDataList );
                recommendFragment.setArguments(args);
                // Closing the recommendations hides the container and reloads page 1. That load
                // shows the list again if rooms now exist, or the recommendations if there are
                // still none.
                recommendFragment.setRecommendCloseListener(new RecommendCloseListener() {
                    @Override
                    public void onRecommendClosed() {
                        container.setVisibility(View.INVISIBLE);
                        requestFirstPage();
                    }
                });
                fragmentManager = getChildFragmentManager();
                transaction = fragmentManager.beginTransaction();
                if(recommendFragment.isAdded()){
                    transaction.show(recommendFragment);
                }else {
                    transaction.replace(R.id.home_page_hot_base_fragment_container , recommendFragment);
                }
                transaction.commit();
            }

        }else {
            container.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Callback the recommendation fragment uses to report that it was closed.
     */
    public interface RecommendCloseListener{
        void onRecommendClosed();
    }
}
