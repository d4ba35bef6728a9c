package com.mobile.skustack.dialogs.singletons;

import android.content.Context;

import com.mobile.skustack.dialogs.AddManualSerialDialogView;
import com.mobile.skustack.dialogs.BinTransferDialogView;
import com.mobile.skustack.dialogs.ProductActionScanToAddQtyDialog;
import com.mobile.skustack.dialogs.ProductProgressQtyDialog;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.EditTextUtils;

import java.util.LinkedList;
import java.util.Map;

/**
 * Shared holder for the active scan-to-add quantity dialog. Several dialog subtypes are handled
 * through it.
 */
public class ProductProgressQtyDialogInstance
{
	/**
	 * Lives until clear(). The dialog it references stays reachable until then or until it is
	 * replaced.
	 */
	private static ProductProgressQtyDialogInstance instance = null;

	private ProductActionScanToAddQtyDialog dialog = null;

	private ProductWarehouseBinLotExpiry selectedLot = null;


	/** Singleton implementation of this Class. */
	public static ProductProgressQtyDialogInstance getInstance()
	{
		if(instance == null) { instance = new ProductProgressQtyDialogInstance(); }
		return instance;
	}

	
	/** Singleton implementation of this Class. */
	public static void clear() { instance = null; }
	
	
	/** Singleton implementation of this Class. */
	public static boolean isNull() { return instance == null; }
	
	
	
	/** 
	 * Method used to initialize this Single Instance of this Class 
	 * From the given ProductActionScanToAddQtyDialog instance.
	 */
	public void init(ProductActionScanToAddQtyDialog dialog)
	{
		this.dialog = dialog;
	}
	
	
	/**
	 * Exceptions from the dialog propagate to the caller. With no dialog, this throws
	 * NullPointerException.
	 */
	public void setSerials(LinkedList<String> serials) throws Exception
	{ dialog.setSerials(serials); }

	public ProductActionScanToAddQtyDialog getDialog() { return dialog; }

	public void setDialog(ProductActionScanToAddQtyDialog dialog) { this.dialog = dialog; }

	/**
	 * setQtyInField writes the sign itself: with the scan direction down, qty 5 is written as
	 * "-5". A value set that way reads back negative here.
	 */
	public int getQtyInField()
	{ return EditTextUtils.getIntValueFromEditText(dialog.getQtyField()); }

	/** This method sets the text for the given quantity field of the Dialog for the given integer */
	public void setQtyInField(int qty)
	{
		//If the scan direction is down, multiply the quantity by -1
		int adjustedQty = !isScanFieldDirectionUp() ? qty * -1 : qty;
		//Set the dialog's quantity field text
		dialog.getQtyField().setText(String.valueOf(adjustedQty));
	}

	/** This method returns the name of the bin that is
	 * currently shown in the bin name editText field of the dialog */
	public String getBinNameInField()
	{
		// Stays empty when the dialog is null or of a type with no bin field, because instanceof
		// is false for null.
		String binNameInField_ = "";

		//If dialog instanceof ProductProgressQtyDialog
		if(dialog instanceof ProductProgressQtyDialog)
		{
			//Get the dialog as a ProductProgressQtyDialog
			ProductProgressQtyDialog dialog_ = (ProductProgressQtyDialog) dialog;
			//Get the binName from the bin field
			binNameInField_ = EditTextUtils.getStringFromEditText(dialog_.getBinField());
		}
		//If the dialog is instanceof BinTransferDialogView
		else if(dialog instanceof BinTransferDialogView)
		{
			//Get the dialog as a BinTransferDialogView
			BinTransferDialogView dialog_ = (BinTransferDialogView) dialog;
			//Get the binName from the "to" bin field
			binNameInField_ = EditTextUtils.getStringFromEditText(dialog_.getBinDestinationView());
		}
		//If the dialog is instanceof AddManualSerialDialogView
		else if(dialog instanceof AddManualSerialDialogView)
		{
			//Get the dialog as a AddManualSerialDialogView
			AddManualSerialDialogView dialog_ = (AddManualSerialDialogView) dialog;
			//Get the text from the serial bin field
			binNameInField_ = EditTextUtils.getStringFromEditText(dialog_.getBinNameField());
		}

		return binNameInField_;
	}

	/** This method updates the bin name-related
	 * UI for the given bin name */
	public void setBinNameInField(String binName)
	{
		// Only a ProductProgressQtyDialog is updated. Other dialog types ignore the call, even
		// those that getBinNameInField reads a bin name from.
		if(dialog instanceof ProductProgressQtyDialog)
		{
			//Get the dialog as a ProductProgressQtyDialog
			ProductProgressQtyDialog dialog_ = (ProductProgressQtyDialog) dialog;
			//Set the binName in the bin field
			dialog_.getBinField().setText(binName);
		}
	}

	/** Will return a reference of the LinkedList used to store the
	 * list of manually entered serial numbers, or null if it
	 * could not be retrieved from the dialog.*/
	public LinkedList<String> getSerials()
	{
		// With no dialog, the NullPointerException is caught and null is returned, so callers must
		// handle null.
		try { return dialog.getSerials(); }
		catch(Exception e) { Trace.printStackTrace(getClass(), e); return null; }
	}

	/**
	 * Unlike getContext and getProduct, this throws when no dialog is set.
	 */
	public Map<String, Object> getExtras() { return dialog.getExtras(); }

	public Context getContext() { return dialog != null ? dialog.getContext() : null; }

	public Product getProduct() { return dialog != null ? dialog.getProduct() : null; }

	/** Returns whether the scan field direction of the dialog is UP.
	 * Without a dialog, counting up is assumed. */
	public boolean isScanFieldDirectionUp() { return dialog == null || dialog.isScanFieldDirectionUp(); }

	/** Returns whether the dialog requires a serial scan. False without a dialog. */
	public boolean isRequireSerialScan() { return dialog != null && dialog.isRequireSerialScan(); }

	/** Returns whether the dialog requires an expiration date. False without a dialog. */
	public boolean isRequireExpirationDate() { return dialog != null && dialog.isRequireExpirationDate(); }

	/**
	 * Replaces any previously selected lot; passing null clears it.
	 */
	public void setSelectedLot(ProductWarehouseBinLotExpiry lot) { this.selectedLot = lot; }

}
