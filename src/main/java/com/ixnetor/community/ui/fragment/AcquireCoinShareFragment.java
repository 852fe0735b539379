/*
 * Shows a list of share tasks that pay coins or diamonds, lets the user share one through the
 * ShareManager singleton, and claims the award after the share succeeds. Once the views are bound,
 * initShareViews requests the task list and registers a share callback. TaskListCallback stores
 * the tasks in shareTasks and installs a fresh ShareAdapter. Tapping a row's button calls
 * shareTask, which records the task's sid in shareId before sharing. The success callback sends
 * that id to claim the award, updates the session user's balances and reloads the list. Rows that
 * must wait run a ShareCountDownTimer kept in timers, and all of these are cancelled when the view
 * is destroyed.
 */
package com.ixnetor.community.ui.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.net.ResultCallback;
import com.ixnetor.community.share.ShareContent;
import com.ixnetor.community.share.ShareManager;
import com.ixnetor.community.share.ShareTextContent;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.TimeFormatUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.netbean.AccountChangeBean;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.entity.zone.AcquireShareTaskBean;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.AcquireCoinActivity;
import com.ixnetor.community.ui.view.YzImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_acquire_coin_share)
public class AcquireCoinShareFragment extends Fragment {

    @ViewById(R.id.lv_share_list)
    ListView shareListView;

    private ShareManager shareManager;
    private List<AcquireShareTaskBean.DataEntity> shareTasks;
    /**
     * Sid of the task most recently passed to shareTask. The success callback reads it to claim
     * the award, so it must be set before each share starts.
     */
    private int shareId;
    /**
     * Kept so that setUserVisibleHint can register the same callback again after clearCallback
     * removed it from the shared ShareManager.
     */
    private ShareManager.ShareCallback shareCallback;
    /**
     * Holds each countdown the adapter starts. getView removes a row's old timer before starting
     * another one, and onDestroyView cancels them all so no tick reaches a button after the view
     * is gone.
     */
    private final List<CountDownTimer> timers = new ArrayList<>();

