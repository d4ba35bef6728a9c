/*
 * Drives a paired Bluetooth label printer over a raw RFCOMM serial socket from a three-button test
 * screen. Open runs findBT to pick the paired device by name, then connect_bt to open the socket.
 * Both fill shared fields (mmDevice, mmSocket and the two streams) that sendData and closeBT use
 * afterwards, so send and close expect a successful open first. Once connected, a worker thread
 * reads incoming bytes, cuts them into lines at each newline and posts each line to the label
 * through a Handler. Setting stopWorker, from closeBT or after a read error, ends that loop.
 */
package com.mobile.skustack.activities.test;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.Sleeper;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StackTraceUtils;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

public class TestRongtaPrinterActivity extends CommonActivity {

	BluetoothAdapter mBluetoothAdapter;
	BluetoothSocket mmSocket;
	BluetoothDevice mmDevice;

	OutputStream mmOutputStream;
	InputStream mmInputStream;
	/**
	 * Runs the read loop started by beginListenForData; a new thread is made on each successful
	 * connect.
	 */
	Thread workerThread;

	byte[] readBuffer;
	int readBufferPosition;
	int counter;
	/**
	 * Volatile because closeBT writes it on the UI thread while the worker thread reads it in its
	 * loop condition.
	 */
	volatile boolean stopWorker;

