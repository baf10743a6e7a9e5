/*
 * Stand-in for the online leaderboard SDK, a game's server that is not rebuilt here. It keeps the
 * initialised state and logs the leaderboard id and the scores it is handed; no network, no ranking.
 */
package com.wiyun.game;

import android.content.Context;
import android.util.Log;

public class WiGame {

	public static final String TAG = "WiGame";

	private static boolean inited = false;

	public static void init(Context context, String appKey, String secretKey,
			String version, boolean landscape, boolean sandbox) {
		inited = true;
		Log.i(TAG, "init " + version);
	}

	public static boolean isInited() {
		return inited;
	}

	public static void openLeaderboard(String leaderboardId) {
		Log.i(TAG, "openLeaderboard " + leaderboardId);
	}

	public static void submitScore(String leaderboardId, int score,
			Object extra, boolean silent) {
		Log.i(TAG, "submitScore " + leaderboardId + " " + score);
	}

	public static void destroy(Context context) {
		inited = false;
		Log.i(TAG, "destroy");
	}
}
