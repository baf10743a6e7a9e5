/*
 * Keeps the game state in one static field shared by every instance, so any code can read it
 * through getGameStates. Each callback only overwrites it with its constant and does not check the
 * prior state.
 */
package com.ixvitro.game.core;

public class  GameEngine implements Engine {
	//运行
	public static final int RUNNING=0;
	//暂停
	public static final int PAUSE=1;
	//准备
	public static final int READY=2;
	//结束
	public static final int FINISH=3;
	//重开
	public static final int RESTART=4;
	/**
	 * -1 matches none of the constants, meaning no callback or setter has run yet.
	 */
	public static int gameStates=-1;
	@Override
	public void onGameStart() {
		gameStates=RUNNING;
	}

	@Override
	public void onGamePause() {
		gameStates=PAUSE;
	}

	@Override
	public void onGameResume() {
		gameStates=RUNNING;
	}

	@Override
	public void onGameReady() {
		gameStates=READY;
	}

	@Override
	public void onGameFinish() {
		gameStates=FINISH;
	}

	@Override
	public void onGameRestart() {
		gameStates=RESTART;
	}

	public static int getGameStates() {
		return gameStates;
	}

	public static void setGameStates(int gameStates) {
		GameEngine.gameStates = gameStates;
	}

}
