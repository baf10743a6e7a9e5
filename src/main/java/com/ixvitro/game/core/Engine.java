/*
 * Callbacks that move a game between start, pause, ready, finish and restart.
 */
package com.ixvitro.game.core;

public interface Engine {
	public void onGameStart();
	public void onGamePause();
	public void onGameResume();
	public void onGameReady();
	public void onGameFinish();
	public void onGameRestart();
}
