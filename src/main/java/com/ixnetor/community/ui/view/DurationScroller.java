/*
 * Scroller that always runs for its own duration field, 2000 ms by default, and can be put into a
 * ViewPager so that page changes scroll at that pace.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 用来处理viewpager滚动速度的Scroller
 * 
 */
public class DurationScroller extends Scroller {
	private int duration = 2000;


	public DurationScroller(Context context) {
		super(context);
	}

    public void setDuration(int time) {
        this.duration = time;
    }


	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration the caller asks for is ignored.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	/**
	 * 将本scroller设置给viewpager
	 * 
	 * @param viewpager
	 *            要设置的viewpager
	 */
	public void attachToPager(ViewPager viewpager) {
		try {
			// Sets ViewPager's private mScroller by reflection; on any failure the exception is
			// printed and the pager keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewpager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
