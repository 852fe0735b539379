/*
 * Connects BuyDiamondActivity to activity_buy_diamond. onCreate registers the activity with its
 * own notifier, and setContentView fires it. onViewChanged then binds the two text views, attaches
 * the back click and finally runs initViews. IntentBuilder_ can launch the screen from a Context
 * or from a support Fragment, and results go back to the fragment when one was given.
 */
package com.ixnetor.community.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.community.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuyDiamondActivity_ extends BuyDiamondActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate, so the registration in
        // init_ lands on this activity's notifier. The outer notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call, made after super.onCreate, is what drives onViewChanged and so initViews.
        setContentView(R.layout.activity_buy_diamond);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so any layout change binds the views again and
        // reruns initViews.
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

    public static BuyDiamondActivity_.IntentBuilder_ intent(Context context) {
        return new BuyDiamondActivity_.IntentBuilder_(context);
    }

    public static BuyDiamondActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new BuyDiamondActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both text views are bound before initViews, because showBalance and the pay callbacks
        // write to them.
        tv_diamond_balance = (TextView) hasViews.findViewById(R.id.tv_diamond_balance);
        tv_pay_state = (TextView) hasViews.findViewById(R.id.tv_pay_state);
        View view_iv_buy_diamond_back = hasViews.findViewById(R.id.iv_buy_diamond_back);
        // The click is attached only if the layout has the back view; without it, onBackClick is
        // never wired.
        if (view_iv_buy_diamond_back != null) {
            view_iv_buy_diamond_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BuyDiamondActivity_.this.onBackClick();
                }
            });
        }
        // Runs last, so the fragment and balance setup see bound fields.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BuyDiamondActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; it decides where startForResult sends the request.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BuyDiamondActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The context comes from the fragment's activity.
            super(fragment.getActivity(), BuyDiamondActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result returns to that fragment and lastOptions is not passed.
            // Otherwise an Activity context gets the result, and any other context just starts the
            // screen.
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
