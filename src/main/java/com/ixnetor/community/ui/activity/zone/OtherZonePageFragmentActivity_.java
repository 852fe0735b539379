/*
 * Subclass that carries out what the annotations on OtherZonePageFragmentActivity ask for.
 * onCreate installs its notifier, registers itself and injects the uid, sex and enterType extras.
 * It then runs the base onCreate, restores the previous notifier and sets the layout. Setting the
 * layout triggers onViewChanged, which calls initViews and so adds the fragment. IntentBuilder_
 * writes the extras that injectExtras_ reads back.
 */
package com.ixnetor.community.ui.activity.zone;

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

public final class OtherZonePageFragmentActivity_ extends OtherZonePageFragmentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys match the field names and the keys written by the builder's uid, mUid, sex and
     * enterType methods.
     */
    public static final String UID_EXTRA = "uid";
    public static final String SEX_EXTRA = "sex";
    public static final String ENTERTYPE_EXTRA = "enterType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so init_ registers with this activity's own notifier; it is
        // restored right after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected first, so uid is set before initViews reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which adds the fragment.
        setContentView(R.layout.activity_zone_fragment_container);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the fragment is added whichever form sets the content.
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

    public static OtherZonePageFragmentActivity_.IntentBuilder_ intent(Context context) {
        return new OtherZonePageFragmentActivity_.IntentBuilder_(context);
    }

    public static OtherZonePageFragmentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new OtherZonePageFragmentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here; only the fragment setup runs.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(UID_EXTRA)) {
                // Keys that are absent keep the field's previous value: null for uid, 0 for sex
                // and enterType at first.
                uid = ((String) extras_.get(UID_EXTRA));
            }
            if (extras_.containsKey(SEX_EXTRA)) {
                // The value is cast to Integer and unboxed, so a stored null throws
                // NullPointerException and a non-Integer throws ClassCastException.
                sex = ((Integer) extras_.get(SEX_EXTRA));
            }
            if (extras_.containsKey(ENTERTYPE_EXTRA)) {
                enterType = ((Integer) extras_.get(ENTERTYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads all three extras, but the fragment already shown keeps the uid it
        // was given.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OtherZonePageFragmentActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; startForResult uses it to send the result back to
         * that fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OtherZonePageFragmentActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherZonePageFragmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // The fragment is tried first, then an Activity context.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // On a non-Activity context the activity is started plainly and requestCode is not
                // used.
                context.startActivity(intent, lastOptions);
            }
        }

        /**
         * uid and mUid both write the "uid" key, so whichever is called last sets the uid that is
         * read.
         */
        public OtherZonePageFragmentActivity_.IntentBuilder_ uid(String uid) {
            return super.extra("uid", uid);
        }

        public OtherZonePageFragmentActivity_.IntentBuilder_ mUid(String mUid) {
            return super.extra("uid", mUid);
        }

        public OtherZonePageFragmentActivity_.IntentBuilder_ sex(int sex) {
            return super.extra("sex", sex);
        }

        public OtherZonePageFragmentActivity_.IntentBuilder_ enterType(int enterType) {
            return super.extra("enterType", enterType);
        }

        public OtherZonePageFragmentActivity_.IntentBuilder_ mMaxImgNum(int mMaxImgNum) {
            return super.extra("maxImgNum", mMaxImgNum);
        }

        public OtherZonePageFragmentActivity_.IntentBuilder_ pageIndex(int pageIndex) {
            return super.extra("pageIndex", pageIndex);
        }

        public OtherZonePageFragmentActivity_.IntentBuilder_ sourceType(int sourceType) {
            return super.extra("sourceType", sourceType);
        }

    }

}
