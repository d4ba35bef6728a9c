/*
 * Sets up and adjusts an activity's support action bar and its Toolbar. init finds the layout view
 * with id toolbar, installs it as the support action bar and sets its home flags. The title and
 * subtitle setters then act on that action bar, and the Toolbar methods change its icons and
 * insets. The title and subtitle setters need a support action bar to be installed first;
 * otherwise they log an error and change nothing. The colored variants wrap the text in an HTML
 * font tag and pass the parsed result to the CharSequence overloads.
 */
package com.mobile.skustack.helpers;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.PointerIcon;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;

public class SupportActionBarHelper {

	/**
	 * Both the home-as-up arrow and the home button default to enabled.
	 */
	public static Toolbar init(final AppCompatActivity activity) {
		return init(activity, true, true);
	}

	public static Toolbar init(final AppCompatActivity activity, boolean setDisplayHomeAsUpEnabled) {
		return init(activity, setDisplayHomeAsUpEnabled, true);
	}

	/**
	 * @return Toolbar
	 */
	public static Toolbar init(final AppCompatActivity activity, boolean setDisplayHomeAsUpEnabled, boolean setHomeButtonEnabled)
	{
		// Any exception in these steps is caught and logged, and null is returned instead of the
		// toolbar, so callers must check the result before using it.
		try
		{
			final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
			activity.setSupportActionBar(toolbar);
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(setDisplayHomeAsUpEnabled);
			activity.getSupportActionBar().setHomeButtonEnabled(setHomeButtonEnabled);
			return toolbar;
		} catch (Exception c) {
			Trace.printStackTrace(SupportActionBarHelper.class, c, "Error initializing the Toolbar/SupportActionBar via " +
							"SupportActionBarHelper.init(final AppCompatActivity activity," +
							" boolean setDisplayHomeAsUpEnabled, boolean setHomeButtonEnabled)");
			return null;
		}

	}





	public static void setTitle(final AppCompatActivity activity, final String title)
	{
		// Without a support action bar the title is dropped and only an error is logged.
		if (activity.getSupportActionBar() != null){
			activity.getSupportActionBar().setTitle(title);
		} else {
			ConsoleLogger.errorConsole(SupportActionBarHelper.class, "activity.getSupportActionBar()  == Null",
					new Object(){});
		}
	}

	/**
	 * This overload keeps styled text, such as the colored span built in the three-argument
	 * setTitle, instead of taking a plain String.
	 */
	public static void setTitle(final AppCompatActivity activity, final CharSequence title)
	{
		if (activity.getSupportActionBar() != null){
			activity.getSupportActionBar().setTitle(title);
		} else {
			ConsoleLogger.errorConsole(SupportActionBarHelper.class, "activity.getSupportActionBar()  == Null",
					new Object(){});
		}
	}

	public static void setTitle(final AppCompatActivity activity, final String title, final int titleColor)
	{
		final String hexColor = ColorsUtils.colorToHexString(titleColor);
		// For a title "Orders" this parses "<font color='HEX'>Orders </font>", with HEX from
		// colorToHexString and a trailing space inside the tag. The title is not escaped, so any
		// markup in it is parsed too.
		setTitle(activity, Html.fromHtml("<font color='" + hexColor + "'>" + title  + " </font>"));
	}






	public static void setSubtitle(final AppCompatActivity activity, final String subtitle)
	{
		if (activity.getSupportActionBar() != null){
			activity.getSupportActionBar().setSubtitle(subtitle);
		} else {
			ConsoleLogger.errorConsole(SupportActionBarHelper.class, "activity.getSupportActionBar()  == Null",
					new Object(){});
		}
	}

	public static void setSubtitle(final AppCompatActivity activity, final CharSequence subtitle)
	{
		if (activity.getSupportActionBar() != null){
			activity.getSupportActionBar().setSubtitle(subtitle);
		} else {
			ConsoleLogger.errorConsole(SupportActionBarHelper.class, "activity.getSupportActionBar()  == Null",
					new Object(){});
		}
	}

	public static void setSubtitle(final AppCompatActivity activity, final String subtitle, final int subtitleColor)
	{
		final String hexColor = ColorsUtils.colorToHexString(subtitleColor);
		// Builds the same font-tag markup as the colored setTitle, including the trailing space.
		setSubtitle(activity, Html.fromHtml("<font color='" + hexColor + "'>" + subtitle  + " </font>"));
	}










	public static void setContentInsetStartWithNavigation(final Toolbar toolbar, final int resID)
	{
		// Toolbar reads this value as an inset in pixels; it is not looked up as a resource.
		toolbar.setContentInsetStartWithNavigation(resID);
	}

	public static void setNavigationIcon(final Toolbar toolbar, final int resID)
	{
		toolbar.setNavigationIcon(resID);
	}

	public static void setNavigationIcon(final Toolbar toolbar, final Drawable drawable)
	{
		toolbar.setNavigationIcon(drawable);
	}

	public static void setOverflowIcon(final Toolbar toolbar, final Drawable drawable)
	{
		toolbar.setOverflowIcon(drawable);
	}

	public static void setPointerIcon(final Toolbar toolbar, final PointerIcon pointerIcon)
	{
		// Toolbar.setPointerIcon exists only from API 24 (N), so on older devices the call is
		// skipped without notice.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			toolbar.setPointerIcon(pointerIcon);
		}
	}


}
