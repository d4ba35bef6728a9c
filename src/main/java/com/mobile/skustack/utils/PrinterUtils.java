/*
 * Checks a printer helper and the signed-in user before passing order confirmation labels to
 * QLn220Helper, and reports each failed check with a top error toast and a Trace error log. The
 * public printOrderLabels overloads run validatePrinterAndUser and then hand a list, a map or a
 * single order to the helper. The single-order label paths go through validateOrder instead, which
 * adds an order ID check, then build the ID string and choose whether the label carries a pick
 * status. Pick status counts as complete only when the picked quantity equals the required
 * quantity. The class keeps no state of its own, and every user check reads the CurrentUser
 * singleton.
 */
package com.mobile.skustack.utils;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.helpers.printer.QLn220Helper;
import com.mobile.skustack.interfaces.IPrintJobCallback;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;

import java.util.List;
import java.util.Map;

public class PrinterUtils
{
	
	/**
	 * Validates printer, order ID and user, then prints one confirmation. When both quantities
	 * equal Integer.MIN_VALUE it prints the label without pick status; any other pair prints with
	 * isComplete set from their equality. Every exception raised inside the try is caught here, so
	 * none propagates to the caller.
	 */
	private static void printOrderLabelOld(QLn220Helper printer , int orderID, int totalOrderQtyPicked, int totalOrderQtyReq)
	{
		
		ConsoleLogger.infoConsole(PrinterUtils.class, "PrinterUtils.printOrderLabel(QLn220Helper printer, int orderID) called");
		
		if(validateOrder(printer, orderID))
		{
			
			try
			{
				String orderIDStr = String.valueOf(orderID);
				
				Encryptor.encryptOrderConfirmationCode(orderIDStr);
				
				if(CurrentUser.getInstance().getUserID() > 0)
				{
					
					// Example: picked 5 of required 5 prints a complete label and 3 of 5 an
					// incomplete one. Passing MIN_VALUE for both selects the one-argument call
					// with no status.
					if(!(totalOrderQtyPicked == Integer.MIN_VALUE  &&  totalOrderQtyReq == Integer.MIN_VALUE))
					{
						
						boolean isComplete;
						
						if (totalOrderQtyPicked == totalOrderQtyReq)
						{
							isComplete = true;
						} else {
							isComplete = false;
						}
						
						printer.printOrderConfirmation(orderIDStr, isComplete);
						
					} else {
						printer.printOrderConfirmation(orderIDStr);
					}
					
				} else {
					
					String strError = ResourceUtils.getString(R.string.error_with_user_object);
					
					ToastMaker.makeToastTopError(Skustack.context, strError);
					
					Trace.logError(Skustack.context, "Error with User Object. UserID <= 0 ! Something must have gone wrong when we initialized the user.");
					
					
				}
				
			} catch(NumberFormatException e) {
				
				// Each catch shows the same generic toast and logs the exception message with its
				// type named, so a failure ends here without printing anything.
				ToastMaker.makeToastTopGenericErrorCheckLogFiles(Skustack.getContext());
				e.printStackTrace();
				
				String stackTrace = e.getMessage();
				Trace.logError(Skustack.context, "An error has occurred when printing your label ! (NumberFormatException)\n" + stackTrace);
				
			} catch(NullPointerException e) {
				
				ToastMaker.makeToastTopGenericErrorCheckLogFiles(Skustack.getContext());
				e.printStackTrace();
				
				String stackTrace = e.getMessage();
				Trace.logError(Skustack.context, "An error has occurred when printing your label ! (NullPointerException)\n" + stackTrace);
				
			} catch(Exception e) {
				
				ToastMaker.makeToastTopGenericErrorCheckLogFiles(Skustack.getContext());
				e.printStackTrace();
				
				String stackTrace = e.getMessage();
				Trace.logError(Skustack.context, "An error has occurred when printing your order label ! (Exception)\n" + stackTrace);
				
			}
			
		}
		
	}
	
	
	
