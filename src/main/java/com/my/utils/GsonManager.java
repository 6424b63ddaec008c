/*
 * Provides one Gson instance for the whole process, created lazily behind a synchronized
 * getInstance so concurrent first calls share it.
 */
package com.my.utils;

import com.google.gson.Gson;

/**
 * 共用的Gson
 */
public class GsonManager {

	private static GsonManager gsonManager;
	private Gson gson = new Gson();

	public static synchronized GsonManager getInstance() {
		if (gsonManager == null) {
			gsonManager = new GsonManager();
		}
		return gsonManager;
	}

	public Gson getGson() {
		return gson;
	}
}
