/*
 * A hot-room list that adds an auto-scrolling banner pager as the list header. Room pages are
 * loaded through ApiRequests.getHomePageHouse with callbacks from the base class. Banners come
 * from the HotDataManager cache or, when nothing is cached, from a HotDataManager2 update followed
 * by HotDataManager.fetchGiftData. Only banners whose time window covers the current time and
 * whose os is not excluded are kept. Auto-scroll runs every 3000 ms: it stops on pause or hide and
 * restarts on resume or show. A banner click opens a room, a personal zone or a web page,
 * depending on its open type.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.netbean.BannerHotData;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.helper.HotDataManager;
import com.ixnetor.community.helper.HotDataManager2;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.ui.adapter.BannerPagerAdapter;
import com.ixnetor.community.ui.activity.WebViewActivity_;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.HomePageBannerDotLayoutView;
import com.ixnetor.community.ui.view.home_page.RefreshListener;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

/**
 * 热门页面，列表顶部带轮播图
 */
public class HotHouseFragment extends HomePageHotBaseFragment implements ViewPager.OnPageChangeListener, RefreshListener, AutoScrollViewPager.OnPageClickListener
{
    /**
     * Compared against each banner's getOpentype in onPageClick; any other value does nothing.
     */
    private final int openTypeRoom = 1;// 跳转房间
    private final int openTypeZone = 2;// 跳转个人空间id
    private final int openTypeWeb = 3;// 跳转网页

    private HomePageBannerDotLayoutView dotLayout;
    private AutoScrollViewPager         bannerPager;
    private BannerHotData               bannerData = null;
    /**
     * Shared by the banner adapter, the dot count and onPageClick; it is filled either by the
     * cache path or by the fetch callback.
     */
    private List<BannerHotData.BannerData> banners = new ArrayList<>();
    private final int autoScrollInterval = 3000;
    /**
     * Set in onCreateView and added to the list by refresh(); it holds either the banner layout or
     * an empty LinearLayout.
     */
    protected View headerView = null;

    private String excludedOs = "ios"; //不想展示的设备平台

