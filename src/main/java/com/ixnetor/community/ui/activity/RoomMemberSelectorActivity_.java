/*
 * Subclass that wires RoomMemberSelectorActivity up at runtime through AndroidAnnotations. In
 * onCreate it registers itself on a notifier and copies the title, zhaiId and select_count_limit
 * extras into fields before the parent's onCreate. It then sets the layout, and that
 * setContentView call triggers onViewChanged. onViewChanged looks up the list and the title bar
 * and then calls initView. IntentBuilder starts the activity from a Context, a platform Fragment
 * or a support Fragment, picking which of them launches it.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.YZTitleBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomMemberSelectorActivity_
    extends RoomMemberSelectorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys match the field names and the literal strings that injectExtras_ reads.
     */
    public static final String SELECT_COUNT_LIMIT_EXTRA = "select_count_limit";
    public static final String TITLE_EXTRA = "title";
    public static final String ZHAI_ID_EXTRA = "zhaiId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that the registration in init_ lands
        // in it; the previous one is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate so the extras are already in the fields when the base
        // class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This override notifies the listener, so initView runs at the end of onCreate with the
        // views bound.
        setContentView(R.layout.activity_online_member_selector);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which is the one installed just before in
        // onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three overloads notifies, so every content change binds the views again and
        // reruns initView.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    /**
     * Static entry points that return a builder targeting this class.
     */
    public static RoomMemberSelectorActivity_.IntentBuilder intent(Context context) {
        return new RoomMemberSelectorActivity_.IntentBuilder(context);
    }

    public static RoomMemberSelectorActivity_.IntentBuilder intent(Fragment fragment) {
        return new RoomMemberSelectorActivity_.IntentBuilder(fragment);
    }

    public static RoomMemberSelectorActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new RoomMemberSelectorActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                // Only below SDK 5 does the first back press call onBackPressed directly; the key
                // is still passed to the parent in every case.
                if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are found by id in the current content; an id missing from the layout leaves the
        // field null.
        listview = ((PullToRefreshListView) hasViews.findViewById(R.id.listview));
        yzTitleBar = ((YZTitleBar) hasViews.findViewById(R.id.yzTitleBar));
        // Runs only after both view fields are assigned, since initView uses them.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An absent key leaves its field at the default, null or 0; a limit of 0 means filterData
        // removes nothing.
        if (extras_!= null) {
            if (extras_.containsKey("zhaiId")) {
                zhaiId = extras_.getString("zhaiId");
            }
            if (extras_.containsKey("select_count_limit")) {
                select_count_limit = extras_.getInt("select_count_limit");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps the fields in step with the replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<RoomMemberSelectorActivity_.IntentBuilder>
    {

        /**
         * At most one of these two is set, by the constructor that was used.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, RoomMemberSelectorActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), RoomMemberSelectorActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RoomMemberSelectorActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context;
            // any other context starts the activity without asking for a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options bundle is passed only from Jelly Bean on, since the overloads
                    // that take it start there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is not
                        // used on this path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
