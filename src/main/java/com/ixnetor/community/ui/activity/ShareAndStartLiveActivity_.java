/*
 * Starts the pre-live screen. onCreate reads the iconIndex, musicId and topic extras into the base
 * fields before super.onCreate, then builds a StartBroadcastLiveView as the whole content and
 * calls setupStartView. That order matters, because setupStartView dereferences startView and
 * checks iconIndex to decide whether to switch the view to a private live.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixnetor.community.ui.view.StartBroadcastLiveView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Generated-style subclass of ShareAndStartLiveActivity: reads the iconIndex, musicId and topic
 * extras and shows a StartBroadcastLiveView as the whole screen.
 */
public final class ShareAndStartLiveActivity_ extends ShareAndStartLiveActivity
{

    /**
     * Keys shared by the builder setters and injectExtras_, so values written by the builder are
     * read back under the same names.
     */
    public static final String ICON_INDEX_EXTRA = "iconIndex";
    public static final String MUSIC_ID_EXTRA = "musicId";
    public static final String TOPIC_EXTRA = "topic";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before the base onCreate, so the fields are ready before any view
        // exists.
        injectExtras_();
        super.onCreate(savedInstanceState);
        startView = new StartBroadcastLiveView(this);
        setContentView(startView);
        setupStartView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ICON_INDEX_EXTRA)) {
                // A missing key leaves the field at its default. For example, iconIndex stays 0,
                // which is not the private-live value 1, so an ordinary live is started.
                iconIndex = extras_.getInt(ICON_INDEX_EXTRA);
            }
            if (extras_.containsKey(MUSIC_ID_EXTRA)) {
                musicId = extras_.getInt(MUSIC_ID_EXTRA);
            }
            if (extras_.containsKey(TOPIC_EXTRA)) {
                topic = extras_.getString(TOPIC_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent updates the fields, but the view was already set up from the old values and
        // is not rebuilt.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static ShareAndStartLiveActivity_.IntentBuilder_ intent(Context context) {
        return new ShareAndStartLiveActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, a first back-key press is routed to onBackPressed, and the event is
        // still passed on to the base class.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShareAndStartLiveActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, ShareAndStartLiveActivity_.class);
        }

        public ShareAndStartLiveActivity_.IntentBuilder_ iconIndex(int iconIndex) {
            return super.extra(ICON_INDEX_EXTRA, iconIndex);
        }

        public ShareAndStartLiveActivity_.IntentBuilder_ musicId(int musicId) {
            return super.extra(MUSIC_ID_EXTRA, musicId);
        }

        public ShareAndStartLiveActivity_.IntentBuilder_ topic(String topic) {
            return super.extra(TOPIC_EXTRA, topic);
        }

        @Override
        public void startForResult(int requestCode) {
            // This builder has no fragment constructor, so the only routes are an activity
            // context, which can deliver a result, or a plain start.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                activity.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
