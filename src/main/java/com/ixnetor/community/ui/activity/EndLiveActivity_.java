/*
 * Launch side and extra injection for the end-of-live screen. IntentBuilder_ puts isAnchor,
 * endLive and roomId into the intent, and onCreate and setIntent copy them into the fields.
 * onCreate then gives the screen a bare FrameLayout as content and fills it through showEndView.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.ixnetor.community.entity.im.room.EndLive;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Generated-style subclass of EndLiveActivity: reads the isAnchor, endLive and roomId extras and
 * shows the end view in a plain frame.
 */
public final class EndLiveActivity_ extends EndLiveActivity
{

    public static final String IS_ANCHOR_EXTRA = "isAnchor";
    public static final String END_LIVE_EXTRA = "endLive";
    public static final String ROOM_ID_EXTRA = "roomId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate and before showEndView, which needs isAnchor,
        // endLive and roomId.
        injectExtras_();
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        showEndView(root);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing key keeps the field's default: false for isAnchor, null for endLive (which
        // showEndView then replaces) and 0 for roomId.
        if (extras_ != null) {
            if (extras_.containsKey(IS_ANCHOR_EXTRA)) {
                isAnchor = extras_.getBoolean(IS_ANCHOR_EXTRA);
            }
            if (extras_.containsKey(END_LIVE_EXTRA)) {
                // Read with getParcelable, so EndLive travels as a Parcelable here, unlike the
                // Serializable used for AnchorCreateLive.
                endLive = extras_.getParcelable(END_LIVE_EXTRA);
            }
            if (extras_.containsKey(ROOM_ID_EXTRA)) {
                roomId = extras_.getInt(ROOM_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading again here updates the fields, but the end view already shown is not rebuilt.
        injectExtras_();
    }

    public static EndLiveActivity_.IntentBuilder_ intent(Context context) {
        return new EndLiveActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the anchor screen: onBackPressed is called only below SDK 5 on a
        // non-repeated press, and super always receives the event.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EndLiveActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, EndLiveActivity_.class);
        }

        public EndLiveActivity_.IntentBuilder_ isAnchor(boolean isAnchor) {
            return super.extra(IS_ANCHOR_EXTRA, isAnchor);
        }

        public EndLiveActivity_.IntentBuilder_ endLive(EndLive endLive) {
            return super.extra(END_LIVE_EXTRA, endLive);
        }

        public EndLiveActivity_.IntentBuilder_ roomId(int roomId) {
            return super.extra(ROOM_ID_EXTRA, roomId);
        }

        @Override
        public void startForResult(int requestCode) {
            // Without an Activity context the request code is dropped and the screen just starts.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                activity.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
