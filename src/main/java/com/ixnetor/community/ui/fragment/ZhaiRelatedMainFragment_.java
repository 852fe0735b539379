/*
 * Subclass of ZhaiRelatedMainFragment that binds its two views and then runs the parent's
 * initViews. onCreate registers this fragment as a view-change listener while its own notifier is
 * installed. onCreateView keeps the root view, inflating fragment_zhai_relate if the parent
 * returns none. onViewCreated fires the notifier, and onViewChanged looks up the pager and title
 * bar before calling initViews.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.ControlScrollViewPager;
import com.ixnetor.community.ui.view.ZhaiRelatedTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhaiRelatedMainFragment_
		extends ZhaiRelatedMainFragment
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping the notifier in only around init_ and super.onCreate makes the registration
		// land on viewHelper; the previous notifier is put back afterwards.
		OnViewChangedNotifier previousPutResult = OnViewChangedNotifier.replaceNotifier(viewHelper);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousPutResult);
	}

	@Override
	public View findViewById(int id) {
		return (rootView == null)
				? null
				: rootView.findViewById(id);
	}

	private View rootView;

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(
				inflater,
				container,
				savedInstanceState);
		// The layout is inflated here only when the parent's onCreateView produced no view.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_zhai_relate,
					container,
					false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so that findViewById returns null after the view is destroyed.
		rootView = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void onViewCreated(
			View view,
			Bundle savedInstanceState) {
		super.onViewCreated(
				view,
				savedInstanceState);
		viewHelper.notifyViewChanged((HasViews) this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Both views must be assigned before initViews, which uses viewPager and titleBar right
		// away.
		viewPager = (ControlScrollViewPager) hasViews.findViewById(R.id.vp_zhai_related);
		titleBar = (ZhaiRelatedTitleBar) hasViews.findViewById(R.id.zhai_related_title_bar);
		initViews();
	}

}
