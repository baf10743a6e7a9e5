/*
 * Hosts the play screen. The GameView loop runs on its own thread and reports score and energy
 * through the update and updateEnergy handlers, which change the UI and grant score achievements.
 * The FREngine singleton holds the play state and receives gameOverHandler, whose dialog saves the
 * score and offers menu, upload or restart. Buttons act only while the state is RUNNING or PAUSE,
 * and each start, resume or restart launches a new thread over the same view. SCORE, context and
 * the vibrator are static, and the last two are set only in onCreate.
 */
package com.ixvitro.game.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvitro.game.freerunning.BgLayer;
import com.ixvitro.game.freerunning.FREngine;
import com.ixvitro.game.freerunning.GameView;
import com.ixvitro.game.util.Tools;
import com.mobclick.android.MobclickAgent;
import com.wiyun.game.WiGame;

import dalvik.system.VMRuntime;

public class GameActivity extends Activity implements View.OnClickListener {

	private GameView view;

	private Button jump;
	private Button roll;
	private Button pause;
	/**
	 * 暂停选项控件
	 */
	private View pauseView;
	private Button restart;
	private Button resume;
	private Button main;
	private Button sound;

	/**
	 * Being static, it lives as long as the process, and this class only ever adds to it.
	 */
	public static int SCORE = 0;
	private TextView textView;

	private EnergyView ev;
	private FREngine engine;

	public static Context context;
	private boolean isPaying=false;

	public static ProgressDialog progressDialog;
	// 使得手机震动
	private static Vibrator mVibrator01;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	/**
	 * 设置分数的handler。
	 */
	Handler update = new Handler() {
		// A what of 0 adds 1 point, and any other value adds 4. The else-if chain grants at most
		// one achievement per message. If the score jumps from 2999 to 3003 while id 0 is still
		// unearned, id 0 is granted now and id 3 on the next message, since the score still passes
		// 3000.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				SCORE += 1;
			} else {
				SCORE += 4;
			}

