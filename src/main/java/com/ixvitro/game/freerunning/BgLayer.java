/*
 * Runs the side-scrolling playfield: a Person sprite and 24-pixel Box obstacles kept in layer
 * coordinates and drawn shifted by offset_X. Each logic tick scrolls the offset left, advances the
 * person, replaces boxes that have left the screen, tests collisions, and ends the game through
 * FREngine once the person reaches the left edge. The sprite set and level depend on which
 * achievements are held. Boxes are only refilled after initBox has run, because hasInited gates
 * the refill.
 */
package com.ixvitro.game.freerunning;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixvitro.game.core.AchievementManager;
import com.ixvitro.game.core.GameActivity;
import com.ixvitro.game.core.ImageManager;
import com.ixvitro.game.items.Layer;

import java.util.ArrayList;
import java.util.Random;

public class BgLayer extends Layer {
	private Person per;
	/**
	 * Extra pixels scrolled per frame during power-up, added on top of SPEED.
	 */
	private int POWER_SPEED = 24;
	private int SPEED = 12;
	/**
	 * Spacing between box slots; a box made for slot id appears boxNear * id pixels from the
	 * screen's left edge.
	 */
	private int boxNear = 200;
	/**
	 * The person's starting x is the layer width divided by this value.
	 */
	private int startDivisor =4;
	private ArrayList<Box> boxContainer = new ArrayList<Box>();
	/**
	 * Set by initBox and cleared by resetPos; checkAndCreateBox refills an empty list only while
	 * this is true.
	 */
	private boolean hasInited;
	/**
	 * Total scroll so far, zero or negative because only positive speeds are subtracted; a box's
	 * screen x is its x plus this value.
	 */
	private int offset_X = 0;
	boolean initBox = false;

	public BgLayer(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Widths 320 to 479, exactly 480, or above 480 select the values; below 320 keeps 200, 12
		// and 4. initPlayer runs after, so the start matches later resets.
		if (w >= 320 && 480 > w) {// QVGA
			boxNear = 180;
			SPEED = 8;
			startDivisor=3;
		} else if (w == 480) {// HVGA
			boxNear = 300;
			SPEED = 15;
			startDivisor=4;
		} else if (w > 480) { // WVGAetc.
			boxNear = 400;
			SPEED = 18;
			startDivisor=5;
		}
		initPlayer(); // 初始人物
	}

	/**
	 * 初始化角色,并设置人物的初始动作 初始化角色时判断用户拥有的成就
	 */
	public void initPlayer() {
		// Achievements 1, 4 and 5 are checked in order, and the first one missing picks the sprite
		// set with level 8, 6 or 5; holding all three gives the lv3 set and level 4.
		if (!AchievementManager.getAchievement(GameActivity.context, 1)) { // 不拥有第一个成就
			Bitmap[] personData = {
					ImageManager.getInstance().getBitmap("run.png"),
					ImageManager.getInstance().getBitmap("jump.png"),
					ImageManager.getInstance().getBitmap("forward.png"),
					ImageManager.getInstance().getBitmap("backward.png"),
					ImageManager.getInstance().getBitmap("power_up.png") };
			per = new Person(personData, 0, 0);
			per.setLevel(8);
		} else if (!AchievementManager.getAchievement(GameActivity.context, 4)) { // 不拥有第四个成就
			Bitmap[] personData = {
					ImageManager.getInstance().getBitmap("lv1_run.png"),
					ImageManager.getInstance().getBitmap("lv1_jump.png"),
					ImageManager.getInstance().getBitmap("lv1_forward.png"),
					ImageManager.getInstance().getBitmap("lv1_backward.png"),
					ImageManager.getInstance().getBitmap("lv1_power_up.png") };
			per = new Person(personData, 0, 0);
			per.setLevel(6);
		} else if (!AchievementManager.getAchievement(GameActivity.context, 5)) { // 不拥有第五个成就
			Bitmap[] personData = {
					ImageManager.getInstance().getBitmap("lv2_run.png"),
					ImageManager.getInstance().getBitmap("lv2_jump.png"),
					ImageManager.getInstance().getBitmap("lv2_forward.png"),
					ImageManager.getInstance().getBitmap("lv2_backward.png"),
					ImageManager.getInstance().getBitmap("lv2_power_up.png") };
			per = new Person(personData, 0, 0);
			per.setLevel(5);
		} else {
			Bitmap[] personData = {
					ImageManager.getInstance().getBitmap("lv3_run.png"),
					ImageManager.getInstance().getBitmap("lv3_jump.png"),
					ImageManager.getInstance().getBitmap("lv3_forward.png"),
					ImageManager.getInstance().getBitmap("lv3_backward.png"),
					ImageManager.getInstance().getBitmap("lv3_power_up.png") };
			per = new Person(personData, 0, 0);
			per.setLevel(4);
		}
		per.setAction(Person.RUN); // 初始化图片为跑步
		// Example: width 480 with startDivisor 4 gives x = 120. The y value puts the sprite's
		// bottom on the layer's bottom edge.
		per.setPosition(getWidth()  / startDivisor, getY() + getHeight() - per.getHeight());
	}

