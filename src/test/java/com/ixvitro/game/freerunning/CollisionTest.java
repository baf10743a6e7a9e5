/*
 * Checks that a Person's collision rectangle follows its position after logic and is empty while
 * hurt, and that a Sprite draws its current frame where it was placed and moved.
 */
package com.ixvitro.game.freerunning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvitro.game.items.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollisionTest {

	private static Bitmap sheet(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void boxesHitOnlyWhereTheyOverlapTheRunnerAndNeverWhileHurt() {
		// Frames 40 px wide: run and hurt 60 high, jump 100, roll 40, power-up 60.
		Person runner = new Person(new Bitmap[] { sheet(320, 60), sheet(160, 300),
				sheet(160, 120), sheet(440, 60), sheet(40, 240) }, 100, 100);
		// Each frame's size comes from its sheet. logic places the rectangle at the runner's
		// position, so the run rectangle spans x 100 to 140 and starts at y 100.
		runner.setAction(Person.RUN);
		runner.logic();
		Box box = new Box(0, 0, 24, 24);

		box.setCollisionRect(130, 150, 24, 24);
		assertTrue(runner.isCollision(box));
		// Rect.intersects needs real overlap, so a box starting exactly at the right edge (140) or
		// ending at the top (100) misses.
		box.setCollisionRect(140, 150, 24, 24);
		assertFalse(runner.isCollision(box));
		box.setCollisionRect(110, 76, 24, 24);
		assertFalse(runner.isCollision(box));
		// A move alone does not shift the rectangle; logic must run first, after which x spans 130
		// to 170 and the box at 140 hits.
		runner.move(30, 0);
		runner.logic();
		box.setCollisionRect(140, 150, 24, 24);
		assertTrue(runner.isCollision(box));

		runner.hurt();
		// While hurt the rectangle is empty, and Tools.isCollision rejects any empty rectangle, so
		// even a box inside the body misses.
		runner.logic();
		box.setCollisionRect(110, 120, 24, 24);
		assertFalse(runner.isCollision(box));
		box.setCollisionRect(-10, -10, 24, 24);
		assertFalse(runner.isCollision(box));
	}

	@Test
	public void spritesDrawWhereTheyArePlacedAndMoved() {
		// A runner from a position alone has no sheets to cut frames from.
		assertEquals(7, new Person(5, 7).getY());

		Bitmap frame = sheet(4, 4);
		Sprite sprite = new Sprite(frame, 10, 20);
		sprite.initActions(0, new Bitmap[] { frame, frame });
		sprite.setAction(0);
		sprite.nextFrame();
		assertEquals(1, sprite.getCurrentFrameIndex());
		sprite.move(5, 5);
		float[] drawnAt = new float[2];
		// This Canvas subclass only records where drawBitmap was asked to draw. From (10,20) moved
		// by (5,5), the frame must land at (15,25).
		sprite.onDraw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawnAt[0] = left;
				drawnAt[1] = top;
			}
		});
		assertArrayEquals(new float[] { 15, 25 }, drawnAt, 0);
	}
}
