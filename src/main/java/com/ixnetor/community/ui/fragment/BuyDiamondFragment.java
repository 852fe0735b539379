/*
 * Shows the diamond recharge packages for one payment type and passes a tapped package on to a
 * listener. The payment type travels through the arguments bundle as an enum ordinal and is
 * resolved in onCreate. onCreateView builds the list and starts a fetch from HotDataManager keyed
 * by that type. On a tap, the package is first written into the RechargeSelection singleton, and
 * only then handed to the listener.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.base.BaseRecyclerAdapter;
import com.ixnetor.community.entity.netbean.RechargeHotData;
import com.ixnetor.community.helper.HotDataManager;
import com.ixnetor.community.mvp.recharge.PayType;
import com.ixnetor.community.mvp.recharge.RechargeSelection;
import com.ixnetor.community.ui.adapter.DiamondListAdapter;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.Logger;

import java.util.List;

public class BuyDiamondFragment extends BaseFragment {
	/**
	 * Stores the ordinal rather than the enum, because onCreate turns it back into a PayType with
	 * values()[index].
	 */
	private static BuyDiamondFragment newInstanceWithType(int type) {

		Bundle args = new Bundle();
		args.putInt("extra_type", type);
		BuyDiamondFragment fragment = new BuyDiamondFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static BuyDiamondFragment newInstance() {
		// The public factory always uses the GOOGLEPAY ordinal.
		return newInstanceWithType(PayType.GOOGLEPAY.ordinal());
	}

	private int typeIndex;

	private DiamondListAdapter adapter;

	RecyclerView recyclerView;

	private PayType payType;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			typeIndex = getArguments().getInt("extra_type");
		}
		// With no arguments, typeIndex keeps its default of 0, so this picks the first PayType
		// constant.
		payType = PayType.values()[typeIndex];

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_buy_diamond, container, false);
		initViews(view);
		return view;
	}

	private BuyRequestListener buyListener;

	/**
	 * Returns this so a caller can chain it onto newInstance(). While no listener is set, taps on
	 * the list do nothing.
	 */
	public BuyDiamondFragment setBuyListener(BuyRequestListener buyListener) {
		this.buyListener = buyListener;
		return this;
	}

	private void initViews(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_recharge);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		adapter = new DiamondListAdapter(activity);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (buyListener != null) {
					RechargeHotData.DataEntity dataEntity = adapter.getItem(position);
					// The selection is recorded before requestBuy2 runs, so the singleton already
					// holds the tapped package when the listener handles the purchase.
					recordRechargeSelection(dataEntity, dataEntity.getPriceEntityByAutoFix());
					buyListener.requestBuy2(payType, dataEntity.getPriceEntityByAutoFix(), dataEntity.pid);

				}
			}
		});

		recyclerView.setAdapter(adapter);
		loadHotData();
	}

	private void loadHotData() {
		// The same payType string serves as the fetch key and as the cache key. On success, the
		// data is read back from the manager's cache rather than from the callback.
		HotDataManager.getInstance().fetchRechargeData(payType.toString(), new HotDataManager.HotDataCallback() {
			@Override
			public void onSuccess(HotDataManager manager) {
				RechargeHotData data = manager.getCachedRechargeData(payType.toString());
				if (data != null) {
					showHotData(data.data);
				}
			}

			@Override
			public void onFailure() {
				Logger.logError("获取充值点热更新数据失败");
			}
		});
	}

	/**
	 * A null or empty list leaves the adapter as it was, so earlier items stay on screen.
	 */
	private void showHotData(List<RechargeHotData.DataEntity> data) {
		if (ListUtils.isNotEmpty(data)) {
			adapter.setItems(data);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 选中了某一个item,记录相关的数据
	 * 
	 * @param dataEntity
	 * @param item
	 */
	private void recordRechargeSelection(RechargeHotData.DataEntity dataEntity, RechargeHotData.DataEntity.PriceEntity item) {
		RechargeSelection.getInstance().setAmount(dataEntity.diamond);
		// Only an isdouble value of exactly 1 counts as checked.
		RechargeSelection.getInstance().setChecked(dataEntity.isdouble == 1);
		RechargeSelection.getInstance().setPosition(dataEntity.addnum);
		RechargeSelection.getInstance().setPrice(item);
	}

	public interface BuyRequestListener {
		void requestBuy2(PayType type, RechargeHotData.DataEntity.PriceEntity price, String pid);
	}

}
