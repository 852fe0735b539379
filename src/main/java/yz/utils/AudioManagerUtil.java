/*
 * A singleton that reads the music stream volume as a fraction of its maximum and stores that
 * value in volumnRatio. The call also points the activity's hardware volume keys at the music
 * stream, so context must be an Activity.
 */
package yz.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class AudioManagerUtil {
	private float volumnRatio;
	public static AudioManagerUtil instance;

	public static AudioManagerUtil getInstance() {
		if (instance == null) {
			instance = new AudioManagerUtil();
		}
		return instance;
	}
	
	public float getNowRatio(Context context ) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		((Activity)context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The maximum is held as a float so the division gives a fraction, for example 7 / 15 =
		// 0.4667, instead of integer 0.
		float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumnRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioMaxVolumn;
		return volumnRatio;
	}
}
