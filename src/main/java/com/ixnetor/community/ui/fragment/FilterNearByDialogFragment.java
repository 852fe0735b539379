/*
 * Dialog offering three mutually exclusive nearby filters (all, women and men item ids) and
 * reporting the choice on confirm. Item clicks only move the highlight and selectedIndex. The
 * confirm button dismisses the dialog. When a listener is set, it also stores the index in the
 * static selectedFilter and reports that index minus one. Because selectedFilter is static, the
 * next dialog opens with the last confirmed choice highlighted.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.FilterNearByItem;
import com.ixnetor.community.ui.view.YzTextView;

public class FilterNearByDialogFragment extends DialogFragment implements View.OnClickListener
{

	private OnFilterSelectListener filterListener;
	private final String filterKey = "filter_key";
	private FilterNearByItem[] filterItems = new FilterNearByItem[3];
	private YzTextView confirmButton;
	private int selectedIndex = 0;
	/**
	 * Class-wide, so it outlives each dialog instance. It starts at 0, the first item.
	 */
	private static int selectedFilter = 0;

	public static FilterNearByDialogFragment newInstance()
	{
		FilterNearByDialogFragment f = new FilterNearByDialogFragment();
		Bundle args = new Bundle();
		f.setArguments( args );
		return f;
	}

	@Override
	public void onCreate( @Nullable Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setStyle( DialogFragment.STYLE_NORMAL, R.style.style_guiren_activity_dialog );

	}

	public void setFilterListener( OnFilterSelectListener filter )
	{
		filterListener = filter;
	}

	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.view_filter_nearby_dialogfragment_layout, container, false );

		filterItems[0] = ( FilterNearByItem )view.findViewById( R.id.item_filter_all );
		filterItems[1] = ( FilterNearByItem )view.findViewById( R.id.item_filter_women );
		filterItems[2] = ( FilterNearByItem )view.findViewById( R.id.item_filter_man );
		confirmButton = ( YzTextView )view.findViewById( R.id.bt_confirm );
		setupViews();
		return view;
	}

	private void setupViews()
	{
		selectItem( selectedFilter );

		for( int i = 0; i < filterItems.length; i++ )
		{
			// The array index is stored as the tag so the shared onClick can recover it.
			filterItems[i].setTag( i );
			filterItems[i].setOnClickListener( this );
		}
		confirmButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dismiss();
				if( filterListener != null )
				{
					selectedFilter = selectedIndex;
					// Indices 0, 1 and 2 are reported as -1, 0 and 1. For example, confirming the
					// third item passes 1.
					filterListener.onFilterSelected( selectedFilter - 1 );
				}
			}
		} );

	}

	@Override
	public void onClick( View v )
	{
		// Tags are boxed Integers set in setupViews, hence the unboxing cast.
		int index = ( int )v.getTag();
		selectItem( index );
	}

	private void selectItem( int i )
	{
		// Exactly one item ends up marked visible. An index outside 0 to 2 marks none and leaves
		// selectedIndex unchanged.
		for( int position = 0; position < filterItems.length; position++ )
		{
			if( position == i )
			{
				filterItems[i].setItemVisiable( true );
				selectedIndex = i;
			}
			else
			{
				filterItems[position].setItemVisiable( false );
			}
		}
	}

	public interface OnFilterSelectListener
	{
		void onFilterSelected( int filter );
	}

}
