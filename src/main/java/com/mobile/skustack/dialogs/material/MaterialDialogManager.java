package com.mobile.skustack.dialogs.material;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.LollipopProgress;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static helpers for showing dialogs. Only one indeterminate progress dialog is tracked at a time,
 * in a shared static field.
 */
public class MaterialDialogManager
{
	/**
	 * Each show replaces this reference. The cancel, dismiss and refresh methods act only on the
	 * dialog shown last.
	 */
	public static AlertDialog indeterminateProgressDialog = null;

	/**
	 * cancel() fires the OnCancelListener, if one is set, as well as the dismiss listener;
	 * dismiss() fires only the dismiss listener. The field is not cleared, so later checks see a
	 * dialog that is no longer showing.
	 */
	public static void cancelIndeterminateProgressDialog()
	{
		try
		{
			if(indeterminateProgressDialog != null && indeterminateProgressDialog.isShowing())
			{
				indeterminateProgressDialog.cancel();
			}
		}
		catch(Exception e)
		{
			// Failures are logged and not rethrown, so callers can call this at any time without
			// guarding.
			Trace.printStackTrace(MaterialDialogManager.class, e);
		}
	}



	public static void dismissIndeterminateProgressDialog()
	{
		try
		{
			if(indeterminateProgressDialog != null && indeterminateProgressDialog.isShowing())
			{
				indeterminateProgressDialog.dismiss();
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(MaterialDialogManager.class, e);
		}
	}



	/** This method checks to see if the current indeterminateProgressDialog is showing */
	public static boolean indeterminateProgressDialogIsShowing()
	{
		return indeterminateProgressDialog != null && indeterminateProgressDialog.isShowing();
	}



	/** This method lets you specify a task together with cancel and dismiss
	 * listeners for the indeterminate progress dialog */
	public static void showIndeterminateProgressDialog(Context context, String title, String content, int progressBarColor, AsyncTask<?, ?, ?> task, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener)
	{
		//Create a new dialog builder
		AlertDialog.Builder     builder  = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		LayoutInflater          inflater = LayoutInflater.from(context);
		View                    rootView = inflater.inflate(R.layout.md_dialog_progress_indeterminate_custom, null);
		                        builder.setView(rootView);


		//Set the title and content
		View titleLayout = rootView.findViewById(R.id.titleView);
		//Set the title if a non-empty title was specified
		if(title.length() > 0)
		{
			((TextView) titleLayout.findViewById(R.id.title)).setText(title);
		}
		//Hide the title layout
		else titleLayout.setVisibility(View.GONE);
		//Set the content text
		View progressView = rootView.findViewById(R.id.progressView);
		((TextView) progressView.findViewById(R.id.content)).setText(content);

		//Get the progress view and set the color accordingly, if a color is specified
		LollipopProgress progressView_ = (LollipopProgress) progressView.findViewById(R.id.progress);
		//Update the progress bar color if a color was specified
		if(progressBarColor > Integer.MIN_VALUE) { progressView_.setBarColor(progressBarColor); }



		//Dismiss and delete the current dialog if it's showing
		if(indeterminateProgressDialog != null)
		{
			// The old dialog is dismissed before its reference is dropped, so it is not left on
			// screen where nothing can close it. This fires the old dialog's own dismiss listener.
			if(indeterminateProgressDialog.isShowing()) { indeterminateProgressDialog.dismiss(); }
			indeterminateProgressDialog = null;
		}



		//Create the dialog, then display it
		indeterminateProgressDialog = builder.create();
		// The task is only tested for null. Listeners are attached after show() and only when both
		// the task and the listener are given.
		indeterminateProgressDialog.show();

		//Set the cancel listener if a cancel listener and asynctask were specified
		if(cancelListener != null && task != null)
		{
			if(indeterminateProgressDialog != null)
			{
				indeterminateProgressDialog.setOnCancelListener(cancelListener);
			}
		}

		//Set the dismiss listener if a dismiss listener and asynctask were specified
		if(dismissListener != null && task != null)
		{
			if(indeterminateProgressDialog != null)
			{
				indeterminateProgressDialog.setOnDismissListener(dismissListener);
			}
		}
	}



	/** This method lets you specify a custom task that will
	 * be notified when the current dialog is cancelled */
	public static void showIndeterminateProgressDialog(Context context, String title, String content, int progressBarColor, AsyncTask<?, ?, ?> task, DialogInterface.OnCancelListener listener)
	{
		// No dismiss listener is attached through this overload.
		showIndeterminateProgressDialog(context, title, content, progressBarColor, task, listener, null);
	}



	/** This method lets you specify a custom color for the
	 * indeterminate progress dialog bar/indicator */
	public static void showIndeterminateProgressDialog(Context context, String title, String msg, int progressBarColor)
	{
		// Passes a null task, so no cancel or dismiss listener is ever attached through this path.
		showIndeterminateProgressDialog(context, title, msg, progressBarColor, null, null);
	}



	/** This method lets you specify not only the main title text, but the main message
	 * that is shown while the indeterminate progress dialog is showing */
	public static void showIndeterminateProgressDialog(Context context, String title, String msg)
	{
		// Integer.MIN_VALUE means "no color": the bar keeps its default, so the ARGB value
		// 0x80000000 cannot be requested as a color.
		showIndeterminateProgressDialog(context, title, msg, Integer.MIN_VALUE);
	}



	/** This method will simply show the indeterminate progress dialog
	 *  with default settings and specified msg text */
	public static void showIndeterminateProgressDialog(Context context, String msg)
	{
		// An empty title hides the whole title layout. A null title would throw on length().
		showIndeterminateProgressDialog(context, "", msg, Integer.MIN_VALUE);
	}



	/** This method will simply show the indeterminate progress dialog
	 *  with the specified msg text and progress bar color */
	public static void showIndeterminateProgressDialog(Context context, String msg, int progressBarColor)
	{
		showIndeterminateProgressDialog(context, "", msg, progressBarColor);
	}



	/** Will show a sample AlertDialogWrapper with a fixed title, message
	 * and an "OK" negative button that uses the given listener. */
	public static void showMessageDialog(Context context, DialogClickListener listener)
	{
		// Only a negative button is added, so the listener's listenForNegativeClick is the only
		// callback that fires.
		new AlertDialogWrapper.Builder(context)
				.setTitle("Title")
				.setMessage("Here is the message")
				.setNegativeButton("OK", listener)
				.show();
	}

	/* Standard MessageDialog */

	/**
	 * Will show a new AlertDialogWrapper with the specified extras and right button listener. The extras
	 * parameter should be a HashMap of the parameters to use.
	 *
	 * Keys are(with required value type given in parenthesis):
	 *
	 * [title] - the title of the dialog(String)
	 *
	 * [msg] - the message of the dialog(String)
	 *
	 * [pos] - the text for the positive, right button(String)
	 *
	 * [neg] - the text for the negative, left button(String)
	 *
	 * [neu] - text for the neutral button(String)
	 *
	 * [logo] - icon to show at the top of the dialog(Drawable)
	 *
	 * [titleColor] - the color of the title text(int)
	 *
	 * [contentColor] - the color of the content text(int)
	 */
	public static void showMessageDialog(Context context, HashMap<String, Object> extras, DialogInterface.OnClickListener listener)
	{
		//Create the builder
		AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context);

		// Iterator
		Iterator<Map.Entry<String, Object>> iterator = extras.entrySet().iterator();

		//Keep iterating until there are no more extras to examine and dispose of
		while(iterator.hasNext())
		{
			//Get the next element
			Map.Entry<String, Object> entry = iterator.next();

			//The key of the map entry
			String key = entry.getKey();

			//The parameter
			Object value = entry.getValue();

			// Unknown keys are ignored. Values must be non-null: toString() and the unboxing casts
			// throw NullPointerException, which is not caught here. Each entry is removed after
			// handling, even when it fails, so the caller's map is empty on return.
			try
			{
				//Determine the action based on the key of the entry
				switch(key)
				{
					case "title":
						builder.setTitle(value.toString());
						break;
					case "msg":
						builder.setMessage(value.toString());
						break;
					case "pos":
						// One listener serves all three buttons and tells them apart by its
						// `which` argument.
						builder.setPositiveButton(value.toString(), listener);
						break;
					case "neg":
						builder.setNegativeButton(value.toString(), listener);
						break;
					case "neu":
						builder.setNeutralButton(value.toString(), listener);
						break;
					case "logo":
						// A value of the wrong type throws ClassCastException, which is caught.
						// That key is skipped and the remaining keys still apply.
						builder.setIcon((Drawable) value);
						break;
					case "titleColor":
						// Casting Object to int requires a boxed Integer; a Long or a String fails
						// here.
						builder.titleColor((int) value);
						break;
					case "contentColor":
						builder.contentColor((int) value);
						break;
				}
			}
			catch(ClassCastException | IllegalArgumentException e)
			{
				// Keys are applied in HashMap order, which is unspecified. This does not matter
				// because each key sets a different property.
				e.printStackTrace();
			}

			//Remove the entry from the hashmap once it has been handled
			iterator.remove();
		}

		//Display the dialog
		builder.show();
	}