	/**
	 * hasInited stays set, so after a power-up the first normal tick rebuilds five boxes through
	 * initBox.
	 */
	public void removeAllBox() {
		boxContainer.clear();
		initBox = false;
	}


	/**
	 * Clearing hasInited stops box refills until initBox runs again; the new person gets the start
	 * position for the current achievements.
	 */
	public void resetPos() {
		per = null;
		hasInited = false;
		initPlayer();
	}
	
	/**
	 * Only the layer position and offset_X change; boxes keep their stored x and are drawn at x
	 * plus offset_X.
	 */
	public void mapMove() {
		if (per.getActionIndex() == Person.POWER_UP) {
			// During power-up the scroll is POWER_SPEED plus SPEED, 24 + 12 = 36 pixels
			// per frame with the defaults.
			offset_X = offset_X - POWER_SPEED;
		}
		offset_X = offset_X - SPEED;
		setPosition(offset_X, getY());
	}


	/**
	 * 移除已离开屏幕的Box,并创建新的Box至ArrayList
	 */
	public void checkAndCreateBox() {
		// While power-up lasts, all boxes are cleared every tick, so none can collide.
		if (per.getActionIndex() == Person.POWER_UP) {
			removeAllBox();
		} else {
			int size = boxContainer.size();
			if (size == 0 && hasInited) { // 如果长度为0并且之前已经初始化过
				// The loop below still uses the old size of zero, so the new boxes are first
				// checked on the next tick.
				initBox();
			}
			for (int i = 0; i < size; i++) { // 添加障碍物
				Box nBox = boxContainer.get(i);
				int x = nBox.getX() + offset_X;
				// Replacement slot size - i: with five boxes and the first one gone, createBox(5)
				// puts the new box 5 * boxNear pixels from the screen's left edge.
				if (x < 0) {
					boxContainer.remove(nBox);
					this.createBox(size - i);
					i--; // the next box has moved down into index i
				}
			}
		}

	}

	public void checkCollide() {
		for (Box bx : boxContainer) {
			// The rect is in screen coordinates, matching where onDraw draws the box; only the
			// first hit per tick counts, because the loop stops there.
			bx.setCollisionRect(bx.getX() + offset_X, bx.getY(), 24, 24);
			if (per.isCollision(bx)) {
				per.hurt();
				GameActivity.vibrator();
				break;
			}
		}

	}

	private void createBox(int id) { // 参数决定那个位置
		int ran = new Random().nextInt(2);// 0:上 1:下 , 决定出现在地面还是
		// 天空相差40像素
		int y = 0;
		// With a height of 24, bottom - 24 rests the box on the bottom edge, while bottom - 64
		// leaves a 40-pixel gap under it.
		if (ran == 0) { // 该障碍物在天空
			y = getY() + getHeight() - 64;
		} else { // 出现在地下

			y = getY() + getHeight() - 24;

		}
		// Subtracting offset_X stores layer coordinates, so the current screen x is boxNear * id;
		// for example, boxNear 300 and id 3 give 900.
		Box box = new Box(boxNear * id - offset_X, y, 24, 24);
		boxContainer.add(box);
	}

	public void initBox() {
		// Slots 3 to 7 make five boxes, the nearest 3 * boxNear pixels ahead, which leaves the
		// person room at the start.
		for (int i = 3; i < 8; i++) {
			createBox(i);
		}
		initBox = true;
		hasInited = true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (per != null) {
			per.onDraw(canvas);
		}
		// Boxes are drawn after the person, so they appear on top of it.
		int size = boxContainer.size();
		for (int i = 0; i < size; i++) {
			Box box = boxContainer.get(i);
			if (box != null) {
				box.onDraw(canvas, box.getX() + offset_X, box.getY());
			}
		}
	}

	public void checkPersonPosition() {
		if (per.getX() <= 0) { // 人物离开屏幕左侧
			FREngine.getInstance().onGameFinish();
		}
	}

	@Override
	public void logic() {
		// Scrolling comes first, so this tick's box checks and collisions use the new offset.
		mapMove();
		if (per != null) {
			per.logic();
			per.nextFrame();
		}
		checkAndCreateBox();
		checkCollide();
		checkPersonPosition();
	}

	public Person getPer() {
		return per;
	}
}
