package yz.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The six card views of the panel, red 1-3 then black 1-3: backs, faces and the two halves of the
 * flip.
 */
public class ImageUtil {
	private static ImageUtil instance;
	private Context context;
	private final List<ImageView> cards = new ArrayList<ImageView>();

	public static synchronized ImageUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageUtil();
		}
		instance.context = context;
		return instance;
	}

	public void init(final List<ImageView> views) {
		cards.clear();
		cards.addAll(views);
		final Context owner = context;
		if (!views.isEmpty()) {
			views.get(0).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					if (cards.isEmpty()) {
						cards.addAll(views);
						if (context == null) {
							context = owner;
						}
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					if (cards.contains(v)) {
						cards.clear();
						context = null;
					}
				}
			});
		}
		setResources();
	}

	/** Turns every card face down. */
	public void setResources() {
		for (ImageView card : cards) {
			card.setImageResource(ContextHelper.getDrawable("cj_card_back"));
		}
	}

	/** Red's three card codes on the first three views, black's on the last three. */
	public void setCardShow(JSONArray red, JSONArray black) {
		for (int i = 0; i < 3 && i < cards.size(); i++) {
			cards.get(i).setImageDrawable(Card.getCardDrawable(red.get(i) + "", context));
			if (i + 3 < cards.size()) {
				cards.get(i + 3).setImageDrawable(Card.getCardDrawable(black.get(i) + "", context));
			}
		}
	}

	/** First half of the flip: the given animation on every card. */
	public void setAnimation(Animation animation) {
		for (ImageView card : cards) {
			card.startAnimation(animation);
		}
	}

	/** Second half of the flip: the cards open out again. */
	public void Animation() {
		for (ImageView card : cards) {
			ScaleAnimation open = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			open.setDuration(150);
			card.startAnimation(open);
		}
	}
}
