/*
 * Holds the SOUND_OPEN flag, which FREngine checks before each of its music calls, plus a lazily
 * created shared instance.
 */
package com.ixvitro.game.core;

public class SoundManager {

	private static SoundManager INSTANCE = null;
	public static boolean SOUND_OPEN = true;

	
	private SoundManager() {
	}

	public static SoundManager getInstance() {
		return INSTANCE == null ? (INSTANCE = new SoundManager()) : INSTANCE;
	}

}
