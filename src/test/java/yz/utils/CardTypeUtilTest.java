/*
 * Runs under Robolectric to check that CardTypeUtil.getCard, given a zero-based index, returns a
 * resource whose entry name is the expected badge for each server hand type from 1 to 10.
 */
package yz.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardTypeUtilTest {
	/** The panel shows the badge of server cardsType n as getCard(n - 1). */
	@Test
	public void everyHandTypeGetsItsBadge() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContextHelper.init(activity);
		// Types 1 to 5 all expect the single-card badge, and pairs start at type 6, which reads
		// badges[5].
		String[] badges = { "cj_danzhang", "cj_danzhang", "cj_danzhang", "cj_danzhang", "cj_danzhang", "cj_duizi",
				"cj_shunzi", "cj_jinhua", "cj_shunjin", "cj_baozi" };
		for (int cardsType = 1; cardsType <= 10; cardsType++) {
			assertEquals(badges[cardsType - 1],
					activity.getResources().getResourceEntryName(CardTypeUtil.getCard(cardsType - 1)));
		}
	}
}
