/*
 * Test screen for a Bluetooth printer. The open, close and send buttons all go through one
 * RongtaPrinter object, which lives as long as the activity: open connects, close disconnects, and
 * send prints a fixed sample product label. A Handler runnable first runs 10 ms after onCreate and
 * then reposts itself every three seconds. Each run writes the printer's connection state into the
 * label view, adding the device name and address when they are known. onDestroy stops that polling
 * and removes the printer from the shared ConnResultObservable, using the same handler and printer
 * fields.
 */
package com.mobile.skustack.activities.test;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonBluetoothConnectActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.printer.RongtaPrinter;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItem;
import com.mobile.skustack.rt.ConnResultObservable;
import com.mobile.skustack.utils.ConsoleLogger;

public class TestRongtaPrinterActivity3 extends CommonBluetoothConnectActivity
{
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the pending post of the self-reposting runnable, so the label stops refreshing
		// once the activity is destroyed.
		stopTimer();
		if (printer != null)
		{
			ConnResultObservable.getInstance().deleteObserver(printer);
			ConsoleLogger.infoConsole(getClass(), "deleted observer for (this.printer)");
		}
	}

	/**
	 * Built by a field initializer while the activity is being constructed, before onCreate runs;
	 * the buttons, the poller and onDestroy all use this same instance.
	 */
	public RongtaPrinter printer = new RongtaPrinter(this);

	BluetoothDevice mmDevice;
	BluetoothAdapter mBluetoothAdapter;
	TextView myLabel, deviceNameView;
	EditText myTextbox;



	private TimerRunnable timerRunnable;
	private Handler handler = new Handler();
	/**
	 * Poll period in milliseconds: 3 * 1000 = 3000, so after the first run the label refreshes
	 * every three seconds.
	 */
	private final long INTERVAL = 3 * 1000;



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_rongta);

		try
		{
			Button openButton = (Button) findViewById(R.id.open);
			Button sendButton = (Button) findViewById(R.id.send);
			Button closeButton = (Button) findViewById(R.id.close);

			myLabel = (TextView) findViewById(R.id.label);
			myTextbox = (EditText) findViewById(R.id.entry);
			deviceNameView = (TextView) findViewById(R.id.deviceNameView);

			openButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					connectBT();

				}
			});

			sendButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					OrderDataItem oDI = new PickListProductOrderDataItem();
					oDI.setOrderID(5006789);
					oDI.setOrderSourceOrderID("FV0272A12");
					oDI.setShippingCarrier("UPS");
					oDI.setTotalOrderQtyPicked(5);
					oDI.setTotalOrderQtyReq(5);

					Product p = new Product();
					p.setSku("GCHD2000K2FA");
					p.setName("Glidecam HD-2000 Hand-Held Stabilizer");
					p.setFNSKU("X000SA2KJ7");
					printer.printFBAInboundProductLabel( p);

				}
			});

			closeButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					closeBT();

				}
			});
		}
		catch (final NullPointerException e)
		{
			// If a view id is missing, findViewById returns null and setOnClickListener throws.
			// The trace is printed and onCreate carries on, so the timer below still starts.
			e.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		try
		{
			startTimer();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}


	/**
	 * Delegates to the printer and logs any exception through Trace, so a failing disconnect does
	 * not propagate out of the click handler.
	 */
	@Override
	public void closeBT()
	{
		try
		{
			this.printer.closeBT();
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex, "Exception thrown inside closeBT()");
		}
	}// close BT


	/**
	 * Delegates to the printer and logs any exception through Trace instead of letting it reach
	 * the click handler.
	 */
	@Override
	public void connectBT()
	{
		try
		{
			this.printer.connectBT();
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex, "Exception thrown inside connectBT()");
		}
	}


	public void printBarcodeTest(String barcodeValue)
	{
		this.printer.printBarcodeTest(barcodeValue);
	}


	private void startTimer()
	{
		ConsoleLogger.infoConsole(getClass(), "Timer started");
		this.timerRunnable = new TimerRunnable();
		// Only the first run is scheduled here, 10 ms from now; each later run is scheduled by the
		// runnable itself with INTERVAL.
		this.handler.postDelayed(timerRunnable, 10);
	}


	private void stopTimer()
	{
		this.handler.removeCallbacks(timerRunnable);
		ConsoleLogger.infoConsole(getClass(), "Timer stopped");
	}



	// Polls the printer connection and shows its state in the label
	private class TimerRunnable implements Runnable
	{
		public TimerRunnable()
		{

		}


		@Override
		public void run()
		{
			ConsoleLogger.infoConsole(getClass(), "TimerRunnable.run()");

			// The label is changed only inside runOnUiThread, so the view is touched on the UI
			// thread.
			TestRongtaPrinterActivity3.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (TestRongtaPrinterActivity3.this.printer.isConnected())
						{
							StringBuilder sb = new StringBuilder("CONNECTED");

							// When the device is known the text becomes "CONNECTED [name]
							// [address]"; when it is null the text is just "CONNECTED".
							if (TestRongtaPrinterActivity3.this.printer.getBluetoothPrinter() != null)
							{
								sb.append(" [");
								sb.append(TestRongtaPrinterActivity3.this.printer.getBluetoothPrinter().getName());
								sb.append("] [");
								sb.append(TestRongtaPrinterActivity3.this.printer.getBluetoothPrinter().getAddress());
								sb.append("]");
							}
							TestRongtaPrinterActivity3.this.myLabel.setText(sb.toString());
						}
						else
						{
							TestRongtaPrinterActivity3.this.myLabel.setText("NOT CONNECTED");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			});

			// This repost is what makes polling periodic. It sits outside the try, so a failed
			// label update does not stop later runs.
			TestRongtaPrinterActivity3.this.handler.postDelayed(this, INTERVAL);
		}
	}

}
