/*
 * Launch side and extra injection for the anchor live screen. IntentBuilder_ puts the
 * AnchorCreateLive under ANCHOR_CREATE_LIVE_EXTRA, and onCreate and setIntent copy it back into
 * anchorCreateLive, which getDisplayView and init then read.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixnetor.community.entity.netbean.AnchorCreateLive;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Generated-style subclass of AnchorLiveActivity: reads the anchorCreateLive extra before the
 * base class builds the screen. The layout comes from BaseLiveActivity.
 */
public final class AnchorLiveActivity_ extends AnchorLiveActivity
{

    public static final String ANCHOR_CREATE_LIVE_EXTRA = "anchorCreateLive";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getDisplayView passes anchorCreateLive to the stream manager, so the field has to be set
        // before super.onCreate runs.
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or without this key, the field keeps its previous value, which is null
        // on first start.
        if (extras_ != null) {
            if (extras_.containsKey(ANCHOR_CREATE_LIVE_EXTRA)) {
                anchorCreateLive = ((AnchorCreateLive) extras_.getSerializable(ANCHOR_CREATE_LIVE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces the stored extras, so the field is read again from it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static AnchorLiveActivity_.IntentBuilder_ intent(Context context) {
        return new AnchorLiveActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is forwarded to onBackPressed only on SDK levels below 5 and only on the first
        // press, not on key repeats. The event is passed on to super in every case.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AnchorLiveActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, AnchorLiveActivity_.class);
        }

        public AnchorLiveActivity_.IntentBuilder_ anchorCreateLive(AnchorCreateLive anchorCreateLive) {
            return super.extra(ANCHOR_CREATE_LIVE_EXTRA, anchorCreateLive);
        }

        @Override
        public void startForResult(int requestCode) {
            // From an Activity, the request code comes back through onActivityResult; any other
            // context just starts the screen and no result returns.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                activity.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
