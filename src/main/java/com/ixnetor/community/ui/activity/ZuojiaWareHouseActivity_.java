/*
 * Connects ZuojiaWareHouseActivity to its layout. onCreate registers this activity with its own
 * view-change notifier, and setContentView fires that notifier. onViewChanged then binds
 * zuojiaList and calls loadZuojia. IntentBuilder_ starts the screen from any Context.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.ixnetor.community.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass of ZuojiaWareHouseActivity: sets the layout, binds the list and then
 * runs loadZuojia.
 */
public final class ZuojiaWareHouseActivity_ extends ZuojiaWareHouseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier around init_ and super.onCreate makes the
        // registration in init_ land on it. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what triggers onViewChanged, and with it the
        // first request.
        setContentView(R.layout.activity_zuojia_warehouse);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so each call binds the list again and runs
        // loadZuojia once more, sending another request.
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

    public static ZuojiaWareHouseActivity_.IntentBuilder_ intent(Context context) {
        return new ZuojiaWareHouseActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list is bound before loadZuojia, which uses it at once.
        zuojiaList = ((RecyclerView) hasViews.findViewById(R.id.rv_zuojia));
        loadZuojia();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ZuojiaWareHouseActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, ZuojiaWareHouseActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A non-Activity context has no caller that can receive a result, so the screen is
            // only started and requestCode goes unused.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                activity.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
