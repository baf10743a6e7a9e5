/*
 * Drives the running game end to end under Robolectric and checks scoring, the runner's actions,
 * hits, the game-over dialog, the pause menu, music, achievements and costumes. openGame reaches
 * the game the way a player does, through the menu's begin button, and draws one frame; startRun
 * then idles the main looper in real time until the engine is RUNNING and the music has settled.
 * The layers, game state, score and sound switch are static and shared by every test.
 * resetStaticState restores them before each test, and endRun sets FINISH and waits so that one
 * test's threads do not run into the next.
 */
package com.ixvitro.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvitro.game.freerunning.BgLayer;
import com.ixvitro.game.freerunning.FREngine;
import com.ixvitro.game.freerunning.GameView;
import com.ixvitro.game.freerunning.Person;
import com.ixvitro.game.items.LayerManager;
import com.ixvitro.game.util.Tools;
import com.wiyun.game.WiGame;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Text of the toast the game shows for a newly earned achievement; tests compare the latest
	 * toast with it.
	 */
	private static final String ACHIEVEMENT_TOAST = "新成就达成！";

	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private GameView view;

	/**
	 * Each test builds a new activity, but these statics would otherwise keep the previous run's
	 * layers, state, score and sound switch.
	 */
	@Before
	public void resetStaticState() {
		LayerManager.getInstance().clear();
		GameEngine.setGameStates(-1);
		GameActivity.SCORE = 0;
		SoundManager.SOUND_OPEN = true;
		// SoundPlay lives on from test to test, and a player that MediaPlayer.create could not
		// make would leave it silent for good.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void endRun() throws InterruptedException {
		GameEngine.setGameStates(GameEngine.FINISH);
		// Lets the view threads stop and any ready timer run out before the next test.
		Thread.sleep(600);
	}

	/** Opens the game from the menu's begin button and draws it, as a device's first frame does. */
	private void openGame() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		((Button) menu.findViewById(R.id.begin)).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Building the game from the intent the menu actually started gives it whatever the menu
		// put into that intent.
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
		// Made before the first draw lets the ready thread start the music, so that the test
		// and the game share one instance.
		SoundPlay.getInstance();
		view = game.findViewById(R.id.play_view);
		// One draw into a bitmap of the view's laid-out size is the first frame that lets the
		// ready thread start.
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(frame));
	}

	private void startRun() {
		openGame();
		// Waits up to 800 ms for RUNNING. If the state has not changed by then, calls onGameReady
		// directly and then allows 3 s more.
		if (!waitFor(() -> running(), 800)) {
			// Building took longer than the ready delay, which ran out before the first frame.
			FREngine.getInstance().onGameReady();
		}
		assertTrue(waitFor(() -> running(), 3000));
		// Tests after this may stop or toggle the music, so they must not start while the first
		// player is being released.
		waitForMusic();
	}

	/**
	 * The ready thread sets RUNNING, then starts the music twice, releasing the first player:
	 * waits until that is done, so that no stop meets a released player.
	 */
	private static void waitForMusic() {
		SoundPlay music = SoundPlay.getInstance();
		// Checks both the player's own flag and the shadow player's state, so that a player that
		// is only prepared does not count as started.
		BooleanSupplier started = () -> music.isPlaying() && shadowOf(music.getMediaPlayer())
				.getState() == ShadowMediaPlayer.State.STARTED;
		assertTrue(waitFor(started, 3000));
		// A condition that is never true makes waitFor idle the looper for the full 300 ms, which
		// lets the second start and the release happen.
		waitFor(() -> false, 300);
		// The second wait confirms that the replacement player, not the released one, is now
		// started.
		assertTrue(waitFor(started, 3000));
	}

	private static boolean running() {
		return GameEngine.getGameStates() == GameEngine.RUNNING;
	}

	/** Idles the main looper in real time until the condition holds or the time runs out. */
	private static boolean waitFor(BooleanSupplier condition, long millis) {
		// The deadline is checked after the condition, so one final check still runs when time has
		// just run out.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Idling first runs anything the game's threads posted to the main looper before the
			// condition reads it.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// The 20 ms sleep gives the game's own threads real time between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interruption is turned into a failed assertion, so the test cannot pass
				// without the condition having held.
				throw new AssertionError(e);
			}
		}
	}

	private boolean lockScreenEnabled() {
		KeyguardManager keyguard = (KeyguardManager) game.getSystemService(
				Context.KEYGUARD_SERVICE);
		// pauseMenu expects this shadow lock's flag to be on while the game is paused and off
		// while it is running.
		return shadowOf(keyguard.newKeyguardLock("test")).isEnabled();
	}

	private Person runner() {
		// Valid only after openGame: the view's layer is a BgLayer, and the runner is the person
		// it holds.
		return ((BgLayer) view.getLayer()).getPer();
	}

	private void click(int id) {
		game.findViewById(id).performClick();
		// Idling after the click lets UI work posted by the handler run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog waitForDialog() {
		// Allows up to 20 s, because the dialog appears only after the runner has been pushed to
		// the left edge.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Runs an action that ends in System.exit, which here throws instead of ending the JVM. */
	private static void expectExit(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		// While the action runs, this manager turns any exit into a SecurityException that carries
		// the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Both permission checks allow everything, so only exits are blocked while the action
			// runs.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, not a SecurityException, so it passes through the
			// catch below.
			fail("the process was not ended");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally, so a failed assertion does not leave exits blocked for later
			// tests.
			System.setSecurityManager(previous);
		}
	}

	@Test
	public void runCountsScoreAndFillsEnergy() {
		startRun();
		TextView score = game.findViewById(R.id.score_text);
		EnergyView energy = game.findViewById(R.id.energy);
		// Both the static score and the energy bar must pass 5 within 5 s, which shows that frames
		// are advancing.
		assertTrue(waitFor(() -> GameActivity.SCORE > 5 && energy.getEnergy() > 5, 5000));
		assertEquals(String.valueOf(GameActivity.SCORE), score.getText().toString());
	}

	@Test
	public void jumpAndRollThenRunAgain() {
		startRun();
		for (int action : new int[] { Person.JUMP, Person.ROLL }) {
			int button = action == Person.JUMP ? R.id.jump : R.id.roll;
			// The click is repeated on every round until the runner reports the pressed action.
			assertTrue(waitFor(() -> {
				click(button);
				return runner().getActionIndex() == action;
			}, 3000));
			// The runner must return to RUN before the next action is pressed.
			assertTrue(waitFor(() -> runner().getActionIndex() == Person.RUN, 3000));
		}
	}

	@Test
	public void hitsKnockTheRunnerBackUntilTheGameEnds() {
		startRun();
		int startX = runner().getX();
		// No input is given, so the runner keeps running into obstacles until one hurts it within
		// 10 s.
		assertTrue(waitFor(() -> runner().getActionIndex() == Person.HURT, 10000));
		Vibrator vibrator = (Vibrator) game.getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// A hit knocks the runner left of where it started.
		assertTrue(waitFor(() -> runner().getX() < startX, 3000));

		AlertDialog dialog = waitForDialog();
		assertEquals(GameEngine.FINISH, GameEngine.getGameStates());
		assertTrue(runner().getX() <= 0);
		assertEquals("您的得分是:" + GameActivity.SCORE,
				shadowOf(dialog).getMessage().toString());
		// Mode 0 is MODE_PRIVATE. On fresh preferences the saved best score equals this run's
		// score.
		assertEquals(GameActivity.SCORE, Tools.loadScore(game, "score", 0)[0], 0);
	}

	@Test
	public void gameOverChoices() {
		startRun();
		// Putting the runner at the left edge ends the game without waiting for hits.
		runner().setX(0);
		AlertDialog dialog = waitForDialog();
		int score = GameActivity.SCORE;

		// The neutral button submits the score, which is checked through the leaderboard's log
		// line, and then shows a second dialog.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AlertDialog again = waitForDialog();
		assertNotSame(dialog, again);
		assertTrue(ShadowLog.getLogsForTag(WiGame.TAG).stream()
				.anyMatch(log -> log.msg.equals("submitScore YOUR_LEADERBOARD_ID " + score)));

		// The positive button restarts play: the score returns to 0, then rises again, and the
		// runner is placed back right of the edge.
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, GameActivity.SCORE);
		assertTrue(waitFor(() -> running() && GameActivity.SCORE > 0, 5000));
		waitForMusic();
		assertTrue(runner().getX() > 0);

		runner().setX(0);
		AlertDialog last = waitForDialog();
		expectExit(() -> {
			// The negative button ends the process with status 0 after starting the menu.
			last.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
		ScreensTest.assertMenuStartedBy(game);
	}

	@Test
	public void powerUpScoresFourAFrameAndEarnsAchievements() {
		startRun();
		// Energy of 950 makes the runner switch to POWER_UP within 3 s, which earns achievement 1
		// and shows its toast.
		runner().setEnergy(950);
		assertTrue(waitFor(() -> runner().getActionIndex() == Person.POWER_UP, 3000));
		assertTrue(waitFor(() -> ACHIEVEMENT_TOAST.equals(ShadowToast.getTextOfLatestToast()),
				3000));
		assertTrue(AchievementManager.getAchievement(game, 1));
		int before = GameActivity.SCORE;
		int scrolledBefore = view.getLayer().getX();
		// For 300 ms of powered-up play, the score must grow only in steps of 4 and the layer must
		// scroll more than 24 pixels.
		waitFor(() -> false, 300);
		assertEquals(Person.POWER_UP, runner().getActionIndex());
		int gained = GameActivity.SCORE - before;
		assertTrue(gained > 0 && gained % 4 == 0);
		assertTrue(scrolledBefore - view.getLayer().getX() > 24);

		// Energy of 1 ends the power-up and 950 starts it again. Achievement 2 is still missing
		// after the first and second power-ups and appears after the third.
		for (int time = 2; time <= 3; time++) {
			assertFalse(AchievementManager.getAchievement(game, 2));
			runner().setEnergy(1);
			assertTrue(waitFor(() -> runner().getActionIndex() == Person.RUN, 3000));
			runner().setEnergy(950);
			assertTrue(waitFor(() -> runner().getActionIndex() == Person.POWER_UP, 3000));
		}
		assertTrue(waitFor(() -> AchievementManager.getAchievement(game, 2), 3000));
	}

	@Test
	public void scoreAchievementsShowAToastAndPlayGoesOn() {
		startRun();
		// Pairs of a score threshold and an achievement id. Setting the score one below the
		// threshold, for example 499, lets the next frames cross 500 and earn id 0.
		int[][] thresholds = { { 500, 0 }, { 3000, 3 }, { 6000, 5 }, { 29999, 6 } };
		for (int[] threshold : thresholds) {
			ShadowToast.reset();
			GameActivity.SCORE = threshold[0] - 1;
			assertTrue(waitFor(() -> AchievementManager.getAchievement(game, threshold[1]), 3000));
			assertTrue(waitFor(
					() -> ACHIEVEMENT_TOAST.equals(ShadowToast.getTextOfLatestToast()), 3000));
		}
		int score = GameActivity.SCORE;
		// After the toasts, play must go on with a rising score.
		assertTrue(waitFor(() -> running() && GameActivity.SCORE > score, 3000));
	}

	@Test
	public void pauseMenu() {
		startRun();
		View menu = game.findViewById(R.id.menu);
		assertEquals(View.GONE, menu.getVisibility());
		// While running, the back key is consumed without finishing the activity.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(game.isFinishing());

		// The pause button sets PAUSE and shows the menu; resume hides it again and the score
		// keeps rising.
		click(R.id.pause);
		assertEquals(GameEngine.PAUSE, GameEngine.getGameStates());
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(R.id.resume);
		assertEquals(View.GONE, menu.getVisibility());
		int score = GameActivity.SCORE;
		assertTrue(waitFor(() -> running() && GameActivity.SCORE > score, 3000));

		click(R.id.pause);
		// Retry from the pause menu resets the score to 0, hides the menu and runs again.
		click(R.id.retry);
		assertEquals(0, GameActivity.SCORE);
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(waitFor(() -> running() && GameActivity.SCORE > 0, 5000));
		waitForMusic();

		assertFalse(lockScreenEnabled());
		// A lifecycle pause acts like the pause button and turns the lock screen back on; resuming
		// turns it off again.
		controller.pause();
		assertEquals(GameEngine.PAUSE, GameEngine.getGameStates());
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(lockScreenEnabled());
		controller.resume();
		assertFalse(lockScreenEnabled());
		// The menu button ends the process with status 0 and starts the menu.
		expectExit(() -> click(R.id.main));
		ScreensTest.assertMenuStartedBy(game);
	}

	@Test
	public void musicLoopsWhileRunningAndFollowsTheSoundButton() {
		startRun();
		SoundPlay music = SoundPlay.getInstance();
		// While running, the music player loops and is in the STARTED state.
		assertTrue(music.getMediaPlayer().isLooping());
		assertEquals(ShadowMediaPlayer.State.STARTED,
				shadowOf(music.getMediaPlayer()).getState());

		Button sound = game.findViewById(R.id.sound);
		// Each click flips the static switch, stops or restarts the music and swaps the button's
		// icon.
		click(R.id.sound);
		assertFalse(SoundManager.SOUND_OPEN);
		assertFalse(music.isPlaying());
		assertEquals(R.drawable.sound_off,
				shadowOf(sound.getBackground()).getCreatedFromResId());
		click(R.id.sound);
		assertTrue(SoundManager.SOUND_OPEN);
		assertTrue(music.isPlaying());
		assertEquals(R.drawable.sound_on,
				shadowOf(sound.getBackground()).getCreatedFromResId());

		// Pausing also stops the music.
		click(R.id.pause);
		assertFalse(music.isPlaying());
	}

	@Test
	public void costumesFollowTheAchievements() {
		// Preferences persist through the loop, so achievements add up: none, then 1, then 1 and
		// 4, then 1, 4 and 5. Each step should give the runner the next image prefix and a level
		// of 8, 6, 5 and then 4.
		String[] sets = { "", "lv1_", "lv2_", "lv3_" };
		int[] drains = { 8, 6, 5, 4 };
		int[] earnedBefore = { -1, 1, 4, 5 };
		for (int i = 0; i < sets.length; i++) {
			if (earnedBefore[i] >= 0) {
				AchievementManager.makeAchievement(RuntimeEnvironment.getApplication(),
						earnedBefore[i]);
			}
			// Clearing the layers makes openGame build a new runner that reads the achievements
			// just earned.
			LayerManager.getInstance().clear();
			openGame();
			Person runner = runner();
			assertNotNull(runner);
			assertEquals(drains[i], runner.getLevel());
			assertSame(ImageManager.getInstance().getBitmap(sets[i] + "run.png"),
					runner.getImgs()[Person.RUN]);
			assertSame(ImageManager.getInstance().getBitmap(sets[i] + "power_up.png"),
					runner.getImgs()[Person.POWER_UP]);
			// Stops this opening's threads before the next one.
			GameEngine.setGameStates(GameEngine.FINISH);
		}
	}
}
