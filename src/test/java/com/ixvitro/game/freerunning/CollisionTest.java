package com.ixvitro.game.freerunning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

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
		runner.setAction(Person.RUN);
		runner.logic();
		Box box = new Box(0, 0, 24, 24);

		box.setCollisionRect(130, 150, 24, 24);
		assertTrue(runner.isCollision(box));
		box.setCollisionRect(140, 150, 24, 24);
		assertFalse(runner.isCollision(box));
		box.setCollisionRect(110, 76, 24, 24);
		assertFalse(runner.isCollision(box));

		runner.hurt();
		runner.logic();
		box.setCollisionRect(110, 120, 24, 24);
		assertFalse(runner.isCollision(box));
		box.setCollisionRect(-10, -10, 24, 24);
		assertFalse(runner.isCollision(box));
	}
}
