/*
 * Checks each menu control under Robolectric. Begin, about and record start their screen and
 * finish the menu; achievement starts its list and keeps the menu. Score initialises the
 * leaderboard and opens it, sound flips the static switch and its icon, and back and quit release
 * the leaderboard and finish. The leaderboard and poster calls are checked only through the log
 * lines they write.
 */
package com.ixvitro.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import com.wiyun.game.WiGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity menu;

	@Before
	public void startMenu() {
		// The switch is static, so it is set back to on, which makes the icon start as sound_on in
		// every test.
		SoundManager.SOUND_OPEN = true;
		menu = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String logsOf(String tag) {
		// Joins every message for the tag, one per line, so that contains can search them all at
		// once.
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void beginStartsTheGameAndClosesTheMenu() {
		// Building the menu asks for a poster, which leaves a log line.
		assertFalse(logsOf("AppPosterManager").isEmpty());
		Button begin = menu.findViewById(R.id.begin);
		begin.performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void soundButtonFlipsTheSwitchAndItsIcon() {
		Button sound = menu.findViewById(R.id.sound);
		assertEquals(R.drawable.sound_on,
				shadowOf(sound.getBackground()).getCreatedFromResId());
		sound.performClick();
		assertFalse(SoundManager.SOUND_OPEN);
		assertEquals(R.drawable.sound_off,
				shadowOf(sound.getBackground()).getCreatedFromResId());
		sound.performClick();
		assertTrue(SoundManager.SOUND_OPEN);
		assertEquals(R.drawable.sound_on,
				shadowOf(sound.getBackground()).getCreatedFromResId());
	}

	@Test
	public void scoreButtonOpensTheLeaderboard() {
		((Button) menu.findViewById(R.id.score)).performClick();
		// Clicking score initialises the leaderboard before it opens the board.
		assertTrue(WiGame.isInited());
		assertTrue(logsOf(WiGame.TAG).contains("openLeaderboard YOUR_LEADERBOARD_ID"));
	}

	@Test
	public void backKeyAndQuitButtonReleaseTheLeaderboardAndFinish() {
		((Button) menu.findViewById(R.id.score)).performClick();
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(WiGame.isInited());
		assertTrue(menu.isFinishing());

		// A new menu is used for quit, because the first one is already finishing.
		MainActivity quitting = Robolectric.buildActivity(MainActivity.class).setup().get();
		((Button) quitting.findViewById(R.id.score)).performClick();
		((Button) quitting.findViewById(R.id.quit)).performClick();
		assertFalse(WiGame.isInited());
		assertTrue(quitting.isFinishing());
	}

	@Test
	public void aboutAndRecordButtonsOpenTheirScreenAndCloseTheMenu() {
		// Parallel arrays: the button at each index must start the screen at the same index.
		int[] buttons = { R.id.about, R.id.record };
		Class<?>[] screens = { AboutActivity.class, ScoreActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			MainActivity opened = Robolectric.buildActivity(MainActivity.class).setup().get();
			((Button) opened.findViewById(buttons[i])).performClick();
			Intent next = shadowOf(opened).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertTrue(opened.isFinishing());
		}
	}

	@Test
	public void achievementButtonOpensTheListAndKeepsTheMenu() {
		((Button) menu.findViewById(R.id.achievement)).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(AchievementActivity.class.getName(), next.getComponent().getClassName());
		// The achievement list opens on top of the menu, so the menu is not finished.
		assertFalse(menu.isFinishing());
	}
}