	/**
	 * Converts the order ID to its decimal text, so 1042 becomes "1042". Each catch block reports
	 * the exception with a toast and a log entry and then falls through to the empty-string
	 * return.
	 */
	private static String getOrderIdString(int orderID)
	{
		
		ConsoleLogger.infoConsole(PrinterUtils.class, "PrinterUtils.getOrderIdString(orderID) called");
		
		String orderIDStr;
		
		try
		{
			
			orderIDStr = String.valueOf(orderID);
			
			return orderIDStr;
			
		} catch(NumberFormatException e) {
			
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(Skustack.getContext());
			e.printStackTrace();
			
			String stackTrace = e.getMessage();
			Trace.logError(Skustack.context, "An error has occurred when printing your label ! (NumberFormatException)\n" + stackTrace);
			
		} catch(NullPointerException e) {
			
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(Skustack.getContext());
			e.printStackTrace();
			
			String stackTrace = e.getMessage();
			Trace.logError(Skustack.context, "An error has occurred when printing your label ! (NullPointerException)\n" + stackTrace);
			
		} catch(Exception e) {
			
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(Skustack.getContext());
			e.printStackTrace();
			
			String stackTrace = e.getMessage();
			Trace.logError(Skustack.context, "An error has occurred when printing your order label ! (Exception)\n" + stackTrace);
			
		}

		// An empty result is what printOrderLabel treats as failure, and in that case it skips
		// printing.
		return "";
		
	}
	
	
	/**
	 * Prints one confirmation for an order that passes validateOrder. Unlike printOrderLabelOld,
	 * the printPickStatus flag, rather than marker quantities, chooses between the call that
	 * carries completeness and the call without it.
	 */
	private static void printOrderLabel(QLn220Helper printer , int orderID, int totalOrderQtyPicked, int totalOrderQtyReq, boolean printPickStatus)
	{
		
		ConsoleLogger.infoConsole(PrinterUtils.class, "PrinterUtils.printOrderLabel(QLn220Helper printer, int orderID) called");
		
		if(validateOrder(printer, orderID))
		{
			
			String orderIDStr = getOrderIdString(orderID);
			
			// Guards against the empty string that getOrderIdString returns after a caught
			// exception; no label is printed in that case.
			if(orderIDStr != null && orderIDStr.length() > 0)
			{
					
					if(printPickStatus)
					{
						
						boolean isComplete;
						
						// Completeness is exact equality: picked 4 of required 4 is complete,
						// while 3 of 4 and 5 of 4 are both incomplete.
						if (totalOrderQtyPicked == totalOrderQtyReq)
						{
							isComplete = true;
						} else {
							isComplete = false;
						}
						
						printer.printOrderConfirmation(orderIDStr, isComplete);
						
					} else {
						printer.printOrderConfirmation(orderIDStr);
					}
				
			}
			
		}
		
	}
	
	
	
	/**
	 * Used to print the order confirmation labels for the orders in the passed in map
	 * @param printer
	 * @param ordersMap
	 */
	public static void printOrderLabels(QLn220Helper printer ,  Map<OrderDataItem,Boolean> ordersMap )
	{
			
		ConsoleLogger.infoConsole(PrinterUtils.class, "PrinterUtils.printOrderLabel(QLn220Helper printer, int orderID) called");
			
		// Only printer and user are checked here. The map goes to the helper as given, together
		// with the AppSettings flag that decides whether the order status is shown.
		if(validatePrinterAndUser(printer))
		{
			printer.printOrderConfirmation(ordersMap, AppSettings.isShowOrderStatusWhenPrinting());
		}

	}
	
	public static void printOrderLabels(QLn220Helper printer ,  List<OrderDataItem> orderDataItems )
	{
		// Passes null as the callback argument of the three-argument overload.
		printOrderLabels(printer, orderDataItems, null);
	}
	
	/**
	 * Used to print all of the current Order labels for the orders associated with the OrderDataItems within the passed in list
	 * @param printer
	 * @param orders
	 * @param iPrintJobCallback
	 */
	public static void printOrderLabels(QLn220Helper printer ,  List<OrderDataItem> orders, IPrintJobCallback iPrintJobCallback)
	{
		
		Trace.logAdvanced("PrinterUtils.printOrderLabels(printer,orders,iPrintJobCallback) java method called", Trace.LogType.AdvancedLogDebug);

		ConsoleLogger.infoConsole(PrinterUtils.class, "PrinterUtils.printOrderLabels(printer, orders,iPrintJobCallback) called");
			
		// When validation fails, nothing is sent to the printer. validatePrinterAndUser has
		// already shown its toast, and this branch adds a Trace error and a console line naming
		// this method.
		if(validatePrinterAndUser(printer))
		{
			printer.printOrderConfirmation_New(orders, iPrintJobCallback);
		} else {
			
			Trace.logError("Error @ PrinterUtils.printOrderLabels(printer,orders,iPrintJobCallback): validatePrinterAndUser(printer) returned false");
			
			ConsoleLogger.infoConsole(PrinterUtils.class, "Error @ PrinterUtils.printOrderLabels(printer,orders,iPrintJobCallback): validatePrinterAndUser(printer) returned false");
		}

	}
	
