/*
 * Opens the live home page on the hot list, enables event delivery, and makes the search button
 * open the search screen for a result. Returning from that screen with result code 1002, or
 * receiving a show-hot event, simulates a tap on the indicator's left tab.
 */
package com.ixnetor.community.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.ixnetor.community.entity.eventbus.BackToTheHotEvent;
import com.ixnetor.community.ui.activity.SearchAddFriendActivity;

public class HomePageLiveFragment extends HomePageLiveBaseFragment {
    private boolean autoSwitch = true;

    @Override
    public void setupTabs() {
        initFragments();
        // The fragments must exist before switchTab shows and hides them; id 2 is the hot list.
        switchTab(2);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code the search button uses below.
        if (requestCode == 1000 && resultCode == 1002) {
            tabIndicator.getLeftTextView().performClick();
        }
    }

    @Override
    protected void setupSearchButton() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), SearchAddFriendActivity.class), 1000);

            }
        });
    }

    public void onEventMainThread(BackToTheHotEvent event) {
        switch (event.getEventType()) {
            // Only HOME_PAGE_LIVE_FRAGMENT_SHOW_HOT_HOUSE is handled. It goes through the same
            // left-tab click.
            case BackToTheHotEvent.HOME_PAGE_LIVE_FRAGMENT_SHOW_HOT_HOUSE:
                tabIndicator.getLeftTextView().performClick();
                break;
            default:
                break;
        }
    }

}
