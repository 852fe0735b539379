package yz.model;

import android.content.Intent;

import yz.game.CardgameWindow;

/**
 * Holds the game panel that is open now and the intent that started the heartbeat service.
 */
public class HeartModel {
	private static HeartModel instance;
	private CardgameWindow window;
	private Intent intent;

	public static synchronized HeartModel getInstance() {
		if (instance == null) {
			instance = new HeartModel();
		}
		return instance;
	}

	public void CardgameWindowInit(CardgameWindow window) {
		this.window = window;
	}

	public CardgameWindow getWindow() {
		return window;
	}

	public void ServiceInit(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
