/*
 * Keeps one shared default Gson converter, created lazily on the first getInstance call, and
 * routes every JSON conversion through it.
 */
package com.mobile.skustack.manager;

import com.google.gson.Gson;

public class GsonManager
{
	private static GsonManager instance = null;

	private Gson mGson;

	public static GsonManager getInstance()
	{
		if (instance == null)
		{
			instance = new GsonManager();
		}
		return instance;
	}

	// initialize Gson
	public GsonManager()
	{
		mGson = new Gson();
	}

	public <T> T fromJson(String json, Class<T> classOfT)
	{
		return mGson.fromJson(json, classOfT);
	}

	public String toJson(Object obj)
	{
		return mGson.toJson(obj);
	}
}
