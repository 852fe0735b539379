/*
 * Binds SettingActivity's views and click rows and supplies a builder to start it. onCreate
 * registers this instance with its own OnViewChangedNotifier while super.onCreate runs, then sets
 * the layout. Each setContentView overload fires the notifier, and the resulting onViewChanged
 * assigns the five view fields, attaches a listener to each row that exists, and calls initViews
 * last. There are no extras, so init_ only registers the listener.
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

public final class SettingActivity_ extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onViewChanged runs each time any setContentView overload is
     * called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only during init_ and super.onCreate, so the
        // registration lands on this instance's notifier. The earlier notifier is restored before
        // the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout set here triggers onViewChanged through the overrides below.
        setContentView(R.layout.activity_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

    }

    @Override
    public View findViewById(int id) {
        // Passes the lookup to the base class; onViewChanged reads views through this method via
        // HasViews.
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

    /**
     * Entry point for launching the screen, as in SettingActivity_.intent(this).start().
     */
    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    public static SettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, a first back-key press (repeat count 0) is routed to onBackPressed.
        // The event is still passed to the base class afterwards.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // View fields come from the layout just set, and initViews at the end reads them.
        tv_cache_size = ((android.widget.TextView) hasViews.findViewById(R.id.tv_cache_size));
        tv_version_name = ((android.widget.TextView) hasViews.findViewById(R.id.tv_version_name));
        cb_sound_notify = ((android.widget.CheckBox) hasViews.findViewById(R.id.cb_sound_notify));
        cb_shake_notify = ((android.widget.CheckBox) hasViews.findViewById(R.id.cb_shake_notify));
        cb_launch_sound = ((android.widget.CheckBox) hasViews.findViewById(R.id.cb_launch_sound));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_modify_password);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onModifyPassword();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_black_list);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onBlackList();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_clear_cache);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onClearCache();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_check_version);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onCheckVersion();
                    }

                }
                );
            }
        }
        {
            // The four bind rows share onBind and pass the clicked view, whose id selects the
            // account type.
            View view = hasViews.findViewById(R.id.tv_bind_wechat);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onBind(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_bind_facebook);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onBind(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_bind_google);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onBind(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_bind_twitter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onBind(view);
                    }

                }
                );
            }
        }
        {
            // The logout row only opens the confirm dialog; the logout itself waits for that
            // dialog's confirm button.
            View view = hasViews.findViewById(R.id.btn_logout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onLogout();
                    }

                }
                );
            }
        }
        // Called after all fields and listeners are set, so initViews can read the checkboxes and
        // attach its own listeners.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        /**
         * When built from a fragment, the fragment's activity is the context, and the fragment is
         * kept so a result is sent back to it.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results are routed to the fragment first, then to an activity context. A context
            // that is not an activity just starts the screen, and no result is delivered.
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

    }

}
