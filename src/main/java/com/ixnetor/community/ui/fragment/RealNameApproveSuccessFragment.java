/*
 * Displays the approval-success screen, using a new ApproveSuccessView created with the hosting
 * activity as its whole view. It inflates no layout and keeps no other state.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.ui.view.ApproveSuccessView;

public class RealNameApproveSuccessFragment extends BaseFragment {
    private ApproveSuccessView approveSuccessView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        approveSuccessView = new ApproveSuccessView(getActivity());
        return approveSuccessView;
    }
}
