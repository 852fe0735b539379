package yz.model;

import android.widget.PopupWindow;

/**
 * What the exchange popup hands back on OK: the number typed (-1000 while the field was empty), the
 * number it converts to, the popup, and the direction (true: diamonds to gold).
 */
public class ExchangeModel {
	private int exChangeNub = -1000;
	private int gainNub;
	private PopupWindow pop;
	private boolean sTom;

	public int getExChangeNub() {
		return exChangeNub;
	}

	public void setExChangeNub(int exChangeNub) {
		this.exChangeNub = exChangeNub;
	}

	public int getGainNub() {
		return gainNub;
	}

	public void setGainNub(int gainNub) {
		this.gainNub = gainNub;
	}

	public PopupWindow getPop() {
		return pop;
	}

	public void setPop(PopupWindow pop) {
		this.pop = pop;
	}

	public boolean issTom() {
		return sTom;
	}

	public void setsTom(boolean sTom) {
		this.sTom = sTom;
	}
}
