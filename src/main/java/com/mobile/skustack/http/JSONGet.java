/*
 * Base AsyncTask for GET web service calls. A subclass gives a method name and a parameter map,
 * and doInBackground appends the name to BASE_URL, adds URL-encoded query pairs, runs the request
 * with Apache's DefaultHttpClient and returns the response body, or null when anything throws.
 * onPreExecute and onPostExecute time the call and log it when advanced logging is on.
 * onPostExecute also pages the result and closes the loading dialog unless a subclass clears
 * autoDismissLoadingDialog. The dialog helpers go through MaterialDialogManager, and by default
 * cancelling the dialog cancels this task. Typed getters read params and extras, with defaults
 * used when a lookup fails in the ways each getter catches.
 */
package com.mobile.skustack.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.AsyncTask;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JSONGet extends AsyncTask<Void, Void, String> {

	protected Context				context;
	protected String				methodName					= null;
	protected Map<String, Object>	params						= new HashMap<>();
	protected Map<String, Object>	extras						= new HashMap<>();
	/**
	 * Every request URL is this prefix followed by methodName and "?".
	 */
	protected final String			BASE_URL					= "https://api.vendor.example/api/";
	protected boolean				printResultToConsole		= true;
	/**
	 * Subclasses that need the dialog open after the result arrives set this false and then close
	 * the dialog themselves.
	 */
	protected boolean				autoDismissLoadingDialog	= true;
	/**
	 * Set in logStartWebservice and read by the end and cancel logs. It is reset to 0 only when
	 * advanced logging is on.
	 */
	protected long					startTime					= 0;

	public JSONGet(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras) {
		this.context = context;
		this.methodName = methodName;
		this.params = params;
		this.extras = extras;
	}

	public JSONGet(Context context, String methodName, Map<String, Object> params) {
		this(context, methodName, params, new HashMap<String, Object>());
	}

	@Override
	protected void onPreExecute() {
		logStartWebservice();
	}

	@Override
	protected String doInBackground(Void... v) {
		String json = null;
		// A new client is made for each call, and its connection manager is shut down in finally,
		// whether the call succeeds or fails.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			StringBuilder httpParams = new StringBuilder();
			httpParams.append(BASE_URL).append(methodName).append("?");
			// The copy absorbs the iterator removals, so params keep their entries for getParam
			// calls later in the task.
			Map<String, Object> clonedParams = new HashMap<>();
			clonedParams.putAll(params);
			Iterator<Map.Entry<String, Object>> iterator = clonedParams.entrySet().iterator();
			int count = 0;
			while (iterator.hasNext()) {
				Map.Entry<String, Object> next = iterator.next();
				final String key = next.getKey();
				// Values go through String.valueOf, so a null value is sent as the text "null".
				final String value = URLEncoder.encode(String.valueOf(next.getValue()), "UTF-8");
				if (count > 0)
					httpParams.append("&");
				// The builder is emptied and refilled with its own content, so it stays the
				// growing URL. For example, team=abc and count=3 give
				// "...server-by-team?team=abc&count=3" in HashMap order. Empty params leave a
				// trailing "?".
				final String keyValuePair = httpParams.append(key).append("=").append(value).toString();
				httpParams.setLength(0);
				httpParams.append(keyValuePair);
				iterator.remove();
				count++;
			}
			final String url = httpParams.toString();
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			json = EntityUtils.toString(entity);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
			// Any failure, including network errors, is reported to onPostExecute only as a null
			// result. finally still shuts the client down.
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		logEndWebservice();
		if (printResultToConsole) {
			// Pages even a null result: the NullPointerException from toString is caught inside
			// pageResult.
			pageResult(result);
		}
		if (autoDismissLoadingDialog)
			dismissLoadingDialog();
	}

	protected void parseException(Exception e) {
		// The short form always allows the user toast.
		parseException(e, true);
	}

	protected void parseException(Exception e, boolean showUserMessage) {
		try {
			Trace.printStackTrace(getClass(),
					context,
					e);
			// The toast shows only the exception's class name, and only when the context is an
			// Activity.
			if (showUserMessage && context instanceof Activity && e != null && e.getClass() != null && e.getClass().getSimpleName() != null)
				ToastMaker.error(e.getClass().getSimpleName());
		} catch (Exception ee) {
			Trace.printStackTrace(getClass(), context, ee);
		}
	}

	public void logStartWebservice() {
		try {
			// startTime is recorded even when advanced logging is off, so a later switch-on still
			// has a start time to measure from.
			startTime = System.currentTimeMillis();
			if (AppSettings.isAdvancedLogging()) {
				String className = getClass().getSimpleName();
				StringBuilder sb = new StringBuilder();
				sb.append("\n\n").append(className).append(".onPreExecute()");
				sb.append("\nWebservice Name: ").append(methodName == null ? "Null" : methodName);
				sb.append("\nStartTime: ").append((new Date()).toString());
				Trace.logAdvanced(context, sb.toString(), Trace.LogType.AdvancedLogDebug);
			}
		} catch (Exception ex) {
			Trace.printStackTrace(getClass(), ex);
		}
	}

	public void logEndWebservice() {
		try {
			long endTime = System.currentTimeMillis();
			if (AppSettings.isAdvancedLogging()) {
				String className = getClass().getSimpleName();
				StringBuilder sb = new StringBuilder();
				sb.append("\n\n").append(className).append(".onPostExecute(result)");
				sb.append("\nWebservice Name: ").append(methodName == null ? "Null" : methodName);
				sb.append("\nEndTime: ").append((new Date()).toString());
				// Example: a start of 1000 and an end of 3500 print "Execution Time:( 2.5s ) (
				// 2500ms )".
				sb.append("\nExecution Time:( ").append((endTime - startTime) / 1000.0).append("s ) ( ").append((endTime - startTime)).append("ms )");
				Trace.logAdvanced(context, sb.toString(), Trace.LogType.AdvancedLogDebug);
				startTime = 0;
			}
		} catch (Exception ex) {
			Trace.printStackTrace(getClass(), ex);
		}
	}

	public void logCancelWebservice() {
		try {
			long endTime = System.currentTimeMillis();
			if (AppSettings.isAdvancedLogging()) {
				String className = getClass().getSimpleName();
				StringBuilder sb = new StringBuilder();
				sb.append("\n\n").append(className).append(": CANCELED BY USER");
				sb.append("\nWebservice Name: ").append(methodName == null ? "Null" : methodName);
				sb.append("\nEndTime: ").append((new Date()).toString());
				sb.append("\nExecution Time:( ").append((endTime - startTime) / 1000.0).append("s ) ( ").append((endTime - startTime)).append("ms )");
				Trace.logAdvanced(context, sb.toString(), Trace.LogType.AdvancedLogDebug);
				startTime = 0;
			}
		} catch (Exception ex) {
			Trace.printStackTrace(getClass(), ex);
		}
	}

	public void initLoadingDialog(String message) {
		// By default, cancelling the dialog cancels the web service task and logs the cancel.
		initLoadingDialog(message, new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelService(true);
			}
		});
	}

	public void initLoadingDialog(String message, final OnCancelListener onCancelListener) {
		// The default dismiss listener only closes the dialog.
		initLoadingDialog(message, onCancelListener, dialog -> dialog.dismiss());
	}

	public void initLoadingDialog(String message, final OnCancelListener onCancelListener, final OnDismissListener onDismissListener) {
		// The theme's accent color is used unless a caller passes a color.
		initLoadingDialog(message, context.getResources().getColor(R.color.colorAccent), onCancelListener, onDismissListener);
	}

	public void initLoadingDialog(String message, int color, final OnCancelListener onCancelListener, final OnDismissListener onDismissListener) {
		try {
			// Set the progress dialog for webservice call
			if (this.context != null) {
				ConsoleLogger.infoConsole(getClass(), "initLoadingDialog()");
				// Passes this task along with the listeners. Without a context, no dialog is
				// shown.
				MaterialDialogManager.showIndeterminateProgressDialog(
						context,
						message,
						context.getString(R.string.please_wait_msg),
						color,
						this,
						onCancelListener,
						onDismissListener);
			}
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	public void cancelLoadingDialog() {
		// Cancel and dismiss both act on the single indeterminate dialog that
		// MaterialDialogManager tracks, not on one tied to this task.
		MaterialDialogManager.cancelIndeterminateProgressDialog();
	}

	public void dismissLoadingDialog() {
		ConsoleLogger.infoConsole(getClass(), "dismissLoadingDialog()");
		MaterialDialogManager.dismissIndeterminateProgressDialog();
	}

	public boolean cancelService(boolean mayInterruptIfRunning) {
		// With AsyncTask, a cancelled task gets onCancelled instead of onPostExecute, so the
		// result is not handled. The cancel is logged whatever the return value.
		final boolean result = super.cancel(mayInterruptIfRunning);
		logCancelWebservice();
		return result;
	}

	public void logResult(Object result) {
		try {
			// A null result throws NullPointerException, which the generic catch logs.
			ConsoleLogger.infoConsole(getClass(), "RESULT: " + result.toString());
		} catch (OutOfMemoryError e) {
			Trace.logError(Skustack.context, "OutOfMemoryError was thrown when trying to "
					+ "call WebServiceTask.logResult to print the web-service result to console. "
					+ "Skustack.debugConsole = " + String.valueOf(Skustack.showLogCatMsgs));
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	public void pageResult(Object result) {
		try {
			// Shows the result through ConsoleLogger.showInPage instead of the info console. Very
			// large results are caught as OutOfMemoryError and logged.
			ConsoleLogger.showInPage(getClass(), "RESULT: " + result.toString());
		} catch (OutOfMemoryError e) {
			Trace.logError(Skustack.context, "OutOfMemoryError was thrown when trying to "
					+ "call WebServiceTask.pageResult to print the web-service result to console. "
					+ "Skustack.debugConsole = " + String.valueOf(Skustack.showLogCatMsgs));
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	protected Object getExtra(String key) {
		return getExtra(key, null);
	}

	protected Object getExtra(String key, Object defaultReturn) {
		// The default is used only when the map itself is null. A missing key yields null.
		if (extras != null)
			return extras.get(key);
		return defaultReturn;
	}

	protected boolean getBooleanExtra(String key) {
		return getBooleanExtra(key, false);
	}

	protected boolean getBooleanExtra(String key, boolean defaultReturn) {
		try {
			// A missing key gives null, and unboxing it throws NullPointerException, so the
			// default is returned. A value of another type does the same through
			// ClassCastException.
			return (Boolean) getExtra(key, defaultReturn);
		} catch (NullPointerException | ClassCastException e) {
			Trace.printStackTrace(getClass(), e);
			return defaultReturn;
		}
	}

	protected int getIntExtra(String key) {
		return getIntExtra(key, 0);
	}

	protected int getIntExtra(String key, int defaultReturn) {
		try {
			return (Integer) getExtra(key, defaultReturn);
		} catch (NullPointerException | ClassCastException e) {
			Trace.printStackTrace(getClass(), e);
			return defaultReturn;
		}
	}

	protected String getStringExtra(String key) {
		return getStringExtra(key, "");
	}

	protected String getStringExtra(String key, String defaultReturn) {
		try {
			// Casting null succeeds, so a missing key returns null, not the default.
			return (String) getExtra(key, defaultReturn);
		} catch (NullPointerException | ClassCastException e) {
			Trace.printStackTrace(getClass(), e);
			return defaultReturn;
		}
	}

	protected Object getParam(String key) {
		return getParam(key, null);
	}

	protected Object getParam(String key, Object defaultReturn) {
		if (params != null)
			return params.get(key);
		return defaultReturn;
	}

	protected boolean getBooleanParam(String key) {
		return getBooleanParam(key, false);
	}

	protected boolean getBooleanParam(String key, boolean defaultReturn) {
		try {
			return (Boolean) getParam(key, defaultReturn);
		} catch (NullPointerException | ClassCastException e) {
			Trace.printStackTrace(getClass(), e);
			return defaultReturn;
		}
	}

	protected int getIntParam(String key) {
		return getIntParam(key, 0);
	}

	protected int getIntParam(String key, int defaultReturn) {
		try {
			return (Integer) getParam(key, defaultReturn);
		} catch (NullPointerException | ClassCastException e) {
			Trace.printStackTrace(getClass(), e);
			return defaultReturn;
		}
	}

	protected String getStringParam(String key) {
		return getStringParam(key, "");
	}

	protected String getStringParam(String key, String defaultReturn) {
		try {
			ConsoleLogger.infoConsole(getClass(), "JSONGet.getStringParam(String key, String defaultReturn) called");
			ConsoleLogger.infoConsole(getClass(), "key = " + key + ", defaultReturn = " + defaultReturn);
			// The value is trimmed, so " abc " becomes "abc". A missing key makes trim throw
			// NullPointerException, and the default is returned untrimmed.
			String param = (String) getParam(key, defaultReturn);
			ConsoleLogger.infoConsole(getClass(), "param returned: " + param.trim());
			return param.trim();
		} catch (NullPointerException | ClassCastException e) {
			Trace.printStackTrace(getClass(), e);
			ConsoleLogger.errorConsole(getClass(), "Something broke. defaultReturn was returned");
			return defaultReturn;
		}
	}

}
