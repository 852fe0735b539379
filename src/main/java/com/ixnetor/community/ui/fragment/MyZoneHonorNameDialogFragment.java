/*
 * Dialog that lets the user pick an honor title from a list fetched from the server. onCreateView
 * binds the views, wires the confirm button and starts the request. On success it builds one
 * ZoneHonorNameItem per entry with the first one preselected; on failure or an empty list it shows
 * an empty-state view. Tapping an item updates selectedTitle and selectedPriority and moves the
 * highlight. Confirm passes the current pair to the listener and closes the dialog.
 */
package com.ixnetor.community.ui.fragment;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.entity.zone.ZoneHonorNameEntity;
import com.ixnetor.community.entity.zone.ZoneHonorNameEntity.HonorNameEntity;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.ui.view.ZoneHonorNameItem;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyZoneHonorNameDialogFragment extends DialogFragment implements View.OnClickListener {

	public interface HonorNameConfirmListener {
		void onConfirm(String title, String priority);
	}

	private HonorNameConfirmListener confirmListener;

	private LinearLayout contentContainer;
	private YzTextView confirmButton;
	private LinearLayout progressLayout;
	private YzTextView headerTextView;
	private List<HonorNameEntity> honorNames;
	private List<ZoneHonorNameItem> itemViews = new ArrayList<ZoneHonorNameItem>();
	/**
	 * Both values stay empty strings until a non-empty list loads, so confirming early passes ""
	 * for each.
	 */
	private String selectedTitle = "";
	private String selectedPriority = "";

	public void setConfirmListener(HonorNameConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public static MyZoneHonorNameDialogFragment newInstance() {
		return new MyZoneHonorNameDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.zone_honor_name_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_zone_honor_name_dialog, container, false);
		contentContainer = (LinearLayout) view.findViewById(R.id.content_contanier);
		confirmButton = (YzTextView) view.findViewById(R.id.bt_confirm);
		progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
		headerTextView = (YzTextView) view.findViewById(R.id.header_tv);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onConfirm(selectedTitle, selectedPriority);
				}
				// The dialog closes on confirm even when no listener is set.
				dismiss();
			}
		});
		loadHonorNames();

		return view;
	}

	private void loadHonorNames() {
		ApiRequests.getHonorNames(new MainThreadCallback<ZoneHonorNameEntity>() {

			@Override
			public void mainThreadOnSuccess(ZoneHonorNameEntity t) {
				if (t.httpRequestSuccess()) {
					showHonorNames(t.getList());
				} else {
					ToastUtils.showToast(t.getDetail());
				}
				// The progress view is hidden after either a successful or a failed server reply.
				progressLayout.setVisibility(View.GONE);
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showNetworkError();
				// Passing null sends the failure into the empty-state branch of showHonorNames.
				showHonorNames((List<HonorNameEntity>) null);
				progressLayout.setVisibility(View.GONE);
			}
		});

	}

	private void showHonorNames(List<HonorNameEntity> honorNames) {
		if (!ListUtils.isEmpty(honorNames)) {
			this.honorNames = honorNames;
			// The first entry becomes the default selection, and its priority is turned into a
			// String by concatenation.
			selectedPriority = "" + honorNames.get(0).getPriority();
			selectedTitle = honorNames.get(0).getTitle();
			final int size = honorNames.size();
			itemViews.clear();
			contentContainer.removeAllViews();
			for (int i = 0; i < size; i++) {
				// If the dialog is detached partway through, building stops, leaving only the
				// items added so far.
				if (getActivity() == null) {
					return;
				}
				ZoneHonorNameItem view = new ZoneHonorNameItem(getActivity());
				itemViews.add(view);
				String title = honorNames.get(i).getTitle();
				// The tag holds the item's index in honorNames, and onClick reads it back.
				view.setTag(i);
				view.setContent(title);
				view.setOnClickListener(this);
				if (i == 0) {
					view.setItemSelected(true);
				}
				contentContainer.addView(view);
			}
		} else {
			if (getActivity() == null) {
				return;
			}
			contentContainer.removeAllViews();
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_honorname_layout, null, false);
			// In the empty state the header text is hidden and only the placeholder view is shown.
			headerTextView.setVisibility(View.GONE);
			contentContainer.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag index maps straight into honorNames, which is set together with itemViews in
		// showHonorNames.
		final int id = (Integer) v.getTag();
		selectedTitle = honorNames.get(id).getTitle();
		selectedPriority = "" + honorNames.get(id).getPriority();
		selectItem(id);
	}

	public void selectItem(int id) {
		// Exactly the item at id is marked selected; every other item is cleared.
		for (int i = 0; i < itemViews.size(); i++) {
			if (i == id) {
				itemViews.get(i).setItemSelected(true);
			} else {
				itemViews.get(i).setItemSelected(false);
			}
		}
	}
}
