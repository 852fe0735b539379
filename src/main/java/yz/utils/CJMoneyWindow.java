/*
 * A singleton popup for exchanging between candy (the "gold" value) and diamonds (the "amount"
 * value) at a rate taken from JSON. show parses the data, inflates the layout, binds the views in
 * initViews, and calls initData, which flips the direction flag and relabels the views. A text
 * watcher recomputes the result on every edit. The Sure button packs the input, the result and the
 * popup into an ExchangeModel for the listener.
 */
package yz.utils;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import yz.model.ExchangeModel;
import yz.model.HeartModel;
import yz.model.WindowManger;

public class CJMoneyWindow {
	private static CJMoneyWindow instance;

	private ImageView _ImageOne;
	private ImageView _ImageTwo;

	private TextView _TvDiamond_nub, _TvOne, _TvTwo, _TvProportion,
			_TvTitle, _TvExchangeText;
	EditText _Editext_change;

	/**
	 * Kept as a string and parsed on each use; it changes only when the JSON has code 1, so a
	 * later show with other data keeps the old rate.
	 */
	String ConvertRate = "3000";
	long amount = 0;
	long Suger = 0;
	Button _BtnCancel;
	Button _BtnSure;
	Button _BtnChangeType;
	ImageView _ImageAllIn;
	ImageView _ImageRecharge;
	TextView _TvChangeNub;
	boolean _isChangeType;
	public PopupWindow window;
	private LayoutInflater inflater;
	ExChangeListener _ExChange;

	public static CJMoneyWindow getInstance() {
		if (instance == null) {
			instance = new CJMoneyWindow();
		}
		return instance;
	}

	/**
	 * A null string, or a code other than 1, leaves the rate and both balances as they were.
	 */
	private void JsonForMat(String JsonText) {
		if (JsonText != null) {
			JSONObject JsonRoot = JSONObject.parseObject(JsonText);
			int resultCode = JsonRoot.getIntValue("code");
			if (resultCode == 1) {
				ConvertRate = JsonRoot.getString("convertRate");
				amount = JsonRoot.getLong("amount");
				Suger = JsonRoot.getLong("gold");
			}
		}
	}

