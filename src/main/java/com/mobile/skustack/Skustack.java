package com.mobile.skustack;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.mobile.skustack.constants.MyPreferences;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.rt.ConnResultObservable;
import com.mobile.skustack.rt.ConnStateObservable;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.volley.VolleyController;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.LabelBluetoothPrintDriver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Skustack extends MultiDexApplication implements MyPreferences {

	/**
	 * This is compared with a message's "flag" entry to pick out print-status replies, and both
	 * handlers switch on it.
	 */
	private static final int PRINTFINISHHANDLER_FLAG = 7174;
	public static Context context;
	public static SharedPreferences prefs;
	public static String versionName = "";
	
	public static String default_user = "";
	public static String default_pass = "";
	
	public static boolean use_default = false;
	
	public static String default_server_url = "test.ws.vendor.example";
	public static String default_server_url_local = "192.168.0.12";
	/**
	 * Ports include their leading colon so they can be appended straight after a host name; host +
	 * ":8080" gives "host:8080".
	 */
	public static String default_api_port = ":8080";
	
	public static String default_full_server_url = "";
	public static String default_full_server_url_local = "";
	
	public static String default_sc_services_url = "";
	public static String default_sc_services_url_local = "";
	
	public static String default_po_services_url = "";
	public static String default_po_services_url_local = "";
	public static String default_webservice_port = ":8070";
	
	/**
	 * The full name of this app.
	 */
	public static final String APP_NAME = "skustack\u00ae";

	public static boolean showLogCatMsgs = false;
	
	public static boolean isTraceLogEnabled = true;
	public static final boolean debug_mode = false;
	public static final boolean webServiceDebug = true;
	
	public static final boolean logNullToWakeUpDebugger = false;
	
	public static class Support {
		
		public static final String SUPPORT_EMAIL = "support@company.example";
		
		public static final String SUPPORT_EMAIL_ANTHONY_PERSONAL = "developer.personal@mail.example";
		
		public static final String SUPPORT_EMAIL_ANTHONY_WORK = "developer@company.example";
		
		public static final String SUPPORT_EMAIL_APP = "app@company.example";
		
		public static final String SUPPORT_EMAIL_SKUSTACK = "support@product.example";
		
		/**
		 * Only this address receives logs; the other Support addresses are not in the list.
		 */
		public static final String[] LOG_RECIPIENTS = {
			SUPPORT_EMAIL_SKUSTACK,
		};
		
	}

	public static Skustack instance;
	
	private static Activity mCurrentActivity = null;
	private static int mCurrentActivityThemeId;

	private static ConnStateObservable mConnStateObservable;
	private static ConnResultObservable mConnResultObservable;

	public static BluetoothDevice mBluetoothPrinter;
	public static BluetoothAdapter mBluetoothAdapter;
	
	private static String unConnectedStr;
	private static String connectedStr;
	private static SpannableString connStateUnConnectedString;
	private static SpannableString connStateConnectedString;
	private static ForegroundColorSpan unConnectedColorSpan;
	private static ForegroundColorSpan connectedColorSpan;
	
	/**
	 * This starts at 16, the only value getConnStateString renders as "NOT CONNECTED". The UI
	 * therefore shows not connected until a driver reports another state.
	 */
	private static int mConnState = 16;

	private static PrintFinishHandler printFinishHandler;
	/**
	 * This stays true until a print-status message is received, so before any inquiry a
	 * print counts as finished.
	 */
	public static boolean isPrintFinish = true;         //打印完成查询命令附加
	
	//存放所有的Activity，方便全局管理。
	public static List<Activity> mActivities = new CustomLinkedList<Activity>();
	
	/**
	 * Handles the Bluetooth connection messages sent by the print drivers.
	 */
	private class ConnStateHandler extends Handler {
		/**
		 * Flag 32 updates the connection state, while 33 and 34 are passed on unchanged to
		 * connection-result observers.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {

				Bundle data = msg.getData();
				// A message without a "flag" entry reads as 0, falls to default and is ignored.
				int who = data.getInt("flag");

				switch (who) {
				case 32:
					setConnState(data.getInt("state"));
					break;
				case 33:
					mConnResultObservable.setChanged();
					mConnResultObservable.notifyObservers(33);
					break;
				case 34:
					mConnResultObservable.setChanged();
					mConnResultObservable.notifyObservers(34);
					break;
				case PRINTFINISHHANDLER_FLAG:
					// This is the same low-byte test as PrintFinishHandler, and the result is
					// logged and stored in isPrintFinish.
					int status = data.getInt("state", 0) & 0xff;
					Log.i("inquiry_status------", "" + status);
					if (status == 0x80) {
						isPrintFinish = true;
						ConsoleLogger.infoConsole(getClass(), "isPrintFinish = true");
					}else{
						isPrintFinish = false;
						ConsoleLogger.infoConsole(getClass(), "isPrintFinish = false");
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				// Any exception while dispatching, such as an observable not yet assigned, is
				// printed and the message is dropped.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置连接状态
	 * 
	 * @param state
	 */
	private void setConnState(int state) {
		// Observers are notified only when the state actually changes, so repeated identical
		// states from the drivers are dropped.
		if (mConnState != state) {
			mConnState = state;
			mConnStateObservable.setChanged();
			mConnStateObservable.notifyObservers(getConnStateString());
		}
	}

	/**
	 * Any state other than 16 is shown as "CONNECTED". A new SpannableString is built on each
	 * call, but each color span is created once from context and then reused.
	 */
	public static CharSequence getConnStateString() {
		int state = mConnState;

		if (state == 16) {

			unConnectedStr = "NOT CONNECTED";
			connStateUnConnectedString = new SpannableString(unConnectedStr);
			if (unConnectedColorSpan == null) {
				unConnectedColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
			}
			connStateUnConnectedString.setSpan(unConnectedColorSpan, 0, unConnectedStr.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			
			return connStateUnConnectedString;
		}
		
		connectedStr = "CONNECTED";
		connStateConnectedString = new SpannableString(connectedStr);
		if (connectedColorSpan == null) {
			connectedColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.green));
		}
		connStateConnectedString.setSpan(connectedColorSpan, 0, connectedStr.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		return connStateConnectedString;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// prefs is assigned first because most static pref helpers dereference it without a null
		// check. Only the postAppSetting* methods and postPermissionsRequestPref return quietly
		// when it is null.
		prefs = PreferenceManager.getDefaultSharedPreferences(Skustack.this);
		
		Skustack.instance = this;
		
		Skustack.versionName = App.getVersionName(this);
		
		// context must be set before any resource helper or getConnStateString runs, since they
		// read it directly.
		Skustack.context = getApplicationContext();
		
		// CrashHandler is installed before the remaining setup, so a crash during Volley or driver
		// initialisation reaches it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		VolleyController.getInstance().init(Skustack.context);

		// Both observables are assigned before the handler is registered below, because
		// ConnStateHandler dereferences them as soon as a message arrives.
		mConnStateObservable = ConnStateObservable.getInstance();
		mConnResultObservable = ConnResultObservable.getInstance();

		// The no-argument Handler binds to the Looper of the thread running onCreate, so driver
		// messages are handled there. One instance is shared by both print drivers, so their
		// events go through the same switch.
		final ConnStateHandler connStateHandler = new ConnStateHandler();
		HsBluetoothPrintDriver.getInstance().setHandler(connStateHandler);
		LabelBluetoothPrintDriver.getInstance().setHandler(connStateHandler);

		printFinishHandler = new PrintFinishHandler();
	}

	/**
	 * Add the activity to the static activity list.
	 * 
	 * @param activity
	 *            - the activity to add
	 */
	public static void addActivity(Activity activity) {
		try {

			ConsoleLogger.infoConsole(Skustack.class, "activity add");
			
			if (mActivities == null) {
				ConsoleLogger.errorConsole(Skustack.class, "Cannot add activity. The mActivities list is null. mActivities == null");
				return;
			}
			
			// Both branches add the activity; the size check only skips the contains scan on an
			// empty list. Duplicates are never added, so each activity appears at most once.
			if (mActivities.size() > 0) {
				
				// If this activity has not been added yet, add it.   If it has 
				// already been added, then do nothing.
				if (!mActivities.contains(activity)) {
					
					final String activityName = activity.getLocalClassName();

					ConsoleLogger.infoConsole(Skustack.class, "adding activity name = " + activityName);
					
					mActivities.add(activity);
										
				}				
							
			} else {
				
				final String activityName = activity.getLocalClassName();

				ConsoleLogger.infoConsole(Skustack.class, "adding activity name = " + activityName);
				
				mActivities.add(activity);
				
			}
			
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
				
	}
	
	/**
	 * Remove the activity from the static activity list.
	 * 
	 * @param activity
	 */
	public static void removeActivity(Activity activity) {
		try {

			ConsoleLogger.infoConsole(Skustack.class, "activity remove");
						
			if (mActivities != null && mActivities.size() > 0) {
				
				// Removing an activity that was never added does nothing beyond the log line
				// above.
				if (mActivities.contains(activity)) {
					
					final String activityName = activity.getLocalClassName();
					
					ConsoleLogger.infoConsole(Skustack.class, "removing activity name = " + activityName);  
					
					mActivities.remove(activity);
					
				}
						
			} else {
				
				// If the mActivities list is null or empty, there is nothing to do.
				String errorMessage = "Nothing to remove. The mActivities list is either null or empty.";
				
				if (mActivities == null) 
					errorMessage += " mActivities == null";
				else if (mActivities.size() > 0)
					errorMessage += "mActivities.size() > 0";
				else 
					errorMessage += "mActivities.size() == 0";
									
				ConsoleLogger.errorConsole(Skustack.class, errorMessage);
				
			}
			
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
				
	}
	
	/**
	 * Remove all activities from the static activity list.
	 */
	public static void removeAllActivities() {
		try {

			ConsoleLogger.infoConsole(Skustack.class, "removeAllActivities");

			if (mActivities != null && mActivities.size() > 0) {

				// This loop only logs each name; the activities are not finished here. finishAll
				// does that.
				for (final Activity activity : mActivities) {

					final String activityName = activity.getLocalClassName();

					ConsoleLogger.infoConsole(Skustack.class, "removing activity name = " + activityName);

				}
				
				// Clear the list.
				mActivities.clear();
				
			} else {
								
				String errorMessage = "Nothing to remove. The mActivities list is either null or empty.";
				
				if (mActivities == null) 
					errorMessage += " mActivities == null";
				else if (mActivities.size() > 0)
					errorMessage += "mActivities.size() > 0";
				else 
					errorMessage += "mActivities.size() == 0";
									
				ConsoleLogger.errorConsole(Skustack.class, errorMessage);
				
			}
			
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
				
	}
		
	/**
	 * Finish all activities from the static activity list.
	 */
	public static void finishAll() {
		try {

			ConsoleLogger.infoConsole(Skustack.class, "activity finishAll");

			if (mActivities != null && mActivities.size() > 0) {

				// finishAll leaves the list intact, so entries remain until removeActivity or
				// removeAllActivities takes them out.
				for (final Activity activity : mActivities) {

					final String activityName = activity.getLocalClassName();

					ConsoleLogger.infoConsole(Skustack.class, "finishing activity name = " + activityName);

					activity.finish();
					
				}

			} else {
								
				String errorMessage = "Nothing to finish. The mActivities list is either null or empty.";
				
				if (mActivities == null) 
					errorMessage += " mActivities == null";
				else if (mActivities.size() > 0)
					errorMessage += "mActivities.size() > 0";
				else 
					errorMessage += "mActivities.size() == 0";
									
				ConsoleLogger.errorConsole(Skustack.class, errorMessage);
				
			}
			
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
				
	}
			
	/**
	 * Get the activity at the specified index in the list.
	 * 
	 * @param index
	 * @return
	 */
	private static Activity getActivity(int index)  {
		
		try {			
			
			// An out-of-range index is logged and null is returned instead of throwing.
			return mActivities.get(index);
							
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
		
		return null;
		
	}
	
	/**
	 * Get the current top-most Activity.
	 * 
	 * @return
	 */
	public static Activity getTopActivity()  {
		
		try {			
			
			// The most recently added activity is the last element. On an empty list the index is
			// -1, getActivity catches the failure, and null is returned.
			return getActivity(mActivities.size() - 1);
							
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
		
		return null;
		
	}

	public static void setBluetoothPrinter(BluetoothDevice bluetoothPrinter) {
		mBluetoothPrinter = bluetoothPrinter;
	}

	/**
	 * Values other than String, Integer, Float, Boolean or Long, including null, are not written.
	 * The commit still runs and its result is returned.
	 */
	public static boolean postPref(String key, Object value) {

		try {
			
			SharedPreferences.Editor edit = prefs.edit();
			
			if (value instanceof String)
				edit.putString(key, (String) value);
			else if (value instanceof Integer)
				edit.putInt(key, (Integer) value);
			else if (value instanceof Float)
				edit.putFloat(key, (Float) value);
			else if (value instanceof Boolean)
				edit.putBoolean(key, (Boolean) value);
			else if (value instanceof Long)
				edit.putLong(key, (Long) value);
			
			try {
				
				final String valueString = String.valueOf(value);
				
				ConsoleLogger.infoConsole(Skustack.class, "PREF POSTED:  " + key + " : " + valueString); 
				
			} catch (Exception e) {
				Trace.printStackTrace(Skustack.class, e);
			}
			
			// commit writes synchronously and reports whether the write succeeded.
			return edit.commit();
			
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
		
		return false;
		
	}
	
	public static boolean postPrefString(String key, String value) {

		try {
			
			SharedPreferences.Editor edit = prefs.edit();
			
			edit.putString(key, value);
			
			try {
				
				ConsoleLogger.debugConsole(Skustack.class, "PREF POSTED:  " + key + " : " + value); 
				
			} catch (Exception e) {
				Trace.printStackTrace(Skustack.class, e);
			}
			
			return edit.commit();
			
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
		
		return false;
		
	}
	
	public static boolean postPrefInt(String key, int value) {

		try {
			
			SharedPreferences.Editor edit = prefs.edit();
			
			edit.putInt(key, value);
			
			try {
				
				final String valueString = String.valueOf(value);
				
				ConsoleLogger.debugConsole(Skustack.class, "PREF POSTED:  " + key + " : " + valueString); 
				
			} catch (Exception e) {
				Trace.printStackTrace(Skustack.class, e);
			}
			
			return edit.commit();
			
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
		
		return false;
		
	}
	
	/**
	 * Post the specified boolean pref.
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static boolean postPrefBoolean(String key, boolean value) {

		try {
			
			SharedPreferences.Editor edit = prefs.edit();
			
			edit.putBoolean(key, value);
			
			try {
				
				final String valueString = String.valueOf(value);
				
				ConsoleLogger.debugConsole(Skustack.class, "PREF POSTED:  " + key + " : " + valueString); 
				
			} catch (Exception e) {
				Trace.printStackTrace(Skustack.class, e);
			}
			
			return edit.commit();
			
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
		
		return false;
		
	}
	
	public static boolean containsPref(String pref) {
		
		return prefs.contains(pref);
		
	}
		
	/**
	 * Update the setting with the specified key and value.
	 * If SharedPreferences does not contain that key
	 * then we should not update the setting!
	 * 
	 * @param String key - the key of the setting to update
	 * @param Object value - the new value of the setting
	 */
	public static void postAppSettingPref(String key, Object value) {
				
		// Only keys that already exist are updated. Unlike the Boolean and String variants, this
		// one hands the value to AppSettings alone and does not call postPref.
		if (prefs != null) {
		
			// Only update the setting if the preference is found!
			if (containsPref(key)) {	
				AppSettings.updateSetting(key, value);
			} else {
				
				ConsoleLogger.errorConsole(Skustack.class, "Setting Preference Not Updated ! " +
						"SharedPreferences does not contain that key ! Not a valid pref name! [Key] = " + key);
					
			}
		
		}

	}
	
	/**
	 * Update the boolean setting with the specified key and value.
	 * If SharedPreferences does not contain that key
	 * then we should not update the setting or post a preference!
	 * 
	 * @param String key - the key of the setting to update
	 * @param Boolean value - the new value of the setting
	 */
	public static void postAppSettingBooleanPref(String key, Boolean value) {
				
		if (prefs == null) {
			return;
		}
			
		
			// Only post the preference if the setting is found!
			if (prefs.contains(key)) {	
				// The pref is committed before AppSettings is updated. A key not yet in
				// SharedPreferences is rejected, so a new setting must be created first, for
				// example through getAppSettingBooleanPreference.
				postPref(key, value);
				AppSettings.updateBooleanSetting(key, value);
			} else {
				
				ConsoleLogger.errorConsole(AppSettings.class, "Setting Preference Not Updated ! " +
						"SharedPreferences does not contain that key ! Not a valid pref name! [Key] = " + key);
					
			}
		

	}
	
	/**
	 * Update the String setting with the specified key and value.
	 * If SharedPreferences does not contain that key
	 * then we should not update the setting or post a preference!
	 * 
	 * @param String key - the key of the setting to update
	 * @param String value - the new value of the setting
	 */
	public static void postAppSettingStringPref(String key, String value) {
				
		if (prefs != null) {
		
			// Only post the preference if the setting is found!
			if (containsPref(key)) {	
				postPref(key, value);
				AppSettings.updateSetting(key, value);
			} else {
				
				ConsoleLogger.errorConsole(Skustack.class, "Setting Preference Not Updated ! " +
						"SharedPreferences does not contain that key ! Not a valid pref name! [Key] = " + key);
					
			}
		
		}

	}

	/**
	 * Post a permission requests preference.
	 * 
	 * @param String key
	 * @param boolean value
	 */
	public static void postPermissionsRequestPref(String key, boolean value) {
		
		if (prefs != null) {
			postPref(key, value);
		}
				
	}
					
	public static boolean hasPreference(String key) {

		return prefs.contains(key);

	}
	
	/**
	 * Get the preference for the specified key.
	 * If the preference does not exist, value is returned.
	 * Casting must always be enclosed
	 * in a try, catch block!
	 * 
	 * @param key
	 * @param value
	 * @param type
	 * @return
	 */
	public static Object getPreference(String key, Object value, Class<?> type) {

		// A missing key returns value unchanged, with no type check. If value is null, the caller
		// gets null.
		if (!hasPreference(key)) {
			
			ConsoleLogger.infoConsole(Skustack.class, "!hasPreference(" + key + ")"); 
			
			return value;
		}
		
		// If the stored value has a different type, SharedPreferences throws ClassCastException,
		// which is caught here and null is returned. A type other than the five handled below also
		// returns null.
		try {

			if (type == String.class) {

				if (value != null) {
					return prefs.getString(key, value.toString());
				} else {
					return prefs.getString(key, "");
				}

			} else if (type == Integer.class) {

				if (value != null) {
					return prefs.getInt(key, (Integer) value);
				} else {
					return prefs.getInt(key, 0);
				}

			} else if (type == Float.class) {

				if (value != null) {
					return prefs.getFloat(key, (Float) value);
				} else {
					return prefs.getFloat(key, 0F);
				}

			} else if (type == Boolean.class) {

				if (value != null) {
					return prefs.getBoolean(key, (Boolean) value);
				} else {
					return prefs.getBoolean(key, false);
				}

			} else if (type == Long.class) {

				if (value != null) {
					return prefs.getLong(key, (Long) value);
				} else {
					return prefs.getLong(key, 0L);
				}

			}

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		return null;

	}
	
	/**
	 * Get the boolean preference for the specified key.
	 * If the preference does not exist, false is returned.
	 * 
	 * @param key
	 * @return
	 */
	public static boolean getPreferenceBoolean(String key) {

		return getPreferenceBoolean(key, false);

	}
	
	/**
	 * Get the boolean preference for the specified key.
	 * If the preference does not exist, value is returned.
	 * 
	 * @param key
	 * @param value - default true/false
	 * @return
	 */
	public static boolean getPreferenceBoolean(String key, boolean value) {		

		try {
			
			// A mismatched stored type makes getPreference return null. Unboxing that null throws,
			// and the catch returns value instead.
			return (boolean) getPreference(key, value, Boolean.class);
			
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
		 	
		return value;
		
	}
	
	/**
	 * Get the int preference for the specified key.
	 * If the preference does not exist, 0 is returned.
	 * 
	 * @param key
	 * @return
	 */
	public static int getPreferenceInt(String key) {

		return getPreferenceInt(key, 0);

	}
	
	/**
	 * Get the int preference for the specified key.
	 * If the preference does not exist, value is returned.
	 * 
	 * @param key
	 * @param value - default value
	 * @return
	 */
	public static int getPreferenceInt(String key, int value) {		

		try {
			
			// As in getPreferenceBoolean, a stored value of another type ends in the catch and
			// value is returned.
			return (int) getPreference(key, value, Integer.class);
			
		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		} 
		 	
		return value;
		
	}

	public static String getPreferenceString(String key) {

		return getPreferenceString(key, "");

	}

	public static String getPreferenceString(String key, String value) {

		try {

			return (String) getPreference(key, value, String.class);

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, e);
		}

		return value;

	}
		
	/**
	 * Get the boolean preference for the specified key.
	 * If the preference does not exist, it will be set in a new preference with
	 * key = key, value = defaultValue.
	 * 
	 * @param key
	 *            (of type String)
	 * @param defaultValue
	 *            - the value that this preference will be set to if it
	 *            does not yet exist.
	 */
	public static boolean getAppSettingBooleanPreference(String key, boolean defaultValue) {

		try {
			
			// If a preference with the specified key does not yet exist,
			// create a new preference.
			if (!containsPref(key)) 
				postPref(key, defaultValue);
			
			// The missing key was written just above, so this read finds it unless that commit
			// failed. A stored value of another type makes the unboxing throw, and defaultValue is
			// returned.
			return (Boolean) getPreference(key, defaultValue, Boolean.class);		
			
		} catch (ClassCastException e) {
			Trace.printStackTrace(Skustack.class, e);
		} catch (NullPointerException e) {
			Trace.printStackTrace(Skustack.class, e);
		}
						
		return defaultValue;
				
	}
	
	/**
	 * Get the integer preference for the specified key.
	 * If the preference does not exist, it will be set in a new preference with
	 * key = key, value = defaultValue.
	 * 
	 * @param key
	 *            (of type String)
	 * @param defaultValue
	 *            - the value that this preference will be set to if it
	 *            does not yet exist.
	 */
	public static int getAppSettingIntegerPreference(String key, int defaultValue) {

		try {
			
			// If a preference with the specified key does not yet exist,
			// create a new preference.
			if (!containsPref(key)) 
				postPref(key, defaultValue);
			
			// Same as the Boolean variant: a stored value of another type ends in the catch and
			// returns defaultValue.
			return (Integer) getPreference(key, defaultValue, Integer.class);		
			
		} catch (ClassCastException e) {
			Trace.printStackTrace(Skustack.class, e);
		} catch (NullPointerException e) {
			Trace.printStackTrace(Skustack.class, e);
		}
						
		return defaultValue;
				
	}
	
	/**
	 * Get the String preference for the specified key.
	 * If the preference does not exist, it will be set in a new preference with
	 * key = key, value = defaultValue.
	 * 
	 * @param key
	 *            (of type String)
	 * @param defaultValue
	 *            - the value that this preference String will be set to if it
	 *            does not yet exist.
	 */
	public static String getAppSettingStringPreference(String key, String defaultValue) {

		try {
			
			// If a preference with the specified key does not yet exist,
			// create a new preference.
			if (!containsPref(key)) 
				postPref(key, defaultValue);
			
			// Casting null to String does not throw, so a stored value of another type returns
			// null here rather than defaultValue.
			return (String) getPreference(key, defaultValue, String.class);		
			
		} catch (ClassCastException e) {
			Trace.printStackTrace(Skustack.class, e);
		} catch (NullPointerException e) {
			Trace.printStackTrace(Skustack.class, e);
		}
						
		return defaultValue;
				
	}
	
	/**
	 * Get the JSON preference for the specified key.
	 * If the preference does not exist, it will be set in a new preference with
	 * key = key, value = defaultValue.
	 * 
	 * @param key
	 *            (of type String)
	 * @param defaultValue
	 *            - the value that this preference String will be set to if it
	 *            does not yet exist.
	 */
	public static JSONObject getAppSettingJSONPreference(String key, JSONObject defaultValue) {

		try {
			
			// If a preference with the specified key does not yet exist,
			// create a new preference.
			if (!containsPref(key)) 
				postPref(key, defaultValue.toString());
			
			// A null defaultValue throws NullPointerException and the method returns null. Stored
			// text that is not valid JSON throws JSONException and defaultValue is returned, while
			// the bad text stays stored.
			return new JSONObject(getPreferenceString(key, defaultValue.toString()));		
			
		} catch (ClassCastException e) {
			Trace.printStackTrace(Skustack.class, e);
		} catch (NullPointerException e) {
			Trace.printStackTrace(Skustack.class, e);
		} catch (JSONException e) {
			Trace.printStackTrace(Skustack.class, e);	
		}
						
		return defaultValue;
				
	}
	
	/**
	 * Get the request permission preference for the specified key.
	 * If the preference does not exist, false is returned.
	 * 
	 * @param key - (of type String)
	 */
	public static boolean getPermissionsRequestPreference(String key) {
		
		return getPermissionsRequestPreference(key, false);
		
	}
	
	/**
	 * Get the request permission preference for the specified key.
	 * If the preference does not exist, false is returned.
	 * 
	 * @param key
	 *            (of type String)
	 * @param defaultValue
	 *            - the value returned if the stored value cannot be read.
	 */
	public static boolean getPermissionsRequestPreference(String key, Boolean defaultValue) {

		try {
			
			// A missing key always returns false, whatever defaultValue is. defaultValue only
			// matters when a stored value exists but cannot be read as a Boolean.
			if (!containsPref(key)) 
				return false;
			
			return (Boolean) getPreference(key, defaultValue, Boolean.class);		
			
		} catch (ClassCastException e) {
			Trace.printStackTrace(Skustack.class, e);
		} catch (NullPointerException e) {
			Trace.printStackTrace(Skustack.class, e);
		}
						
		return defaultValue;
				
	}

	/**
	 * Get the Drawable from the app resources.
	 * Calling this method automatically uses the 
	 * application's context.
	 * 
	 * @param drawableId
	 * @return
	 */
	public static Drawable getDrawableFromResources(int drawableId) {

		try {

			return context.getResources().getDrawable(drawableId);

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		return null;

	}
	
	/**
	 * Get the Drawable from the app resources.
	 * Calling this method automatically uses the 
	 * application's context.
	 * 
	 * @param drawableId
	 * @return
	 */
	public static Drawable getDrawableFromResourcesCompat(int drawableId) {

		try {

			// newDrawable gives a separate Drawable instance built from the shared constant state.
			// Any failure, including a null from the lookup, returns null.
			return com.wnafee.vector.compat.ResourcesCompat.getDrawable(context, drawableId).getConstantState().newDrawable();

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		return null;

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This pushes the new configuration into the base context's resources, so later resource
		// lookups follow it.
		getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
	}
	
	/**
	 * Get the Drawable from the app resources
	 * using the specified context.
	 * 
	 * @param drawableId
	 * @return
	 */
	public static Drawable getDrawableFromResourcesCompat(Context context, int drawableId) {

		try {

			return com.wnafee.vector.compat.ResourcesCompat.getDrawable(context, drawableId).getConstantState().newDrawable();

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		return null;

	}
	
	/**
	 * Get the Drawable from the app resources
	 * using the specified context, tinted with tintColor.
	 * 
	 * @param drawableId
	 * @return
	 */
	public static Drawable getDrawableFromResourcesCompat(Context context, int drawableId, int tintColor) {

		try {

		    Drawable drawableFromResourcesCompat = getDrawableFromResourcesCompat(context, drawableId);
		    
		    ViewUtils.setDrawableTintColor(drawableFromResourcesCompat, tintColor);
		    
			return drawableFromResourcesCompat;

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		return null;

	}
	
	public static TintedDrawable getTintedDrawableFromResourcesCompat(int drawableId, final int tintColor) {

		return getTintedDrawableFromResourcesCompat(getContext(), drawableId, tintColor);
		
	}
	
	public static TintedDrawable getTintedDrawableFromResourcesCompat(Context context, int drawableId, final int tintColor) {

		// mutate() keeps the tint from spreading to other drawables loaded from the same resource.
		// The same color is returned for every pressed, checked and focused state.
		return new TintedDrawable(getDrawableFromResourcesCompat(drawableId).mutate()) {
		    @Override
		    protected int getColor(boolean pressed, boolean checked, boolean focused) {
		        return tintColor;
		    }
		};

	}
	
	public static TintedDrawable tintDrawable(Context context, Drawable drawable, final int tintColor) {

		// mutate() keeps the tint from spreading to other drawables that share this one's state,
		// and the color is fixed for all states.
		return new TintedDrawable(drawable.mutate()) {
		    @Override
		    protected int getColor(boolean pressed, boolean checked, boolean focused) {
		        return tintColor;
		    }
		};

	}
	
	/**
	 * Get the color from the app resources.
	 * Calling this method automatically uses the 
	 * application's context.
	 * 
	 * @param colorId
	 * @param defaultColor
	 * @return
	 */
	public static int getColorFromResources(int colorId, int defaultColor) {

		try {

			return context.getResources().getColor(colorId);

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		return defaultColor;

	}

	/**
	 * Get the color from the app resources.
	 * Calling this method automatically uses the 
	 * application's context.
	 * 
	 * @param colorId
	 * @return
	 */
	public static int getColorFromResources(int colorId) {

		// The black fallback is resolved before the call and outside any try, so this overload
		// needs context to be set.
		return getColorFromResources(colorId, Skustack.context.getResources().getColor(R.color.black));

	}
	
	/**
	 * Get the integer from the app resources.
	 * Calling this method automatically uses the 
	 * application's context.
	 * 
	 * @param integerId
	 * @return
	 */
	public static int getIntFromResources(int integerId) {

		try {

			return context.getResources().getInteger(integerId);

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		// A failed lookup returns 0, which cannot be told apart from a resource that is really 0.
		return 0;

	}
	
	/**
	 * Get the string from the app resources.
	 * Calling this method automatically uses the 
	 * application's context.
	 * 
	 * @param stringId
	 * @return
	 */
	public static String getStringFromResources(int stringId) {

		try {

			return context.getResources().getString(stringId);

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		return "";

	}
		
	/**
	 * Get the string[] from the app resources.
	 * Calling this method automatically uses the 
	 * application's context.
	 * 
	 * @param stringArrayId
	 * @return
	 */
	public static String[] getStringArrayFromResources(int stringArrayId) {

		try {

			return context.getResources().getStringArray(stringArrayId);

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		return new String[]{};

	}

	/**
	 * Get the string[] from the app resources as a list.
	 * Calling this method automatically uses the 
	 * application's context.
	 * 
	 * @param stringArrayId
	 * @return
	 */
	public static List<String> getStringArrayAsListFromResources(int stringArrayId) {

		try {

			// Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
			// or remove items. The fallback ArrayList below can be changed.
			return Arrays.asList(getStringArrayFromResources(stringArrayId));

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		return new ArrayList<>();

	}
	
	/**
	 * Get the dimension from the app resources.
	 * Calling this method automatically uses the 
	 * application's context.
	 * 
	 * @param dimensionId
	 * @return
	 */
	public static float getDimensionFromResources(int dimensionId) {

		try {

			return context.getResources().getDimension(dimensionId);

		} catch (Exception e) {
			Trace.printStackTrace(Skustack.class, context, e);
		}

		// A failed lookup returns -1 instead of throwing.
		return -1;

	}

	public static Context getContext() {
		return context;
	}

	public static int getCurrentActivityThemeId() {
		return mCurrentActivityThemeId;
	}

	public static void setCurrentActivityThemeId(int themeId) {
		mCurrentActivityThemeId = themeId;
	}

	public static void setCurrentActivity(Activity activity) {
		mCurrentActivity = activity;
	}

	public static void writeObjectToPref(String key, Object object) {
		// The object is Java-serialised and then Base64-encoded, because SharedPreferences only
		// holds text here. An object that is not Serializable throws NotSerializableException, an
		// IOException, and nothing is stored.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {

            ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			byte[] bytes = baos.toByteArray();
			oos.close();
			baos.close();

            ByteArrayOutputStream baosEncoded = new ByteArrayOutputStream();
            // These Base64.DEFAULT flags must match the ones used in getObjectFromPrefs, or
            // decoding fails.
            Base64OutputStream b64 = new Base64OutputStream(baosEncoded, Base64.DEFAULT);
            b64.write(bytes);
            b64.close();
            baosEncoded.close();
            postPref(key, new String(baosEncoded.toByteArray()));
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static Object getObjectFromPrefs(String key) {
		try {
            ByteArrayInputStream baisDecoded = null;
            byte[] bytes = null;
            bytes = prefs.getString(key, "{}").getBytes();
            // A stored empty string yields null with no decode attempt.
            if (bytes.length == 0) {
                return null;
            }
            baisDecoded = new ByteArrayInputStream(bytes);
            Base64InputStream b64is = new Base64InputStream(baisDecoded, Base64.DEFAULT);
            // Any decoding or deserialisation failure, including a class no longer present, is
            // logged and null is returned.
            ObjectInputStream ois = new ObjectInputStream(b64is);
			Object object = ois.readObject();
			return object;
		} catch (IOException e) {
			Trace.printStackTrace(Skustack.class, e);
		} catch (ClassNotFoundException e) {

			Trace.printStackTrace(Skustack.class, e);
		}
		return null;
	}

	/**
	 * Always returns false.
	 */
	public static boolean isOnlyShowForTeaTimeDebugVersion(){
		return false;
	}

	/**
	 * Sets isPrintFinish from print-status messages; messages with any other flag are ignored.
	 */
	private class PrintFinishHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle data = msg.getData();
			int who = data.getInt("flag");

			switch (who) {

			case PRINTFINISHHANDLER_FLAG:
				// Only the low byte of "state" counts. Any value whose low byte is 0x80 marks
				// printing finished: 0x180 & 0xff = 0x80 and -128 & 0xff = 0x80 both set it true,
				// while 0x81 sets it false.
				int status = data.getInt("state", 0) & 0xff;
				Log.d("inquiry_status------", "" + status);
				if (status == 0x80) {
					isPrintFinish = true;
				} else {
					isPrintFinish = false;
				}
				break;
			default:
				break;
			}
		}
	}


}
