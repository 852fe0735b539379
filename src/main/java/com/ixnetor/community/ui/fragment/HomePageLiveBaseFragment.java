/*
 * Hosts the home page's room lists as child fragments and shows one at a time under a tab
 * indicator. Creating the view registers for events and finds the indicator, search button and
 * filter layout. It sets the button image now and again 8 seconds later, then calls setupTabs,
 * setupSearchButton and setupFilterClick in that order. switchTab maps an id from 1 to 5 to one
 * fragment, shows it and hides the rest in a single transaction. It also switches between the
 * search button and the filter layout; HomePageLiveFragment's setupTabs calls initFragments and
 * then switchTab.
 */
package com.ixnetor.community.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.eventbus.SwitchNightShowEvent;
import com.ixnetor.community.helper.DynamicIconHelper;
import com.ixnetor.community.ui.view.TabArrowIndicatorView;

/**
 * 功能：直播间的主Fragment
 * 作用：在该Fragment中拥有《新房间》、《热点》、《我的关注》和《周边》子Fragment并用顶部Tab进行切换
 */
public abstract class HomePageLiveBaseFragment extends BaseFragment {

    protected TabArrowIndicatorView tabIndicator;
    protected ImageButton searchButton;
    protected LinearLayout filterLayout;

    protected FragmentManager childFragmentManager2;
    /**
     * Holds the last decoded bitmap; it keeps the earlier one when a later load finds the icon
     * disabled or not ready.
     */
    public Bitmap cachedBitmap;

    private BaseFragment newHouseFragment;
    private BaseFragment attentionFragment;
    private BaseFragment hotFragment;
    private BaseFragment nightShowFragment;
    private BaseFragment nearByFragment;
    private BaseFragment otherFragment;

    /**
     * Starts at -1, which matches no tab id, so the first switchTab call always builds a
     * transaction.
     */
    public int currentTab = -1;

    protected boolean isFirstShow = true;

    private void initViews(View rootView) {
        // Registering here lets onEventMainThread receive night-show events for the tab indicator.
        registerEventBus();
        childFragmentManager2 = getChildFragmentManager();
        tabIndicator = (TabArrowIndicatorView) rootView.findViewById(R.id.tabArrowIndicatorView);
        tabIndicator.setOnTabClickListener(new TabClickListener());

        searchButton = (ImageButton) rootView.findViewById(R.id.ib_home_search_friend);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.filter_layout);

        loadAvatar();
        // Tries the image once more 8000 ms later; posting through searchButton runs it on the UI
        // thread.
        scheduleAvatarReload();
    }

    private void scheduleAvatarReload() {
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAvatar();
            }
        }, 8000);
    }

    private void loadAvatar() {
        // Decodes the icon at 70 by 70 only when it is enabled and ready; a null result leaves the
        // button's image as it was.
        if (DynamicIconHelper.isIconEnabled() && DynamicIconHelper.isIcon4Ready()) {
            cachedBitmap = DynamicIconHelper.decodeIconBitmap(DynamicIconHelper.ICON_4_0_PATH, 70, 70);
            if (cachedBitmap != null) {
                searchButton.setImageBitmap(cachedBitmap);
            }
        }
    }


    private int pendingTab = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_page_house_base, container, false);
        // initViews must run first, because switchTab inside setupTabs needs
        // childFragmentManager2, and setFilterMode and setupSearchButton need searchButton and
        // filterLayout.
        initViews(rootView);
        setupTabs();
        setupSearchButton();
        setupFilterClick();

        return rootView;
    }

    /**
     * Hook for subclasses to attach a search action; it does nothing by default.
     */
    protected void setupSearchButton() {

    }

    private void setupFilterClick() {
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is forwarded only once initFragments has created the nearby fragment.
                if (nearByFragment != null) {
                    ((NearByHouseFragment) nearByFragment).onClick();
                }
            }
        });
    }

    /**
     * Creates the five tab fragments; otherFragment is not assigned here.
     */
    protected void initFragments() {
        hotFragment = new HotHouseFragment();
        newHouseFragment = new NewHouseFragment();
        attentionFragment = new AttentionHouseFragment();
        nightShowFragment = new NightShowFragment();
        nearByFragment = new NearByHouseFragment();
    }

    public abstract void setupTabs();

    protected void switchTab(int tab) {
        // Picking the current tab again does nothing. Ids 1 to 4 show a list with the search
        // button, and id 5 shows the nearby list with the filter layout. Any other id still
        // updates currentTab and commits an empty transaction.
        if (tab != currentTab) {
            currentTab = tab;

            FragmentTransaction transaction = childFragmentManager2.beginTransaction();

            switch (currentTab) {
                case 1:
                    setFilterMode(true);
                    showFragments(transaction, newHouseFragment, attentionFragment, nightShowFragment, nearByFragment, hotFragment, otherFragment);
                    break;
                case 2:
                    setFilterMode(true);
                    showFragments(transaction, hotFragment, attentionFragment, nightShowFragment, nearByFragment, newHouseFragment, otherFragment);
                    break;
                case 3:
                    setFilterMode(true);
                    showFragments(transaction, attentionFragment, hotFragment, nightShowFragment, nearByFragment, newHouseFragment, otherFragment);
                    break;
                case 4:
                    setFilterMode(true);
                    showFragments(transaction, nightShowFragment, newHouseFragment, hotFragment, attentionFragment, nearByFragment, otherFragment);
                    break;
                case 5:
                    setFilterMode(false);
                    showFragments(transaction, nearByFragment, newHouseFragment, hotFragment, attentionFragment, nightShowFragment, otherFragment);
                    break;
                default:
                    break;
            }

            transaction.commit();
        }

    }

    /**
     * Shows the first fragment and hides the other five in the same transaction, so one commit
     * switches tabs.
     */
    private void showFragments(FragmentTransaction transaction, BaseFragment showFragment, BaseFragment fragment1, BaseFragment fragment2, BaseFragment fragment3, BaseFragment fragment4, BaseFragment fragment5) {
        showFragmentInTransaction(showFragment, transaction);
        hideFragmentInTransaction(fragment4, transaction);
        hideFragmentInTransaction(fragment1, transaction);
        hideFragmentInTransaction(fragment2, transaction);
        hideFragmentInTransaction(fragment3, transaction);
        hideFragmentInTransaction(fragment5, transaction);
    }

    /**
     * Maps tab positions 0 to 4 onto ids 2, 1, 3, 4 and 5.
     */
    public class TabClickListener implements TabArrowIndicatorView.OnTabClickListener {
        /**
         * For example, position 0 calls switchTab(2), which shows hotFragment.
         */
        @Override
        public void onTabClick(int position) {
            switch (position) {
                case 0:
                    switchTab(2);
                    break;
                case 1:
                    switchTab(1);
                    break;
                case 2:
                    switchTab(3);
                    break;
                case 3:
                    switchTab(4);
                    break;
                case 4:
                    switchTab(5);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 订阅《夜秀》是否开启的事件
     *
     * @param event 事件数据
     */
    public void onEventMainThread(SwitchNightShowEvent event) {
        // Null events are ignored; otherwise the indicator's welfare entry follows isOpen().
        if (event != null) tabIndicator.setWelfareVisible(event.isOpen());
    }

    private void setFilterMode(boolean isSearch) {
        // true shows the search button and hides the filter layout, and false does the reverse;
        // each branch checks only one of the two views for null.
        if (isSearch && searchButton != null) {
            searchButton.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.GONE);
        }

        if (!isSearch && filterLayout != null) {
            filterLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
        }
    }
}
