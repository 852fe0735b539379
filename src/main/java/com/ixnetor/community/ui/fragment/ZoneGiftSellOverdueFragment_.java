/*
 * Supplies the view lookup and lifecycle wiring behind ZoneGiftSellOverdueFragment's @ViewById
 * fields and @AfterViews method. onCreate registers this fragment on its own notifier while that
 * notifier is installed, and onCreateView inflates the layout if the superclass returned nothing.
 * onViewCreated fires the notifier, so onViewChanged assigns the grid and empty layout before
 * calling init. findViewById looks only inside the kept root view.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZoneGiftSellOverdueFragment_
        extends ZoneGiftSellOverdueFragment
        implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is temporarily replaced so that the registration in injectState
        // lands on this instance's notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectState(savedInstanceState);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zone_gift_sell_overdue, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so lookups after the view is destroyed return null.
        rootView = null;
        super.onDestroyView();
    }

    private void injectState(Bundle instanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = ((GridView) hasViews.findViewById(R.id.gv_zone_gift_warehouse_list));
        emptyLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_zone_gfit_content_none));
        // init is called only after both views are assigned, since its list callback shows or
        // hides them.
        init();
    }
}
