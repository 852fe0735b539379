/*
 * Binds OtherZoneHomePageFragment's views and bean. onCreate installs this instance's
 * OnViewChangedNotifier around init_, which registers for view changes, assigns messageSender from
 * SingleMessageSenderSingleton and calls afterInject, all before the parent onCreate. onCreateView
 * inflates the layout when the parent returns none, and onViewCreated then triggers onViewChanged,
 * which binds the three views and calls afterViews.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.helper.SingleMessageSenderSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherZoneHomePageFragment_
    extends OtherZoneHomePageFragment
    implements HasViews, OnViewChangedListener {


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is active only during init_, so registration lands on it; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that span
        // find nothing.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_other_zone_home_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent teardown so that findViewById stops returning views of the
        // destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The bean is assigned before afterInject runs.
        messageSender = SingleMessageSenderSingleton.getInstance(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        chatButton = ((ImageView) hasViews.findViewById(R.id.zone_chat_iv));
        careText = ((TextView) hasViews.findViewById(R.id.tv_care));
        careLayout = ((LinearLayout) hasViews.findViewById(R.id.care_about));
        // Runs last, once the fields it and later callbacks use are assigned.
        afterViews();
    }
}
