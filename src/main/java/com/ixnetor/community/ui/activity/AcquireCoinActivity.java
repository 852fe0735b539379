package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.AcquireCoinTaskBean;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.fragment.AcquireCoinShareFragment_;
import com.ixnetor.community.ui.fragment.AcquireCoinTaskFragment_;
import com.ixnetor.community.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * Coin tasks: the task tab lists the coin tasks of /task/info.html (type 0 only) and claims their
 * awards; the share tab lists the share tasks. isGetCoin is set when an award was claimed, and
 * handed back to the caller as the result extra "isGetCoin".
 */
@EActivity(R.layout.activity_acquire_coin)
public class AcquireCoinActivity extends BaseActivity {

	public boolean isGetCoin;

	@ViewById(R.id.tv_share_top_num)
	public TextView tvShareTopNum;
	@ViewById
	TextView tv_coin_task_tab;
	@ViewById
	TextView tv_coin_share_tab;

	private final List<AcquireCoinTaskBean.DataEntity> taskList = new ArrayList<>();
	private Fragment taskFragment;
	private Fragment shareFragment;

	public List<AcquireCoinTaskBean.DataEntity> getTaskList() {
		return taskList;
	}

	@AfterViews
	void initViews() {
		tvShareTopNum.setVisibility(View.GONE);
		addRequest(ApiRequests.getCoinTask(new MainThreadCallback<AcquireCoinTaskBean>() {
			@Override
			public void mainThreadOnSuccess(AcquireCoinTaskBean result) {
				if (result.getCode() == ServerResult.CODE_SUCCESS) {
					taskList.clear();
					if (result.getData() != null) {
						for (AcquireCoinTaskBean.DataEntity task : result.getData()) {
							if (task.getType() == 0) {
								taskList.add(task);
							}
						}
					}
				} else {
					result.toastDetail();
				}
				showTaskTab();
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showNetworkError();
				showTaskTab();
			}
		}));
	}

	@Click(R.id.tv_coin_task_tab)
	void showTaskTab() {
		if (isFinishing()) {
			return;
		}
		if (taskFragment == null) {
			taskFragment = new AcquireCoinTaskFragment_();
		}
		showTab(taskFragment, shareFragment);
		tv_coin_task_tab.setSelected(true);
		tv_coin_share_tab.setSelected(false);
	}

	@Click(R.id.tv_coin_share_tab)
	void showShareTab() {
		if (shareFragment == null) {
			shareFragment = new AcquireCoinShareFragment_();
		}
		showTab(shareFragment, taskFragment);
		tv_coin_task_tab.setSelected(false);
		tv_coin_share_tab.setSelected(true);
	}

	private void showTab(Fragment show, Fragment hide) {
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (hide != null && hide.isAdded()) {
			transaction.hide(hide);
		}
		if (show.isAdded()) {
			transaction.show(show);
		} else {
			transaction.add(R.id.fl_acquire_coin_container, show);
		}
		transaction.commitAllowingStateLoss();
	}

	@Click(R.id.iv_acquire_coin_back)
	void onBackClick() {
		finish();
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("isGetCoin", isGetCoin);
		setResult(RESULT_OK, data);
		super.finish();
	}
}
