/*
 * Lists the expired gifts and lets the user sell all of them at once from the warehouse activity's
 * sell button. init requests the list with true. On a success that does not show the empty state,
 * the callback fills the grid and registers this fragment as the activity's OnSellClickListener.
 * showSellConfirm sums diamond times total over the loaded items and asks for confirmation with
 * that sum highlighted. On confirm it sends a sell request whose result is toasted; a successful
 * one switches to the empty state and sets the activity's isSell flag. Visibility and loaded
 * decide the sell button colour.
 */
package com.ixnetor.community.ui.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ResultCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.entity.zone.GiftSellListBean;
import com.ixnetor.community.helper.NumberHelper;
import com.ixnetor.community.ui.adapter.GiftWarehouseAdapter;
import com.ixnetor.community.ui.activity.zone.ZoneGiftWareHouseActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_zone_gift_sell_overdue)
public class ZoneGiftSellOverdueFragment extends BaseFragment implements ZoneGiftWareHouseActivity.OnSellClickListener {
    @ViewById(R.id.gv_zone_gift_warehouse_list)
    GridView       gridView;
    @ViewById(R.id.rl_zone_gfit_content_none)
    RelativeLayout emptyLayout;
    private List<GiftSellListBean.DataEntity> items;
    private boolean                    loaded;
    private boolean                    visible;
    /**
     * Kept in a field so both dialog button listeners can dismiss it.
     */
    private Dialog                     sellDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            Logger.logDebug("回到已过期");
            ((ZoneGiftWareHouseActivity) getActivity()).getSellBtn().setText(R.string.all_sell);
            updateSellButton();
        }

    }

    @AfterViews
    void init() {
        ApiRequests.getGiftSellList(true, new OverdueListCallback());
    }

    @Override
    public void showSellConfirm() {
        // Worked example: items with diamond 1.5 and total 4, plus diamond 2 and total 3, give 6 +
        // 6 = 12 before the sum goes through NumberHelper.roundTwoDecimals.
        long count;
        double total = 0;
        for (GiftSellListBean.DataEntity item : items) {
            count = item.getTotal();
            total = item.getDiamond() * count + total;
        }
        double roundedTotal = NumberHelper.getInstance().roundTwoDecimals(total);
        Logger.logDebug("总的出售价格是：" + roundedTotal);
        // The highlighted fragment is built from the same roundedTotal and diamond suffix as the
        // message, so highlightWords can find it inside the text.
        sellDialog = DialogUtils.showCancelConfirmDialog(getActivity(), TextHelper.highlightWords(activity.getString(R.string.sell_past_due_gift) + roundedTotal + getString(R.string.yz_orange_diamond), getResources().getColor(R.color.orange_text_color),
                                                                                                  new String[]{roundedTotal + getString(R.string.yz_orange_diamond)}), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog, with no request sent.
                sellDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellDialog.dismiss();
                // The dialog closes first and the sell request goes out with an empty first
                // argument and true, the same flag init uses to load this list.
                ApiRequests.uploadGiftSell("", true, new SellResultCallback());
            }
        });
    }

    private void showEmptyState() {
        gridView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loaded = false;
    }

    private void showContent() {
        gridView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    private void updateSellButton() {
        if (visible) {
            ((ZoneGiftWareHouseActivity) getActivity()).getSellBtn().setTextColor(getResources().getColor(loaded ? R.color.orange_text_color : R.color.zone_gift_sell_btn_enable_color));
        }
    }

    class SellResultCallback extends MainThreadCallback {

        @Override
        public void mainThreadOnSuccess(Object result) {
            handleSellResult((GiftSellListBean) result);
        }

        /**
         * A success code toasts the get_money_after_sold_tips string followed by the response's
         * num, sets isSell and shows the empty state. Codes -50001 and -3 map to the
         * sell_gift_number_fail and param_error strings, and any other code to sell_gift_fail.
         */
        public void handleSellResult(GiftSellListBean bean) {
            if (bean.getCode() == ServerResult.CODE_SUCCESS) {
                ToastUtils.showToast(getString(R.string.get_money_after_sold_tips) + bean.getNum());
                ((ZoneGiftWareHouseActivity) getActivity()).isSell = true;
                showEmptyState();
            } else if (bean.getCode() == -50001) {
                ToastUtils.showToast(activity.getString(R.string.sell_gift_number_fail));
            } else if (bean.getCode() == -3) {
                ToastUtils.showToast(getString(R.string.param_error));
            } else {
                ToastUtils.showToast(activity.getString(R.string.sell_gift_fail));
            }
        }

        @Override
        public void mainThreadOnFail() {
            ToastUtils.showNetworkError();
        }
    }

    class OverdueListCallback extends ResultCallback {

        @Override
        public void onResult(Object result) {
            handleListResult((GiftSellListBean) result);
        }

        /**
         * A success code with an empty list shows the empty state, and any other success shows the
         * grid and registers the sell listener. Non-success codes show the empty state, and the
         * sell button is recoloured afterwards in each case.
         */
        public void handleListResult(GiftSellListBean bean) {
            if (bean.getCode() == ServerResult.CODE_SUCCESS) {
                if (bean.getData() != null && bean.getData().size() == 0) {
                    showEmptyState();
                } else {
                    showContent();
                    items = bean.getData();
                    gridView.setAdapter(new GiftWarehouseAdapter(getActivity(), items));
                    ((ZoneGiftWareHouseActivity) getActivity()).setOnSellClickListener(ZoneGiftSellOverdueFragment.this);
                }
            } else {
                showEmptyState();
            }
            updateSellButton();
        }

        @Override
        public void mainThreadOnFail() {
            // On network failure the current views stay as they were and only the button colour is
            // refreshed.
            ToastUtils.showNetworkError();
            updateSellButton();
        }
    }
}
