/*
 * Subclass that binds the recommended-anchor fragment's views. During onCreate it registers itself
 * with its own OnViewChangedNotifier, and onCreateView inflates the declared layout when the base
 * class returns no view. onViewCreated fires the notifier, so onViewChanged looks up the four
 * views by id and then calls afterViews, which attaches the click handling itself.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReconmandedAnchorFragment_
    extends ReconmandedAnchorFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only while init_ registers this fragment; the previous one
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) { return null; }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the declared layout when the base class supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reconmanded_anchor, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The root is cleared first so that lookups during teardown return null.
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
        headerLayout = ((LinearLayout) hasViews.findViewById(R.id.header_layout));
        careButton = ((YzTextView) hasViews.findViewById(R.id.care_btn));
        anchorGrid = ((GridView) hasViews.findViewById(R.id.anchor_grideview));
        headerBg = ((YzImageView) hasViews.findViewById(R.id.header_bg));
        // afterViews runs only after all four fields are bound, because setupViews dereferences
        // them directly.
        afterViews();
    }

}
