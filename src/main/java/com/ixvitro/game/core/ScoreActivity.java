/*
 * Shows the three best scores from Tools.loadScore and goes back to MainActivity when the back
 * button or the Back key is pressed. onCreate sets the window flags and the no-title feature
 * before setContentView, fills three labels from the first three array entries, and then wires up
 * the button. Both return paths start MainActivity and finish this activity.
 */
package com.ixvitro.game.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvitro.game.util.Tools;

public class ScoreActivity extends Activity {
	private Button back = null;
	private TextView no_1 = null;
	private TextView no_2 = null;
	private TextView no_3 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initActivity has to run before setContentView, because requestWindowFeature is only
		// accepted before any content is added.
		initActivity();
		setContentView(R.layout.score);
		no_1 = (TextView) findViewById(R.id.no_1);
		no_2 = (TextView) findViewById(R.id.no_2);
		no_3 = (TextView) findViewById(R.id.no_3);
		// Only indexes 0 to 2 are read, so the array needs at least three entries; floats print
		// with a decimal part, for example 120 shows as "120.0".
		float[] scores = Tools.loadScore(this, "score", 0);
		no_1.setText("第一名：" + scores[0]);
		no_2.setText("第二名：" + scores[1]);
		no_3.setText("第三名：" + scores[2]);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScoreActivity.this,
						MainActivity.class);
				ScoreActivity.this.startActivity(intent);
				ScoreActivity.this.finish();

			}
		});

	}

	/**
	 * 初始化activity 设置屏幕常亮和全屏
	 */
	public void initActivity() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置全屏不显示状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			// Returning true consumes the key so the default Back handling does not also run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
