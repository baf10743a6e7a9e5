package com.ixvitro.game.items;

/**
 * A full-size game layer that LayerManager draws and updates once a frame.
 */
public abstract class Layer extends GameObject {

	public Layer(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/**
	 * Advances the layer by one frame.
	 */
	public abstract void logic();
}
