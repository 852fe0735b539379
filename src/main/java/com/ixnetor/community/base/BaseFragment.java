/*
 * Base fragment that keeps its host BaseActivity and a child FragmentManager, both taken in
 * onAttach, and uses that manager to show or hide nested fragments. A subclass opts into EventBus
 * registration at attach time by overriding isEventBusEnabled, and any registration is dropped in
 * onDestroy. Held requests are cancelled when the view is destroyed.
 */
package com.ixnetor.community.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixnetor.community.R;
import com.ixnetor.community.net.CallHolder;
import com.ixnetor.community.util.Logger;

import java.util.List;

import de.greenrobot.event.EventBus;

public class BaseFragment extends Fragment implements HostLifecycle {

	protected BaseActivity			activity;
	private List<CallHolder>		httpRequests;
	protected FragmentManager		childFragmentManager;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The cast requires the host to be a BaseActivity; any other host throws ClassCastException.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (isEventBusEnabled())
			EventBus.getDefault().register(this);
		activity = (BaseActivity) context;
		childFragmentManager = getChildFragmentManager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	public void post(Object obj) {
		EventBus.getDefault().post(obj);
	}

	/**
	 * Does nothing once this fragment is detached. It uses plain commit(), which, unlike the
	 * activity helper, does not allow state loss and throws after state is saved.
	 */
	protected void showFragment(Fragment fragment, int containerId) {
		if(isDetached()){
			Logger.logDebug("Show失败，当前fragment"+this.getClass().getSimpleName()+" 已经被移除");
			return;
		}
		if (fragment.isAdded()) {
			childFragmentManager.beginTransaction().show(fragment).commit();
		} else {
			childFragmentManager.beginTransaction().add(containerId, fragment).commit();
		}
	}

	/**
	 * Returns false, so onAttach registers nothing unless a subclass overrides this.
	 */
	protected boolean isEventBusEnabled() {
		return false;
	}

	protected void hideFragment(Fragment fragment) {
		if(isDetached()){
			Logger.logDebug("Hide失败，当前fragment"+this.getClass().getSimpleName()+" 已经被移除");
			return;
		}
		if (fragment.isAdded()) {
			childFragmentManager.beginTransaction().hide(fragment).commit();
		}
	}

	protected void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	protected void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearRequests();
	}

	/**
	 * Cancels each non-null holder; a null or empty list does nothing.
	 */
	protected void clearRequests() {
		if (httpRequests == null || httpRequests.isEmpty())
			return;
		int size = httpRequests.size();
		for (int i = 0; i < size; i++) {
			CallHolder cancelable = httpRequests.get(i);
			if (cancelable != null) {
				cancelable.cancel();
			}
		}
	}

	/**
	 * Both transaction helpers only queue operations and leave the commit to the caller. A
	 * fragment not yet added goes into R.id.fl_fragment_container, and a null fragment is ignored.
	 */
	protected void showFragmentInTransaction(Fragment fragment, FragmentTransaction transaction) {
		if (fragment != null) {
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				transaction.add(R.id.fl_fragment_container, fragment);
			}
		}
	}

	protected void hideFragmentInTransaction(Fragment fragment, FragmentTransaction transaction) {
		if (fragment != null) {
			if (fragment.isAdded()) {
				transaction.hide(fragment);
			}
		}
	}

	/**
	 * Returns an empty string instead of reading resources while not attached.
	 */
	protected String getResString(int id) {
		if (isDetached() || !isAdded())
			return "";
		return getResources().getString(id);
	}

	protected int getResColor(int id) {
		return getResources().getColor(id);
	}

	public BaseActivity getHostActivity() {
		return activity;
	}

	@Override
	public int getHostType() {
		return 2;
	}

	@Override
	public boolean hasDestroy() {
		// A fragment counts as destroyed once it is detached or no longer added.
		return isDetached() || !isAdded();
	}
}
