/*
 * Runs the main menu, where each button opens another screen, toggles the shared sound flag or
 * reaches the leaderboard service. Begin, about and record finish the menu after starting their
 * screen, while achievement leaves the menu underneath. Quit and the back key both release the
 * leaderboard service, finish the activity and kill the process.
 */
package com.ixvitro.game.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.imadpush.ad.poster.AppPosterManager;
import com.mobclick.android.MobclickAgent;
import com.wiyun.game.WiGame;

import dalvik.system.VMRuntime;

public class MainActivity extends Activity implements View.OnClickListener {

	private Button begin;
	private Button score;
	private Button about;
	private Button quit;
	private Button sound;
	private Button achievement;
	private Button record;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform accepts requestWindowFeature only
		// before content is added.
		initActivity();
		setContentView(R.layout.main_menu);
		begin = (Button) findViewById(R.id.begin);
		begin.setOnClickListener(this);
		score = (Button) findViewById(R.id.score);
		score.setOnClickListener(this);
		sound = (Button) findViewById(R.id.sound);
		sound.setOnClickListener(this);
		achievement = (Button) findViewById(R.id.achievement);
		achievement.setOnClickListener(this);
		about = (Button) findViewById(R.id.about);
		about.setOnClickListener(this);
		quit = (Button) findViewById(R.id.quit);
		quit.setOnClickListener(this);
		record = (Button) findViewById(R.id.record);
		record.setOnClickListener(this);
		// The icon follows SoundManager.SOUND_OPEN, which GameActivity also reads and changes, so
		// it shows the last choice made on either screen.
		if (SoundManager.SOUND_OPEN) {
			sound.setBackgroundResource(R.drawable.sound_on);
		} else {
			sound.setBackgroundResource(R.drawable.sound_off);
		}
		// The poster manager is created for this activity and is not kept in a field.
		new AppPosterManager(MainActivity.this, true);
	}

	public void initActivity() {
		// Uses the same heap settings as GameActivity: at least 12 MB, aiming at 75 percent use.
		VMRuntime.getRuntime().setMinimumHeapSize(12 * 1024 * 1024);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(begin)) {
			Intent intent = new Intent(this, GameActivity.class);
			startActivity(intent);
			finish();
		} else if (v.equals(score)) {
			// Initialises the leaderboard service on every press before opening the board.
			// GameActivity checks isInited first instead.
			WiGame.init(this, "YOUR_WIGAME_APP_KEY",
					"YOUR_WIGAME_SECRET_KEY", "v1.0", false, false);
			WiGame.openLeaderboard("YOUR_LEADERBOARD_ID");
		} else if (v.equals(about)) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			finish();
		} else if (v.equals(quit)) {
			WiGame.destroy(this);
			finish();
			// Ends the whole process, so static state such as the sound flag and the game score
			// starts fresh on the next launch.
			android.os.Process.killProcess(android.os.Process.myPid());
		} else if (v.equals(sound)) {
			// Only the flag and the icon change here. No music is started or stopped, unlike the
			// toggle in GameActivity.
			if (SoundManager.SOUND_OPEN) {
				SoundManager.SOUND_OPEN = false;
				sound.setBackgroundResource(R.drawable.sound_off);
				
			} else {
				SoundManager.SOUND_OPEN = true;
				sound.setBackgroundResource(R.drawable.sound_on);
			}
		}else if(v.equals(achievement)){
			// The menu is not finished here, so leaving the achievement screen returns to it.
			Intent intent=new Intent(this,AchievementActivity.class);
			startActivity(intent);
		} else if (v.equals(record)) {
			Intent intent = new Intent(this, ScoreActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on the menu releases the leaderboard service, closes the activity and ends the
			// process.
			WiGame.destroy(this);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
