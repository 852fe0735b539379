package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnetor.community.R;

/**
 * A list with a loading animation over its top: a subclass gives the layout (holding the list
 * and the animation's image) and the scroll rules that start loading more rows.
 */
public abstract class BasePullLoadListView extends FrameLayout {

    /** Told when the list wants more rows. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected ListView listView;
    protected ImageView loadingView;
    protected AnimationDrawable loadingAnimation;
    protected OnLoadMoreListener loadListener;
    protected boolean loading;
    protected boolean autoLoadEnabled;
    protected final Rect visibleRect = new Rect();
    protected int lastTouchY;

    public BasePullLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this);
        listView = (ListView) findViewById(R.id.pull_load_list);
        loadingView = (ImageView) findViewById(R.id.pull_load_loading);
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        initListener();
    }

    protected abstract int getLayout();

    protected abstract void initListener();
}
