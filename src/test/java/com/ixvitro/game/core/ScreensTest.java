/*
 * Checks the achievement list and the score screen, and that the score and about screens both
 * return to the menu. Earned achievements live in preferences that outlast each rebuilt screen
 * within a test, so the screen is rebuilt to see new grants. Earning 1 and 3 also grants 4, and
 * earning every id from 0 to 6 grants 7; ach_e marks an earned row and ach_d one still to earn.
 * assertMenuStartedBy is shared with GameActivityTest.
 */
package com.ixvitro.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.game.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Builds two separate screens, because each one finishes after returning.
	 */
	private static void assertBackLeadsToMenu(Class<? extends Activity> screen) {
		Activity byButton = Robolectric.buildActivity(screen).setup().get();
		byButton.findViewById(R.id.back).performClick();
		assertMenuStartedBy(byButton);

		Activity byKey = Robolectric.buildActivity(screen).setup().get();
		assertTrue(byKey.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertMenuStartedBy(byKey);
	}

	/**
	 * Package-private so that GameActivityTest can use it: the next started activity must be the
	 * menu, and the screen must be finishing.
	 */
	static void assertMenuStartedBy(Activity screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	private static int iconOf(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row.
		View item = list.getAdapter().getView(position, null, list);
		ImageView img = item.findViewById(R.id.img);
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void achievementsScreenListsEightAndAwardsTheCombinedOnes() {
		AchievementActivity screen = Robolectric.buildActivity(AchievementActivity.class)
				.setup().get();
		ListView list = screen.findViewById(R.id.achievements);
		ListAdapter adapter = list.getAdapter();
		// Eight rows. The first row shows its fixed name and description and the not-yet-earned
		// icon.
		assertEquals(8, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals("小试身手", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("在一次比赛中，获得500分。",
				((TextView) first.findViewById(R.id.info)).getText().toString());
		assertEquals(R.drawable.ach_d, iconOf(list, 0));
		assertFalse(AchievementManager.getAchievement(screen, 4));

		// Earning 1 and 3 makes a newly built screen report 4 as earned with the ach_e icon, while
		// 7 is still missing.
		AchievementManager.makeAchievement(screen, 1);
		AchievementManager.makeAchievement(screen, 3);
		screen = Robolectric.buildActivity(AchievementActivity.class).setup().get();
		assertTrue(AchievementManager.getAchievement(screen, 4));
		assertFalse(AchievementManager.getAchievement(screen, 7));
		list = screen.findViewById(R.id.achievements);
		assertEquals(R.drawable.ach_e, iconOf(list, 4));
		assertEquals(R.drawable.ach_d, iconOf(list, 7));

		// Together with 1, 3 and 4 already held, these ids cover 0 to 6, so 7 is granted on the
		// next build.
		for (int id : new int[] { 0, 2, 5, 6 }) {
			AchievementManager.makeAchievement(screen, id);
		}
		screen = Robolectric.buildActivity(AchievementActivity.class).setup().get();
		assertTrue(AchievementManager.getAchievement(screen, 7));
		assertEquals(R.drawable.ach_e, iconOf(screen.findViewById(R.id.achievements), 7));
	}

	@Test
	public void scoreScreenShowsTheBestThreeFirstToThird() {
		// Through Tools.saveScore the best three go from 120,0,0 to 450,120,0, then to
		// 450,300,120. The second 450 fails to beat the first but pushes 300 and 120 down, giving
		// 450,450,300; 10 changes nothing. The texts show floats because the scores are stored as
		// floats.
		for (int score : new int[] { 120, 450, 80, 300, 450, 10 }) {
			Tools.saveScore(RuntimeEnvironment.getApplication(), "score", score);
		}
		ScoreActivity screen = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		assertEquals("第一名：450.0", ((TextView) screen.findViewById(R.id.no_1)).getText());
		assertEquals("第二名：450.0", ((TextView) screen.findViewById(R.id.no_2)).getText());
		assertEquals("第三名：300.0", ((TextView) screen.findViewById(R.id.no_3)).getText());
		assertBackLeadsToMenu(ScoreActivity.class);
	}

	@Test
	public void aboutScreenLeadsBackToTheMenu() {
		assertBackLeadsToMenu(AboutActivity.class);
	}
}
