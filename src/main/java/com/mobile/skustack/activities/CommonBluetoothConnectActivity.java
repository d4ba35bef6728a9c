package com.mobile.skustack.activities;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.BluetoothPrinterManager;
import com.mobile.skustack.utils.ConsoleLogger;

/**
 * Base of the screens that print to the Bluetooth label printer while they are open (the progress
 * list screens). connectBT opens the connection to the paired printer and closeBT closes it;
 * a screen with its own printer object overrides both.
 */
public class CommonBluetoothConnectActivity extends CommonActivity
{
	/**
	 * Connects the Bluetooth printer set in the printer settings, unless it is connected already.
	 */
	public void connectBT()
	{
		try
		{
			if (!BluetoothPrinterManager.getInstance().isPrinterConnected())
			{
				ConsoleLogger.infoConsole(getClass(), "connectBT()");
				BluetoothPrinterManager.getInstance().connectBluetoothPrinter();
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Exception thrown inside connectBT()");
		}
	}

	/**
	 * Closes the connection to the Bluetooth printer.
	 */
	public void closeBT()
	{
		try
		{
			ConsoleLogger.infoConsole(getClass(), "closeBT()");
			BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter();
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Exception thrown inside closeBT()");
		}
	}
}
