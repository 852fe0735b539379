/*
 * Subclass of MainZhaiYouFragment that owns the fragment's root view and binds its view fields
 * once the view exists. In onCreate it briefly installs its own notifier so that registerCallbacks
 * registers this fragment as the listener, then restores the previous notifier. When onViewCreated
 * fires, the notifier calls onViewChanged, which looks up five views through findViewById on the
 * stored root and then runs initViews and initData in that order. findViewById returns null after
 * onDestroyView clears the root.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.PullToRefreshSticktyExpandableView;
import com.ixnetor.community.ui.view.ZhaiYouTopItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainZhaiYouFragment_ extends MainZhaiYouFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier scopes listener registration to this fragment's own notifier; the
        // previous one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.registerCallbacks(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the stored root, so any call made before onCreateView or after
        // onDestroyView yields null.
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            // Fallback for when the superclass supplies no view: the layout is inflated without
            // attaching it to the container.
            this.rootView = inflater.inflate(R.layout.fragment_main_zhaiyou, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // The root is dropped before the superclass tears down, so later lookups return null.
        this.rootView = null;
        super.onDestroyView();
    }

    private void registerCallbacks(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.contactsItem = (ZhaiYouTopItemView)hasViews.findViewById(R.id.zhaiyou_contacts);
        this.contentLayout = (LinearLayout)hasViews.findViewById(R.id.ll_content);
        this.listView = (PullToRefreshSticktyExpandableView)hasViews.findViewById(R.id.list_view);
        this.applyMsgItem = (ZhaiYouTopItemView)hasViews.findViewById(R.id.zhaiyou_apply_msg);
        this.addFriendItem = (ZhaiYouTopItemView)hasViews.findViewById(R.id.zhaiyou_add_friend);
        // The fields assigned above must be set before initViews and initData run, because those
        // two methods come after the lookups.
        this.initViews();
        this.initData();
    }
}