	TextView myLabel, deviceNameView;
	EditText myTextbox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_rongta);

		try	{

			final Button openButton = (Button) findViewById(R.id.open);
			final Button sendButton = (Button) findViewById(R.id.send);
			final Button closeButton = (Button) findViewById(R.id.close);
			myLabel = (TextView) findViewById(R.id.label);
			myTextbox = (EditText) findViewById(R.id.entry);
			deviceNameView = (TextView) findViewById(R.id.deviceNameView);

			// Both steps run on the UI thread, so the blocking socket connect holds the screen
			// until it succeeds or fails.
			openButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findBT();
					connect_bt();
				}
			});

			sendButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v)	{
					try	{
						sendData();
					}	catch (IOException ex)	{
						ex.printStackTrace();
					}
				}
			});

			closeButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v)	{
					try	{
						closeBT();
					}	catch (IOException ex)	{
						ex.printStackTrace();
					}
				}
			});
		}
		catch (NullPointerException ne)	{
			ne.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the first bonded device whose name equals the literal. mmDevice is never cleared here,
	 * so a device found on an earlier tap stays set.
	 */
	void findBT() {
		try	{
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if(mBluetoothAdapter == null) {
				myLabel.setText(getString(R.string.no_bt_adapter_available));
				return;
			}

			// The enable request is asynchronous, so the lookup waits for the next tap.
			if(!mBluetoothAdapter.isEnabled()) {
				Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBluetooth, 0);
				myLabel.setText("Bluetooth is off; tap open again once it is on");
				return;
			}

			// Only already-paired devices are searched; no discovery scan is started. Comparing
			// with equals on the literal means a device with a null name never matches.
			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
			if(pairedDevices.size() > 0) {
				for(BluetoothDevice device : pairedDevices) {
					if("RPP320-E".equals(device.getName()))  {		// <--------CHANGE THIS TO MATCH THE NAME OF THE BLUETOOTH DEVICE
						mmDevice = device;
						break;
					}
				}
			}

			// This label text is set whether or not a match was found; deviceNameView is what
			// tells the two cases apart.
			myLabel.setText("Bluetooth Device Found: ");
			if(mmDevice != null)	{
				deviceNameView.setText(mmDevice.getName() + " [" + mmDevice.getAddress() + "]");
			}
			else	{
				deviceNameView.setText("DEVICE ERROR (mmDevice = NULL)");
			}
		}
		catch (NullPointerException ne)	{
			ne.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same two-step connect as connect_bt, but the first attempt uses an insecure
	 * (unauthenticated) socket on the serial-port UUID.
	 */
	void openBT() throws IOException {
		// No paired device matched (findBT shows why), so there is nothing to connect to.
		if(mmDevice == null) return;

		UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); //Standard SerialPortService ID
		try	{
			mmSocket = mmDevice.createInsecureRfcommSocketToServiceRecord(uuid);
		}	catch (Exception e)	{
			ConsoleLogger.errorConsole(getClass(), "Error creating socket");
			e.printStackTrace();
		}
		try {
			// BluetoothSocket.connect blocks until the link is up or throws an IOException, which
			// sends control to the fallback below.
			mmSocket.connect();
			ConsoleLogger.infoConsole(getClass(), "Socket Connected");
			mmOutputStream = mmSocket.getOutputStream();
			mmInputStream = mmSocket.getInputStream();

			beginListenForData();

			myLabel.setText("Bluetooth Opened");
		} catch (IOException e) {
			Log.e("", e.getMessage());

			try	{
				ConsoleLogger.errorConsole(getClass(), "trying fallback...");

				// Fallback calls the hidden createRfcommSocket(int) by reflection, so it connects
				// straight to RFCOMM channel 1 instead of looking the service up by UUID.
				mmSocket =(BluetoothSocket) mmDevice.getClass().getMethod("createRfcommSocket", new Class[] {int.class}).invoke(mmDevice,1);
				mmSocket.connect();
				ConsoleLogger.infoConsole(getClass(), "Socket Connected");

				mmOutputStream = mmSocket.getOutputStream();
				mmInputStream = mmSocket.getInputStream();

				beginListenForData();

				myLabel.setText("Bluetooth Opened");
			}	catch (Exception e2)	{
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Called by the open button. It first tries a secure socket on the serial-port UUID and, on
	 * IOException, falls back to channel 1. Either way the streams are taken only after connect
	 * returns, and the listener starts last.
	 */
	public void connect_bt() {
		// No paired device matched (findBT shows why), so there is nothing to connect to.
		if(mmDevice == null) return;
		UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); //Standard SerialPortService ID
		try {
			mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);

		} catch (Exception e) {
			ConsoleLogger.errorConsole(getClass(), "Error creating socket");
			e.printStackTrace();
		}
		try {
			mmSocket.connect();
			mmOutputStream = mmSocket.getOutputStream();
			mmInputStream = mmSocket.getInputStream();
			ConsoleLogger.infoConsole(getClass(), "1st Attempt Connected");
			myLabel.setText("Bluetooth Opened");
			beginListenForData();
		} catch (IOException e) {

			ConsoleLogger.errorConsole(getClass(), "1st Attempt Failed");

			try {

				ConsoleLogger.infoConsole(getClass(), "2nd Attempt, trying fallback...");

				// Reflective fallback to channel 1, as in openBT; any failure here is only logged,
				// so the streams keep their earlier values.
				mmSocket = (BluetoothSocket) mmDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class}).invoke(mmDevice, 1);
				mmSocket.connect();
				mmOutputStream = mmSocket.getOutputStream();
				mmInputStream = mmSocket.getInputStream();
				ConsoleLogger.infoConsole(getClass(), "2nd Attempt Connected");
				myLabel.setText("Bluetooth Opened");
				beginListenForData();
			} catch (Exception e2) {
				e2.printStackTrace();
				ConsoleLogger.errorConsole(getClass(), "2nd Attempt: Couldn't establish Bluetooth connection!");
			}
		}
	}

	void beginListenForData() {
		try	{
			// The no-argument Handler binds to the calling thread's looper, here the UI thread, so
			// posted label updates run there and not on the worker.
			final Handler handler = new Handler();
			final byte delimiter = 10;

			// Reset before the new thread starts, so a flag left true by an earlier close does not
			// stop it at once.
			stopWorker = false;
			ConsoleLogger.infoConsole(getClass(), "beginListenForData(): stopWorker = false");
			readBufferPosition = 0;
			// Bytes of the current unfinished line collect here, and readBufferPosition counts
			// them. The buffer doubles when a line outgrows it.
			readBuffer = new byte[1024];
			workerThread = new Thread(new Runnable()	{
				public void run() {
					// Polls available() in a tight loop, with no blocking read and no sleep
					// between checks.
					while(!Thread.currentThread().isInterrupted() && !stopWorker) {
						try {
							int bytesAvailable = mmInputStream.available();
							if(bytesAvailable > 0) {
								byte[] packetBytes = new byte[bytesAvailable];
								mmInputStream.read(packetBytes);

								for(int i = 0; i < bytesAvailable; i++) {
									byte b = packetBytes[i];
									// Example: incoming bytes 'O','K',10 store two bytes, then the
									// newline copies "OK" out, posts it and resets the position to
									// 0. Bytes after the last newline stay buffered for the next
									// packet.
									if(b == delimiter) {
										byte[] encodedBytes = new byte[readBufferPosition];
										System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
										// The line is copied into its own final String because the
										// posted runnable runs later, while readBuffer keeps being
										// reused.
										final String data = new String(encodedBytes, "US-ASCII");
										readBufferPosition = 0;

										handler.post(new Runnable()	{
											public void run() {
												myLabel.setText(data);
											}
										});
									}
									else
									{
										// Example: when a line reaches 1024 bytes with no newline,
										// the buffer grows to 2048 before byte 1025 is stored.
										if(readBufferPosition == readBuffer.length) readBuffer = Arrays.copyOf(readBuffer, readBuffer.length * 2);
										readBuffer[readBufferPosition++] = b;
									}
								}
							}
						}
						catch (IOException ex) 	{
							// After a read error the loop exits and nothing restarts it until the
							// next connect.
							stopWorker = true;
							ConsoleLogger.infoConsole(getClass()," stopWorker = true");
							ex.printStackTrace();
						}
					}
				}
			});

			workerThread.start();
			ConsoleLogger.infoConsole(getClass(), "workerThread started");
		}
		catch (NullPointerException ne)	{
			ne.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the text box contents plus a trailing newline, encoded with the platform default
	 * charset. Before any open, mmOutputStream is null and the NullPointerException is caught and
	 * printed.
	 */
	void sendData() throws IOException {

		ConsoleLogger.infoConsole(getClass(), "sendData() called");

		try	{
			String msg = myTextbox.getText().toString();
			msg += "\n";
			ConsoleLogger.infoConsole(getClass(), "writing msg bytes to mmOutputStream");
			mmOutputStream.write(msg.getBytes());
			myLabel.setText(myLabel.getText().toString() + ": Data Sent");
			ConsoleLogger.infoConsole(getClass(), "DATA: " + msg);
			ConsoleLogger.infoConsole(getClass(), "DATA SENT TO PRINTER VIA mmOutputStream");
		}
		catch (NullPointerException ne)	{
			ne.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the flag first so the worker stops polling, then closes the output stream, the input
	 * stream and the socket. If no socket was ever made, the close throws NullPointerException,
	 * which is caught, and the label is not changed.
	 */
	void closeBT() throws IOException {
		try {
			stopWorker = true;
			ConsoleLogger.infoConsole(getClass()," stopWorker = true");

			if(mmOutputStream != null)	{
				mmOutputStream.close();
			}
			else	{
				ConsoleLogger.errorConsole(getClass(), "Failed to close mmOutputStream because it was null");
			}

			if(mmInputStream != null)	{
				mmInputStream.close();
			}
			else	{
				ConsoleLogger.errorConsole(getClass(), "Failed to close mmInputStream because it was null");
			}

			mmSocket.close();
			myLabel.setText("Bluetooth Closed");
		}
		catch (NullPointerException ne)	{
			ne.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Test print through the SDK's BluetoothConnection by MAC address on a background AsyncTask.
	 * It writes a fixed string, waits, then closes. It depends on findBT having set mmDevice.
	 */
	private void myTestPrint()	{

		findBT();
		// The address is copied into a final local so the anonymous task can use it on its
		// background thread.
		final String MACAddress = mmDevice.getAddress();

		ConsoleLogger.infoConsole(getClass(), "myTestPrint called. MACAddress: " + MACAddress);

		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{

					Connection bluetoothPrintConnection = new BluetoothConnection(MACAddress);
					ConsoleLogger.infoConsole(getClass(), "bluetoothPrintConnection instantiated");
					System.out.println("bluetoothPrintConnection instantiated");
					ConsoleLogger.infoConsole(getClass(), "calling bluetoothPrintConnection.open()");
					bluetoothPrintConnection.open();
					ConsoleLogger.infoConsole(getClass(), "bluetoothPrintConnection.open() called");


					if(bluetoothPrintConnection.isConnected())
					{
						ConsoleLogger.infoConsole(getClass(), "bluetoothPrintConnection.isConnected()");
						String printSomething = "ABC123";

						bluetoothPrintConnection.write(printSomething.getBytes());
						Sleeper.sleep(2000); // Allow the data to get to the printer before closing.
						bluetoothPrintConnection.close();
						ConsoleLogger.infoConsole(getClass(), "bluetoothPrintConnection.close()");
					}
					else
					{
						// If open returned without throwing but the link is not up, a warning is
						// logged and toasted instead of writing.
						ConsoleLogger.infoConsole(getClass(), "bluetoothPrintConnection.isConnected() == false");
						String message = getString(R.string.bluetooth_disconnected);

						Trace.logErrorAndErrorConsole(Skustack.context, message);
						ToastMaker.warning(Skustack.context, message);
					}
				}
				catch (ConnectionException cex)
				{
					// The error text combines the target address with the exception's stack trace;
					// if building the trace fails, the address alone is logged.
					String message = "An error occurred while printing via MAC address:\n";
					message += MACAddress + "";
					message += "\n";

					try	{
						message += StackTraceUtils.getStackTraceString(cex);

					}
					catch(Exception ex)	{
						ex.printStackTrace();
					}

					Trace.logErrorAndErrorConsole(Skustack.context, message);
					ToastMaker.error("ConnectionException occurred");
				}
				catch(Exception ex)
				{
					String message = "An error occurred when trying to print!\n" + StackTraceUtils.getStackTraceString(ex);
					Trace.logErrorAndErrorConsole(Skustack.context, message);
					ToastMaker.error(getString(R.string.printer_error2));
					ex.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
			}
		}.execute();

	}

}
