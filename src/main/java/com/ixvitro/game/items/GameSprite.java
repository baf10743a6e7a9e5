/*
 * Draws an animated sprite by cutting the current frame out of the action's sprite sheet, using
 * the rectangles from getFramePositions() instead of per-frame bitmaps. onDraw looks up the sheet
 * and rectangle for the current action and frame index, and getWidth and getHeight report that
 * rectangle's size.
 */
package com.ixvitro.game.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class GameSprite extends Sprite {

    public GameSprite(Bitmap[] img, int x, int y) {
        super(img, x, y);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (isVisible()) {
            int idx = getActionIndex();
            Bitmap bitmap = getImgs()[idx];
            int[][] pos = getFramePositions().get(idx);
            int[] currentPos = pos[getCurrentFrameIndex()];
            drawRegion(bitmap, getX(), getY(), 
                    currentPos[0], currentPos[1], currentPos[2], currentPos[3], canvas, getPaint());
        }
    }

    /**
     * Clips to the destination rectangle and draws the whole sheet offset by the frame's origin,
     * so only that region shows. For example, a 100-pixel-wide frame at dx 200 drawn at x 50 puts
     * the sheet at -150, with the clip spanning 50 to 150. save and restore keep the clip from
     * affecting later draws.
     */
    public void drawRegion(Bitmap bitmap, int x, int y,
            int dx, int dy, int width, int height, Canvas canvas, Paint paint) {
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
        canvas.drawBitmap(bitmap, x - dx, y - dy, paint);
        canvas.restore();
    }

    @Override
    public int getHeight() {
        int[][] pos = getFramePositions().get(getActionIndex());
        return pos[getCurrentFrameIndex()][3];
    }

    @Override
    public int getWidth() {
        int[][] pos = getFramePositions().get(getActionIndex());
        return pos[getCurrentFrameIndex()][2];
    }
}
