/*
 * A subclass built on the AndroidAnnotations runtime API that wires up GivingRedPacketsActivity.
 * onCreate installs this instance's notifier, reads the isSingleChat and toUid extras, runs the
 * parent's onCreate, puts back the previous notifier and sets the layout. That layout call fires
 * onViewChanged, which binds the two tab views and calls setupTabs. IntentBuilder_ writes the two
 * extras under the keys that injectExtras_ reads.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.community.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass of GivingRedPacketsActivity: reads the isSingleChat and toUid extras,
 * sets the layout, binds the two tabs and then runs setupTabs.
 */
public final class GivingRedPacketsActivity_ extends GivingRedPacketsActivity
    implements HasViews, OnViewChangedListener
{

    public static final String IS_SINGLE_CHAT_EXTRA = "isSingleChat";
    public static final String TO_UID_EXTRA = "toUid";
    /**
     * Each instance has its own notifier, which is fired from every setContentView variant.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This makes this instance's notifier current, so the registration in init_ attaches to
        // it. The old notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras are in place before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, and this fires onViewChanged and then
        // setupTabs.
        setContentView(R.layout.activity_giving_red_packets);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Missing extras leave isSingleChat false and toUid 0. isSingleChat is passed on to each tab
     * fragment that setupTabs creates.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(IS_SINGLE_CHAT_EXTRA)) {
                isSingleChat = extras_.getBoolean(IS_SINGLE_CHAT_EXTRA);
            }
            if (extras_.containsKey(TO_UID_EXTRA)) {
                toUid = extras_.getLong(TO_UID_EXTRA);
            }
        }
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The fields are refreshed, but the tab fragments already shown keep the values they were
        // created with.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Setting the layout again would bind the tabs again and call setupTabs again, which
        // replaces the shown fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GivingRedPacketsActivity_.IntentBuilder_ intent(Context context) {
        return new GivingRedPacketsActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here only below SDK level 5, and only for the first back key event, not repeats.
        // The event still goes on to super, and on newer platforms the system calls onBackPressed
        // itself.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must be TextViews in the layout, because setupTabs puts click listeners on them
        // straight away.
        randomTab = ((TextView) hasViews.findViewById(R.id.tv_random_red_packets));
        commandTab = ((TextView) hasViews.findViewById(R.id.tv_command_red_packets));
        setupTabs();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GivingRedPacketsActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, GivingRedPacketsActivity_.class);
        }

        /**
         * This value goes to the tab fragments. The fragments' code decides what they do with it.
         */
        public GivingRedPacketsActivity_.IntentBuilder_ isSingleChat(boolean isSingleChat) {
            return super.extra(IS_SINGLE_CHAT_EXTRA, isSingleChat);
        }

        public GivingRedPacketsActivity_.IntentBuilder_ toUid(long toUid) {
            return super.extra(TO_UID_EXTRA, toUid);
        }

        @Override
        public void startForResult(int requestCode) {
            // A non-Activity context cannot receive the packet result that sendPackets sets,
            // because the screen is then started with startActivity.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                activity.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
