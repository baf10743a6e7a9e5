/*
 * Stand-in for the ad-poster SDK. It shows nothing; it only logs that a poster was asked for.
 */
package com.imadpush.ad.poster;

import android.content.Context;
import android.util.Log;

public class AppPosterManager {

	public AppPosterManager(Context context, boolean show) {
		Log.i("AppPosterManager", "poster asked for, none shown");
	}
}
