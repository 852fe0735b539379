/*
 * Subclass that connects MainLeftMenuFragment to its layout. During onCreate it registers itself
 * on its own view-change notifier and calls initData, so the EventBus is registered before any
 * view exists. onCreateView inflates fragment_main_left_menu_new when the parent returns nothing,
 * and keeps the root for findViewById. onViewCreated triggers onViewChanged, which assigns every
 * annotated field by layout id and routes each clickable id to onMenuItemClick, except the number
 * row, which goes to copyZhaiNumber. It calls refreshUserInfo last, after all fields are set.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainLeftMenuFragment_
  extends MainLeftMenuFragment
  implements HasViews, OnViewChangedListener
{
  private View rootView_;
  private final OnViewChangedNotifier onViewChangedNotifier_   = new OnViewChangedNotifier();
  
  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier swap covers only super.onCreate; the previous notifier is restored afterwards
    // so that other instances register on their own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    registerCallbacks(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View findViewById(int id)
  {
    // Lookups go through the stored root, so they return null outside the onCreateView to
    // onDestroyView window.
    return rootView_ == null ? null : rootView_.findViewById(id);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The parent's view is used if it returns one; otherwise the menu layout is inflated without
    // attaching it to the container.
    rootView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView_ == null) {
      rootView_ = inflater.inflate(R.layout.fragment_main_left_menu_new, container, false);
    }
    return rootView_;
  }
  
  public void onDestroyView()
  {
    // The root is dropped before the parent's teardown, so lookups made from then on return null.
    rootView_ = null;
    super.onDestroyView();
  }
  
  private void registerCallbacks(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // initData runs here, inside onCreate and before any view is bound, so event handlers can be
    // registered while fields are still null.
    initData();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    // Field names map to different layout ids, for example nicknameView to tv_username, blurBgView
    // to yiv_gaussia_blur and gradeView to circle_tv_user_grade.
    diamondCountView = ((TextView)hasViews.findViewById(R.id.diamond_count_tv));
    richBgView = ((RichBgWithIconView)hasViews.findViewById(R.id.rich_bg_with_icon));
    nicknameView = ((TextView)hasViews.findViewById(R.id.tv_username));
    ixnetorNumView = ((TextView)hasViews.findViewById(R.id.tv_ixnetor_num));
    coinCountView = ((TextView)hasViews.findViewById(R.id.coin_count_tv));
    blurBgView = ((YzImageView)hasViews.findViewById(R.id.yiv_gaussia_blur));
    avatarView = ((YzImageView)hasViews.findViewById(R.id.yiv_userface));
    gradeView = ((CircleTextView)hasViews.findViewById(R.id.circle_tv_user_grade));
    helpLayout = ((LinearLayout)hasViews.findViewById(R.id.ll_help));
    // Views that are not kept in fields are looked up only to attach a click listener, and are
    // skipped when the layout lacks them.
    View view_rl_top = hasViews.findViewById(R.id.rl_top);
    if (view_rl_top != null) {
      view_rl_top.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    // The avatar view has id yiv_userface, so its click reaches the zone case in onMenuItemClick.
    if (avatarView != null) {
      avatarView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    View view_ll_my_diamond = hasViews.findViewById(R.id.ll_my_diamond);
    if (view_ll_my_diamond != null) {
      view_ll_my_diamond.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    View view_ll_my_earn = hasViews.findViewById(R.id.ll_my_earn);
    if (view_ll_my_earn != null) {
      view_ll_my_earn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    View view_ll_my_task = hasViews.findViewById(R.id.ll_my_task);
    if (view_ll_my_task != null) {
      view_ll_my_task.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    View view_ll_my_zone = hasViews.findViewById(R.id.ll_my_zone);
    if (view_ll_my_zone != null) {
      view_ll_my_zone.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    View view_ll_my_service = hasViews.findViewById(R.id.ll_my_service);
    if (view_ll_my_service != null) {
      view_ll_my_service.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    View view_tv_setting = hasViews.findViewById(R.id.tv_setting);
    if (view_tv_setting != null) {
      view_tv_setting.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    View view_ll_my_recharge = hasViews.findViewById(R.id.ll_my_recharge);
    if (view_ll_my_recharge != null) {
      view_ll_my_recharge.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    // helpLayout is the ll_help row, so this click opens the help page through onMenuItemClick.
    if (helpLayout != null) {
      helpLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    View view_ll_my_game = hasViews.findViewById(R.id.ll_my_game);
    if (view_ll_my_game != null) {
      view_ll_my_game.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MainLeftMenuFragment_.this.onMenuItemClick(view);
        }
      });
    }
    View view_ll_my_zhai_num = hasViews.findViewById(R.id.ll_my_zhai_num);
    if (view_ll_my_zhai_num != null) {
      view_ll_my_zhai_num.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          // The number row has its own handler rather than onMenuItemClick, since it copies the
          // uid instead of opening a screen.
          MainLeftMenuFragment_.this.copyZhaiNumber();
        }
      });
    }
    // Runs after every field and listener is assigned, because refreshUserInfo writes to these
    // views directly.
    refreshUserInfo();
  }
}
