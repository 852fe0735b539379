/*
 * Wraps a refreshable member list and a tappable member-count label in one vertical, right-aligned
 * LinearLayout. The constructor inflates the children and sets item spacing. Callers then attach
 * the adapter, and only after that the item click listener, because that listener is handed to the
 * adapter. Refresh enabling and refresh-complete callbacks pass straight through to the inner
 * list.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.adapter.RoomMemberAdapter;
import com.ixnetor.community.ui.view.scrolltorefresh.ScrollToRefreshRecycleView;
import com.ixnetor.community.util.DensityUtil2;

public class RoomMemberRecyclerView extends LinearLayout {

    private TextView                            memberCountView;
    private ScrollToRefreshRecycleView          recyclerView;
    private RoomMemberAdapter adapter;

    public RoomMemberRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_room_recycle_member_list, this);

        recyclerView = (ScrollToRefreshRecycleView) findViewById(R.id.recyclerView);
        memberCountView = (TextView) findViewById(R.id.tv_member_count);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.RIGHT);
        // Outer edge space is set to 0 and the gap between items to 5dp, converted to pixels for
        // the current screen density.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(context, 1);
        itemDecoration.setEdgeSpace(0);
        itemDecoration.setSpace(DensityUtil2.dip2px(context, 5.0F));

        recyclerView.addItemDecoration(itemDecoration);

        // Tells the RecyclerView that adapter content changes do not change its own size.
        recyclerView.setHasFixedSize(true);
    }


    public void setCurrentNumberCount(int numbercount) {
        // Concatenating with "" turns the number into text; passing a bare int to setText would be
        // read as a string resource id instead.
        memberCountView.setText(numbercount+"");
    }

    public void setAdapter(RoomMemberAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setCountClickListener(View.OnClickListener listener) {
        memberCountView.setOnClickListener(listener);
    }

    public void setOnRecycleItemClickListener(RoomMemberAdapter.OnItemClickListener onItemClickListener) {
       // The listener reaches the adapter only if setAdapter ran first; otherwise it is dropped,
       // and a later setAdapter does not carry it over to the new adapter.
       if (adapter != null){adapter.setOnItemClickListener(onItemClickListener);}

    }

    public void setRefreshEnable(boolean enable) {
        recyclerView.setRefreshEnable(enable);
    }

    public void setOnRefreshCompleteListener(ScrollToRefreshRecycleView.OnRefreshCompleteListener refreshCompleteListener) {
        recyclerView.setOnRefreshCompleteListener(refreshCompleteListener);
    }
}
