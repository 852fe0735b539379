/*
 * Subclass of ViewerFragment that keeps the root view returned by the parent's onCreateView, so
 * that findViewById can search it. After onViewCreated it fires its own OnViewChangedNotifier.
 * init_ is empty and this class registers no view-change listener. Unlike the other fragments
 * here, it has no fallback inflation when the parent returns null.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerFragment_
		extends ViewerFragment
		implements HasViews {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousPutResult = OnViewChangedNotifier.replaceNotifier(viewHelper);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousPutResult);
	}

	@Override
	public View findViewById(int id) {
		return (rootView2 == null)
				? null
				: rootView2.findViewById(id);
	}

	private View rootView2;

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		rootView2 = super.onCreateView(
				inflater,
				container,
				savedInstanceState);
		return rootView2;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so that lookups return null once the view is gone.
		rootView2 = null;
		super.onDestroyView();
	}

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	private void init_(Bundle savedInstanceState) {
	}

	@Override
	public void onViewCreated(
			View view,
			Bundle savedInstanceState) {
		super.onViewCreated(
				view,
				savedInstanceState);
		viewHelper.notifyViewChanged(this);
	}

}
