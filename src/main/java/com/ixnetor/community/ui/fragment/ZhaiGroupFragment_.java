/*
 * Subclass of ZhaiGroupFragment that binds its views and then runs the parent's initViews.
 * onCreate registers this fragment as a view-change listener while its own notifier is installed.
 * onCreateView keeps the root view, inflating fragment_zhai_group if the parent returns none.
 * onViewCreated fires the notifier, and onViewChanged assigns listView before calling initViews,
 * so the list exists when the adapter is set.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnetor.community.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhaiGroupFragment_
		extends ZhaiGroupFragment
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The own notifier is installed only around init_ and super.onCreate, so the registration
		// made in init_ goes to viewHelper; the previous notifier is restored afterwards.
		OnViewChangedNotifier previousPutResult = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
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
		this.rootView = super.onCreateView(
				inflater,
				container,
				savedInstanceState);
		// Inflates with attachToRoot false, because the fragment's view is added to container by
		// the fragment manager, not here.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(
					R.layout.fragment_zhai_group,
					container,
					false);
		}
		return this.rootView;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so that findViewById returns null once the view is torn down.
		this.rootView = null;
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
		this.viewHelper.notifyViewChanged((HasViews) this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		this.listView = (ListView) hasViews.findViewById(R.id.group_list);
		initViews();
	}

}
