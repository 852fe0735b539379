/*
 * Subclass that connects MainFragment to its layout. onCreate registers this instance on its own
 * view-change notifier. onCreateView inflates fragment_main when the parent returns no view and
 * keeps the root, so findViewById can answer. onViewCreated then fires onViewChanged, which fills
 * the annotated fields, binds the three button clicks, and runs initViews followed by
 * setupSlidingMenu.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixnetor.community.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragment_
  extends MainFragment
  implements HasViews, OnViewChangedListener
{
  private View rootView_;
  private final OnViewChangedNotifier onViewChangedNotifier_   = new OnViewChangedNotifier();
  
  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier is swapped in only while super.onCreate runs and is restored afterwards, so the
    // registration made in registerCallbacks goes to this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    registerCallbacks(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View findViewById(int id)
  {
    // Returns null before onCreateView and after onDestroyView, because lookups go through the
    // stored root.
    return rootView_ == null ? null : rootView_.findViewById(id);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView_ == null) {
      rootView_ = inflater.inflate(R.layout.fragment_main, container, false);
    }
    return rootView_;
  }
  
  public void onDestroyView()
  {
    // The root is dropped before the parent's teardown, so view lookups made from then on return
    // null.
    rootView_ = null;
    super.onDestroyView();
  }
  
  private void registerCallbacks(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    // Layout ids differ from the field names: slidingMenu is slidingmenulayout, and the three
    // buttons are btn_myzone, btn_zhaixin and btn_room.
    slidingMenu = ((SlidingMenu)hasViews.findViewById(R.id.slidingmenulayout));
    myzoneButton = ((ImageView)hasViews.findViewById(R.id.btn_myzone));
    zhaixinButton = ((ImageView)hasViews.findViewById(R.id.btn_zhaixin));
    roomButton = ((ImageView)hasViews.findViewById(R.id.btn_room));
    if (zhaixinButton != null) {
      zhaixinButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainFragment_.this.onZhaixinClick();
        }
      });
    }
    if (myzoneButton != null) {
      myzoneButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainFragment_.this.onMyZoneClick();
        }
      });
    }
    if (roomButton != null) {
      roomButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainFragment_.this.onRoomClick();
        }
      });
    }
    // These two run only after every field above is assigned, since both touch the views;
    // initViews comes first.
    initViews();
    setupSlidingMenu();
  }
}