	/**
	 * Used to print a single order label with the status of pick printed on the label
	 * @param printer
	 * @param orderID
	 * @param totalOrderQtyPicked
	 * @param totalOrderQtyReq
	 */
	public static void printOrderLabels(QLn220Helper printer, int orderID, int totalOrderQtyPicked, int totalOrderQtyReq)
	{
		// Passes null as the callback argument of the five-argument overload.
		printOrderLabels(printer, orderID, totalOrderQtyPicked, totalOrderQtyReq, null);
	}
	
	/**
	 * Used to print a single order label through the printer's printOrderConfirmation_New method
	 * @param printer
	 * @param orderID
	 * @param totalOrderQtyPicked
	 * @param totalOrderQtyReq
	 * @param iPrintJobCallback
	 */
	public static void printOrderLabels(QLn220Helper printer , int orderID, int totalOrderQtyPicked, int totalOrderQtyReq, IPrintJobCallback iPrintJobCallback)
	{
		
		Trace.logAdvanced("PrinterUtils.printOrderLabels(orderID,totalOrderQtyPicked,totalOrderQtyReq,iPrintJobCallback) java method called", Trace.LogType.AdvancedLogDebug);

		ConsoleLogger.infoConsole(PrinterUtils.class, "PrinterUtils.printOrderLabel(orderID,totalOrderQtyPicked,totalOrderQtyReq,iPrintJobCallback) called");
			
		// This path has no order ID check, unlike validateOrder. Only printer and user are
		// validated before the ID and both quantities go to printOrderConfirmation_New.
		if(validatePrinterAndUser(printer))
		{
			printer.printOrderConfirmation_New(orderID, totalOrderQtyPicked, totalOrderQtyReq, iPrintJobCallback);
		} else {
			
			Trace.logError("Error @ PrinterUtils.printOrderLabels(orderID,totalOrderQtyPicked,totalOrderQtyReq,iPrintJobCallback): validatePrinterAndUser(printer) returned false");
		}

	}
	
	
	/**
	 * Prints without comparing the quantities. They only take effect when printPickStatus is true,
	 * where they decide the completeness shown on the label.
	 */
	public static void printOrderLabelWithoutQtyPickedVerify(QLn220Helper printer , int orderID, int totalOrderQtyPicked, int totalOrderQtyReq, boolean printPickStatus)
	{
		ConsoleLogger.infoConsole(PrinterUtils.class, "PrinterUtils.printOrderLabelWithoutQtyPickedVerify(printer, orderID, totalQtyPicked, totalQtyRequired) called");		
		printOrderLabel(printer, orderID, totalOrderQtyPicked, totalOrderQtyReq, printPickStatus);
	}

	/**
	 * Prints only when the picked quantity equals the required quantity. Otherwise it shows an
	 * error toast and prints nothing.
	 */
	public static void printOrderLabelWithQtyPickVerify(QLn220Helper printer , int orderID, int totalOrderQtyPicked, int totalOrderQtyReq, boolean printPickStatus)
	{
		
		ConsoleLogger.infoConsole(PrinterUtils.class, "PrinterUtils.printOrderLabelWithQtyPickVerify(printer, orderID, totalQtyPicked, totalQtyRequired) called");
		
		if(totalOrderQtyPicked == totalOrderQtyReq)
		{
			
			printOrderLabel(printer, orderID, totalOrderQtyPicked, totalOrderQtyReq, printPickStatus);
			
		} else {
			
			// The partial-print setting is read only so that it can be included in the log
			// messages below.
			boolean allowPartialPrintSetting = AppSettings.isAllowPartialPickedPrint();
			
			StringBuilder sb = new StringBuilder();
			
			// Example: picked 3 of 5 gives the could-not-print message, while picked 6 of 5 gives
			// the printing-failed message plus an error log entry.
			if(totalOrderQtyPicked < totalOrderQtyReq)
			{
				
				sb.append(ResourceUtils.getString(R.string.couldnt_print_order));
				
			} else if(totalOrderQtyPicked > totalOrderQtyReq) {
			
				sb.append(ResourceUtils.getString(R.string.printing_failed));
				
				Trace.logErrorAndErrorConsole("Error. PrinterUtils.printOrderLabel(printer, orderID, totalQtyPicked, totalQtyRequired) failed! ( " +
														"allowPartialPrintSetting = " + allowPartialPrintSetting +", " +
														"allowPrint == false, " +
														"totalQtyPicked >  totalQtyRequired )");
				
			} else {
				
				sb.append(ResourceUtils.getString(R.string.printing_failed));
				
				Trace.logErrorAndErrorConsole("Error. PrinterUtils.printOrderLabel(printer, orderID, totalQtyPicked, totalQtyRequired) failed! (allowPartialPrintSetting = " + allowPartialPrintSetting + ", allowPrint == false, but totalQtyPicked == totalQtyRequired. How did this happen? Needs closer debugging. Contact support. )");
				
				
			}
			
			// A single toast carries the message built above, whether the order is short-picked or
			// over-picked.
			ToastMaker.makeToastTopError(Skustack.getContext(), sb.toString());
			
		}
		
	}

