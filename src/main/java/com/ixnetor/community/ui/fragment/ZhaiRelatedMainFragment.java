/*
 * Hosts two child pages in a ViewPager with swiping turned off, so the title bar is the only way
 * to switch pages. Taps on the first two tabs set the pager item. Page selections call back into
 * the title bar to highlight the matching tab, keeping the two in step both ways, and the bar is
 * also given the pager for its indicator. The group-chat and add-friend actions only show toasts.
 */
package com.ixnetor.community.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.ui.view.ControlScrollViewPager;
import com.ixnetor.community.ui.view.ZhaiRelatedTitleBar;
import com.ixnetor.community.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_zhai_relate)
public class ZhaiRelatedMainFragment extends BaseFragment  {

    @ViewById(R.id.zhai_related_title_bar)
    ZhaiRelatedTitleBar titleBar;
    @ViewById(R.id.vp_zhai_related)
    ControlScrollViewPager viewPager;
    /**
     * Pages in pager order; the adapter reads this list directly.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @AfterViews
    void initViews() {
        // fragments is cleared first, so getCount stays at two when the view is recreated.
        // Positions 0 and 1 are always the first two added.
        fragments.clear();
        fragments.add(new MainZhaiXinFragment_());
        fragments.add(new MainZhaiYouFragment_());
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With scrolling off, page changes come only from the setCurrentItem calls in
        // titleBarListener.
        viewPager.setCanScroll(false);
        titleBar.setOnTitleBarClickListener(titleBarListener);
        titleBar.setViewPagerForIndicator(viewPager);
    }

    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored at the position, so the pager is always handed the same
            // two fragment objects created in initViews.
            return fragments != null && !fragments.isEmpty() ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

    }

    private ZhaiRelatedTitleBar.TitleBarListener titleBarListener = new ZhaiRelatedTitleBar.TitleBarListener() {

        @Override
        public void selectZhaiXin() {
            viewPager.setCurrentItem(0);
        }

        @Override
        public void selectZhaiYou() {
            viewPager.setCurrentItem(1);
        }

        @Override
        public void onThirdTab() {
        }

        @Override
        public void createGroupChat() {
            ToastUtils.showToast(activity.getString(R.string.create_group_chat));
        }

        @Override
        public void addFriend() {
            ToastUtils.showToast(activity.getString(R.string.add_friend_to_zhaiyou));
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the title bar in step with the pager; for example, selectZhaiYou sets item 1,
            // and onPageSelected then calls selectSecondTab.
            if (position == 0) {
                titleBar.selectFirstTab();
            } else if (position == 1) {
                titleBar.selectSecondTab();
            } else if (position == 2) {
                titleBar.selectThirdTab();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

}
