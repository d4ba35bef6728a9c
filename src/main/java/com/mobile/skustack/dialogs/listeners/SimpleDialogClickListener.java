package com.mobile.skustack.dialogs.listeners;

import android.content.DialogInterface;

/**
 * A DialogClickListener whose three callbacks just dismiss the dialog. Override the ones that
 * should do more.
 */
public class SimpleDialogClickListener extends DialogClickListener
{
	@Override
	public void listenForPositiveClick(DialogInterface dialog)
	{
		dialog.dismiss();
	}

	@Override
	public void listenForNegativeClick(DialogInterface dialog)
	{
		dialog.dismiss();
	}

	@Override
	public void listenForNeutralClick(DialogInterface dialog)
	{
		dialog.dismiss();
	}
}
