/*
 * Generated subclass that wires MyZoneHomePageFragment into the fragment lifecycle. During
 * onCreate, with its own notifier installed, registerCallbacks first runs afterInject (EventBus
 * registration) and then registers this fragment as the view listener. After onViewCreated, the
 * notifier calls onViewChanged, which runs afterViews. onActivityResult runs the parent's handling
 * first and then routes request 19 to onGetCoinResult. findViewById reads from the stored root
 * view.
 */
package com.ixnetor.community.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyZoneHomePageFragment_ extends MyZoneHomePageFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.registerCallbacks(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whatever notifier was active before, so the swap affects only this fragment's
        // creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            // If the parent returns no view, the zone page layout is inflated without attaching it
            // to the container.
            this.rootView = inflater.inflate(R.layout.fragment_my_zone_home_page, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null after the view is destroyed.
        this.rootView = null;
        super.onDestroyView();
    }

    private void registerCallbacks(Bundle savedInstanceState) {
        // Event registration happens before super.onCreate and before any views exist.
        this.afterInject();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every code first goes through the parent's onActivityResult. Only 19 additionally
        // reaches onGetCoinResult, and the empty default does nothing.
        switch(requestCode) {
            case 19:
                this.onGetCoinResult(resultCode, data);
            default:
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews runs only once views exist, because this is triggered from onViewCreated.
        this.afterViews();
    }
}
