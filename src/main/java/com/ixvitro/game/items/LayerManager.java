/*
 * Keeps an ordered list of layers and forwards onDraw and logic calls to each layer in list order,
 * so earlier layers are drawn beneath later ones. The list is static, so every object returned by
 * getInstance shares the same layers.
 */
package com.ixvitro.game.items;

import android.graphics.Canvas;

import java.util.ArrayList;

public class LayerManager {

    private static LayerManager INSTANCE = null;
    private static ArrayList<Layer> layerContainer = new ArrayList<Layer>();

    private LayerManager() {
    }

    public static LayerManager getInstance() {
        return INSTANCE == null ? new LayerManager() : INSTANCE;
    }

    public void addLayer(Layer layer) {
        layerContainer.add(layer);
    }

    public void clear() {
        layerContainer.clear();
    }

    public int size() {
        return layerContainer.size();
    }

    public void removeLayer(Layer layer) {
        layerContainer.remove(layer);
    }

    /**
     * Inserting at an index shifts the later layers up, placing the new layer below them in draw
     * order.
     */
    public void insertLayer(int index, Layer layer) {
        layerContainer.add(index, layer);
    }

    public Layer getLayer(int index) {
        return layerContainer.get(index);
    }

    public void onDraw(Canvas canvas) {
        for (Layer layer : layerContainer) {
            layer.onDraw(canvas);
        }
    }

    public void logic() {
        for (Layer layer : layerContainer) {
            layer.logic();
        }
    }
}
