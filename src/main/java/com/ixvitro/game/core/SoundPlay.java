/*
 * Plays one music resource at a time through a single MediaPlayer held by a lazily created shared
 * instance bound to GameActivity.context. Each play call releases the current player and builds a
 * new one from the resource id, and isPlaying records whether stopPlaying still has a started
 * player to stop. getInstance must not run before GameActivity.context is set, because the context
 * is captured only on the first call.
 */
package com.ixvitro.game.core;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlay {

	private static SoundPlay INSTANCE;
	Context context;
	MediaPlayer player;
	private boolean isPlaying=false;
	private int res;

	private SoundPlay(Context context) {
		this.context = context;
		player = new MediaPlayer();
		res = 0;
		
	}

	public void release(){

	}
	public static SoundPlay getInstance() {

		if (INSTANCE == null) {
			INSTANCE = new SoundPlay(GameActivity.context);
		}
		return INSTANCE;
	}

	public void playSound(int res,boolean isLooping) {
		this.res = res;
		if (player != null) {
			try {
				// Releasing first frees the old player's native resources; any exception from
				// create, setLooping or start is swallowed, leaving isPlaying as it was.
				player.release();
				player = MediaPlayer.create(context, res);
				player.setLooping(isLooping);
				player.start();
				isPlaying=true;
			} catch (Exception e) {
			}
		}
	}
	
	public void stopPlaying(){
		if(player!=null){
			// Guarded by isPlaying, so a second call does nothing once the player has been stopped
			// and released.
			if(isPlaying){
				player.stop();
				player.release();
				isPlaying=false;
			}
		}
	}
	
	public void startPlay(int res,boolean isLoop){ // 模拟游戏引擎中的Resume
		this.res=res;
		if(player!=null&&this.res!=0){
			try {
				player.release();
				player = MediaPlayer.create(context, this.res);
				player.setLooping(isLoop);
				player.start();
				isPlaying=true;
			} catch (Exception e) {}
		}else if(player!=null&&this.res==0){
			try {
				player.release();
				player = MediaPlayer.create(context, res);
				player.setLooping(isLoop);
				player.start();
				isPlaying=true;
			} catch (Exception e) {}
		}else if(player==null){
			playSound(res,isLoop);
		}
	}
	public int getRes() {
		return res;
	}

	public boolean isPlaying(){
		return isPlaying;
	}
	public MediaPlayer getMediaPlayer(){
		return player;
	}

}
