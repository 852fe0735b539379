/*
 * Lists reward tasks with an icon, name, award amount and a claim button whose text, colours and
 * enabled state follow the task status. getView binds each row through a recycled view holder. For
 * a claimable task the button calls ApiRequests.getTaskAward, and on a success code the adapter
 * shows a toast, writes the returned coin and diamond totals into the cached user through
 * applyReward, then requests the whole task list again. TaskListCallback handles that second reply
 * by refilling the list object passed to the constructor and calling notifyDataSetChanged, so the
 * caller's list changes in place. The Context must be an AcquireCoinActivity, because applyReward
 * casts it to set that activity's isGetCoin flag.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.AcquireCoinTaskBean;
import com.ixnetor.community.entity.AcquireCoinTaskBean.DataEntity;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.entity.netbean.getTaskAwardBean;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.AcquireCoinActivity;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import java.util.List;

public class AcquireCoinTaskAdapter extends BaseAdapter {
    private List<DataEntity> tasks;
    private Context context;
    private String downloadUrl = "http:down.community.example/task/7a1e6574f8d744c9850bfa801e8bd35a";

    public AcquireCoinTaskAdapter(List<DataEntity> tasks, Context context) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final AcquireCoinViewHolder acquireCoinViewHolder;
        // The holder is built only when no row can be reused; a recycled row already carries its
        // holder as its tag, so the findViewById lookups run once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_acquire_coin_task_item, null);
            acquireCoinViewHolder = new AcquireCoinViewHolder();
            acquireCoinViewHolder.icon = (YzImageView) convertView.findViewById(R.id.yiv_list_share_icon);
            acquireCoinViewHolder.name = (TextView) convertView.findViewById(R.id.tv_list_share_name);
            acquireCoinViewHolder.coinCount = (TextView) convertView.findViewById(R.id.tv_list_coin_num);
            acquireCoinViewHolder.actionButton = (TextView) convertView.findViewById(R.id.tv_list_share_btn);
            acquireCoinViewHolder.divider = convertView.findViewById(R.id.v_short_line);
            acquireCoinViewHolder.currencyIcon = (ImageView) convertView.findViewById(R.id.iv_currency);
            convertView.setTag(acquireCoinViewHolder);
        } else {
            acquireCoinViewHolder = (AcquireCoinViewHolder) convertView.getTag();
        }

        final DataEntity task = tasks.get(i);
        // Currency 2 shows the coin icon and 3 the diamond icon; any other value sets no icon, so
        // the image stays as whatever the reused row last showed.
        if (task.getCurrency() == 2) {
            acquireCoinViewHolder.currencyIcon.setImageResource(R.mipmap.icon_currency_coin);
        } else if (task.getCurrency() == 3) {
            acquireCoinViewHolder.currencyIcon.setImageResource(R.mipmap.icon_currency_diamond);
        }

        ImageLoadHelper.displayImage(acquireCoinViewHolder.icon, UiUtils.resolvePicUrl(task.getResource()));
        acquireCoinViewHolder.name.setText(task.getName());
        acquireCoinViewHolder.coinCount.setText(task.getAward() + "");
        // Status 0 (not done) and 2 (already claimed) get a disabled grey button, and only status
        // 1 gets the enabled orange button and a click listener. A recycled row that was claimable
        // keeps its old listener, but a disabled view does not deliver clicks.
        if (task.getStatus() == 0) {
            acquireCoinViewHolder.actionButton.setText(R.string.unfinished);
            disableButton(acquireCoinViewHolder);
        } else if (task.getStatus() == 2) {
            acquireCoinViewHolder.actionButton.setText(R.string.completed);
            disableButton(acquireCoinViewHolder);
        } else if (task.getStatus() == 1) {
            acquireCoinViewHolder.actionButton.setText(R.string.can_fetch);
            enableButton(acquireCoinViewHolder);
            acquireCoinViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The task is captured as final, so the request uses the id of the row that
                    // was bound when the listener was set.
                    ApiRequests.getTaskAward(task.getId(), new MainThreadCallback() {
                        @Override
                        public void mainThreadOnSuccess(Object data) {
                            onAwardReceived((getTaskAwardBean) data);
                        }
                        public void onAwardReceived(getTaskAwardBean getTaskAwardBean){
                            // A reply whose code is not CODE_SUCCESS is dropped without a message;
                            // only a transport failure reaches mainThreadOnFail and its
                            // network-error toast.
                            if (getTaskAwardBean.getCode() == ServerResult.CODE_SUCCESS) {
                                ToastUtils.showToast(context.getString(R.string.fetch_succeed));

                                applyReward(getTaskAwardBean);

                                // Refetching is what moves the claimed task to its new status; the
                                // row itself is not changed locally.
                                ApiRequests.getCoinTask(new TaskListCallback());
                            }
                        }

                        @Override
                        public void mainThreadOnFail() {
                            ToastUtils.showNetworkError();
                        }
                    });
                }
            });
        }
        // The divider is hidden only for the final position, e.g. with 5 tasks position 4 has
        // none; otherwise it is set back to visible because rows are reused.
        if (i == tasks.size() - 1) {
            acquireCoinViewHolder.divider.setVisibility(View.GONE);
        } else {
            acquireCoinViewHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class AcquireCoinViewHolder {
        YzImageView icon;
        TextView name;
        TextView coinCount;
        TextView actionButton;
        View divider;

        ImageView currencyIcon;
    }

    /**
     * grey button
     */
    private void disableButton(AcquireCoinViewHolder acquireCoinViewHolder) {
        acquireCoinViewHolder.actionButton.setEnabled(false);
        acquireCoinViewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.gray13_color));
        acquireCoinViewHolder.actionButton.setBackgroundResource(R.drawable.shape_light_gray_round_rect);
    }

    /**
     * orange btn
     */
    private void enableButton(AcquireCoinViewHolder acquireCoinViewHolder) {
        acquireCoinViewHolder.actionButton.setEnabled(true);
        acquireCoinViewHolder.actionButton.setTextColor(Color.WHITE);
        acquireCoinViewHolder.actionButton.setBackgroundResource(R.drawable.selector_acquire_coin_btn_orange);
    }

    /**
     * 设置领取奖励后的info信息
     */
    private void applyReward(getTaskAwardBean bean) {
        SyncMeResp.UserEntity entity = UserSession.getUser();
        if (bean.getCv().getCoin() != null)
            entity.gold = bean.getCv().getCoin();
        if (bean.getCv().getDiamond() != null)
            entity.diamond = bean.getCv().getDiamond();
        UserSession.saveAccountSet();
        ((AcquireCoinActivity) context).isGetCoin = true;

    }

    /**
     * refresh coin tasks
     */
    class TaskListCallback extends MainThreadCallback {
        @Override
        public void mainThreadOnSuccess(Object data) {
            refreshTasks((AcquireCoinTaskBean) data);

        }

        /**
         * On a success code the shared list is cleared and refilled with only the tasks whose type
         * is 0, e.g. a reply with types [0, 1, 0] leaves two rows; a failure code leaves the list
         * and screen as they were. getData() must not be null.
         */
        public void refreshTasks(AcquireCoinTaskBean acquireCoinTaskBean) {
            if (acquireCoinTaskBean.getCode() == ServerResult.CODE_SUCCESS) {
                tasks.clear();
                for (DataEntity task : acquireCoinTaskBean.getData()) {
                    if (task.getType() == 0) {
                        tasks.add(task);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void mainThreadOnFail() {
            ToastUtils.showNetworkError();
        }

    }
}
