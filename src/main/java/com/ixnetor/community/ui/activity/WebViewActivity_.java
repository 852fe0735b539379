/*
 * Subclass of WebViewActivity that copies six extras into the parent's fields before the parent's
 * onCreate runs. It then sets activity_web_view, binds six view fields and three click handlers,
 * and runs initViews once the content is set. IntentBuilder_ writes extras under the same key
 * constants that injection reads, and can add the new-task flag. A later setIntent re-reads the
 * extras into the fields but does not itself reload the page or change the buttons.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewActivity_ extends WebViewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key constant is used both by injectExtras_ and by the matching builder method, so the
     * two sides cannot drift apart.
     */
    public static final String URL_EXTRA = "url";
    public static final String SHOWTITLEBAR_EXTRA = "showTitleBar";
    public static final String SHOWREFRESH_EXTRA = "showRefresh";
    public static final String SHOWSHARE_EXTRA = "showShare";
    public static final String FROMTYPE_EXTRA = "fromType";
    public static final String FLAG_EXTRA = "flag";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap surrounds init_ so that this activity registers with its own notifier
        // and not with the displaced one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and ends in initViews,
        // where the url is loaded.
        setContentView(R.layout.activity_web_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injection runs before super.onCreate and well before initViews, so the visibility flags
        // hold the caller's values when the views are set up.
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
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

    public static WebViewActivity_.IntentBuilder_ intent(Context context) {
        return new WebViewActivity_.IntentBuilder_(context);
    }

    public static WebViewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WebViewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls onBackPressed on the first back key press only on SDK levels below 5; that
        // override walks the page history before leaving.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and initViews would then fail when it sets that
        // view's visibility or settings.
        rl_title_bar = ((View) hasViews.findViewById(R.id.rl_title_bar));
        tv_title = ((android.widget.TextView) hasViews.findViewById(R.id.tv_title));
        iv_refresh = ((View) hasViews.findViewById(R.id.iv_refresh));
        iv_share = ((View) hasViews.findViewById(R.id.iv_share));
        pb_loading = ((android.widget.ProgressBar) hasViews.findViewById(R.id.pb_loading));
        web_view = ((android.webkit.WebView) hasViews.findViewById(R.id.web_view));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WebViewActivity_.this.onBack();
                    }

                }
                );
            }
        }
        {
            // iv_refresh is bound both as a field, for its visibility, and here, for its click
            // handler; iv_share is bound the same way.
            View view = hasViews.findViewById(R.id.iv_refresh);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WebViewActivity_.this.onRefresh();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_share);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WebViewActivity_.this.onShare();
                    }

                }
                );
            }
        }
        // initViews runs only after every field is bound, because it touches all six views.
        initViews();
    }

    /**
     * Typed Bundle getters are used here: a value of the wrong type yields the getter's default
     * instead of throwing. For example, a String under "showShare" sets showShare to false, not to
     * its declared default of true.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(SHOWTITLEBAR_EXTRA)) {
                showTitleBar = extras_.getBoolean(SHOWTITLEBAR_EXTRA);
            }
            if (extras_.containsKey(SHOWREFRESH_EXTRA)) {
                showRefresh = extras_.getBoolean(SHOWREFRESH_EXTRA);
            }
            if (extras_.containsKey(SHOWSHARE_EXTRA)) {
                showShare = extras_.getBoolean(SHOWSHARE_EXTRA);
            }
            if (extras_.containsKey(FROMTYPE_EXTRA)) {
                fromType = extras_.getInt(FROMTYPE_EXTRA);
            }
            if (extras_.containsKey(FLAG_EXTRA)) {
                flag = extras_.getBoolean(FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields change here; initViews is not run again, so the page already loaded
        // stays as it was.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WebViewActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WebViewActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The host activity builds the intent, and the fragment is kept so startForResult can
            // deliver the result to it.
            super(fragment.getActivity(), WebViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment gets the result first, then an Activity context; any other context only
            // starts the page and drops the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
        }

        public WebViewActivity_.IntentBuilder_ url(String url) {
            // Stores the url as a String extra, which injectExtras_ reads back with getString.
            return super.extra(URL_EXTRA, url);
        }

        public WebViewActivity_.IntentBuilder_ showTitleBar(boolean showTitleBar) {
            return super.extra(SHOWTITLEBAR_EXTRA, showTitleBar);
        }

        public WebViewActivity_.IntentBuilder_ showRefresh(boolean showRefresh) {
            return super.extra(SHOWREFRESH_EXTRA, showRefresh);
        }

        public WebViewActivity_.IntentBuilder_ showShare(boolean showShare) {
            return super.extra(SHOWSHARE_EXTRA, showShare);
        }

        /**
         * fromType travels as an int, and injectExtras_ reads it with getInt under the same key.
         */
        public WebViewActivity_.IntentBuilder_ fromType(int fromType) {
            return super.extra(FROMTYPE_EXTRA, fromType);
        }

        public WebViewActivity_.IntentBuilder_ flag(boolean flag) {
            return super.extra(FLAG_EXTRA, flag);
        }

        /**
         * Starts the page in a new task (the caller may not be an activity's task).
         */
        public WebViewActivity_.IntentBuilder_ startOnNewTask(boolean newTask) {
            // The flag is only added, never removed, so passing false leaves any flag set earlier
            // on the intent in place.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return this;
        }

    }

}
