/*
 * Shows, in a dialog, the gifts a given user has received as a grid of gift images with counts.
 * newInstance stores the user id in the arguments and onCreate reads it back. onCreateView binds
 * the views and starts the request at once. The callback then does one of three things: it fills
 * the grid through GiftAdapter, it shows an empty tip worded by whether the user is the signed-in
 * one, or it toasts an error. It hides the progress layout in every case. The adapter also reads
 * cached gift data from HotDataManager, and when none is cached it fetches it and redraws the grid
 * once it arrives.
 */
package com.ixnetor.community.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.entity.zone.ZoneGiftListEntity;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.HotDataManager;
import com.ixnetor.community.ui.view.CommonEmptyView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;

import java.util.ArrayList;
import java.util.List;

public class ZoneGiftReceiveDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Starts empty and is replaced in onCreate from the "user_uid" argument; setEmptyVisible calls
     * equals on it.
     */
    private String                               userUid = "";
    private GridView                             gridView;
    private YzImageView                          closeButton;
    private CommonEmptyView                      emptyView;
    private LinearLayout                         progressLayout;

    /**
     * The id travels in the arguments bundle rather than a constructor, so it is still there when
     * the framework recreates the fragment and onCreate reads it again.
     */
    public static ZoneGiftReceiveDialogFragment newInstance(String userUid) {
        ZoneGiftReceiveDialogFragment giftReceiveDialogFragment = new ZoneGiftReceiveDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_uid", userUid);
        giftReceiveDialogFragment.setArguments(bundle);
        return giftReceiveDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate and not
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.style_guiren_activity_dialog);
        if (getArguments() != null) {
            userUid = getArguments().getString("user_uid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.zone_gift_receive_dialog_layout, container, false);
        bindViews(layout);
        // The request starts only after bindViews, because its callbacks write to progressLayout,
        // gridView and emptyView, which would still be null before binding.
        loadGifts();
        return layout;
    }

    /**
     * Each outcome ends with the progress layout hidden. A response whose httpRequestSuccess is
     * false shows the server's detail text as a toast, and a transport failure shows the
     * get_data_fail string.
     */
    public void loadGifts() {
        ApiRequests.getZoneGiftList(userUid, new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object result) {
                handleResult((ZoneGiftListEntity) result);
            }

            public void handleResult(ZoneGiftListEntity zoneGiftListEntity) {
                if (zoneGiftListEntity.httpRequestSuccess()) {
                    showGifts(zoneGiftListEntity);
                } else {
                    Toast.makeText(YzApplication.context, zoneGiftListEntity.getDetail(), Toast.LENGTH_SHORT).show();
                }
                // Runs even when showGifts returned early, so the spinner never stays up after a
                // response.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void mainThreadOnFail() {
                Toast.makeText(YzApplication.context, YzApplication.context.getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showGifts(ZoneGiftListEntity zoneGiftListEntity) {
        // Null data, or a dialog already closed, returns without changing the grid or the empty
        // view. Only an empty list switches to the empty state.
        if (zoneGiftListEntity == null || zoneGiftListEntity.getData() == null || !isAdded()) {
            return;
        }
        if (zoneGiftListEntity.getData().size() == 0) {
            setEmptyVisible(true);
            return;
        }

        // A new adapter is built on every successful load, so the grid holds only the latest list.
        GiftAdapter adapter = new GiftAdapter(zoneGiftListEntity.getData(), getContext());
        gridView.setAdapter(adapter);
        setEmptyVisible(false);
    }

    private void bindViews(View layout) {
        gridView = (GridView) layout.findViewById(R.id.rank_list_gridView);
        closeButton = (YzImageView) layout.findViewById(R.id.zone_gift_dialog_close);
        emptyView = (CommonEmptyView) layout.findViewById(R.id.common_empty_view);
        progressLayout = (LinearLayout) layout.findViewById(R.id.progress_layout);

        closeButton.setOnClickListener(this);
    }

    /**
     * Toggles the empty view and the grid as a pair, so exactly one of them is visible after each
     * call.
     */
    private void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            String tipTxt;
            // The tip says "you have not received" for the signed-in user's own id and the
            // third-person string for anyone else.
            if(userUid.equals(UserSession.getCurrentUid())){
                tipTxt = getString(R.string.have_not_receive_gift);
            }else{
                tipTxt = getString(R.string.ta_have_not_receive_gift);
            }
            emptyView.setEmptyTip(tipTxt);
            emptyView.setEmptyTipsColor(getResources().getColor(R.color.white));
            gridView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only closeButton is registered with this listener, so any click reaching here closes the
        // dialog.
        dismiss();
    }

    public class GiftAdapter extends BaseAdapter {

        List<ZoneGiftListEntity.DataEntity> data    = new ArrayList<>();
        Context                             context = null;

        /**
         * Taken from the HotDataManager cache at construction. When nothing is cached, a fetch
         * starts and a successful one triggers notifyDataSetChanged to redraw the grid, while a
         * failed one is ignored.
         */
        GiftHotData hotData = null;
        public GiftAdapter(List<ZoneGiftListEntity.DataEntity> data, Context context) {
            this.data = data;
            this.context = context;
            hotData = HotDataManager.getInstance().getCachedGiftData();
            if (hotData == null) {
                HotDataManager.HotDataCallback callback = new HotDataManager.HotDataCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(HotDataManager hotDataManager) {
                        GiftAdapter.this.notifyDataSetChanged();
                    }
                };
                HotDataManager.getInstance().fetchGiftData(callback);
            }
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells instead of throwing.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with a null parent drops the layout's own root parameters, which is
                // why explicit AbsListView.LayoutParams are set just below.
                convertView = LayoutInflater.from(context).inflate(R.layout.gift_display_layout_item, null, false);
                convertView.setTag(new GiftViewHolder(convertView));
                // Worked example: a 1080 px screen at density 3 gives 10 dp = 30 px and 8 dp = 24
                // px, so contentWidth = 1080 − 150 − 72 = 858, and each cell is (858 + 30) / 4 =
                // 222 px tall.
                int contentWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtil2.dpToPx(getContext(), 10.0F) * 5 - DensityUtil2.dpToPx(getContext(), 8.0F) * 3;
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         (contentWidth + DensityUtil2.dpToPx(getContext(), 10.0F)) / 4));
            }
            // Recycled views carry their holder in the tag, so child lookups happen only once per
            // inflated cell.
            GiftViewHolder holder = (GiftViewHolder) convertView.getTag();
            ZoneGiftListEntity.DataEntity entity = data.get(position);
            if (entity != null) {
                // The placeholder icon shows until the gift image has loaded.
                AsyncImageLoader.loadImage(holder.picView, UiUtils.resolvePicUrl(entity.getResource()), true
                        , R.mipmap.icon_gift_placehold);

                // The count shows as, for example, "x3" for a num of 3.
                holder.countView.setText("x" + entity.getNum());
                // The tag view is hidden again when subimg is blank, because a recycled cell may
                // still show the previous row's tag.
                if (!TextHelper.isBlank(entity.getSubimg())) {

                    AsyncImageLoader.loadSmallImage(UiUtils.resolvePicUrl(entity.getSubimg()), holder.tagView, -1);
                    holder.tagView.setVisibility(View.VISIBLE);
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
        /**
         * Holds the three child views of one cell, looked up once when the cell is first inflated.
         */
        class GiftViewHolder {
            public YzImageView picView;
            public YzTextView  countView;
            public YzImageView tagView;

            public GiftViewHolder(View view) {
                picView = (YzImageView) view.findViewById(R.id.gift_pic);
                countView = (YzTextView) view.findViewById(R.id.gift_count);
                tagView = (YzImageView) view.findViewById(R.id.gift_tag);
            }
        }
    }
}
