/*
 * Subclass of TakePhotoActivity that copies the needCrop, isFrontCamera and screenWidth extras
 * into the parent's fields before the parent's onCreate runs. It also passes the capture result on
 * to onPhotoTaken. Its IntentBuilder_ puts those same extras on an intent aimed at this class and
 * starts it from a context, an activity or a support fragment. The builder methods write literal
 * keys while injection reads the constants, so the two must stay equal or the field keeps its
 * default.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.ixnetor.community.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TakePhotoActivity_ extends TakePhotoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Read by injectExtras_; the builder's needCrop() writes the same literal string, and changing
     * only one of them breaks the hand-off.
     */
    public static final String NEEDCROP_EXTRA = "needCrop";
    public static final String ISFRONTCAMERA_EXTRA = "isFrontCamera";
    public static final String SCREENWIDTH_EXTRA = "screenWidth";
    /**
     * Becomes the current notifier during onCreate; each setContentView overload notifies it so
     * onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is put back once the parent's
        // onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras must be in the fields before super.onCreate, because the parent reads
        // isFrontCamera there and launches the camera at once.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static TakePhotoActivity_.IntentBuilder_ intent(Context context) {
        return new TakePhotoActivity_.IntentBuilder_(context);
    }

    public static TakePhotoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new TakePhotoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
    }

    /**
     * Each key is read only when present, so a missing extra leaves the field at its Java default
     * (false or 0). The Boolean and Integer casts unbox, so a value of another type under the same
     * key throws ClassCastException.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(NEEDCROP_EXTRA)) {
                needCrop = ((Boolean) extras_.get(NEEDCROP_EXTRA));
            }
            if (extras_.containsKey(ISFRONTCAMERA_EXTRA)) {
                isFrontCamera = ((Boolean) extras_.get(ISFRONTCAMERA_EXTRA));
            }
            if (extras_.containsKey(SCREENWIDTH_EXTRA)) {
                screenWidth = ((Integer) extras_.get(SCREENWIDTH_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A later setIntent refreshes the fields, but a capture already launched in onCreate keeps
        // the lens chosen then.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CAPTURE reaches onPhotoTaken; any other request code gets only the
        // superclass handling.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                TakePhotoActivity_.this.onPhotoTaken(resultCode);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TakePhotoActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TakePhotoActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity builds the intent, and the fragment is kept so
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), TakePhotoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of choice: a support fragment gets the result itself, an Activity context
            // starts for result with any options, and any other context just starts the activity,
            // so the request code and result are lost.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        /**
         * Writes the key "needCrop", which must equal NEEDCROP_EXTRA for injection to pick it up.
         */
        public TakePhotoActivity_.IntentBuilder_ needCrop(boolean needCrop) {
            return super.extra("needCrop", needCrop);
        }

        public TakePhotoActivity_.IntentBuilder_ isFrontCamera(boolean isFrontCamera) {
            return super.extra("isFrontCamera", isFrontCamera);
        }

        public TakePhotoActivity_.IntentBuilder_ screenWidth(int screenWidth) {
            return super.extra("screenWidth", screenWidth);
        }

    }

}
