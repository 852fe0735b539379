/*
 * Subclass of ShapeWordFragment that supplies the view wiring its parent expects. onCreate
 * registers this fragment as a view-change listener while its own OnViewChangedNotifier is
 * installed. onCreateView keeps the root view, inflating fragment_shape_word when the parent
 * returns none. onViewCreated then fires the notifier so onViewChanged can look up shapeWordLayout
 * and call initViews. findViewById searches only the kept root, so lookups return null before
 * onCreateView and after onDestroyView.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.shapeword.ShapeWordLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShapeWordFragment_
		extends ShapeWordFragment
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in around init_ and super.onCreate so the registration made in
		// init_ lands on this instance's viewHelper; the notifier that was there before is put
		// back afterwards.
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
		// Falls back to inflating the layout itself when the parent's onCreateView returns null.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(
					R.layout.fragment_shape_word,
					container,
					false);
		}
		return this.rootView;
	}

	@Override
	public void onDestroyView() {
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
		this.shapeWordLayout = (ShapeWordLayout) hasViews.findViewById(R.id.shape_word);
		initViews();
	}

}
