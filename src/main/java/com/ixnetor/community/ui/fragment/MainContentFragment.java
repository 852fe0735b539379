/*
 * Supplies the main content view as the fragment's view, built in code rather than inflated.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.ui.view.MainContentView;

import org.androidannotations.annotations.EFragment;

/**
 * The main screen's content (MainContentView) as a fragment.
 */
@EFragment
public class MainContentFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container go unused, and the view gets no XML attributes.
        return new MainContentView(getContext(), null);
    }
}
