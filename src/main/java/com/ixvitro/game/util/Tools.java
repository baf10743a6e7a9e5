package com.ixvitro.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

public class Tools {

	/**
	 * Number of best scores kept, best first.
	 */
	private static final int SCORE_COUNT = 3;

	public static Bitmap getBitmap(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	/**
	 * An empty rectangle, such as the hurt runner's, collides with nothing.
	 */
	public static boolean isCollision(Rect a, Rect b) {
		return !a.isEmpty() && !b.isEmpty() && Rect.intersects(a, b);
	}

	/**
	 * Puts the score into its place among the best three kept in the preferences file name.
	 */
	public static void saveScore(Context context, String name, int score) {
		float[] scores = loadScore(context, name, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = context.getSharedPreferences(name,
				Context.MODE_PRIVATE).edit();
		float current = score;
		for (int i = 0; i < SCORE_COUNT; i++) {
			if (current > scores[i]) {
				float lower = scores[i];
				scores[i] = current;
				current = lower;
			}
			ed.putFloat(String.valueOf(i), scores[i]);
		}
		ed.commit();
	}

	public static float[] loadScore(Context context, String name, int mode) {
		SharedPreferences sh = context.getSharedPreferences(name, mode);
		float[] scores = new float[SCORE_COUNT];
		for (int i = 0; i < SCORE_COUNT; i++) {
			scores[i] = sh.getFloat(String.valueOf(i), 0);
		}
		return scores;
	}
}
