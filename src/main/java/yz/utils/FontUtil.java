package yz.utils;

import android.graphics.Typeface;

/**
 * The face of the win amounts. No font file ships with the game, so it is the bold system face.
 */
public class FontUtil {
	private static Typeface font;

	public static Typeface getFont() {
		if (font == null) {
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		}
		return font;
	}
}
