/*
 * Hosts the frame loop and the canvas. run loops while the state is neither PAUSE nor FINISH,
 * calling the shared LayerManager's logic and requesting a redraw about every 40 ms. The BgLayer
 * is built on the first draw, once the view size is known, and added to LayerManager. While
 * running, each frame posts the person's energy and a score message (1 during power-up, 0
 * otherwise) to the handlers set from outside. run reads layer without a null check, so the state
 * must not be RUNNING before the first draw.
 */
package com.ixvitro.game.freerunning;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ixvitro.game.core.GameEngine;
import com.ixvitro.game.items.Layer;
import com.ixvitro.game.items.LayerManager;

public class GameView extends View implements Runnable {

	/**
	 * Target frame length in milliseconds, about 25 frames per second.
	 */
	public final int FRAMEONETIME = 40; // 一帧时间
	LayerManager layerM;
	private Handler updateScore;
	private Handler updateEnergy;
	BgLayer layer;

	public GameView(Context context) {
		super(context);
		layerM = LayerManager.getInstance();
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layerM = LayerManager.getInstance();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (layer == null) {
			// getWidth and getHeight are zero before layout, which is why the layer is created
			// here and not in the constructor.
			layer = new BgLayer(0, 0, getWidth(), getHeight());
			layerM.addLayer(layer);
		}
		layerM.onDraw(canvas);
	}

	@Override
	public void run() {
		// Loops until the game pauses or finishes. Energy and score messages go out only while
		// running.
		while (GameEngine.getGameStates() != GameEngine.PAUSE
				&& GameEngine.getGameStates() != GameEngine.FINISH) {
			if (GameEngine.getGameStates() == GameEngine.RUNNING) {
				if (updateEnergy != null) {
					Message msg = new Message();
					// Energy travels in msg.what, so the receiver reads it as an int.
					msg.what = layer.getPer().getEnergy();
					updateEnergy.sendMessage(msg);
				}

				if (updateScore != null) {
					if (layer.getPer().getActionIndex() == Person.POWER_UP) {
						updateScore.sendEmptyMessage(1);
					} else {
						updateScore.sendEmptyMessage(0);
					}
				}
			}
			// Timing starts after the messages, so only Logic and postInvalidate count: 15 ms of
			// work leads to a 25 ms sleep, and 40 ms or more means no sleep.
			long lastTime = System.currentTimeMillis();
			Logic();
			// postInvalidate may be called from a non-UI thread, unlike invalidate.
			postInvalidate();
			long cycleTime = System.currentTimeMillis() - lastTime;
			if (cycleTime < FRAMEONETIME) {
				try {
					Thread.sleep(FRAMEONETIME - cycleTime);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 逻辑方法
	 */
	public void Logic() {
		layerM.logic();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves these events unconsumed.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public Layer getLayer(){

		return layer;
	}

	public Handler getUpdateScore() {
		return updateScore;
	}
	public void setUpdateScore(Handler updateScore) {
		this.updateScore = updateScore;
	}
	public void setUpdateEnergy(Handler updateEnergy) {
		this.updateEnergy = updateEnergy;
	}
}
