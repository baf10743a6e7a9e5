package com.ixvitro.game.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Base of everything placed in the game: a position, a size, its images, a paint and the
 * rectangle that collision tests compare.
 */
public class GameObject {

	private int x;
	private int y;
	private int width;
	private int height;
	private Bitmap[] imgs;
	private Paint paint;
	private Rect collisionRect = new Rect();

	public GameObject(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	public GameObject(Bitmap img, int x, int y) {
		this(new Bitmap[] { img }, x, y);
	}

	/**
	 * The size is that of the first image, when there is one.
	 */
	public GameObject(Bitmap[] img, int x, int y) {
		this(x, y, 0, 0);
		this.imgs = img;
		if (img != null && img.length > 0 && img[0] != null) {
			width = img[0].getWidth();
			height = img[0].getHeight();
		}
	}

	/**
	 * Each kind of object draws itself; the base draws nothing.
	 */
	public void onDraw(Canvas canvas) {
	}

	public void move(int x_speed, int y_speed) {
		x += x_speed;
		y += y_speed;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setCollisionRect(int x, int y, int w, int h) {
		collisionRect.set(x, y, x + w, y + h);
	}

	public Rect getCollisionRect() {
		return collisionRect;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Bitmap[] getImgs() {
		return imgs;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
