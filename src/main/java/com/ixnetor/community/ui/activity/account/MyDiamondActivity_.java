/*
 * Connects MyDiamondActivity to activity_my_diamond. onCreate puts this activity's own notifier in
 * place, registers the activity on it and restores the outer notifier. Then setContentView
 * notifies, which leads to onViewChanged. That method binds the head view and gold text, attaches
 * the recharge and back clicks, and only then calls initViews, so the balance code finds its
 * fields set. IntentBuilder_ launches the screen from a Context or from a support Fragment.
 */
package com.ixnetor.community.ui.activity.account;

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

public final class MyDiamondActivity_ extends MyDiamondActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this swap is what ties
        // it to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChangedNotifier_, and through it
        // onViewChanged.
        setContentView(R.layout.activity_my_diamond);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every variant notifies after the content is set, so changing the layout in any way binds
        // the views again and reruns initViews.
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
        // Delegates to the activity's lookup, which onViewChanged uses through HasViews.
        return super.findViewById(id);
    }

    public static MyDiamondActivity_.IntentBuilder_ intent(Context context) {
        return new MyDiamondActivity_.IntentBuilder_(context);
    }

    public static MyDiamondActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MyDiamondActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound first because initViews reads them through showBalance.
        zghv_my_diamond = ((com.ixnetor.community.ui.view.ZhaiGoldHeadView) hasViews.findViewById(R.id.zghv_my_diamond));
        tv_my_gold = ((android.widget.TextView) hasViews.findViewById(R.id.tv_my_gold));
        {
            View view = hasViews.findViewById(R.id.btn_my_diamond_recharge);
            // Each click is attached only if its view exists in the layout, so a missing button
            // simply does nothing.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDiamondActivity_.this.onRechargeClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_my_diamond_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDiamondActivity_.this.onBackClick();
                    }
                });
            }
        }
        // Called after all binding, since showBalance writes to both bound views.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyDiamondActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a fragment, which routes startForResult through that
         * fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyDiamondActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The launch context is the fragment's activity, while the fragment itself is kept for
            // result delivery.
            super(fragment.getActivity(), MyDiamondActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Results then go to the fragment. This path passes no lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // With no Activity to return to, the screen is only started and requestCode goes
                // unused.
                context.startActivity(intent, lastOptions);
            }
        }

    }

}
