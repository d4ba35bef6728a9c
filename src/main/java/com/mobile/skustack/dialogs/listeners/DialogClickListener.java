/*
 * Routes a dialog button click to one of three abstract handlers by button constant, then logs it;
 * any other which value, such as a list item position, is ignored.
 */
package com.mobile.skustack.dialogs.listeners;

import android.content.DialogInterface;

import com.mobile.skustack.utils.ConsoleLogger;

public abstract class DialogClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			// The handler runs before the log line, so a handler that throws skips the log.
			listenForPositiveClick(dialog);
			ConsoleLogger.debugConsole(getClass(), "BUTTON_POSITIVE CLICKED!");
		}
		else if(which == DialogInterface.BUTTON_NEGATIVE)
		{
			listenForNegativeClick(dialog);
			ConsoleLogger.debugConsole(getClass(), "BUTTON_NEGATIVE CLICKED!");
		}
		else if(which == DialogInterface.BUTTON_NEUTRAL)
		{
			listenForNeutralClick(dialog);
			ConsoleLogger.debugConsole(getClass(), "BUTTON_NEUTRAL CLICKED!");
		}
	}

	/**
	 * Subclasses must implement all three, even for buttons their dialog never shows.
	 */
	public abstract void listenForPositiveClick(DialogInterface dialog);
	public abstract void listenForNegativeClick(DialogInterface dialog);
	public abstract void listenForNeutralClick(DialogInterface dialog);
}
