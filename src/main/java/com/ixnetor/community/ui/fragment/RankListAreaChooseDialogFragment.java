/*
 * Dialog that lists areas in a RecyclerView and reports the chosen one to a listener. The adapter
 * is built from the areas field when the view is created. The confirm button sends the adapter's
 * selected id and province to the listener when a province is selected, and then dismisses the
 * dialog.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.adapter.RankAreaChooseAdapter;

import java.util.List;

/**
 * 排行榜地域选择.
 */

public class RankListAreaChooseDialogFragment extends DialogFragment implements View.OnClickListener{
	private RecyclerView recyclerView;
	private List areas;
	private RankAreaChooseAdapter adapter;
	private AreaChooseListener listener;

	public RankListAreaChooseDialogFragment () {
		super();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the style in onCreate, before the dialog and its view are built.
		setStyle(STYLE_NORMAL, R.style.dialog_activity_style);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_rank_list_area_choose, container, false);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		root.findViewById(R.id.ytv_confirm).setOnClickListener(this);
		recyclerView = (RecyclerView) root.findViewById(R.id.rcv_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new RankAreaChooseAdapter(getContext(), areas);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ytv_confirm :
				// With no province selected the listener is not called, but the dialog still
				// closes.
				if (adapter.getSelectedProvince() != null) {
					notifyChosen(adapter.getSelectedPid(), adapter.getSelectedProvince());
				}
				dismiss();
				break;
		}
	}

	private void notifyChosen(int selectedPid, String selectedProvince) {
		// Without a listener the choice is dropped, so setAreaChooseListener must be called before
		// the user confirms.
		if (listener != null) {
			listener.onAreaSelected(selectedPid, selectedProvince);
		}
	}

	public void setAreaChooseListener(AreaChooseListener listener) {
		this.listener = listener;
	}

	public interface AreaChooseListener {
		void onAreaSelected(int pid, String province);
	}

}
