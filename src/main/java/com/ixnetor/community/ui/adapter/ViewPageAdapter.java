/*
 * Feeds a fixed list of prebuilt views to a ViewPager, each page being one view from setPages.
 * Pages are added to the pager on demand and removed when the pager drops them, but the list keeps
 * them for reuse. Each page view is also the key object the pager tracks.
 */
package com.ixnetor.community.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.util.Logger;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {


    /**
     * Supplied whole by setPages. Setting it does not notify the pager, and a null list counts as
     * zero pages.
     */
    private List<View> pages;


    @Override
    public int getCount() {
        return pages == null ? 0:pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so comparing by identity is
        // enough.
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.logInfo("instantiateItem..." + position);
        final View page = pages.get(position);
        // A view can have only one parent, so a page still attached somewhere is removed first.
        // Otherwise addView would throw when the page is shown again.
        ViewGroup parent = (ViewGroup) page.getParent();
        if (null != parent) {
            parent.removeView(page);
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.logInfo("destroyItem..." + position);
        // Only detaches the page from the pager. The view stays in the list and can be added again
        // later.
        container.removeView(pages.get(position));
    }

	public void setPages(List<View> pages) {
		this.pages = pages;
	}
   
}
