/*
 * Typed reads and writes on Android SharedPreferences in two forms: instance methods bound to the
 * default preferences of the first context, and static methods taking any SharedPreferences.
 * Values are dispatched on their runtime class, or on a requested Class among String, Integer,
 * Float, Boolean and Long. JSON objects are stored as strings, and JSON arrays are parsed back
 * from stored strings. Every write commits synchronously, and commit's result is discarded.
 */
package com.mobile.skustack.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mobile.skustack.utils.ConsoleLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPreferenceHelper
{
	/**
	 * Default shared preferences for the context given at construction.
	 */
	private SharedPreferences prefs = null;
	
	private static MyPreferenceHelper instance;
	
	public final static byte STRING = 1;
	public final static byte INTEGER = 2;
	public final static byte FLOAT = 3;
	public final static byte BOOLEAN = 4;
	public final static byte LONG = 5;
	
	
	public MyPreferenceHelper(Context ctx)
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	}
	
	/**
	 * The first call's context fixes the preferences; later arguments are ignored.
	 */
	public static MyPreferenceHelper getInstance(Context activity)
	{
		if(instance == null)
		{
			instance = new MyPreferenceHelper(activity);
		}
		return instance;
	}
	
	/**
	 * Post preference into the default preference file
	 * @param key Title associated with the preference
	 * @param value String, Integer, Float, Boolean or Long value of the item being posted
	 */
	public void postPreference(String key, Object value)
	{
		// A value of any other type, including null, puts nothing, yet is still logged and
		// committed.
		final SharedPreferences.Editor editor = prefs.edit();
		if(value instanceof String)
			editor.putString(key, (String)value);
		else if(value instanceof Integer)
			editor.putInt(key, (Integer)value);
		else if(value instanceof Float)
			editor.putFloat(key, (Float)value);
		else if(value instanceof Boolean)
			editor.putBoolean(key, (Boolean)value);
		else if(value instanceof Long)
			editor.putLong(key, (Long)value);
		
		ConsoleLogger.debugConsole(MyPreferenceHelper.class, "PREF POSTED: " + String.valueOf(value));
		editor.commit();
	}
	
	/**
	 * Stores jsonObject.toString() as a plain string that getPreference(key, String.class) can
	 * read back; a null jsonObject throws.
	 */
	public void postPreference(String preferenceName, JSONObject jsonObject)
	{
		final SharedPreferences.Editor editor = prefs.edit();
		String jsonObjectString = jsonObject.toString();
		editor.putString(preferenceName, jsonObjectString);
		editor.commit();
	}
	
	/**
	 * Missing keys return "", -1, -1f, false or -1L by type, so a stored -1 cannot be told from an
	 * absent key; an unsupported dataType returns null. A key stored under another type makes
	 * SharedPreferences throw ClassCastException, uncaught here.
	 */
	public Object getPreference(String key, Class<?> dataType)
	{
		if(dataType == String.class)
		{
			return prefs.getString(key, "");
		}
		else if(dataType == Integer.class)
		{
			return prefs.getInt(key, -1);
		}
		else if(dataType == Float.class)
		{
			return prefs.getFloat(key, -1f);
		}
		else if(dataType == Boolean.class)
		{
			return prefs.getBoolean(key, false);
		}
		else if(dataType == Long.class)
		{
			return prefs.getLong(key, -1);
		}
		
		return null;
	}
	
	
	/**
	 * defaultValue must match dataType: a mismatched default, or a stored value of another type,
	 * raises ClassCastException and returns null. A null default for Integer, Float, Boolean or
	 * Long throws NullPointerException on unboxing, which is not caught.
	 */
	public Object getPreference(String key, Class<?> dataType, Object defaultValue)
	{
		try
		{
			if(dataType == String.class)
			{
				return prefs.getString(key, (String) defaultValue);
			}
			else if(dataType == Integer.class)
			{
				return prefs.getInt(key, (Integer) defaultValue);
			}
			else if(dataType == Float.class)
			{
				return prefs.getFloat(key, (Float) defaultValue);
			}
			else if(dataType == Boolean.class)
			{
				return prefs.getBoolean(key, (Boolean) defaultValue);
			}
			else if(dataType == Long.class)
			{
				return prefs.getLong(key, (Long) defaultValue);
			}
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	public boolean hasPreference(String preferenceName)
	{
		return prefs.contains(preferenceName);
	}
	
	
	/**
	 * Delegates to the static helpers with this instance's prefs. An absent key or empty string
	 * yields an empty array; otherwise the text must parse as a JSON array or JSONException is
	 * thrown.
	 */
	public JSONArray getPreferenceAsJSONArray(String jsonObjectKey) throws JSONException
	{
		JSONArray jsonArray = new JSONArray();
		
		if(hasPreference(prefs, jsonObjectKey))
		{
			String jsonArrayAsString = (String) getPreference(prefs, jsonObjectKey, String.class);
			
			if(jsonArrayAsString.length() > 0)
				jsonArray = new JSONArray(jsonArrayAsString);
		}
		
		return jsonArray;
	}


	/**
	 * Post preference into the given preference file
	 * @param key Title associated with the preference
	 * @param value String, Integer, Float, Boolean or Long value of the item being posted
	 */
	public static void postPreference(SharedPreferences prefs, String key, Object value)
	{
		// Same dispatch and logging as the instance overload, applied to the given preferences
		// file.
		final SharedPreferences.Editor editor = prefs.edit();
		if(value instanceof String)
			editor.putString(key, (String)value);
		else if(value instanceof Integer)
			editor.putInt(key, (Integer)value);
		else if(value instanceof Float)
			editor.putFloat(key, (Float)value);
		else if(value instanceof Boolean)
			editor.putBoolean(key, (Boolean)value);
		else if(value instanceof Long)
			editor.putLong(key, (Long)value);

		ConsoleLogger.debugConsole(MyPreferenceHelper.class, "PREF POSTED: " + String.valueOf(value));
		editor.commit();
	}

	public static void postPreference(SharedPreferences prefs, String preferenceName, JSONObject jsonObject)
	{
		final SharedPreferences.Editor editor = prefs.edit();
		String jsonObjectString = jsonObject.toString();
		editor.putString(preferenceName, jsonObjectString);
		editor.commit();
	}

	/**
	 * Same fallback values as the instance getPreference, with the same uncaught
	 * ClassCastException on a type mismatch.
	 */
	public static Object getPreference(SharedPreferences prefs, String key, Class<?> dataType)
	{
		if(dataType == String.class)
		{
			return prefs.getString(key, "");
		}
		else if(dataType == Integer.class)
		{
			return prefs.getInt(key, -1);
		}
		else if(dataType == Float.class)
		{
			return prefs.getFloat(key, -1f);
		}
		else if(dataType == Boolean.class)
		{
			return prefs.getBoolean(key, false);
		}
		else if(dataType == Long.class)
		{
			return prefs.getLong(key, -1);
		}

		return null;
	}

	public static boolean hasPreference(SharedPreferences prefs, String preferenceName)
	{
		return prefs.contains(preferenceName);
	}

	public static JSONArray getPreferenceAsJSONArray(SharedPreferences prefs, String jsonObjectKey) throws JSONException
	{
		JSONArray jsonArray = new JSONArray();

		if(hasPreference(prefs, jsonObjectKey))
		{
			String jsonArrayAsString = (String) getPreference(prefs, jsonObjectKey, String.class);

			if(jsonArrayAsString.length() > 0)
				jsonArray = new JSONArray(jsonArrayAsString);
		}

		return jsonArray;
	}

	/**
	 * Exposes the bound preferences, for example to pass to the static overloads.
	 */
	public SharedPreferences getPrefs()
	{
		return prefs;
	}
}
