/*
 * Subclass of MyRoom that binds it to the activity_my_room layout, fires view-changed
 * notifications whenever content is set, and offers an intent builder for launching it. onCreate
 * installs this instance's notifier while init_ and the parent onCreate run, restores the previous
 * one, then sets the layout, which triggers notifyViewChanged through the overridden
 * setContentView. IntentBuilder decides whether a support fragment, a platform fragment, an
 * activity or a plain context launches the screen.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRoom_
    extends MyRoom
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes anything registered during init and super.onCreate attach to
        // this instance's notifier, and restoring afterwards leaves any enclosing notifier in
        // place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_room);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after the parent call, so listeners see the views
        // that were just inflated or attached.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyRoom_.IntentBuilder intent(Context context) {
        return new MyRoom_.IntentBuilder(context);
    }

    public static MyRoom_.IntentBuilder intent(Fragment supportFragment) {
        return new MyRoom_.IntentBuilder(supportFragment);
    }

    public static MyRoom_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new MyRoom_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platform versions below 5 is the first, non-repeated back press routed to
        // onBackPressed; the event still goes to the parent in every case.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder< MyRoom_.IntentBuilder >
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MyRoom_.class);
        }

        public IntentBuilder(Fragment fragmentt) {
            super(fragmentt.getActivity(), MyRoom_.class);
            fragment = fragmentt;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragmentt) {
            super(fragmentt.getActivity(), MyRoom_.class);
            supportFragment = fragmentt;
        }

        /**
         * Precedence is support fragment, then platform fragment, then an Activity context, so the
         * result returns to whichever started the launch. With a context that is not an Activity,
         * the screen is started without a result and the request code is dropped.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The form carrying lastOptions is only used from Jelly Bean on, and older
                    // versions launch without options.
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