    @AfterViews
    void initShareViews() {
        shareManager = ShareManager.getInstance();
        // The list loads asynchronously. shareTasks stays null until TaskListCallback succeeds,
        // and the adapter treats null as zero rows.
        ApiRequests.getShareTask(new TaskListCallback());
        shareManager.setCallback(shareCallback = new ShareManager.ShareCallback() {
            @Override
            public void onShareSuccess(int shareType) {
                // shareTask maps stype 1, 2 and 3 to share types 7, 4 and 5, so each task kind
                // gets its own success message here. Any other type shows no toast, but the award
                // is still claimed below.
                switch (shareType) {
                    case 5:
                        ToastUtils.showToast(YzApplication.context.getString(R.string.weibo_share_succeed));
                        break;
                    case 4:
                        ToastUtils.showToast(YzApplication.context.getString(R.string.moments_share_succeed));
                        break;
                    case 7:
                        ToastUtils.showToast(YzApplication.context.getString(R.string.space_share_succeed));
                        break;
                }

                // 领取金币(分享成功后领取金币)
                ApiRequests.switchServer("" + shareId, new MainThreadCallback() {
                    @Override
                    public void mainThreadOnSuccess(Object result) {
                        // The claim request is keyed by shareId as a string, so a task with sid 12
                        // is claimed with "12". The result is cast to AccountChangeBean.
                        handleAccountChange((AccountChangeBean) result);
                    }

                    // Only the success code credits the user and reloads the list, so the claimed
                    // task shows its new state. The codes -60001 and -60002 each show their own
                    // message, and any other code shows nothing.
                    public void handleAccountChange(AccountChangeBean result) {
                        if (result.getCode() == ServerResult.CODE_SUCCESS) {
                            ToastUtils.showToast(YzApplication.context.getString(R.string.fetch_award_succeed));
                            updateUserAsset(result);
                            // 任务状态发生变化，刷新列表(已完成)
                            ApiRequests.getShareTask(new TaskListCallback());
                        } else if (result.getCode() == -60001) {
                            ToastUtils.showToast(YzApplication.context.getString(R.string.share_task_nonentity));
                        } else if (result.getCode() == -60002) {
                            ToastUtils.showToast(YzApplication.context.getString(R.string.share_task_finish));
                        }
                    }

                    @Override
                    public void mainThreadOnFail() {
                        // A failed claim request only shows a retry message. The task list is not
                        // reloaded, so the row keeps its current state.
                        ToastUtils.showToast(YzApplication.context.getString(R.string.fetch_award_fail_retry));
                    }
                });
            }

            @Override
            public void onShareFailed(String message) {
                // Share failures show the message passed in as it is and claim nothing.
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * 更新用户金币/钻石数量
     */
    private void updateUserAsset(AccountChangeBean result) {
        // Copies only the balances the server sent, and a null coin or diamond leaves the stored
        // value as it is. For example, a reply with coin 300 and no diamond sets gold to 300 and
        // keeps diamond. The host must be an AcquireCoinActivity, because the cast below fails
        // otherwise.
        SyncMeResp.UserEntity user = UserSession.getUser();
        if (result.getCv().getCoin() != null) {
            user.gold = result.getCv().getCoin();
        }
        if (result.getCv().getDiamond() != null) {
            user.diamond = result.getCv().getDiamond();
        }
        // Called after both fields are set, so the save sees both changes.
        UserSession.saveAccountSet();

        // 获取金币界面数值重新刷新
        ((AcquireCoinActivity) getActivity()).isGetCoin = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // shareManager is null until the views are bound; hiding the page detaches this fragment's
        // share callback and showing it again reattaches it.
        if (!isVisibleToUser && shareManager != null) {
            shareManager.clearCallback();
        } else if (isVisibleToUser && shareManager != null && shareCallback != null) {
            shareManager.setCallback(shareCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A CountDownTimer keeps running until it is cancelled, so each pending countdown is
        // stopped here. Clearing the list lets a later view start fresh.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
    }

    /**
     * 分享任务
     */
    private void shareTask(AcquireShareTaskBean.DataEntity task) {
        // 记录当前分享任务ID，领取金币用
        shareId = task.getSid();
        // shareId is already recorded, so the asynchronous success callback claims the right task.
        // stype 1 always shares title, content and URL under type 7. stype 2 and 3 share plain
        // text when the URL is blank and the full content otherwise, under types 4 and 5. Any
        // other stype starts no share, though shareId is still updated.
        if (task.getStype() == 1) {
            shareManager.share(new ShareContent(task.getTitle(), task.getContent(), task.getUrl()),
                    7, null, 1);
        } else if (task.getStype() == 2) {
            if (TextHelper.isBlank((CharSequence) task.getUrl())) {
                shareManager.share(new ShareTextContent(task.getContent()),
                        4, null, 1);
            } else {
                shareManager.share(new ShareContent(task.getTitle(), task.getContent(), task.getUrl()),
                        4, null, 1);
            }
        } else if (task.getStype() == 3) {
            if (TextHelper.isBlank((CharSequence) task.getUrl())) {
                shareManager.share(new ShareTextContent(task.getContent()),
                        5, null, 1);
            } else {
                shareManager.share(new ShareContent(task.getTitle(), task.getContent(), task.getUrl()),
                        5, null, 1);
            }
        }
    }

    /**
     * Greys out and disables the button but leaves its text alone. The caller sets that text,
     * either through the countdown or with the tomorrow message.
     */
    private void disableButton(final TextView button) {
        button.setEnabled(false);
        button.setTextColor(getResources().getColor(R.color.gray13_color));
        button.setBackgroundResource(R.drawable.shape_light_gray_round_rect);
    }

    /**
     * Restores the clickable share state and its label. Used both for rows with no wait and when a
     * countdown finishes.
     */
    private void enableButton(final TextView button) {
        button.setEnabled(true);
        button.setText(R.string.promptly_share);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.selector_acquire_coin_btn_orange);
    }

    /**
     * Reads shareTasks on each call, which is why the load callback sets a new adapter after it
     * replaces the list.
     */
    class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shareTasks == null ? 0 : shareTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ShareItemViewHolder holder;
            // View-holder reuse. A new row inflates the layout and caches its child views in the
            // tag, and a recycled row reads them back.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.layout_acquire_coin_share_item, null);
                holder = new ShareItemViewHolder();
                holder.icon = (YzImageView) convertView.findViewById(R.id.yiv_list_share_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_list_share_name);
                holder.awardView = (TextView) convertView.findViewById(R.id.tv_list_award_coin_num);
                holder.actionView = (TextView) convertView.findViewById(R.id.tv_list_share_btn);
                holder.currencyIcon = (ImageView) convertView.findViewById(R.id.iv_currency);
                holder.divider = convertView.findViewById(R.id.v_short_line);
                convertView.setTag(holder);
            } else {
                holder = (ShareItemViewHolder) convertView.getTag();
            }

            final AcquireShareTaskBean.DataEntity shareTask = shareTasks.get(position);
            ImageLoadHelper.displayImage(holder.icon, UiUtils.resolvePicUrl(shareTask.getResource()));
            holder.nameView.setText(shareTask.getName());
            holder.awardView.setText("" + shareTask.getAward());
            // Currency 2 shows the coin icon and currency 3 shows the diamond icon.
            if (shareTask.getCurrency() == 2) {
                holder.currencyIcon.setImageResource(R.mipmap.icon_currency_coin);
            } else if (shareTask.getCurrency() == 3) {
                holder.currencyIcon.setImageResource(R.mipmap.icon_currency_diamond);
            }
            // A recycled row may still own a countdown from the task it showed before. That
            // countdown is cancelled and dropped so it cannot overwrite this row's button text.
            if (holder.timer != null) {
                holder.timer.cancel();
                timers.remove(holder.timer);
                holder.timer = null;
            }
            // 任务是否已领取
            if (shareTask.getStatus() == 0) {
                // Status 0 is the unclaimed case. The listener is attached even while the button
                // is disabled, because a disabled view ignores clicks until enableButton runs.
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareTask(shareTask);
                    }
                });
                // 剩余时间是否为0
                if (shareTask.getInterval() == 0) {
                    enableButton(holder.actionView);
                } else {
                    disableButton(holder.actionView);
                    // The interval is in seconds and CountDownTimer takes milliseconds, ticking
                    // once a second. An interval of 90 runs for 90000 ms, and onFinish then
                    // re-enables the button.
                    holder.timer = new ShareCountDownTimer(shareTask.getInterval() * 1000, 1000, holder.actionView);
                    timers.add(holder.timer);
                    holder.timer.start();
                }
            } else {
                // Any other status leaves the button disabled with the tomorrow text and no
                // countdown.
                disableButton(holder.actionView);
                holder.actionView.setText(R.string.tomorrow_recur);
            }

            // The last row hides its divider and every other row shows it. Both branches are
            // needed because rows are recycled.
            if (position == shareTasks.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views, plus the countdown currently driving its button if there is
     * one.
     */
    class ShareItemViewHolder {
        YzImageView icon;
        TextView nameView;
        TextView awardView;
        TextView actionView;
        View divider;
        ImageView currencyIcon;
        CountDownTimer timer;
    }

    class TaskListCallback extends ResultCallback {
        @Override
        public void onResult(Object result) {
            onTaskListLoaded((AcquireShareTaskBean) result);
        }

        /**
         * On success, the host activity's count badge shows the number of tasks, or is hidden for
         * a null or empty list. A new adapter then redraws every row from the new data. Any other
         * code calls toastDetail and keeps the current list.
         */
        public void onTaskListLoaded(final AcquireShareTaskBean result) {
            if (result.getCode() == ServerResult.CODE_SUCCESS) {
                shareTasks = result.getData();
                if(shareTasks==null||shareTasks.size()==0){
                    ((AcquireCoinActivity) getActivity()).tvShareTopNum.setVisibility(View.GONE);
                }else {
                    ((AcquireCoinActivity) getActivity()).tvShareTopNum.setVisibility(View.VISIBLE);
                    ((AcquireCoinActivity) getActivity()).tvShareTopNum.setText(shareTasks.size()+"");
                }
                shareListView.setAdapter(new ShareAdapter());
            } else {
                result.toastDetail();
            }
        }

        @Override
        public void mainThreadOnFail() {
            // Request failures show the generic network error and keep the current list.
            ToastUtils.showNetworkError();
        }
    }

    /**
     * Drives one button's countdown label and re-enables the button when it finishes.
     */
    class ShareCountDownTimer extends CountDownTimer {

        private TextView button;

        public ShareCountDownTimer(long millisInFuture, long countDownInterval, final TextView button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so whole seconds remain. For example, 89500 ms
            // left gives 89.
            button.setText(TimeFormatUtils.formatDurationSeconds((int) millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            enableButton(button);
        }
    }

}
