/*
 * Supplies the view lookup and lifecycle wiring behind ZoneGiftSellNotOverdueFragment's @ViewById
 * fields and @AfterViews method, using AndroidAnnotations' notifier. onCreate registers this
 * fragment as a listener on its own notifier, and onCreateView inflates the layout when the
 * superclass returns no view. onViewCreated then fires the notifier, so onViewChanged assigns the
 * three views and afterwards calls init. findViewById searches only the kept root view and returns
 * null once that view is destroyed.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZoneGiftSellNotOverdueFragment_
        extends ZoneGiftSellNotOverdueFragment
        implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one so that injectState registers the
        // listener there, and the previous notifier is put back after super.onCreate.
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
            rootView = inflater.inflate(R.layout.fragment_zone_gift_sell_not_overdue, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById returns null rather than searching a destroyed hierarchy.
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
        emptyLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_zone_gfit_content_none));
        gridView = ((GridView) hasViews.findViewById(R.id.gv_zone_gift_warehouse_list));
        tipView = ((TextView) hasViews.findViewById(R.id.tv_not_overdue_sell_tip));
        // init runs last because its list callback writes to all three views assigned just above.
        init();
    }
}
