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

/**
 * ZoneFenSIListActivity is launched through this subclass, which reads the "uid" extra, binds the
 * title, empty text and list views, wires the back arrow, and then runs initViews. onCreate
 * injects extras before the content view is set, and setting the content view fires onViewChanged
 * through this activity's notifier. The fans request that initViews sends therefore already
 * carries uid. IntentBuilder_ puts uid into the launching Intent and starts it from a Context or a
 * support Fragment.
 */
public final class ZoneFenSIListActivity_ extends ZoneFenSIListActivity
    implements HasViews, OnViewChangedListener
{

    public static final String UID_EXTRA = "uid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this activity to its own
        // notifier; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before setContentView because the view callback leads to initViews,
        // which sends uid in the fans request.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_zone_list_container);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so every setContentView call rebinds the views and runs
        // initViews again, which attaches a new adapter and sends another request.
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

    public static ZoneFenSIListActivity_.IntentBuilder_ intent(Context context) {
        return new ZoneFenSIListActivity_.IntentBuilder_(context);
    }

    public static ZoneFenSIListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ZoneFenSIListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_zone_list_title = ((android.widget.TextView) hasViews.findViewById(R.id.tv_zone_list_title));
        tv_zone_list_empty = ((android.widget.TextView) hasViews.findViewById(R.id.tv_zone_list_empty));
        // initViews uses all three views bound here, so they are bound before it runs below.
        lv_zone_list = ((android.widget.ListView) hasViews.findViewById(R.id.lv_zone_list));
        {
            View view = hasViews.findViewById(R.id.iv_zone_list_back);
            // The guard leaves the arrow without a listener if the layout has no back view.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZoneFenSIListActivity_.this.onBackClick();
                    }
                });
            }
        }
        // initViews runs only after every view field above is set.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or a missing "uid" key leaves uid unchanged, which is null on first
        // creation.
        if (extras_ != null) {
            if (extras_.containsKey(UID_EXTRA)) {
                uid = ((String) extras_.get(UID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent refreshes uid, but the list loaded earlier is neither cleared nor requested
        // again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ZoneFenSIListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ZoneFenSIListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // results come back to it.
            super(fragment.getActivity(), ZoneFenSIListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results go to the fragment or to an Activity context. A plain Context can only start
            // the screen, and requestCode is ignored.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public ZoneFenSIListActivity_.IntentBuilder_ uid(String uid) {
            // The "uid" key written here matches UID_EXTRA, which injectExtras_ reads.
            return super.extra("uid", uid);
        }

    }

}
