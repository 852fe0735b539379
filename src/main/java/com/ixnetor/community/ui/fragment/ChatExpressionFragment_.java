/*
 * Generated AndroidAnnotations subclass that wires ChatExpressionFragment to its views and
 * threads. During onCreate it registers itself with its own notifier, and onViewCreated fires that
 * notifier. onViewChanged then binds viewPager and pageIndicator and calls init(). It overrides
 * loadData to run on BackgroundExecutor and showFaces to run on the main looper. Callers therefore
 * have to create this subclass, not the base class.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;
import com.ixnetor.community.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatExpressionFragment_ extends ChatExpressionFragment implements HasViews, OnViewChangedListener {

	private View rootView;

	private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

	private Handler uiHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The global notifier is swapped in only while the listener registers. The previous one is
		// restored afterwards, so other components keep their own.
		OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
		registerViewChangedListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
	}

	@Override
	public View findViewById(int id) {
		// Returns null before the view exists and after onDestroyView, which lets onViewChanged
		// bind views only while the root is live.
		return (rootView == null)? null : rootView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			// Falls back to the layout from @EFragment when the base class creates no view.
			rootView = inflater.inflate(R.layout.fragment_chat_action_drop_down, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView(){
		rootView = null;
		super.onDestroyView();
	}

	private void registerViewChangedListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View aRootView, Bundle savedInstanceState) {
		super.onViewCreated(aRootView, savedInstanceState);
		annotationHelper.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		viewPager = ((ViewPager) hasViews.findViewById(R.id.vp_face));
		pageIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.pager_indicator));
		init();
	}

	@Override
	public void showFaces() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				ChatExpressionFragment_.super.showFaces();
			}
		});
	}

	@Override
	public void loadData() {
		// Runs under the task id "getData" with no delay and no serial key. Any throwable goes to
		// the default uncaught exception handler rather than being lost on the worker thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("getData", 0, "") {
			@Override
			public void execute() {
				try {
					ChatExpressionFragment_.super.loadData();
				} catch (Throwable localThrowable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
				}
			}
		});
	}

}
