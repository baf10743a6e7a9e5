/*
 * Base animated sprite that tracks a current action, a frame index, and either per-action bitmap
 * arrays or per-action frame rectangles. setAction picks the action and resets the frame.
 * nextFrame and preFrame step through frameCount frames, wrapping when looping and clamping at the
 * ends otherwise. move() applies the stored speeds.
 */
package com.ixvitro.game.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixvitro.game.util.Tools;

import java.util.HashMap;

public class Sprite extends GameObject {

    private int actionIndex;
    private Bitmap[] currentFrame;
    private boolean isVisible = true;
    /**
     * Index into the current action's frames, kept between 0 and frameCount - 1 by the frame-step
     * methods and reset by setAction.
     */
    private int idx = 0;
    private int frameCount = 0;
    private int x_speed;
    private int y_speed;
    private boolean isLoop = true;

    private HashMap<Integer, Bitmap[]> actions =
            new HashMap<Integer, Bitmap[]>();
    /**
     * Created only by the Bitmap[] constructor, so initFramePositions and the fallback in
     * setAction depend on that constructor.
     */
    private HashMap<Integer, int[][]> framePositions;

    public Sprite(Bitmap img, int x, int y) {
        super(img, x, y);
    }

    public Sprite(Bitmap[] img, int x, int y) {
        super(img, x, y);
        framePositions = new HashMap<Integer, int[][]>();
    }

    /**
     * With 4 frames and idx 3, a looping sprite returns to 0 and a non-looping one stays on 3.
     */
    public void nextFrame() {
        if (idx < frameCount - 1) {
            idx++;
        } else {
            idx = isLoop? 0: frameCount - 1;
        }
    }

    /**
     * Mirror of nextFrame: from 0, a looping sprite jumps to the last frame and a non-looping one
     * stays at 0.
     */
    public void preFrame() {
        if (idx > 0) {
            idx--;
        } else {
            idx = isLoop? frameCount - 1 : 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (isVisible) {
            // Draws a whole bitmap from currentFrame, which is set only by setAction finding
            // bitmaps registered through initActions, or by setCurrentFrame.
            canvas.drawBitmap(currentFrame[idx], getX(), getY(), getPaint());
        }
    }

    @Override
    public void move(int x_speed, int y_speed) {
        super.move(x_speed, y_speed);
    }

    /**
     * Moves by the stored x_speed and y_speed.
     */
    public void move() {
        super.move(x_speed, y_speed);
    }

    public boolean isCollision(GameObject obj) {
        return Tools.isCollision(getCollisionRect(), obj.getCollisionRect());
    }

    public void initActions(int idx, Bitmap[] frames) {
        actions.put(idx, frames);
    }

    public void initFramePositions(int idx, int[][] frames) {
        framePositions.put(idx, frames);
    }

    /**
     * Restarts at frame 0. The frame count comes from the action's bitmaps when initActions
     * registered them, else from framePositions.
     */
    public void setAction(int key) {
        currentFrame = getActions(key);
        idx = 0;
        actionIndex = key;
        if (currentFrame != null) {
            frameCount = currentFrame.length;
        } else {
            frameCount = framePositions.get(key).length;
        }
    }

    private Bitmap[] getActions(int key) {
        return actions.get(key);
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Bitmap[] getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(Bitmap[] frames) {
        this.currentFrame = frames;
    }

    public int getX_speed() {
        return x_speed;
    }

    public void setX_speed(int x_speed) {
        this.x_speed = x_speed;
    }

    public int getY_speed() {
        return y_speed;
    }

    public void setY_speed(int y_speed) {
        this.y_speed = y_speed;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public HashMap<Integer, int[][]> getFramePositions() {
        return framePositions;
    }

    public int getCurrentFrameIndex() {
        return idx;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }
}
