/*
 * Builds the fragment's view, binds the four view fields from fragment_live_manager and then runs
 * setupViews, whose wiring and load need those fields already set.
 */
package com.ixnetor.community.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.community.R;

/**
 * Generated-style subclass of LiveManagerFragment: inflates fragment_live_manager, binds its views
 * and then runs setupViews.
 */
public final class LiveManagerFragment_ extends LiveManagerFragment
{

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated here only when the superclass supplies no view; attachToRoot is false
            // because the fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_live_manager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        managerList = ((RecyclerView) view.findViewById(R.id.rv_live_managers));
        deleteButton = ((TextView) view.findViewById(R.id.tv_delete_managers));
        closeButton = ((TextView) view.findViewById(R.id.tv_close_managers));
        emptyView = ((TextView) view.findViewById(R.id.tv_managers_empty));
        // Runs last so every field it uses is bound; before the lookups it would meet null views.
        setupViews();
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }
}
