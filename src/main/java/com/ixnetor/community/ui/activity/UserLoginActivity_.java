/*
 * Subclass of UserLoginActivity that sets the activity_user_login layout after the parent's
 * onCreate. Setting the layout binds the annotated view fields and click handlers, then calls
 * initViews. The order is: onCreate makes its own notifier current, registers this activity, runs
 * the parent, restores the old notifier, then sets content, which notifies onViewChanged.
 * IntentBuilder_ starts the screen from a context, an activity or a support fragment, and the
 * screen reads no extras.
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

public final class UserLoginActivity_ extends UserLoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_, because registerOnViewChangedListener adds this activity
        // to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The view fields are still null while the parent's onCreate runs; they are filled only
        // when the layout is set afterwards.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and runs initViews before
        // onCreate returns.
        setContentView(R.layout.activity_user_login);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Every setContentView overload notifies the listener, so setting content again rebinds the
     * fields and listeners and runs initViews again.
     */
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

    public static UserLoginActivity_.IntentBuilder_ intent(Context context) {
        return new UserLoginActivity_.IntentBuilder_(context);
    }

    public static UserLoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserLoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls onBackPressed on the first back key press (repeat count 0) only on SDK levels
        // below 5; the key event still goes to super afterwards.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fields are bound by id with unchecked casts: a missing id leaves the field null, and a view
     * of another type throws ClassCastException.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        edt_phone_number = ((android.widget.EditText) hasViews.findViewById(R.id.edt_phone_number));
        edt_password = ((android.widget.EditText) hasViews.findViewById(R.id.edt_password));
        yztv_country_code = ((android.widget.TextView) hasViews.findViewById(R.id.yztv_country_code));
        yztv_select_cuntry = ((android.widget.TextView) hasViews.findViewById(R.id.yztv_select_cuntry));
        btn_login = ((android.widget.TextView) hasViews.findViewById(R.id.btn_login));
        {
            // Each click binding is skipped when its view is absent from the layout, so a missing
            // button causes no crash here.
            View view = hasViews.findViewById(R.id.relative_select_countrycode);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserLoginActivity_.this.onSelectCountry();
                    }

                }
                );
            }
        }
        {
            // The dial-code text shares the handler with the country row, so tapping either one
            // opens the picker.
            View view = hasViews.findViewById(R.id.yztv_country_code);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserLoginActivity_.this.onSelectCountry();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserLoginActivity_.this.onLogin();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_register);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserLoginActivity_.this.onRegister();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_forget_password);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserLoginActivity_.this.onForgetPassword();
                    }

                }
                );
            }
        }
        {
            // All four provider buttons call onThirdLogin with the tapped view, and onThirdLogin
            // picks the provider from its id.
            View view = hasViews.findViewById(R.id.iv_login_wechat);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserLoginActivity_.this.onThirdLogin(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_login_facebook);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserLoginActivity_.this.onThirdLogin(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_login_google);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserLoginActivity_.this.onThirdLogin(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_login_twitter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserLoginActivity_.this.onThirdLogin(view);
                    }

                }
                );
            }
        }
        // initViews runs last, so every field and listener is in place before the saved name and
        // country are shown.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserLoginActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserLoginActivity_.class);
        }

        /**
         * The host activity builds the intent, and the fragment is kept so that startForResult
         * delivers the result to the fragment.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment gets the result itself, an Activity context starts for result, and any
            // other context only starts the screen, so the result is lost.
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
