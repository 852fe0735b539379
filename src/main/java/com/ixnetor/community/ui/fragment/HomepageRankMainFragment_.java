/*
 * Binds views for HomepageRankMainFragment. It keeps the root view, looks up tabArrowIndicatorView
 * in it and then calls setupViews. During onCreate it installs its own OnViewChangedNotifier, so
 * registering this fragment lands on that notifier, and afterwards it restores the previous one.
 * onViewCreated later fires the notifier, which calls onViewChanged.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.TabArrowIndicatorView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomepageRankMainFragment_
    extends HomepageRankMainFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier it displaced, so this swap and restore limits the
        // registration to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangeListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the rank layout when the superclass supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rich_and_popularity_main, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Cleared before super so later lookups cannot reach a destroyed view.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangeListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super and after onCreateView has stored rootView, so onViewChanged can find
        // views through it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // The indicator must be bound before setupViews, which sets its click listener.
        tabArrowIndicatorView = ((TabArrowIndicatorView) hasViews.findViewById(R.id.tabArrowIndicatorView));
        setupViews();
    }
}
