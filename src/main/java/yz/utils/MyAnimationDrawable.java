/*
 * Parses an animation-list XML resource into drawable and duration pairs, then plays them on the
 * main thread by reposting one Runnable per frame. onStart runs first on the caller's thread;
 * after the last frame the view is removed from its parent and onComplete runs.
 */
package yz.utils;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list drawable frame by frame on an ImageView: onStart before the first frame,
 * onComplete after the last one, when the view is taken off its parent.
 */
public class MyAnimationDrawable {
	/**
	 * Namespace of the android: attributes read from each item.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
			final Runnable onStart, final Runnable onComplete) {
		final List<int[]> frames = new ArrayList<int[]>();
		XmlResourceParser parser = null;
		try {
			parser = imageView.getContext().getResources().getXml(resourceId);
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					// Each item gives a drawable id (0 if absent) and a duration in ms (100 if
					// absent).
					frames.add(new int[] { parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0),
							parser.getAttributeIntValue(ANDROID_NS, "duration", 100) });
				}
			}
		} catch (Exception e) {
			// Items parsed before an error are still played; with none at all, playback goes
			// straight to removal and onComplete.
			GameLog.log("animation " + resourceId + ": " + e);
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
		// Posting to the main looper keeps every setImageResource on the UI thread, whichever
		// thread called in.
		final Handler handler = new Handler(Looper.getMainLooper());
		if (onStart != null) {
			onStart.run();
		}
		// The index field keeps the position between runs; each frame reposts this Runnable after
		// its own duration.
		handler.post(new Runnable() {
			int index = 0;

			@Override
			public void run() {
				if (index < frames.size()) {
					int[] frame = frames.get(index++);
					imageView.setImageResource(frame[0]);
					handler.postDelayed(this, frame[1]);
					return;
				}
				// The view is removed only when its parent is a ViewGroup; onComplete runs in
				// either case.
				if (imageView.getParent() instanceof ViewGroup) {
					((ViewGroup) imageView.getParent()).removeView(imageView);
				}
				if (onComplete != null) {
					onComplete.run();
				}
			}
		});
	}
}
