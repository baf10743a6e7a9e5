/*
 * Drives the game lifecycle on top of GameEngine: each state change calls the base method and then
 * starts or stops music through SoundPlay when SoundManager.SOUND_OPEN is set. Start and restart
 * reset GameActivity.SCORE and go through onGameReady, which waits half a second on a new thread,
 * fills the first layer with boxes and resumes. A finished game is reported by sending an empty
 * message with what 0 to the handler given to setHandler.
 */
package com.ixvitro.game.freerunning;

import android.os.Handler;

import com.ixvitro.game.core.GameActivity;
import com.ixvitro.game.core.GameEngine;
import com.ixvitro.game.core.R;
import com.ixvitro.game.core.SoundManager;
import com.ixvitro.game.core.SoundPlay;
import com.ixvitro.game.items.LayerManager;

public class FREngine extends GameEngine {

	private static FREngine instance = null;

	public static FREngine getInstance() {
		return instance == null ? new FREngine() : instance;
	}

	private FREngine() {

	}



	/**
	 * Static, so the handler is shared by every FREngine object that getInstance returns.
	 */
	private static Handler handler;
	
	public void setHandler(Handler handler) {
		FREngine.handler = handler;
	}

	public void onGameFinish() {
		super.onGameFinish();
		if(SoundManager.SOUND_OPEN)	SoundPlay.getInstance().stopPlaying();
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	public void onGamePause() {
		super.onGamePause();
		if(SoundManager.SOUND_OPEN)	SoundPlay.getInstance().stopPlaying();

	}

	public void onGameReady() {
		super.onGameReady();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(500);
					// Layer 0 exists only after GameView's first onDraw has added it; with no
					// layers yet, the game is not resumed.
					if (LayerManager.getInstance().size() > 0) {
						BgLayer ly = (BgLayer) LayerManager.getInstance()
								.getLayer(0);
						ly.initBox();
						FREngine.this.onGameResume();					
						if(SoundManager.SOUND_OPEN)	SoundPlay.getInstance().startPlay(R.raw.music, true);

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}
 
	public void onGameRestart() {
		super.onGameRestart();
		GameActivity.SCORE = 0;
		if (LayerManager.getInstance().size() > 0) { // 初始化游戏 清空容器
			BgLayer ly = (BgLayer) LayerManager.getInstance().getLayer(0);
			// Boxes are cleared before resetPos, which also clears hasInited, so no refill happens
			// until onGameReady calls initBox.
			ly.removeAllBox();
			ly.resetPos(); // 重新初始化
		}
		onGameReady();
	}


	public void onGameResume() {
		super.onGameResume();
		if(SoundManager.SOUND_OPEN)	SoundPlay.getInstance().startPlay(R.raw.music, true);
	}

	public void onGameStart() {
		super.onGameStart();
		GameActivity.SCORE = 0; // 初始化分数
		onGameReady();
	}

}
