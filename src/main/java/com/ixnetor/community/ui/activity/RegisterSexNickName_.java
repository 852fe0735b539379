/*
 * AndroidAnnotations subclass of RegisterSexNickName that carries out its annotations at runtime.
 * onCreate injects the intent extras, lets the base class create, then sets the layout.
 * setContentView notifies onViewChanged, which binds the view fields, attaches the click and text
 * listeners, and runs the @AfterViews methods in order. onActivityResult sends request codes 10,
 * 11 and 257 to the matching result handlers. RegisterSexNickNameBuilder builds the launch intent
 * with the three extras and starts it from a context or a fragment.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.RegisterBean;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.ui.view.YzImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterSexNickName_
    extends RegisterSexNickName
    implements HasViews, OnViewChangedListener
{


    /**
     * These keys match the field names that injectExtras_ reads and the builder writes.
     */
    public final static String EXTRA_REGISTER_BEAN_EXTRA = "extra_registerBean";
    public final static String EXTRA_THIRD_USER_BEAN_EXTRA = "extra_thirdUserBean";
    public final static String EXTRA_FROM_THIRD_PLATFORM_EXTRA = "extra_from_thirdPlatform";
    /**
     * This activity registers itself here during init_, so any setContentView call binds the
     * views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so listeners registered
        // then go to this activity's notifier; the previous one is restored before the layout is
        // set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the fields are already filled when the
        // base class runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so the views are bound and initData runs
        // inside onCreate.
        setContentView(R.layout.activity_register_sex_nickname);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant binds the views again and reruns the @AfterViews methods.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static RegisterSexNickNameBuilder intent(Context context) {
        return new RegisterSexNickNameBuilder(context);
    }

    public static RegisterSexNickNameBuilder intent(Fragment supportFragment) {
        return new RegisterSexNickNameBuilder(supportFragment);
    }

    public static RegisterSexNickNameBuilder intent(android.support.v4.app.Fragment fragment) {
        return new RegisterSexNickNameBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key is sent to onBackPressed by hand; the key event still goes on
        // to the base class.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound first so that the listeners and initData below can use them.
        rg_sex = ((RadioGroup) hasViews.findViewById(R.id.rg_sex));
        yz_camera_icon = ((TextView) hasViews.findViewById(R.id.yz_camera_icon));
        rb_boy = ((RadioButton) hasViews.findViewById(R.id.rb_boy));
        mWordCountTv = ((TextView) hasViews.findViewById(R.id.word_count_tv));
        yzTitleBar = ((YZTitleBar) hasViews.findViewById(R.id.yzTitleBar));
        iv_user_icon = ((YzImageView) hasViews.findViewById(R.id.iv_user_icon));
        edt_nick_name = ((EditText) hasViews.findViewById(R.id.edt_nick_name));
        rb_girl = ((RadioButton) hasViews.findViewById(R.id.rb_girl));
        {
            View view = hasViews.findViewById(R.id.iv_user_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegisterSexNickName_.this.onClickWithImgBtn();
                    }

                });
            }
        }
        {
            // This watcher is added before initData attaches its own, so on each edit
            // onTextChangeWithNickName runs first; it also fires for the prefilled third-party
            // nickname.
            TextView textView = ((TextView) hasViews.findViewById(R.id.edt_nick_name));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                        RegisterSexNickName_.this.onTextChangeWithNickName(editable);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
                    }

                });
            }
        }
        // initData must run before onChekcedChangeWithRadioGroup; that is why the prefilled radio
        // checks do not reach the listener.
        initData();
        onChekcedChangeWithRadioGroup();
    }

    private void injectExtras_() {
        // Missing extras leave the fields at their defaults: null beans and false for
        // extra_from_thirdPlatform.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extra_registerBean")) {
                extra_registerBean = ((RegisterBean) extras_.getSerializable("extra_registerBean"));
            }
            if (extras_.containsKey("extra_thirdUserBean")) {
                extra_thirdUserBean = ((ThirdUserInfoBean) extras_.getSerializable("extra_thirdUserBean"));
            }
            if (extras_.containsKey("extra_from_thirdPlatform")) {
                extra_from_thirdPlatform = extras_.getBoolean("extra_from_thirdPlatform");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again when a new intent replaces the current one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10 and 11 match REQUEST_CODE_TAKE_PHOTO and REQUEST_CODE_CHOOSE_PHOTO, and 257 is
        // the crop code; any other code is ignored.
        switch (requestCode) {
            case 10:
                onTakePhotoResult(resultCode, data);
                break;
            case 11:
                onChoosePhotoResult(resultCode, data);
                break;
            case 257:
                onCropImageResult(resultCode, data);
                break;
        }
    }

    public static class RegisterSexNickNameBuilder
        extends ActivityIntentBuilder<RegisterSexNickNameBuilder>
    {

        /**
         * At most one of these is set, depending on the constructor used; startForResult uses it
         * to send the result back to that fragment.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public RegisterSexNickNameBuilder(Context context) {
            super(context, RegisterSexNickName_.class);
        }

        public RegisterSexNickNameBuilder(Fragment fragment) {
            super(fragment.getActivity(), RegisterSexNickName_.class);
            this.fragment = fragment;
        }

        public RegisterSexNickNameBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterSexNickName_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= 16) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        /**
         * Each with* method stores its value under the same key that injectExtras_ reads.
         */
        public RegisterSexNickNameBuilder withRegisterBean(RegisterBean registerBean) {
            return super.extra("extra_registerBean", registerBean);
        }

        public RegisterSexNickNameBuilder withThirdUserBean(ThirdUserInfoBean thirdUserBean) {
            return super.extra("extra_thirdUserBean", thirdUserBean);
        }

        public RegisterSexNickNameBuilder withFromThirdPlatform(boolean fromThirdPlatform) {
            return super.extra("extra_from_thirdPlatform", fromThirdPlatform);
        }

    }

}
