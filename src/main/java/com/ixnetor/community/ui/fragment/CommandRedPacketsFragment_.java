/*
 * Extends the red-packet command fragment with view lookup and binding. onCreate installs this
 * instance's OnViewChangedNotifier while registering itself, and onCreateView keeps the root view.
 * onViewCreated then fires the notifier, so onViewChanged can look up the submit button, the count
 * container and the three edit fields by id. onViewChanged wires a click handler to onSubmitClick
 * and a text watcher on each edit field, then calls setupViews last so the superclass sees bound
 * views. Every lookup goes through findViewById, which searches only the stored content root.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommandRedPacketsFragment_
		extends CommandRedPacketsFragment
		implements HasViews,
		OnViewChangedListener
{

	/**
	 * Root returned from onCreateView. It is null before creation and after onDestroyView, so
	 * every lookup in findViewById returns null in those phases.
	 */
	private View contentView_;
	/**
	 * Per-instance notifier. Swapping it in during onCreate makes the registration in init_ land
	 * here rather than on whatever notifier was current.
	 */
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
		// The previous notifier is restored afterwards so outer components keep their own
		// registration target. init_ must run between the swap and the restore.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier( this.onViewChangedNotifier_ );
		init_( savedInstanceState );
		super.onCreate( savedInstanceState );
		OnViewChangedNotifier.replaceNotifier( previousNotifier );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// The superclass gets the first chance to supply a view. Only when it returns null is
		// fragment_command_packets inflated into the container without attaching it.
		this.contentView_ = super.onCreateView( inflater, container, savedInstanceState );
		if( this.contentView_ == null )
		{
			this.contentView_ = inflater.inflate( R.layout.fragment_command_packets, container, false );
		}
		return this.contentView_;
	}

	@Override
	public void onDestroyView()
	{
		// Cleared before the superclass tears down, so no lookup reaches a detached hierarchy.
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
		// Runs after the view exists, so the findViewById calls in onViewChanged resolve against
		// contentView_.
		this.onViewChangedNotifier_.notifyViewChanged( ( HasViews ) this );
	}

	// Binds the views and wires their listeners once the content view exists.
	@Override
	public void onViewChanged( HasViews hasViews )
	{
		this.submitButton = ( ( TextView ) hasViews.findViewById( R.id.tv_submit ) );
		this.countContainer = ( ( LinearLayout ) hasViews.findViewById( R.id.ll_count_container ) );
		this.commandEdit = ( ( EditText ) hasViews.findViewById( R.id.edt_command ) );
		this.redPacketsCountEdit = ( ( EditText ) hasViews.findViewById( R.id.edt_red_packets_count ) );
		this.chengzuanCountEdit = ( ( EditText ) hasViews.findViewById( R.id.edt_chengzuan_count ) );
		// Each binding is null-checked, so an id missing from the layout is skipped instead of
		// throwing.
		if( this.submitButton != null )
		{
			this.submitButton.setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View view )
				{
					onSubmitClick();
				}
			} );
		}
		{
			// The same edit field is fetched again as a TextView so the watcher can hand it to the
			// handler. Only afterTextChanged forwards, once per edit.
			TextView view = ( ( TextView ) hasViews.findViewById( R.id.edt_red_packets_count ) );
			if( view != null )
			{
				view.addTextChangedListener( new TextWatcher()
				{

					@Override
					public void onTextChanged( CharSequence s, int start, int before, int count )
					{
					}

					@Override
					public void beforeTextChanged( CharSequence s, int start, int count, int after )
					{
					}

					@Override
					public void afterTextChanged( Editable s )
					{
						onRedPacketsCountChanged( view );
					}
				} );
			}
		}
		{
			TextView view = ( ( TextView ) hasViews.findViewById( R.id.edt_command ) );
			if( view != null )
			{
				view.addTextChangedListener( new TextWatcher()
				{

					@Override
					public void onTextChanged( CharSequence s, int start, int before, int count )
					{
					}

					@Override
					public void beforeTextChanged( CharSequence s, int start, int count, int after )
					{
					}

					@Override
					public void afterTextChanged( Editable s )
					{
						onCommandChanged( view );
					}
				} );
			}
		}
		{
			TextView view = ( ( TextView ) hasViews.findViewById( R.id.edt_chengzuan_count ) );
			if( view != null )
			{
				view.addTextChangedListener( new TextWatcher()
				{

					@Override
					public void onTextChanged( CharSequence s, int start, int before, int count )
					{
					}

					@Override
					public void beforeTextChanged( CharSequence s, int start, int count, int after )
					{
					}

					@Override
					public void afterTextChanged( Editable s )
					{
						onChengzuanCountChanged( view );
					}
				} );
			}
		}
		// Called only after all fields and listeners are assigned, so setupViews can rely on them.
		setupViews();
	}
}
