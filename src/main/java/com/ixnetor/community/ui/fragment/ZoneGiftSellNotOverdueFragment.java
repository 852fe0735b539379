/*
 * Lists the gifts that have not expired, inside the gift warehouse activity, and keeps that
 * activity's sell button label and colour in step with this page. init registers for EventBus
 * events and requests the list with false. The callback switches between the grid and the empty
 * state, which also sets loaded, and then recolours the sell button when this page is visible.
 * setUserVisibleHint records visibility, and on becoming visible it relabels and recolours the
 * button. A sold-gift event re-requests the list and sets the activity's isSell flag.
 */
package com.ixnetor.community.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ResultCallback;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.entity.eventbus.GiftSellEvent;
import com.ixnetor.community.entity.zone.GiftSellListBean;
import com.ixnetor.community.ui.adapter.GiftWarehouseAdapter;
import com.ixnetor.community.ui.activity.zone.ZoneGiftWareHouseActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_zone_gift_sell_not_overdue)
public class ZoneGiftSellNotOverdueFragment extends BaseFragment {

    @ViewById(R.id.gv_zone_gift_warehouse_list)
    GridView               gridView;
    @ViewById(R.id.rl_zone_gfit_content_none)
    RelativeLayout         emptyLayout;
    @ViewById(R.id.tv_not_overdue_sell_tip)
    TextView               tipView;
    private List<GiftSellListBean.DataEntity> items;
    /**
     * True only while the grid is showing; showEmptyState resets it to false.
     */
    private boolean loaded;
    /**
     * Mirrors the last setUserVisibleHint value, so only the page on screen recolours the shared
     * sell button.
     */
    private boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.logDebug("回到未过期页面setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // The hint can arrive while no activity is attached, so the button is only touched once
        // getActivity is non-null.
        if (isVisibleToUser && getActivity() != null) {
            Logger.logDebug("回到未过期页面");
            ((ZoneGiftWareHouseActivity) getActivity()).getSellBtn().setText(R.string.sell);
            updateSellButton();
        }
    }

    @AfterViews
    void init() {
        // Registration is paired with the unregister in onDestroyView, so events stop once the
        // views are gone.
        EventBus.getDefault().register(this);
        ApiRequests.getGiftSellList(false, new NotOverdueListCallback());
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * With greenrobot EventBus the onEventMainThread name makes delivery happen on the main
     * thread, so the view and activity changes below run there.
     */
    public void onEventMainThread(GiftSellEvent evt) {
        switch (evt.eventType) {
            // EVENT_GIFT_SOLD reloads the list and sets the activity's isSell flag. Every other event
            // type is ignored.
            case GiftSellEvent.EVENT_GIFT_SOLD:
                // 重新获取列表
                ApiRequests.getGiftSellList(false, new NotOverdueListCallback());
                ((ZoneGiftWareHouseActivity) getActivity()).isSell = true;
                break;
            default:
                break;
        }
    }

    private void showEmptyState() {
        tipView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loaded = false;
    }

    private void showContent() {
        tipView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Orange when a list is loaded, the other colour when empty; skipped while hidden so a
     * background load cannot recolour the button of the page on screen.
     */
    private void updateSellButton() {
        if (visible) {
            ((ZoneGiftWareHouseActivity) getActivity()).getSellBtn().setTextColor(getResources().getColor(loaded ? R.color.orange_text_color : R.color.zone_gift_sell_btn_enable_color));
        }
    }

    class NotOverdueListCallback extends ResultCallback {

        @Override
        public void onResult(Object result) {
            handleBean((GiftSellListBean) result);
        }

        /**
         * A success code with an empty list shows the empty state. Any other success shows a fresh
         * adapter over the returned data, and every non-success code shows the empty state. The
         * button is recoloured afterwards in each case.
         */
        public void handleBean(GiftSellListBean bean) {
            if (bean.getCode() == ServerResult.CODE_SUCCESS) {
                if (bean.getData() != null && bean.getData().size() == 0) {
                    showEmptyState();
                } else {
                    showContent();
                    items = bean.getData();
                    gridView.setAdapter(new GiftWarehouseAdapter(getActivity(), items));
                }
            } else {
                showEmptyState();
            }
            updateSellButton();
        }

        @Override
        public void mainThreadOnFail() {
            // A network failure leaves the current grid or empty state as it was and only
            // recolours the button.
            ToastUtils.showNetworkError();
            updateSellButton();
        }
    }
}
