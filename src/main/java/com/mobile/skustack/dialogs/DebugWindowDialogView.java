/*
 * Builds a debug dialog that shows the app version and version code, the current activity code,
 * screen density and resolution, the web service URL and the logged-in username. The constructor
 * hands the layout to the superclass and then calls init, which binds and fills the text views. A
 * later call to show() wraps that view in an AlertDialog. Close is always offered, Settings only
 * on ManageBinActivity, and Send Log everywhere but LoginActivity. One click listener serves all
 * three buttons and dismisses the dialog before acting.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppDetails;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.settings.SettingsActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.ServerManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.CalendarUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.TraceLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DebugWindowDialogView extends DialogView
{
	private TextView debugModeValueVersionName = null;
	private TextView debugModeValueVersionCode = null;
	private TextView debugModeValueCurrentActivity = null;
	private TextView densityNameValue = null;
	private TextView resValue = null;
	private TextView dpiValue = null;
	private TextView serverView = null;
	private TextView userNameView = null;

	/**
	 * init runs right after the superclass constructor, so the fields are filled before any call
	 * to show().
	 */
	public DebugWindowDialogView(Context context, Map<String, Object> params)
	{
		super(context, R.layout.dialog_debug_window, params);
		init(view);
	}

	/**
	 * Delegates with an empty, mutable params map.
	 */
	public DebugWindowDialogView(Context context)
	{
		this(context, new HashMap<>());
	}
	
	@Override
	protected void init(View view)
	{
		// Every lookup reads the view field rather than the init parameter.
		this.debugModeValueVersionName = this.view.findViewById(R.id.debugModeValueVersionName);
		this.debugModeValueVersionCode = this.view.findViewById(R.id.debugModeValueVersionCode);
		this.debugModeValueCurrentActivity = this.view.findViewById(R.id.debugModeValueCurrentActivity);
		this.densityNameValue = this.view.findViewById(R.id.densityNameValue);
		this.resValue = this.view.findViewById(R.id.resValue);
		this.dpiValue = this.view.findViewById(R.id.dpiValue);
		this.userNameView = this.view.findViewById(R.id.userNameView);
		this.serverView = this.view.findViewById(R.id.serverView);

		AndroidUtils.closeKeyboard(context);

		// An empty URL hides the row instead of showing a blank label.
		String serverUrl = ServerManager.getInstance().getWebServiceUrl();
		if (serverUrl.length() > 0)
		{
			this.serverView.setText(serverUrl);
			this.serverView.setVisibility(View.VISIBLE);
		}
		else
		{
			this.serverView.setVisibility(View.GONE);
		}

		// The username row is visible only when the user is logged in and the name is non-empty;
		// otherwise it is hidden.
		if (CurrentUser.getInstance().isLoggedIn())
		{
			String username = CurrentUser.getInstance().getUsername();
			if (username.length() > 0)
			{
				this.userNameView.setText(username);
				this.userNameView.setVisibility(View.VISIBLE);
			}
			else
			{
				this.userNameView.setVisibility(View.GONE);
			}
		}
		else
		{
			this.userNameView.setVisibility(View.GONE);
		}

		ConsoleLogger.infoConsole(getClass(), "CurrentUser.getInstance().isLoggedIn(): " + CurrentUser.getInstance().isLoggedIn());
		ConsoleLogger.infoConsole(getClass(), "CurrentUser.getInstance().getUsername(): " + CurrentUser.getInstance().getUsername());

		// Version fields are set for any context. The four display fields are set only when the
		// context is an Activity and otherwise keep their layout text. An exception stops the
		// remaining fields from being filled and is traced.
		try
		{
			this.debugModeValueVersionName.setText(AppDetails.getVersionName(context));
			this.debugModeValueVersionCode.setText(AppDetails.getVersionCodeAsString(context));

			if (context instanceof Activity)
			{
				Activity activity = (Activity) context;

				this.debugModeValueCurrentActivity.setText(AppDetails.getCurrentActivityCode(activity));
				this.densityNameValue.setText(AppDetails.getDensityNameAndValueString(activity));
				this.dpiValue.setText(String.valueOf(AppDetails.getDensityDpi(activity)));
				this.resValue.setText(AppDetails.getPixelResolutionString(activity));
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), Skustack.context, e);
		}
	}

	/**
	 * The cast fails for a non-Activity context; that exception is caught and traced, so nothing
	 * opens.
	 */
	private void goToSettings()
	{
		try
		{
			ActivityLauncher.getInstance().
					startActivityWithSlideTransition((Activity) this.context, SettingsActivity.class);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * Splits today's date into parts and passes them in month, day, year order, the same order the
	 * DateTime constructor below takes.
	 */
	private void sendLogReport()
	{
		try
		{
			int year = CalendarUtils.getYear();
			int month = CalendarUtils.getMonth();
			int day = CalendarUtils.getDayOfMonth();

			sendLogReport(month, day, year);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void sendLogReport(int month, int day, int year)
	{
		// The trace file is found by date; a missing file leads to the error toast instead of a
		// send.
		File traceFile = Trace.getTraceFileForDate(new DateTime(month, day, year));
		if (traceFile.exists())
		{
			// The subject is the fixed prefix followed by the DateTime's string form for that
			// date.
			String subject = "SKUStack TraceLog - "
					+ new DateTime(month, day, year).toString();
			String body = context.getString(R.string.sendLogBody);

			// With a non-Activity context, an existing file is left unsent and no message is
			// shown.
			if (this.context instanceof Activity)
			{
				TraceLogUtils.sendLogReport((Activity)context, traceFile, subject);
			}
		}
		else
		{
			ToastMaker.makeToastTopError(this.context, this.context.getString(R.string.log_file_not_found_error), 6);
		}
	}

	/**
	 * Returns true only when the dialog was opened from a ManageBinActivity.
	 */
	private boolean showSettingsButtons()
	{
		boolean showSettings = false;

		if (this.context instanceof ManageBinActivity)
		{
			showSettings = true;
		}

		return showSettings;
	}

	private boolean showSendLogButton()
	{
		boolean showSendLogButton = true;

		if (this.context instanceof LoginActivity)
		{
			showSendLogButton = false;
		}

		return showSendLogButton;
	}

	@Override
	public void show()
	{
		// Each handler dismisses first, so the log send or the settings launch happens after the
		// dialog has closed.
		DialogClickListener dialogClickListener = new DialogClickListener()
		{
			@Override
			public void listenForPositiveClick(DialogInterface dialog)
			{
				dialog.dismiss();
			}

			@Override
			public void listenForNeutralClick(DialogInterface dialog)
			{
				dialog.dismiss();
				DebugWindowDialogView.this.sendLogReport();
			}

			@Override
			public void listenForNegativeClick(DialogInterface dialog)
			{
				dialog.dismiss();
				DebugWindowDialogView.this.goToSettings();
			}
		};

		AlertDialog.Builder alert = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);
		alert.setTitle(this.context.getString(R.string.debug_window));
		alert.setPositiveButton(this.context.getString(R.string.close), dialogClickListener);

		// When this is false, no negative button is added, so goToSettings cannot be reached from
		// this dialog.
		if(this.showSettingsButtons())
		{
			alert.setNegativeButton(this.context.getString(R.string.settings), dialogClickListener);
		}

		// The send-log button is added on every screen except the login screen.
		if(this.showSendLogButton())
		{
			alert.setNeutralButton(R.string.send_log, dialogClickListener);
		}

		alert.setIcon(Skustack.getDrawableFromResources(R.mipmap.ic_debug));

		alert.setView(this.view);

		// The window animation is set after create(), once the window exists, and before show() so
		// the opening animation uses it.
		this.dialog = alert.create();
		this.dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;

		// Closing the keyboard again on dismiss covers input opened while the dialog was up; this
		// needs an Activity context.
		this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(DebugWindowDialogView.this.getContext() instanceof Activity)
				{
					AndroidUtils.closeKeyboard((Activity) DebugWindowDialogView.this.getContext());
				}
			}
		});
		this.dialog.show();
	}
}