			// 多次使用该代码，因此统一封装在CustomToast类中。
			if (SCORE >= 500
					&& (!AchievementManager.getAchievement(GameActivity.this, 0))) {
				AchievementManager.makeAchievement(GameActivity.this, 0);
				CustomToast.showToast(GameActivity.this);
			} else if (SCORE >= 3000
					&& (!AchievementManager.getAchievement(GameActivity.this, 3))) {
				AchievementManager.makeAchievement(GameActivity.this, 3);
				CustomToast.showToast(GameActivity.this);
			} else if (SCORE >= 6000
					&& (!AchievementManager.getAchievement(GameActivity.this, 5))) {
				AchievementManager.makeAchievement(GameActivity.this, 5);
				CustomToast.showToast(GameActivity.this);
			} else if (SCORE >= 29999
					&& (!AchievementManager.getAchievement(GameActivity.this, 6))) {
				AchievementManager.makeAchievement(GameActivity.this, 6);
				CustomToast.showToast(GameActivity.this);
			}
			textView.setText(SCORE + "");
		};
	};
	/**
	 * 设置进度条变化的hanller。
	 */
	Handler updateEnergy = new Handler() {
		public void handleMessage(Message msg) {
			// The message's what field carries the energy value itself, not a message type.
			ev.setEnergy(msg.what);
		};
	};
	/**
	 * 游戏结束的Handler，弹出一个窗口，显示分数。
	 */
	Handler gameOverHandler = new Handler() {
		// A fresh dialog is built for each message, and the score is saved under the key score
		// before the dialog appears.
		public void handleMessage(Message msg) {
			// 弹出dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(
					GameActivity.this)
					.setTitle("游戏结束")
					.setMessage("您的得分是:" + SCORE)
					.setNegativeButton("回主界面",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											GameActivity.this,
											MainActivity.class);
									startActivity(intent);
									finish();
									System.exit(0);
								}
							})
					.setNeutralButton("上传积分",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (!WiGame.isInited()) {
										WiGame.init(GameActivity.this,
												"YOUR_WIGAME_APP_KEY",
												"YOUR_WIGAME_SECRET_KEY",
												"v1.0", false, false);
									}
									WiGame.submitScore("YOUR_LEADERBOARD_ID",
											SCORE, null, false);
									// Posts to this same handler, so the result dialog is built
									// and shown again, leaving the player the menu or restart
									// choice after uploading.
									gameOverHandler.sendEmptyMessage(0);
								}
							})
					.setPositiveButton("重新开始",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									engine.onGameRestart();
									// GameView is a Runnable, and play continues only on a new
									// thread started over it.
									new Thread(view).start();
								}
							});
			// 屏蔽按键，对话框只能通过按钮关闭
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Every key is consumed, back included, so only the three buttons close the
					// dialog.
					return true;
				}
			});

			// 保存分数并显示dialog
			Tools.saveScore(GameActivity.context, "score", SCORE);
			builder.create().show();
		};
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is built, so ImageManager and the handlers find this activity
		// through the static field.
		GameActivity.context = this;
		// Runs before setContentView, because requestWindowFeature is only accepted before content
		// is set.
		initActivity();
		setContentView(R.layout.play_view);
		jump = (Button) findViewById(R.id.jump);
		jump.setOnClickListener(this);
		roll = (Button) findViewById(R.id.roll);
		roll.setOnClickListener(this);
		view = (GameView) findViewById(R.id.play_view);
		view.setUpdateScore(update);
		view.setUpdateEnergy(updateEnergy);
		// 暂停控件
		pause = (Button) findViewById(R.id.pause);
		pause.setOnClickListener(this);
		pauseView = findViewById(R.id.menu);
		main = (Button) findViewById(R.id.main);
		main.setOnClickListener(this);
		restart = (Button) findViewById(R.id.retry);
		restart.setOnClickListener(this);
		resume = (Button) findViewById(R.id.resume);
		resume.setOnClickListener(this);
		sound = (Button) findViewById(R.id.sound);
		sound.setOnClickListener(this);
		sound.setBackgroundResource(SoundManager.SOUND_OPEN ? R.drawable.sound_on
				: R.drawable.sound_off);
		textView = (TextView) findViewById(R.id.score_text);
		ev = (EnergyView) findViewById(R.id.energy);
		engine = FREngine.getInstance();
		// The engine is a shared singleton, and it is given the game-over handler on each
		// onCreate.
		engine.setHandler(gameOverHandler);
		//设置屏幕不锁屏
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		mKeyguardLock = mKeyguardManager
				.newKeyguardLock("GameActivity");
		// Keeps the lock screen off during play. onPause re-enables it, and onResume disables it
		// again.
		mKeyguardLock.disableKeyguard();
		mVibrator01 = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		new Thread(view).start();
		engine.onGameStart();
	}

	/**
	 * 手机震动事件
	 */
	public static void vibrator() {
		long[] pattern = { 10, 10, 10, 100 }; // OFF/ON/OFF/ON...
		// Plays the pattern once: wait 10 ms, vibrate 10 ms, wait 10 ms, vibrate 100 ms. The
		// static vibrator is set in onCreate, so this needs onCreate to have run.
		mVibrator01.vibrate(pattern, -1);
	}

	public void disvibrator() {
		mVibrator01.cancel();
	}

	public void showToast() {
		// Posts the toast to the UI thread, so callers on the game loop thread can use this
		// method.
		runOnUiThread(new Runnable() {
			public void run() {

				CustomToast.showToast(GameActivity.context);
			}
		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The lock screen is held off only while the game is in front.
		mKeyguardLock.disableKeyguard();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mKeyguardLock.reenableKeyguard();
		// Unless the game is over, leaving the screen pauses the engine and shows the pause menu,
		// so coming back needs a press on resume.
		if(!isPaying){
			if(GameEngine.getGameStates()!=GameEngine.FINISH){
				engine.onGamePause();
				showPause();
			}
		}
	}

	public void finish() {
		super.finish();
	}

	public void showPause() {
		pauseView.setVisibility(View.VISIBLE);
	}

	public void initActivity() {
		// Asks the VM for a heap of at least 12 MB and a 75 percent heap-use target.
		VMRuntime.getRuntime().setMinimumHeapSize(MIN_HEAP_SIZE);
		VMRuntime.getRuntime().setTargetHeapUtilization(
				TARGET_HEAP_UTILIZATION);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	private static final int MIN_HEAP_SIZE = 12 * 1024 * 1024;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	@Override
	public void onClick(View v) {
		// In the READY, FINISH or RESTART states, every button press is ignored.
		if (GameEngine.getGameStates() == GameEngine.RUNNING) {
			if (v.equals(jump)) {
				// Jump and roll only add a command to the object returned by the layer's getPer().
				BgLayer layer = (BgLayer) view.getLayer();
				layer.getPer().addJumpCommand();
			} else if (v.equals(roll)) {
				BgLayer layer = (BgLayer) view.getLayer();
				layer.getPer().addRollCommand();
			} else if (v.equals(pause)) {
				engine.onGamePause();
				showPause();
			} else if (v.equals(sound)) {
				// Turning sound off stops any music that is playing. Turning it on starts
				// R.raw.music at once.
				if (SoundManager.SOUND_OPEN) {
					SoundManager.SOUND_OPEN = false;
					sound.setBackgroundResource(R.drawable.sound_off);
					if (SoundPlay.getInstance().isPlaying()) {
						SoundPlay.getInstance().stopPlaying();
					}
				} else {
					SoundManager.SOUND_OPEN = true;
					sound.setBackgroundResource(R.drawable.sound_on);
					SoundPlay.getInstance().playSound(R.raw.music, true);
				}
			}
		} else if(GameEngine.getGameStates()==GameEngine.PAUSE){
			// While paused, only the menu's buttons respond; pause and sound do nothing here.
			if(v.equals(main)){
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
				System.exit(0);
			}else if(v.equals(resume)){
				engine.onGameResume();
				// Resume and restart both hide the menu and need a new loop thread over the view.
				pauseView.setVisibility(View.GONE);
				new Thread(view).start();
			}else if(v.equals(restart)){
				engine.onGameRestart();
				pauseView.setVisibility(View.GONE);
				new Thread(view).start();
			}
		}
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed, so it never leaves the game; the pause menu and the game-over dialog
		// offer the way out.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			 return super.onKeyDown(keyCode, event);
		}
	}
}
