/*
 * Caches bitmaps by asset file name in one lazily created shared instance. getBitmap returns a
 * stored bitmap, or decodes the asset once and stores it. addBitmap lets callers preload entries.
 */
package com.ixvitro.game.core;

import android.graphics.Bitmap;

import com.ixvitro.game.util.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 图片管理器
 * 
 * 缓存游戏中需要的图片，以避免重复创建带来的资源浪费
 */
public class ImageManager {
	
	/**
	 * 图片管理器
	 */
	private static ImageManager INSTANCE = null;
	/**
	 * 用于存放图片的容器
	 */
	private HashMap<String, Bitmap> container = new HashMap<String, Bitmap>();
	
	/**
	 * Please use {@link #getInstance()}
	 */
	private ImageManager() {
		
	}
	
	/**
	 * 获取图片管理器句柄
	 * @return 该类的静态句柄
	 */
	public static ImageManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ImageManager();
		}
		return INSTANCE;
	}
	
	/**
	 * 获取Bitmap的方法，从容器里面获取，如果不存在就从assets里面进行读取并将其缓存到容器中
	 * @param fileName 文件名
	 * @return Bitmap
	 */
	public Bitmap getBitmap(String fileName) {
		Bitmap b = null;
		if (container.containsKey(fileName)) {
			b = container.get(fileName);
		} else {
			InputStream is = null;
			// Needs GameActivity.context, which GameActivity.onCreate sets, before the first
			// uncached load.
			try {
				is = GameActivity.context.getAssets().open(fileName);
				b = Tools.getBitmap(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// After a failed open, the null result is stored too, so later calls return null
			// without retrying.
			container.put(fileName, b);
		}
		return b;
	}
	
	/**
	 * 往容器中添加预加载好的Bitmap
	 */
	public void addBitmap(String fileName, Bitmap b) {
		container.put(fileName, b);
	}
}
