/*
 * Adds view lookup and binding to the family leaderboard fragment. onCreate registers this
 * instance with its own OnViewChangedNotifier, and onCreateView stores the root. onViewCreated
 * then triggers onViewChanged, which resolves the list, the empty-tip text and the empty layout by
 * id and then runs setupViews. findViewById searches only the stored root, so lookups return null
 * outside the view's lifetime.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.HomePagePullTorefreshListView;
import com.ixnetor.community.ui.view.YzTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyRankFragment_
		extends FamilyRankFragment
		implements HasViews,
		OnViewChangedListener
{

	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public View findViewById( int id )
	{
		if( ( this.contentView_ ) == null )
		{
			return null;
		}
		return ( this.contentView_.findViewById( id ) );
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// Swaps in this fragment's notifier so init_ registers here, then restores the previous
		// one after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier( this.onViewChangedNotifier_ );
		init_( savedInstanceState );
		super.onCreate( savedInstanceState );
		OnViewChangedNotifier.replaceNotifier( previousNotifier );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		this.contentView_ = super.onCreateView( inflater, container, savedInstanceState );
		if( this.contentView_ == null )
		{
			// Fallback inflation of fragment_family_rank_list when the superclass supplies no
			// view.
			this.contentView_ = inflater.inflate( R.layout.fragment_family_rank_list, container, false );
		}
		return this.contentView_;
	}

	@Override
	public void onDestroyView()
	{
		this.contentView_ = null;
		super.onDestroyView();
	}

	private void init_( Bundle savedInstanceState )
	{
		OnViewChangedNotifier.registerOnViewChangedListener( this );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		this.onViewChangedNotifier_.notifyViewChanged( ( HasViews ) this );
	}

	// Binds the views once the content view exists.
	@Override
	public void onViewChanged( HasViews hasViews )
	{
		this.listView = ( ( HomePagePullTorefreshListView ) hasViews.findViewById( R.id.plv_family ) );
		this.emptyTipsView = ( ( YzTextView ) hasViews.findViewById( R.id.ytv_empty_tips ) );
		this.emptyLayout = ( hasViews.findViewById( R.id.layout_empty ) );
		// setupViews dereferences all three fields, so it runs only after they are assigned.
		setupViews();
	}

}