	/**
	 * Will show a new AlertDialogWrapper with the specified extras and right button listener. The extras
	 * parameter should be a HashMap of the parameters to use.
	 *
	 * Keys are(with accepted value types given in parenthesis):
	 *
	 * [title] - the title of the dialog(String)
	 *
	 * [pos] - the text for the positive, right button(String)
	 *
	 * [neg] - the text for the negative, left button(String)
	 *
	 * [neu] - text for the neutral button(String)
	 *
	 * [logo] - icon to show at the top of the dialog(Drawable or drawable resource id)
	 *
	 * [titleColor] - the color of the title text(int or color String)
	 *
	 * [contentColor] - the color of the content text(int or color String)
	 *
	 * [view] - the custom content of the dialog(View or layout resource id)
	 */
	public static void showCustomDialog(Context context, HashMap<String, Object> extras, DialogInterface.OnClickListener listener)
	{
		//Create the builder
		AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context);

		// Iterator
		Iterator<Map.Entry<String, Object>> iterator = extras.entrySet().iterator();

		//Keep iterating until there are no more extras to examine and dispose of
		while(iterator.hasNext())
		{
			//Get the next element
			Map.Entry<String, Object> entry = iterator.next();

			//The key of the map entry
			String key = entry.getKey();

			//The parameter
			Object value = entry.getValue();

			// Every value is type-checked first, so wrong types and nulls are skipped silently.
			// Only a bad color string reaches the catch.
			try
			{
				//Determine the action based on the key of the entry
				switch(key)
				{
					case "title":
						if(value instanceof String) { builder.setTitle(value.toString()); }
						break;
					case "pos":
						if(value instanceof String) { builder.setPositiveButton(value.toString(), listener); }
						break;
					case "neg":
						if(value instanceof String) { builder.setNegativeButton(value.toString(), listener); }
						break;
					case "neu":
						if(value instanceof String) { builder.setNeutralButton(value.toString(), listener); }
						break;
					case "logo":
						// An Integer is taken as a drawable resource id.
						if(value instanceof Integer) { builder.setIcon((int) value); }
						else if(value instanceof Drawable) { builder.setIcon((Drawable) value); }
						break;
					case "titleColor":
						// A String is parsed with Color.parseColor, for example "#FF0000". An
						// unparseable string throws IllegalArgumentException, which is caught, and
						// the title keeps its default color.
						if(value instanceof Integer) { builder.titleColor((int) value); }
						else if(value instanceof String) { builder.titleColor(Color.parseColor((String) value)); }
						break;
					case "contentColor":
						if(value instanceof Integer) { builder.contentColor((int) value); }
						else if(value instanceof String) { builder.contentColor(Color.parseColor((String) value)); }
						break;
					case "view":
						//If we were given a view, simply use it
						if(value instanceof View) { builder.setView((View) value); }
						//If we were instead given a layout resource Id, inflate and set it
						else if(value instanceof Integer)
						{
							// Inflated with no parent, so layout_* attributes on the layout's root
							// are not applied.
							View view = LayoutInflater.from(context).inflate((int) value, null);
							builder.setView(view);
						}
						break;
				}
			}
			catch(ClassCastException | IllegalArgumentException e)
			{
				e.printStackTrace();
			}

			//Remove the entry from the hashmap once it has been handled
			iterator.remove();
		}

		//Display the dialog
		builder.show();
	}



	/** This method will simply set the text for the main title (not the message) of the progress dialog */
	public static void refreshIndeterminateProgressDialogTitleText(String title)
	{
		// Before any progress dialog has been shown, the field is null. The resulting
		// NullPointerException is caught and logged, so the call does nothing. After a dismiss,
		// the last dialog's text is still updated.
		try { ((TextView) indeterminateProgressDialog.findViewById(R.id.title)).setText(title); }
		catch(Exception e) { Trace.printStackTrace(MaterialDialogManager.class, e, "Failed to set/update the indeterminateProgressDialog's title"); }
	}



	/** This method will simply set the text for the message (not the title) of the progress dialog */
	public static void refreshIndeterminateProgressDialogMsgText(String msg)
	{
		// Same null handling as the title refresh above.
		try { ((TextView) indeterminateProgressDialog.findViewById(R.id.content)).setText(msg); }
		catch(Exception e) { Trace.printStackTrace(MaterialDialogManager.class, e, "Failed to set/update the indeterminateProgressDialog's message"); }
	}
}