	/**
	 * Used to check if the passed in printer object is null or not
	 * @param printer
	 * @return boolean
	 */
	public static boolean validatePrinter(QLn220Helper printer)
	{
		// A null printer produces the printer-object error toast and writes the same text to the
		// error log.
		if(printer == null)
		{
			
			String errorStr = ResourceUtils.getString(R.string.error_with_printer_object);
				
			ToastMaker.makeToastTopError(Skustack.context, errorStr);
				
			Trace.logError(Skustack.context, errorStr);
			
			return false;
			
		}
		
		return true;
		
	}
	
	/**
	 * Used to check if the passed in printer is valid, and if the passed in orderID is a valid order ID
	 * @param printer
	 * @param orderID
	 * @return boolean
	 */
	public static boolean validateOrder(QLn220Helper printer, int orderID)
	{
		// Starts false, so a null printer returns false with no order or user check. Each later
		// failure leaves or sets it false after showing its own toast, so a call shows at most one
		// toast.
		boolean isValidOrder = false;
		
		if(validatePrinter(printer))
		{
					
			// The order ID must be at least 1. A zero or negative ID, such as -7, is appended to
			// the invalid order number message.
			if(orderID > 0)
			{
				
				isValidOrder = true;
				
			} else {
				
				String errorStr = ResourceUtils.getString(R.string.invalid_order_number) + orderID;
				
				ToastMaker.makeToastTopError(Skustack.context, errorStr);
				
				Trace.logError(Skustack.context, errorStr);
				
			}
			
			
			if(isValidOrder)
			{
				
				// The user check runs only after the order ID has passed. A user ID of 0 or less
				// fails it.
				if(CurrentUser.getInstance().getUserID() > 0)
				{
					isValidOrder = true;
				} else {
					
					isValidOrder = false;
					
					String errorStr = ResourceUtils.getString(R.string.error_with_user_object);
					
					ToastMaker.makeToastTopError(Skustack.context, errorStr);
					
					Trace.logError(Skustack.context, "Error with User Object. UserID <= 0 ! Something must have gone wrong when we initialized the user.");
					
				}
				
			}
			
		}
		
		return isValidOrder;
		
	}
	
	/**
	 * Used to check if the passed in printer is valid, and if the current user is logged in
	 * @param printer
	 * @return boolean
	 */
	public static boolean validatePrinterAndUser(QLn220Helper printer)
	{
		// A null printer gives two toasts: the printer-object error from validatePrinter and then
		// the could-not-validate-printer error here, each of them logged.
		boolean isValidationSuccess = false;
		
		
		if(validatePrinter(printer))
		{
			
			// A user ID of 0 or less is treated as no signed-in user, and the method then returns
			// false after its toast and log entry.
			if(CurrentUser.getInstance().getUserID() > 0)
			{
				
				isValidationSuccess = true;
				
			} else {
				
				String errorStr = ResourceUtils.getString(R.string.error_with_user_object);
				
				ToastMaker.makeToastTopError(Skustack.context, errorStr);
				
				Trace.logError(Skustack.context, "Error with User Object. UserID <= 0 ! Something must have gone wrong when we initialized the user.");
				
				
			}
			
		} else {
			
			
			String errorStr = ResourceUtils.getString(R.string.couldnt_validate_printer);
	
			ToastMaker.makeToastTopError(Skustack.context, errorStr);
			
			Trace.logError(Skustack.context, errorStr);
			
			
		}
		
		return isValidationSuccess;
		
	}

}
