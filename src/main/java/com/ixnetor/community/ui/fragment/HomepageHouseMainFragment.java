/*
 * Hosts a two-page ViewPager, with the live page at index 0 and the rank page at index 1, under a
 * title bar that serves as the tab indicator and mirrors the selected page. initViews builds the
 * page list and reads the room id from UserSession to pick the title bar's start-live text. It
 * then wires the listeners, installs the pager adapter and loads the avatar. Later EventBus events
 * reload the avatar, switch the start-live text after a house is opened, or return to the live
 * page. The broadcast view listens on EventBus only between onResume and onPause.
 */
package com.ixnetor.community.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.CountryEntity;
import com.ixnetor.community.entity.LocationBean;
import com.ixnetor.community.entity.eventbus.BackToTheHotEvent;
import com.ixnetor.community.entity.eventbus.EditInfoEvent;
import com.ixnetor.community.entity.eventbus.RoomEvent;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.FaceView;
import com.ixnetor.community.ui.view.HomePageHouseTitleBar;
import com.ixnetor.community.ui.view.RoomHomepageBroadcastView;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.LocationHelper;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomepageHouseMainFragment extends BaseFragment
{
    private HomePageHouseTitleBar  titleBar;
    private ViewPager              viewPager;
    /**
     * Backs the pager adapter; the order of this list sets the page indices that the tab clicks
     * and PageChangeListener rely on.
     */
    private List<Fragment>         fragments;

    /**
     * Room id from UserSession, where -1 means no room; it is replaced by the id carried in a
     * RoomEvent when a house is opened.
     */
    private int                    roomType;

    private RoomHomepageBroadcastView broadcastView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_homepage_house_main, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Null if the layout has no broadcast view; registering here and unregistering in onPause
        // keeps it listening only while this fragment is resumed.
        if(broadcastView != null){
            broadcastView.registerEventBus();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(broadcastView != null){
            broadcastView.unregisterEventBus();
        }
    }

    private void initViews(View view)
    {

        registerEventBus();
        // Live page first (index 0), rank page second (index 1).
        fragments = new ArrayList<>();
        fragments.add(new HomePageLiveFragment());
        fragments.add(new HomepageRankMainFragment_());

        viewPager = (ViewPager) view.findViewById(R.id.vp_homepage_house);
        titleBar = (HomePageHouseTitleBar) view.findViewById(R.id.view_homePageHouseTitleBar);
        broadcastView = (RoomHomepageBroadcastView) view.findViewById(R.id.roomHomepageBroadcastView);

        roomType = UserSession.getRoomId();

        // A room id of -1 shows the start-live text (true); any other id shows the alternative
        // (false), as RoomEvent also does.
        if (roomType == -1)
        {
            titleBar.setStartLiveText(true);
        }
        else
        {
            titleBar.setStartLiveText(false);
        }

        titleBar.setOnTitleBarClickListener(new TitleBarListener());

        viewPager.addOnPageChangeListener(new PageChangeListener());

        // Order matters: the pager needs its adapter before the title bar indicator is attached
        // inside setupViewPager.
        setupViewPager();
        updateUserFace();

    }

    public void onEventMainThread(EditInfoEvent event)
    {
        // Only eventType 200 reloads the avatar; any other type is ignored.
        switch (event.eventType)
        {
            case 200:
                Logger.logDebug("包房首页更新头像");
                updateUserFace();
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when the session has no user. A face string containing FaceView's male or
     * female tag shows the bundled launcher icon at 100x100. Any other face is resolved to a URL
     * and loaded with a placeholder, and a successful load is also cached as a bitmap.
     */
    private void updateUserFace()
    {
        SyncMeResp.UserEntity user = UserSession.getUser();

        if (user != null)
        {
            if (user.face.contains(FaceView.MALE_TAG) || user.face.contains(FaceView.FEMALE_TAG))
            {

                AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, titleBar.getUserFaceView(), 100, 100);

            }
            else
            {
                ImageLoadHelper.displayImageWithPlaceholder(titleBar.getUserFaceView(), UiUtils.resolvePicUrl(user.face), new RequestListener()
                {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource)
                    {
                        // Returning false leaves failure handling to Glide, so the target still
                        // gets its normal failure treatment.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource)
                    {
                        Logger.logError("获取头像成功!");
                        if (resource != null && resource instanceof Drawable)
                        {
                            // Only Drawable results are converted, into a 100x100 ARGB_8888 bitmap
                            // held in YzApplication.currentUserBitmap.
                            YzApplication.currentUserBitmap = BitmapUtil.drawableToBitmap((Drawable) resource, 100, 100, Bitmap.Config.ARGB_8888);
                        }
                        // Returning false lets Glide still set the resource on the avatar view;
                        // this listener only takes a copy.
                        return false;
                    }
                });

            }

        }

    }

    public void onEventMainThread(RoomEvent event)
    {
        // On EVENT_TYPE_OPEN_HOUSE the event's obj must be an Integer room id, or the cast throws;
        // the title bar then drops the start-live text.
        switch (event.eventType)
        {
            case RoomEvent.EVENT_TYPE_OPEN_HOUSE:
                roomType = (Integer) event.obj;
                titleBar.setStartLiveText(false);
                break;

            default:
                break;
        }
    }

    public void onEventMainThread(BackToTheHotEvent event)
    {
        switch (event.getEventType())
        {
            case BackToTheHotEvent.HOME_PAGE_HOUSE_MAIN_FRAGMENT_SHOW_LIVE_FRAGMENT:

                // Switches to the live page only when another page is showing, but the follow-up
                // event below is posted in both cases.
                if (viewPager.getCurrentItem() != 0)
                {
                    viewPager.setCurrentItem(0);
                }
                EventBus.getDefault().post(new BackToTheHotEvent(BackToTheHotEvent.HOME_PAGE_LIVE_FRAGMENT_SHOW_HOT_HOUSE));

                break;

            default:
                break;
        }
    }

    private void setupViewPager()
    {
        // The callback is a static nested class, so the shared LocationHelper holds no reference
        // to this fragment.
        LocationHelper.getInstance(getContext()).setListener(new LocationCallback());
        // Child fragment manager, because the pages are nested inside this fragment.
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getChildFragmentManager()));
        titleBar.setViewPagerForIndicator(viewPager);
    }

    /**
     * Writes the located country into UserSession, with bean.cid as the country code and
     * bean.ccode as the name; errors are only logged.
     */
    static class LocationCallback implements LocationHelper.LocationListener2
    {

        @Override
        public void onLocation(LocationBean bean)
        {
            CountryEntity entity = new CountryEntity();

            entity.setCountryCode(bean.cid);
            entity.setName(bean.ccode);

            UserSession.setCountry(entity);

        }

        @Override
        public void onLocationError(String msg)
        {
            Logger.logInfo("****************************** = " + msg);
        }
    }

    /**
     * The avatar toggles the menu only when the parent is a MainFragment; with no parent or
     * another parent type, nothing happens. The tabs select pages 0 and 1, and open-house hands
     * off to LiveRoomLauncher.startShareLive.
     */
    private class TitleBarListener implements HomePageHouseTitleBar.TitleBarClickListener
    {
        @Override
        public void onUserFaceClick()
        {
            if (getParentFragment() != null)
            {
                if (getParentFragment() instanceof MainFragment)
                {
                    ((MainFragment) getParentFragment()).toggleMenu();
                }
            }
        }

        @Override
        public void onLiveTabClick()
        {
            viewPager.setCurrentItem(0);
        }

        @Override
        public void onRankListTabClick()
        {
            viewPager.setCurrentItem(1);
        }

        @Override
        public void onOpenHouseClick()
        {
            LiveRoomLauncher.startShareLive(getContext());
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Keeps the tab highlight in step with swipes: page 0 selects the live tab, and any
            // other page selects the rank tab.
            if (position == 0)
            {
                titleBar.selectLiveTab();
            }
            else
            {
                titleBar.selectRankListTab();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    }

    /**
     * FragmentPagerAdapter keeps each page's fragment once it has been added, so getItem is only
     * asked for a page the first time it is needed.
     */
    class HomeFragmentPagerAdapter extends FragmentPagerAdapter
    {

        public HomeFragmentPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // Reports zero pages if the list was never built, so the pager shows nothing instead
            // of failing.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments != null ? fragments.get(position) : null;
        }

    }

}
