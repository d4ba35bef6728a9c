package com.mobile.skustack.dialogs.singletons;

import android.content.Context;

import com.mobile.skustack.dialogs.ConfirmSkubloxSortDialogView;

import java.util.Map;

/**
 * Shared holder for one ConfirmSkubloxSortDialogView, so other code can reach its extras and
 * context.
 */
public class ConfirmSkubloxSortDialogInstance
{
	private static ConfirmSkubloxSortDialogInstance instance = null;

	private ConfirmSkubloxSortDialogView dialog = null;


	/** Singleton implementation of this Class. */
	public static ConfirmSkubloxSortDialogInstance getInstance()
	{
		// Created lazily. After clear(), the next call builds a fresh instance with no dialog.
		if(instance == null) { instance = new ConfirmSkubloxSortDialogInstance(); }
		return instance;
	}


	/** Singleton implementation of this Class. */
	public static void clear() { instance = null; }


	/** Singleton implementation of this Class. */
	public static boolean isNull() { return instance == null; }



	/**
	 * Method used to initialize this Single Instance of this Class
	 * From the given ConfirmSkubloxSortDialogView instance.
	 */
	public void init(ConfirmSkubloxSortDialogView dialog)
	{
		this.dialog = dialog;
	}


	public ConfirmSkubloxSortDialogView getDialog() { return dialog; }

	public void setDialog(ConfirmSkubloxSortDialogView dialog) { this.dialog = dialog; }

	/**
	 * Throws NullPointerException before init() or after setDialog(null). getContext() returns
	 * null instead.
	 */
	public Map<String, Object> getExtras() { return dialog.getExtras(); }

	public Context getContext() { return dialog != null ? dialog.getContext() : null; }

	/**
	 * Also requires a dialog to be set.
	 */
	public void setExtras(Map<String, Object> extras) { dialog.setExtras(extras); }
}
