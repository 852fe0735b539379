/*
 * Builds a cupid figure as a sprite group: a body image, a wing placed at fractions of the body's
 * size, and a rig group holding two pivots, a bow, an arrow and a hand. Every offset is derived
 * from the body's width and height, so the body must get its image path before anything else is
 * placed. aimBow moves the string point from an angle and drags the arrow, and optionally the
 * hand, along with it. releaseArrow detaches the arrow, after which aimBow leaves it alone.
 */
package com.ixnetor.community.ui.view.giftanimation.cupidparts;

import android.graphics.Color;

import com.ixnetor.community.surface_animation.base.ImageSprite;
import com.ixnetor.community.surface_animation.base.Pivot;
import com.ixnetor.community.surface_animation.base.SpriteGroup;
import com.ixnetor.community.ui.view.giftanimation.resources.GiftEffectPaths;

public class CupidFigure extends SpriteGroup {

	private static final String cupidBodyPath = GiftEffectPaths.getCupidDir() + "icon_cupid_body.png";
	private ImageSprite body;
	private ImageSprite wing;
	private ImageSprite hand;
	private ImageSprite bow;
	private Pivot bowTopPivot;
	private Pivot bowBottomPivot;
	private ImageSprite arrow;

	private SpriteGroup rig;

	public CupidFigure() {
		super();
		buildBody();
	}

	private void buildBody() {
		// body
		body = new ImageSprite(0f, 0f);
		{
			body.addPath(cupidBodyPath);
		}

		// wing
		wing = new ImageSprite((int) (body.getWidth() * 0.3383686f), (int) (body.getHeight() * 0.5257143f));
		{
			wing.addPath("gift_effect/cupid/icon_cupid_wing.png");
		}

		// The group takes the body's size, which is only known after the body path was added
		// above.
		setWidth(body.getWidth());
		setHeight(body.getHeight());

		// buildBow creates the rig, so it has to run before the rig is added below.
		buildBow();
		addSprite(wing);
		addSprite(body);
		addSprite(rig);
	}

	private float bowSpan;
	private float bowAngle;
	private int bowWidth, bowHeight, arrowWidth, arrowHeight;

	private void buildBow() {
		bowAngle = -28;

		rig = new SpriteGroup();
		rig.setWidth(body.getWidth());
		rig.setHeight(body.getHeight());
		{// bow
			bow = new ImageSprite((int) (body.getWidth() * 0.2900302f), (int) (body.getHeight() * 0.12857144f));
			{
				bow.addPath("gift_effect/cupid/icon_cupid_bow.png");
			}

			bowWidth = (int) (body.getWidth() * 0.4652568f);
			bowHeight = (int) (body.getHeight() * 0.24285714f);
			bowTopPivot = new Pivot(bowWidth, bowHeight);

			bowTopPivot.setColor(Color.WHITE);
			bowTopPivot.setStrokeWidth(4);

			arrowWidth = (int) (body.getWidth() * 0.4652568f);
			arrowHeight = (int) (body.getHeight() * 0.95428574f);
			bowBottomPivot = new Pivot(arrowWidth, arrowHeight);
			bowBottomPivot.setColor(Color.WHITE);
			bowBottomPivot.setStrokeWidth(4);

			// The span is measured once, from the pivots' starting positions, and every later
			// aimBow call scales from it; for example, draw y values of 24 and 95 give a span of
			// 71.
			bowSpan = Math.abs(bowTopPivot.getDrawY() - bowBottomPivot.getDrawY());

			hand = new ImageSprite();
			{
				hand.addPath("gift_effect/cupid/icon_cupid_hand.png");
			}

			arrow = new ImageSprite();
			{
				arrow.addPath("gift_effect/cupid/icon_cupid_arrow.png");
			}
		}
		rig.addSprite(bowTopPivot);
		rig.addSprite(bowBottomPivot);
		rig.addSprite(bow);
		rig.addSprite(arrow);
		rig.addSprite(hand);
		// The initial aim places pivots, arrow and hand first, because the rig's pivot and center
		// below are read from the bow's draw position.
		aimBow(-28, true);

		rig.setPivotX((int) (bow.getDrawX() + bow.getWidth() * 11f / 64));
		rig.setCenterY((int) (bow.getDrawY() + bow.getHeight() * 0.6184211f));
		// The whole rig, bow, arrow and hand together, is tilted by -10 degrees around the pivot
		// set just above.
		rig.setRotation(-10f);
	}

	public ImageSprite getWing() {
		return wing;
	}

	public ImageSprite getArrow() {
		return arrow;
	}

	public SpriteGroup getRig() {
		return rig;
	}

	/**
	 * After this getArrow returns null and aimBow stops moving the arrow.
	 */
	public void releaseArrow() {
		rig.removeSprite(arrow);
		arrow = null;
	}

	// 按角度移动弓弦的拉点，箭和手（可选）随之移动
	public void aimBow(float angle, boolean reminderHand) {
		// The pull point sits below the top pivot by a fixed share of the span and to its right by
		// that distance times the absolute tangent, so -28 and 28 degrees give the same point.
		// With a span of 71, the drop is 43 and tan(28°) ≈ 0.53 gives a shift of 23 pixels.
		bowAngle = angle;

		int cx = (int) (bowTopPivot.getDrawX() + bowSpan * 0.6184211f * Math.abs(Math.tan(Math.toRadians(bowAngle))));
		int cy = (int) (bowTopPivot.getDrawY() + bowSpan * 0.6184211f);
		bowTopPivot.setX(cx);
		bowTopPivot.setY(cy);
		bowBottomPivot.setX(cx);
		bowBottomPivot.setY(cy);

		// The arrow is null once it has been released; otherwise its right end sits on the pull
		// point and it is centered vertically on it.
		if (arrow != null) {
			arrow.setStartX(cx - arrow.getWidth());
			arrow.setStartY(cy - arrow.getHeight() / 2);
		}

		// The hand offset is scaled by the hand's own size, so it follows the pull point whatever
		// the image size.
		if (reminderHand) {
			hand.setStartX(cx + -0.17283951f * hand.getWidth());
			hand.setStartY(cy + -40f / 51 * hand.getHeight());
		}
	}
}
