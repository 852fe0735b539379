/*
 * Does the wiring that ReportActivity's annotations declare: it copies the title and uid extras
 * into fields, binds views and click handlers once the layout is set, routes the picture result,
 * and offers a builder that starts the screen. Control runs onCreate, then init_ (register as view
 * listener, read extras), then super.onCreate, then setContentView, then notifyViewChanged, then
 * onViewChanged, which ends by calling initViews. Because of this order, initViews sees both bound
 * views and injected extras.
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

public final class ReportActivity_ extends ReportActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys. The builder's title and uid setters write the same strings, so intents built
     * with it are read back by injectExtras_.
     */
    public static final String TITLE_EXTRA = "title";
    public static final String UID_EXTRA = "uid";
    /**
     * This instance's own notifier. Each setContentView overload calls it, so onViewChanged runs
     * after any layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ and super.onCreate run, so
        // registerOnViewChangedListener adds this activity to its own notifier. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which binds the views and runs initViews.
        setContentView(R.layout.activity_report);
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

    public static ReportActivity_.IntentBuilder_ intent(Context context) {
        return new ReportActivity_.IntentBuilder_(context);
    }

    public static ReportActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ReportActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in the layout just set. The click handlers below are attached only
        // when their view exists.
        tv_report_title = ((android.widget.TextView) hasViews.findViewById(R.id.tv_report_title));
        rg_report_reason = ((android.widget.RadioGroup) hasViews.findViewById(R.id.rg_report_reason));
        gv_report_pics = ((android.widget.GridView) hasViews.findViewById(R.id.gv_report_pics));
        {
            View view = hasViews.findViewById(R.id.iv_report_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReportActivity_.this.onBackClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_report_submit);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReportActivity_.this.onSubmitClick();
                    }
                });
            }
        }
        // initViews runs last, after every field it uses has been assigned.
        initViews();
    }

    private void injectExtras_() {
        // A field whose key is absent keeps its value; for example, uid stays 0 when no uid extra
        // was sent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = ((String) extras_.get(TITLE_EXTRA));
            }
            if (extras_.containsKey(UID_EXTRA)) {
                uid = ((Integer) extras_.get(UID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_PICK_PICTURE is forwarded; any other request code stops after the base
        // call.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_PICTURE:
                ReportActivity_.this.onPicturePicked(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReportActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReportActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ReportActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch target order: the fragment if the builder was made from one, else the context as
         * an activity for a result, else a plain start, in which case no result comes back.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public ReportActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public ReportActivity_.IntentBuilder_ uid(int uid) {
            return super.extra("uid", uid);
        }

        /**
         * Writes the same uid key as uid(int).
         */
        public ReportActivity_.IntentBuilder_ userId(int userId) {
            return super.extra("uid", userId);
        }

    }

}
