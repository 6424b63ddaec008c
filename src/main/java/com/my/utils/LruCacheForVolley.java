/*
 * Gives Volley's ImageLoader an in-memory bitmap cache keyed by URL that evicts least recently
 * used entries.
 */
package com.my.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存, an eighth of the VM's memory, counted in kilobytes of bitmap data
 */
public class LruCacheForVolley implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> lruCache;

	public LruCacheForVolley() {
		// The limit is in kilobytes: with a 64 MB heap, 65536 KB / 8 = 8192 KB.
		lruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counted in KB to match the limit; a 100×100 ARGB_8888 bitmap has 400-byte rows,
				// so 40000 / 1024 = 39 KB.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public LruCache<String, Bitmap> getLruCache() {
		return lruCache;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return lruCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		lruCache.put(url, bitmap);
	}
}