	public void show(LayoutInflater inflater, View v, String data,
			ExChangeListener ex) {
		if (HeartModel.getInstance().getWindow().isShowing()) {
			this.inflater = inflater;
			_ExChange = ex;
			// Set to false here because initData flips it, so every show opens in the
			// diamond-to-candy direction (true).
			_isChangeType = false;
			JsonForMat(data);
			int[] location = new int[2];
			v.getLocationInWindow(location);
			int width = AdapterUtil.getViewWidth(v);
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(
					ContextHelper.getLayout("item_changemoney_popwindow"),
					null);
			initViews(viewGroup);
			initData();

			// Example: for an anchor width of 100, the popup is 420 by 400 and is placed at
			// (anchor x - 20, 250).
			window = new PopupWindow(viewGroup, (int) (4.2 * width),
					4 * width);
			window.setFocusable(true);
			window.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(true);
			// WindowManger is asked to dismiss its current window before this popup is shown, and
			// this popup is registered with it afterwards.
			WindowManger.alloc().dimisswindow();
			window.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
					- (int) (0.2 * width), (int) (2.5 * width));
			WindowManger.alloc().initWindow(window);
		}
	}

	private View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == _BtnCancel) {
				window.dismiss();
			} else if (v == _BtnSure) {
				ExchangeModel model = new ExchangeModel();
				// If the input is empty, the listener still receives a new ExchangeModel with none
				// of its fields set.
				if (getExChangeNubText() != null) {
					model.setExChangeNub(Integer.valueOf(getExChangeNubText()));
					// The gain is read from the result text the watcher keeps up to date, not
					// recomputed here.
					model.setGainNub(Integer.valueOf(geGainNubText()));
					model.setPop(window);
					model.setsTom(_isChangeType);
				}
				_ExChange.isCheckSure(model);
			} else if (v == _BtnChangeType) {
				// Switches the direction; initData also clears the input, which resets the result
				// to 0.
				initData();
			} else if (v == _ImageRecharge) {
			} else if (v == _ImageAllIn) {
				if (_isChangeType == false) {
					// In candy mode the balance is rounded down to a whole multiple of the rate:
					// 10500 with rate 3000 gives 3 then 9000, and the watcher then shows 3.
					if (Suger != 0) {
						int geshu = (int) (Suger / Long.valueOf(ConvertRate));
						int ALLin = (int) (geshu * Long.valueOf(ConvertRate));
						_Editext_change
								.setText(new StringBuilder(String.valueOf(ALLin))
										.toString());
					}
				} else {
					// In diamond mode the full diamond balance goes into the input.
					if (amount != 0) {
						_Editext_change.setText(new StringBuilder(String
								.valueOf(amount)).toString());
					}
				}
			}
		}
	};

	/**
	 * Toggles _isChangeType and relabels the views for the new direction. Candy input is limited
	 * to 8 characters and diamond input to 6. Clearing the text before the filter changes makes
	 * the watcher show 0.
	 */
	final void initData() {
		int tvTitle = 0, oneText = 0, twoText = 0, ImgOne = 0, ImgTwo = 0;
		if (_isChangeType) {
			_isChangeType = false;
			_Editext_change.setText("");
			_Editext_change.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					8) });
			tvTitle = ContextHelper.getString("exchange_to_diamond");
			oneText = ContextHelper.getString("suger");
			twoText = ContextHelper.getString("my_diamond");
			ImgOne = ContextHelper.getDrawable("cj_bet_suger");
			ImgTwo = ContextHelper.getDrawable("cj_zuanshi");
			_TvExchangeText.setText("糖果数量:" + Suger);
		} else {
			_isChangeType = true;
			_Editext_change.setText("");
			_Editext_change.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
			tvTitle = ContextHelper.getString("exchange_to_suger");
			oneText = ContextHelper.getString("my_diamond");
			twoText = ContextHelper.getString("suger");
			ImgOne = ContextHelper.getDrawable("cj_zuanshi");
			ImgTwo = ContextHelper.getDrawable("cj_bet_suger");
			_TvExchangeText.setText("橙钻数量:" + amount);
		}

		// These ints are resource ids from ContextHelper, so setText(int) looks up string
		// resources.
		_TvTitle.setText(tvTitle);
		_TvOne.setText(oneText);
		_TvTwo.setText(twoText);
		_ImageOne.setBackgroundResource(ImgOne);
		_ImageTwo.setBackgroundResource(ImgTwo);

	}

	/**
	 * Returns null for empty text so callers can test for null alone.
	 */
	final String geGainNubText() {
		if (_TvChangeNub.getText().toString() != null&&!_TvChangeNub.getText().toString().equals("")) {
			return _TvChangeNub.getText().toString();
		} else {
			return null;
		}
	}

	final String getExChangeNubText() {
		if (_Editext_change.getText().toString() != null&&!_Editext_change.getText().toString().equals("")) {
			return _Editext_change.getText().toString();
		} else {
			return null;
		}
	}

	private void initViews(ViewGroup viewGroup) {
		_TvExchangeText = (TextView) viewGroup.findViewById(ContextHelper
				.getId("exchange_diamond_text"));
		_ImageAllIn = (ImageView) viewGroup.findViewById(ContextHelper
				.getId("cj_exchange_allin"));
		_ImageAllIn.setOnClickListener(mOnClick);
		_ImageRecharge = (ImageView) viewGroup.findViewById(ContextHelper
				.getId("exchange_recharge"));
		_ImageRecharge.setOnClickListener(mOnClick);
		_TvProportion = (TextView) viewGroup.findViewById(ContextHelper
				.getId("exchange_proportion"));
		// Shows the rate that JsonForMat parsed, because show parses before calling initViews.
		_TvProportion.setText(ConvertRate);
		_TvOne = (TextView) viewGroup.findViewById(ContextHelper
				.getId("exchange_textone"));
		_TvTwo = (TextView) viewGroup.findViewById(ContextHelper
				.getId("exchange_texttwo"));
		_ImageOne = (ImageView) viewGroup.findViewById(ContextHelper
				.getId("exchange_img_one"));
		_ImageTwo = (ImageView) viewGroup.findViewById(ContextHelper
				.getId("exchange_img_two"));
		_TvTitle = (TextView) viewGroup.findViewById(ContextHelper
				.getId("exchange_title"));
		_BtnCancel = (Button) viewGroup.findViewById(ContextHelper
				.getId("exchange_cancel"));
		_BtnSure = (Button) viewGroup.findViewById(ContextHelper
				.getId("exchange_sure"));
		_BtnChangeType = (Button) viewGroup.findViewById(ContextHelper
				.getId("exchange_type"));
		_BtnChangeType.setOnClickListener(mOnClick);
		_BtnCancel.setOnClickListener(mOnClick);
		_BtnSure.setOnClickListener(mOnClick);
		_Editext_change = (EditText) viewGroup.findViewById(ContextHelper
				.getId("exchange_edtext"));
		_TvDiamond_nub = (TextView) viewGroup.findViewById(ContextHelper
				.getId("diamond_nub"));
		_TvChangeNub = (TextView) viewGroup.findViewById(ContextHelper
				.getId("change_text"));

		_Editext_change.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (_Editext_change.getText().toString().equals("")) {
					_TvChangeNub.setText("0");
				} else {
					GameLog.log("_isChangeType="+_isChangeType);
					if (_isChangeType == false) {
						// Candy to diamonds uses integer division: 7000 / 3000 gives 2, and the
						// remainder is dropped.
						int a = Integer.valueOf(_Editext_change.getText()
								.toString()).intValue()
								/ Integer.valueOf(ConvertRate).intValue();
						_TvChangeNub.setText(new StringBuilder(String
								.valueOf(a)).toString());
					} else {
						// Diamonds to candy multiplies: 5 * 3000 gives 15000.
						int a = Integer.valueOf(_Editext_change.getText()
								.toString()).intValue()
								* Integer.valueOf(ConvertRate).intValue();
						_TvChangeNub.setText(new StringBuilder(String
								.valueOf(a)).toString());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * The model carries the popup through setPop, so the implementer can dismiss it after handling
	 * the exchange.
	 */
	public interface ExChangeListener {
		void isCheckSure(ExchangeModel model);
	}
}
