/*
 * Keeps the root view from onCreateView so that findViewById can look views up through it,
 * returning null before the view exists and after onDestroyView. onCreate installs its own
 * OnViewChangedNotifier around super.onCreate and restores the previous one afterwards.
 * onViewCreated fires that notifier for this fragment.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainContentFragment_
    extends MainContentFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the displaced notifier, so this swap and restore confines
        // anything registered during onCreate to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        bindArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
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
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Cleared before super.onDestroyView so later lookups return null rather than reaching a
        // destroyed view.
        rootView = null;
        super.onDestroyView();
    }

    private void bindArguments(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super so rootView is already stored when listeners look up views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
