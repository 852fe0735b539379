package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.RoomInfoEntity;
import com.ixnetor.community.ui.fragment.BaseLiveFragment;
import com.ixnetor.community.ui.fragment.MainFragment_;
import com.ixnetor.community.ui.fragment.ViewerFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The main screen: MainFragment_ (sliding menu and the three tabs) with the viewer's live room
 * shown over it. It is opened with action ACTION_ENTER_ROOM (extra "extra_room_id", a
 * RoomInfoEntity) to watch a room, or ACTION_SWITCH_INDEX (extra "index") to pick a tab; it stays
 * in the activity stack so a forced-offline notice can be raised over it.
 */
@EActivity(R.layout.activity_main2)
public class MainActivity2 extends BaseActivity implements BaseLiveFragment.MainViewToggler {
    public static final String ACTION_ENTER_ROOM = "com.ixnetor.community.enter_room";
    public static final String ACTION_SWITCH_INDEX = "com.ixnetor.community.switch_index";

    MainFragment_ mainFragment;
    ViewerFragment_ viewerFragment;
    /** A tab asked for before the main fragment has its views; -1: none. */
    private int pendingTab = -1;

    @AfterViews
    void initViews() {
        mainFragment = new MainFragment_();
        showFragment(mainFragment, R.id.fl_main_container);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_ENTER_ROOM.equals(intent.getAction())) {
            RoomInfoEntity room = intent.getParcelableExtra("extra_room_id");
            if (room != null) {
                enterRoom(room);
            }
        } else if (ACTION_SWITCH_INDEX.equals(intent.getAction())) {
            pendingTab = intent.getIntExtra("index", -1);
            applyPendingTab();
        }
    }

    private void applyPendingTab() {
        if (pendingTab >= 0 && mainFragment != null && mainFragment.getView() != null) {
            mainFragment.switchTab(pendingTab);
            pendingTab = -1;
        }
    }

    /**
     * Shows the viewer's room over the main UI; a room already shown gives way to the new one.
     */
    void enterRoom(RoomInfoEntity room) {
        if (viewerFragment == null) {
            viewerFragment = new ViewerFragment_();
        } else if (BaseLiveFragment.isLiveActive()) {
            viewerFragment.resetLiveState();
        }
        viewerFragment.applyRoomInfo(room);
        if (viewerFragment.isAdded()) {
            // Its views exist already: bind and play the new room now.
            viewerFragment.initViews();
        }
        showFragment(viewerFragment, R.id.fl_live_container);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        applyPendingTab();
        // Kicked off while this screen was not in the stack: tell the user now.
        if (YzApplication.isForceOffLineFlag) {
            YzApplication.isForceOffLineFlag = false;
            ServiceDialogActivity_.intent(this).withContent(getString(R.string.facility_other_local_login)).start();
        }
    }

    @Override
    public void hideMain() {
        findViewById(R.id.fl_main_container).setVisibility(View.GONE);
    }

    @Override
    public void showMain() {
        findViewById(R.id.fl_main_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (viewerFragment != null && BaseLiveFragment.isLiveActive()) {
            viewerFragment.resetLiveState();
        } else {
            // The main screen stays alive behind the home screen.
            moveTaskToBack(true);
        }
    }
}
