/*
 * Draws an obstacle as a filled black rectangle. The second onDraw takes its screen position from
 * the caller, so BgLayer can apply its scroll while the stored position stays in layer
 * coordinates.
 */
package com.ixvitro.game.freerunning;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.ixvitro.game.items.GameObject;

public class Box extends GameObject {

	public Box(int x, int y, int w, int h) {
		super(x, y, w, h);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		setPaint(paint);

	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawRect(getX(), getY(), getX() + getWidth(), getY()
				+ getHeight(), getPaint());
	}

	public void onDraw(Canvas canvas, int x, int y) {
		canvas.drawRect(x, y, getWidth() + x, getHeight() + y, getPaint());
	}
}
