/*
 * Adds section headers to a ListAdapter: a section count, each section's start position, and a
 * view per header.
 */
package com.ixnetor.community.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface IndexedListAdapter extends ListAdapter {

	public View getSectionView(int section , View convertView , ViewGroup parent);

	public int getSectionCount();

	public int getSectionStart(int section);

}
