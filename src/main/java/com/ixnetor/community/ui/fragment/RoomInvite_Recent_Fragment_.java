/*
 * Subclass that binds the recent-chat fragment's views and then starts it. onCreate installs this
 * fragment's own OnViewChangedNotifier while init_ registers the fragment as its listener, then
 * puts the previous notifier back. onViewCreated fires the notifier, and onViewChanged fills
 * bottomLayout, inviteCountView and recentListView before calling initViews, which needs all
 * three.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomInvite_Recent_Fragment_
    extends RoomInvite_Recent_Fragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no root view, before creation or after destruction, every lookup returns null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fragment's own layout when the parent supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_room_invite__recent_, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root makes findViewById return null once the view is gone.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bottomLayout = ((LinearLayout) hasViews.findViewById(R.id.invite_bottom_layout));
        inviteCountView = ((TextView) hasViews.findViewById(R.id.recent_invite_count_tv));
        recentListView = ((ListView) hasViews.findViewById(R.id.recent_user_list));
        initViews();
    }

}
