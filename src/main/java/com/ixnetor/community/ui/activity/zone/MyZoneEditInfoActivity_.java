/*
 * Subclass that carries out what the annotations on MyZoneEditInfoActivity ask for. onCreate
 * installs its notifier, registers itself, runs the base onCreate, restores the previous notifier
 * and sets the layout. Setting the layout triggers onViewChanged, which binds the fields and
 * buttons and then calls initViews. There are no extras to inject; IntentBuilder_ only starts the
 * screen.
 */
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

public final class MyZoneEditInfoActivity_ extends MyZoneEditInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that registering in init_ links this activity to its
        // own notifier; it is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the base onCreate, so all bound views are null until this call
        // returns.
        setContentView(R.layout.activity_my_zone_edit_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so onViewChanged runs whichever form sets the content.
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

    public static MyZoneEditInfoActivity_.IntentBuilder_ intent(Context context) {
        return new MyZoneEditInfoActivity_.IntentBuilder_(context);
    }

    public static MyZoneEditInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MyZoneEditInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks the id; initViews would then fail on that
        // field.
        et_edit_nickname = ((android.widget.EditText) hasViews.findViewById(R.id.et_edit_nickname));
        et_edit_birth = ((android.widget.EditText) hasViews.findViewById(R.id.et_edit_birth));
        et_edit_city = ((android.widget.EditText) hasViews.findViewById(R.id.et_edit_city));
        rb_edit_sex_man = ((android.widget.RadioButton) hasViews.findViewById(R.id.rb_edit_sex_man));
        rb_edit_sex_woman = ((android.widget.RadioButton) hasViews.findViewById(R.id.rb_edit_sex_woman));
        {
            View view = hasViews.findViewById(R.id.iv_edit_info_back);
            // A missing button is skipped silently and gets no handler.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyZoneEditInfoActivity_.this.onBackClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_edit_info_save);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyZoneEditInfoActivity_.this.onSaveClick();
                    }
                });
            }
        }
        // Called last, after every field is bound, because initViews writes into all five views.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyZoneEditInfoActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; startForResult uses it to route the result to that
         * fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyZoneEditInfoActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyZoneEditInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the fragment, then an Activity context. Otherwise the activity is started
            // plainly and requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

    }

}
