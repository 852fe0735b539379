/*
 * Subclass that does the binding ForgetPasswordActivity declares through annotations. In onCreate
 * it installs its own view-change notifier, injects the extra, runs the parent onCreate, restores
 * the previous notifier, and then sets the layout. Setting the layout fires onViewChanged, which
 * looks up every view, attaches click and text listeners that forward to the parent's handlers,
 * and finally calls initData. The UiThread methods are overridden to post their parent bodies to a
 * main-looper Handler. IntentBuilder_ launches the screen from a context, a framework fragment or
 * a support fragment, optionally carrying a ForgetPawdBean extra.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.ForgetPawdBean;
import com.ixnetor.community.ui.view.CenterEditText;
import com.ixnetor.community.ui.view.YzTextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPasswordActivity_ extends ForgetPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the bean. It matches the field name, and both injectExtras_ and
     * IntentBuilder_ use it.
     */
    public static final String EXTRA_FORGET_PAWD_BEAN_EXTRA = "extra_forgetPawdBean";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted bodies always run on the UI thread whatever thread calls
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * init_ runs while this instance's notifier is current, so its listener registration goes to
     * onViewChangedNotifier_. The previous notifier is put back after the parent's onCreate. The
     * layout is set last, which triggers onViewChanged and through it initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_forget_pwd);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity for the notification sent by setContentView, then reads the
        // extra before any view code runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Every setContentView overload notifies after the parent sets the content, so binding repeats
     * however the content is replaced.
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

    /**
     * Entry points for launching this screen. Each returns a builder tied to the given context or
     * fragment.
     */
    public static ForgetPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetPasswordActivity_.IntentBuilder_(context);
    }

    public static ForgetPasswordActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ForgetPasswordActivity_.IntentBuilder_(supportFragment);
    }

    public static ForgetPasswordActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ForgetPasswordActivity_.IntentBuilder_(fragment);
    }

    /**
     * Handles the back key itself only below Eclair and only for the first, non-repeated press. In
     * every case the event still goes to the parent's onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up all eleven views by id, then wires the click listeners for non-null views and the
     * text watchers.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        yztv_select_cuntry = (YzTextView) hasViews.findViewById(R.id.yztv_select_cuntry);
        iv_see_pwd = (ImageView) hasViews.findViewById(R.id.iv_see_pwd);
        edt_sms_code = (CenterEditText) hasViews.findViewById(R.id.edt_sms_code);
        edt_phone_number = (CenterEditText) hasViews.findViewById(R.id.edt_phone_number);
        btn_confirm = (TextView) hasViews.findViewById(R.id.btn_confirm);
        relative_select_countrycode = (RelativeLayout) hasViews.findViewById(R.id.relative_select_countrycode);
        btn_get_sms_code = (YzTextView) hasViews.findViewById(R.id.btn_get_sms_code);
        yztv_country_code = (YzTextView) hasViews.findViewById(R.id.yztv_country_code);
        edt_password = (CenterEditText) hasViews.findViewById(R.id.edt_password);
        iv_see_pwd_2 = (ImageView) hasViews.findViewById(R.id.iv_see_pwd_2);
        edt_password_2 = (CenterEditText) hasViews.findViewById(R.id.edt_password_2);
        // Each listener forwards to onclick, where the switch on the view id picks the action.
        if ((iv_see_pwd_2 != null)) {
            iv_see_pwd_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.onclick(view);
                }
            }
            );
        }
        if ((iv_see_pwd != null)) {
            iv_see_pwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.onclick(view);
                }
            }
            );
        }
        if ((btn_confirm != null)) {
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.onclick(view);
                }
            }
            );
        }
        if ((btn_get_sms_code != null)) {
            btn_get_sms_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.onclick(view);
                }
            }
            );
        }
        if ((relative_select_countrycode != null)) {
            relative_select_countrycode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.onclick(view);
                }
            }
            );
            // setOnClickListener holds only one listener, so this assignment replaces the one set
            // just above.
            relative_select_countrycode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.onclick(view);
                }
            }
            );
        }
        if ((yztv_country_code != null)) {
            yztv_country_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.onclick(view);
                }
            }
            );
        }
        // These watchers are added before initData runs initEvent, so on each edit the
        // button-state check runs before the byte-length watcher in initEvent. A truncating
        // setText then fires the check again with the shortened text.
        View view_edt_sms_code = hasViews.findViewById(R.id.edt_sms_code);
        if (view_edt_sms_code != null) {
            ((android.widget.TextView) view_edt_sms_code).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    ForgetPasswordActivity_.this.onTextChangedWithEditText();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        View view_edt_password = hasViews.findViewById(R.id.edt_password);
        if (view_edt_password != null) {
            ((android.widget.TextView) view_edt_password).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    ForgetPasswordActivity_.this.onTextChangedWithEditText();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        View view_edt_password_2 = hasViews.findViewById(R.id.edt_password_2);
        if (view_edt_password_2 != null) {
            ((android.widget.TextView) view_edt_password_2).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    ForgetPasswordActivity_.this.onTextChangedWithEditText();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        View view_edt_phone_number = hasViews.findViewById(R.id.edt_phone_number);
        if (view_edt_phone_number != null) {
            ((android.widget.TextView) view_edt_phone_number).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    ForgetPasswordActivity_.this.onTextChangedWithEditText();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        // Called last, after every field is bound, because initData reads the views and the
        // injected extra.
        initData();
    }

    /**
     * Leaves extra_forgetPawdBean untouched when there are no extras or the key is absent.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_!= null)) {
            if (extras_.containsKey(EXTRA_FORGET_PAWD_BEAN_EXTRA)) {
                extra_forgetPawdBean = ((ForgetPawdBean) extras_.getSerializable(EXTRA_FORGET_PAWD_BEAN_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extra when the intent is replaced. Views already showing the old data are not
     * refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posting means the parent body runs later on the main looper, even when the caller is already
     * on the UI thread. The call returns before the request is made.
     */
    @Override
    public void changePassword(final String password) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForgetPasswordActivity_.super.changePassword(password);
            }
        });
    }

    @Override
    public void startCountDown() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForgetPasswordActivity_.super.startCountDown();
            }
        });
    }

    @Override
    public void getPasswordSmsCode() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForgetPasswordActivity_.super.getPasswordSmsCode();
            }
        });
    }

    /**
     * Holds at most one of the two fragment kinds, depending on the constructor used. Both
     * fragment constructors take the context from fragment.getActivity().
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ForgetPasswordActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForgetPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ForgetPasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ForgetPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in this order: support fragment, framework fragment, Activity
         * context, and finally a plain context. A plain context cannot receive results, so
         * requestCode is dropped there. The lastOptions argument is passed only on Jelly Bean and
         * later.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        /**
         * Stores the bean under the same key that injectExtras_ reads, and returns the builder for
         * chaining.
         */
        public ForgetPasswordActivity_.IntentBuilder_ extraForgetPawdBean(ForgetPawdBean forgetPawdBean) {
            return super.extra(EXTRA_FORGET_PAWD_BEAN_EXTRA, forgetPawdBean);
        }

    }

}
