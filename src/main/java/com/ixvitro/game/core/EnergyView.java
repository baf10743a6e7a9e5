package com.ixvitro.game.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a horizontal energy bar whose fill width follows the value given to setEnergy.
 */
public class EnergyView extends View {
	private int energy;
	private Paint paint=new Paint();
	public EnergyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void onDraw(Canvas c){
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		c.drawRect(10, 5, 110, 15, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		// The fill starts 2 px inside the 100 px outline and grows 1 px per 10 energy. Energy 500
		// fills x from 12 to 62.
		c.drawRect(12, 7, 12+energy/10, 13,paint );
		paint.reset();
	}
	public int getEnergy() {
		return energy;
	}
	public void setEnergy(int energy) {
		this.energy=energy;
		// postInvalidate schedules the redraw, so a thread other than the UI thread may call this.
		postInvalidate();
	}
	
}
