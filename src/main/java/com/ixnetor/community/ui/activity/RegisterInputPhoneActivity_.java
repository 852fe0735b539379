/*
 * Gives RegisterInputPhoneActivity its extras, view fields and click handlers, and builds the
 * intents that start it. onCreate reads the extra_registerBean extra and registers for view
 * changes before the superclass runs, then sets the layout. That setContentView notifies
 * onViewChanged, which looks up every view, attaches the click handlers and finally calls
 * initViews. setIntent re-reads the extra, and IntentBuilder_ routes a for-result start through a
 * fragment, an activity or a plain context.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.entity.RegisterBean;

import com.ixnetor.community.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterInputPhoneActivity_ extends RegisterInputPhoneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent key shared by withRegisterBean and injectExtras_, so the writer and the reader agree.
     */
    public static final String EXTRA_REGISTERBEAN_EXTRA = "extra_registerBean";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current for init_, so the listener registered there is
        // attached to it; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, once extras are injected and the listener is registered, so initViews sees
        // both the bean and the bound views.
        setContentView(R.layout.activity_register_input_phone);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate; extra_registerBean then holds the passed bean, or stays null
        // when the key is missing and initViews creates one.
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

    public static RegisterInputPhoneActivity_.IntentBuilder_ intent(Context context) {
        return new RegisterInputPhoneActivity_.IntentBuilder_(context);
    }

    /**
     * For a support fragment, so that startForResult can return the result to that fragment.
     */
    public static RegisterInputPhoneActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RegisterInputPhoneActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before SDK level 5 a first, non-repeated back press is passed to onBackPressed here;
        // super.onKeyDown still runs afterwards.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edt_phone_number = ((android.widget.EditText) hasViews.findViewById(R.id.edt_phone_number));
        edt_sms_code = ((android.widget.EditText) hasViews.findViewById(R.id.edt_sms_code));
        edt_password = ((android.widget.EditText) hasViews.findViewById(R.id.edt_password));
        yztv_country_code = ((android.widget.TextView) hasViews.findViewById(R.id.yztv_country_code));
        yztv_select_cuntry = ((android.widget.TextView) hasViews.findViewById(R.id.yztv_select_cuntry));
        btn_get_sms_code = ((android.widget.TextView) hasViews.findViewById(R.id.btn_get_sms_code));
        btn_next = ((android.widget.TextView) hasViews.findViewById(R.id.btn_next));
        {
            // Each click target is looked up again and skipped when the layout lacks it, so a
            // missing id leaves no handler instead of crashing.
            View view = hasViews.findViewById(R.id.relative_select_countrycode);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegisterInputPhoneActivity_.this.onSelectCountry();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.yztv_country_code);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegisterInputPhoneActivity_.this.onSelectCountry();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_get_sms_code);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegisterInputPhoneActivity_.this.onGetSmsCode();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegisterInputPhoneActivity_.this.onNext();
                    }

                }
                );
            }
        }
        // Called after every field and handler is set, because initViews reads and writes the
        // country labels and the phone field.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only a key that is present overwrites the field, so a new intent without the key
            // keeps the bean already held.
            if (extras_.containsKey(EXTRA_REGISTERBEAN_EXTRA)) {
                extra_registerBean = ((RegisterBean) extras_.getSerializable(EXTRA_REGISTERBEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps extra_registerBean in step with a replaced intent; the views are not refreshed
        // from it here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisterInputPhoneActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisterInputPhoneActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), RegisterInputPhoneActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment start delivers the result to that fragment's onActivityResult, without
            // the builder's options. Otherwise an activity gets the request code and options, and
            // any other context starts the screen with no result.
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

        /**
         * Stored as a Serializable extra and read back with getSerializable in injectExtras_.
         */
        public RegisterInputPhoneActivity_.IntentBuilder_ withRegisterBean(RegisterBean registerBean) {
            return super.extra(EXTRA_REGISTERBEAN_EXTRA, registerBean);
        }

    }

}