    @Override
    public void onResume()
    {
        super.onResume();
        if (bannerPager != null)
        {
            bannerPager.startAutoScroll(autoScrollInterval);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (bannerPager != null)
        {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Needed because a fragment hidden or shown by a transaction gets onHiddenChanged rather
        // than onPause or onResume.
        super.onHiddenChanged(hidden);
        if (bannerPager != null)
        {
            if (hidden)
            {
                bannerPager.stopAutoScroll();
            }
            else
            {
                bannerPager.startAutoScroll(autoScrollInterval);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Built after the base view; refresh() adds it to the list rather than this method.
        headerView = createBannerView();
        return view;
    }

    @Override
    public void requestNextPage()
    {
        Logger.logDebug("热门");
        // Requests page currentPage + 1 with 50 per page, passing !autoLoad where the first-page
        // request passes autoLoad.
        ApiRequests.getHomePageHouse(!autoLoad, getUserId(), currentPage + 1, 50, 2, dataKey, new HomePageHotBaseFragment.LoadMoreCallback());
    }

    @Override
    public void requestFirstPage()
    {
        EntityTimer.Instance.startTiming(4);
        ApiRequests.getHomePageHouse(autoLoad, getUserId(), 1, 50, 2, dataKey, new HomePageHotBaseFragment.RoomsCallback());
    }

    private View createBannerView()
    {
        final BannerPagerAdapter adapter = new BannerPagerAdapter(banners, getContext());
        adapter.setListener(this);

        View bannerView = LayoutInflater.from(getContext()).inflate(R.layout.banner_list_layout, null, false);
        dotLayout = (HomePageBannerDotLayoutView) bannerView.findViewById(R.id.select_dot_layout);
        bannerPager = (AutoScrollViewPager) bannerView.findViewById(R.id.adver_viewpager);

        // banner高度根据宽度的3:1设置
        int width = ScreenUtils.getScreenWidth(getContext());
        RelativeLayout.LayoutParams vpLp = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();

        // Example: a 1080-pixel-wide screen gives a 360-pixel-high banner.
        vpLp.height = width / 3;

        // Null when nothing is cached under this key, which selects the fetch path below.
        bannerData = HotDataManager.getInstance().getCachedData(BannerHotData.class, "hot_data_banner");

        final HotDataManager.HotDataCallback callback = new HotDataManager.HotDataCallback()
        {
            @Override
            public void onFailure()
            {
            }

            @Override
            public void onSuccess(HotDataManager manager)
            {
                Logger.logDebug("---------获取热数据成功---------");

                // Read again from the cache that the fetch has just filled.
                bannerData = manager.getCachedData(BannerHotData.class, "hot_data_banner");

                // Banners are appended on the callback's thread. Their loading, the dot count and
                // header removal are posted to the list's UI thread, where they wait while the
                // list is not attached (and never run once the fragment's view is gone).
                banners.addAll(filterValidBanners(bannerData.getData()));

                listView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        adapter.loadBanners();
                        dotLayout.setDotCount(banners.size());
                        if (banners.size() == 0)
                        {
                            listView.getRefreshableView().removeHeaderView(headerView);
                        }
                    }
                });

            }
        };

        // Cache path: the banners and dots are filled synchronously, before the pager gets its
        // adapter.
        if (bannerData != null)
        {
            Logger.logDebug("当前热数据版本是：" + bannerData.hotDataVersion);

            banners.addAll(filterValidBanners(bannerData.getData()));
            adapter.loadBanners();

            dotLayout.setDotCount(banners.size());
        }
        else
        {
            // Fetch path: fetchGiftData runs only after the HotDataManager2 banner update
            // succeeds, and a failure there goes to callback.onFailure, which is empty.
            HotDataManager2.getInstance().updateHotDataByType(new HotDataManager2.HotDataCallback()
            {
                @Override
                public void onSuccess(HotDataManager2 manager)
                {
                    HotDataManager.getInstance().fetchGiftData(callback);
                }

                @Override
                public void onFailure()
                {
                    callback.onFailure();
                }
            }, HotDataManager2.HotDataType.BANNER_DATA);

        }

        bannerPager.setAdapter(adapter);
        // Page changes drive the dot selection in onPageSelected.
        bannerPager.setOnPageChangeListener(this);
        bannerPager.setOnPageClickListener(this);

        // Decided from the banners present at this point. With none cached, an empty LinearLayout
        // is returned as the header in place of the banner layout; while they are fetched, the
        // banner layout is kept for them (refresh() adds it once their pictures have loaded).
        if (banners.size() > 0)
        {
            bannerPager.startAutoScroll(autoScrollInterval);
        }
        else if (bannerData != null)
        {
            // Reached when cached data exists but every banner was filtered out, for example
            // because all have expired or target the excluded os.
            bannerPager.stopAutoScroll();
            bannerView = new LinearLayout(getContext());
        }

        return bannerView;
    }

    @Override
    public void onPageClick(AutoScrollViewPager autoScrollViewPager, int position)
    {
        // The position indexes banners, the same list the adapter was built with.
        BannerHotData.BannerData bannerData = banners.get(position);

        int opentype = bannerData.getOpentype();

        if (openTypeRoom == opentype)
        { //房间
            try
            {
                // Room banners carry a numeric room id in the url; a non-numeric url is caught and
                // only printed. The context must be a BaseActivity, or the cast throws.
                LiveRoomLauncher.enterRoom(Integer.parseInt(bannerData.getUrl()), "", null, null, (BaseActivity) getContext(), null);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        else if (openTypeZone == opentype)
        {// 跳转个人空间id

            // Zone banners carry a user id in the url: the current user's own id opens their own
            // zone, and any other id opens the other-user zone.
            if (bannerData.getUrl().equals(UserSession.getCurrentUid()))
            {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            }
            else
            {
                String id =  bannerData.getUrl();
                OtherZonePageFragmentActivity_.intent(getContext()).uid(id).start();
            }

        }
        else if (openTypeWeb == opentype)
        {
            // Web banners with a blank url are skipped.
            if (!TextHelper.isBlank(bannerData.getUrl()))
            {
                try
                {
                    WebViewActivity_.intent(getContext()).url(bannerData.getUrl()).showTitleBar(true).fromType(7).start();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void refresh()
    {
        if(headerView != null){
            // Example: with one header already present, adding this one makes two, so later
            // refreshes skip the add.
            if (listView.getRefreshableView().getHeaderViewsCount() <= 1)
            {
                listView.getRefreshableView().addHeaderView(headerView);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        dotLayout.selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Keeps a banner when stime <= now <= etime, both inclusive and in System.currentTimeMillis
     * units, and its os is not excludedOs; a null os is kept. Example: stime 1000, etime 5000, now
     * 3000, os "android" means the banner is kept; at now 6000 it is dropped. A null or empty
     * input gives an empty list.
     */
    private List<BannerHotData.BannerData> filterValidBanners(List<BannerHotData.BannerData> data)
    {
        List<BannerHotData.BannerData> result = new ArrayList<>();

        if (data == null || data.size() == 0)
        {
            return result;
        }

        for (int i = 0; i < data.size(); i++)
        {
            BannerHotData.BannerData tem = data.get(i);

            long curTime = System.currentTimeMillis();

            if (curTime >= tem.getStime() && tem.getEtime() >= curTime)
            {
                if (!excludedOs.equals(tem.getOs()))
                {
                    result.add(tem);
                }
            }
        }

        return result;
    }
}
