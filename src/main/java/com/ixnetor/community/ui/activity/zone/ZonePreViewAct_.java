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
 * ZonePreViewAct is launched through this subclass. It reads the imageUrls, isSelf and
 * currentIndex extras, binds the pager and counter views, and then runs initViews. The extras are
 * injected before the content view is set, so the pager adapter and start page see them.
 * IntentBuilder_ offers imageUrls and imageList as two setters for the same key, and currentIndex
 * and position likewise share one key. Any pair therefore writes one extra, and the later call
 * wins.
 */
public final class ZonePreViewAct_ extends ZonePreViewAct
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the strings the builder setters write, or the extras are never found.
     */
    public static final String IMAGEURLS_EXTRA = "imageUrls";
    public static final String ISSELF_EXTRA = "isSelf";
    public static final String CURRENTINDEX_EXTRA = "currentIndex";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this activity to its own
        // notifier; the previous notifier returns after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before setContentView because initViews reads imageUrls and currentIndex
        // while building the pager.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_zone_preview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so every setContentView call rebinds the views and builds a new
        // adapter.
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

    public static ZonePreViewAct_.IntentBuilder_ intent(Context context) {
        return new ZonePreViewAct_.IntentBuilder_(context);
    }

    public static ZonePreViewAct_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ZonePreViewAct_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vp_zone_preview = ((android.support.v4.view.ViewPager) hasViews.findViewById(R.id.vp_zone_preview));
        tv_zone_preview_index = ((android.widget.TextView) hasViews.findViewById(R.id.tv_zone_preview_index));
        // initViews runs only after both the pager and the counter are bound, since it uses both.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each key is read only if it is present; otherwise the field keeps its earlier value,
            // which on first creation is null, false or 0.
            if (extras_.containsKey(IMAGEURLS_EXTRA)) {
                imageUrls = ((java.util.ArrayList<java.lang.String>) extras_.get(IMAGEURLS_EXTRA));
            }
            if (extras_.containsKey(ISSELF_EXTRA)) {
                isSelf = ((Boolean) extras_.get(ISSELF_EXTRA));
            }
            if (extras_.containsKey(CURRENTINDEX_EXTRA)) {
                // The stored value is unboxed into the int field, so with no key the pager opens
                // at page 0.
                currentIndex = ((Integer) extras_.get(CURRENTINDEX_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent refreshes all three fields, but the pager keeps the adapter and page it
        // already has.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ZonePreViewAct_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ZonePreViewAct_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity is the context, and the fragment is kept so that
            // results return to it.
            super(fragment.getActivity(), ZonePreViewAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results go to the fragment or to an Activity context. A plain Context only starts
            // the screen, and requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public ZonePreViewAct_.IntentBuilder_ imageUrls(java.util.ArrayList<java.lang.String> imageUrls) {
            return super.extra("imageUrls", imageUrls);
        }

        public ZonePreViewAct_.IntentBuilder_ imageList(java.util.ArrayList<java.lang.String> imageList) {
            // Writes the same "imageUrls" key as imageUrls(), so calling both keeps only the list
            // passed last.
            return super.extra("imageUrls", imageList);
        }

        public ZonePreViewAct_.IntentBuilder_ isSelf(boolean isSelf) {
            return super.extra("isSelf", isSelf);
        }

        public ZonePreViewAct_.IntentBuilder_ currentIndex(int currentIndex) {
            return super.extra("currentIndex", currentIndex);
        }

        public ZonePreViewAct_.IntentBuilder_ position(int position) {
            // Writes the same "currentIndex" key as currentIndex(), so calling both keeps only the
            // value passed last.
            return super.extra("currentIndex", position);
        }

    }

}
