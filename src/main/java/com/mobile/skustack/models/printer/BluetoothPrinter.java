/*
 * Drives a Bluetooth label printer through the HsBluetoothPrintDriver singleton. It connects to
 * the device held in Skustack.mBluetoothPrinter, then sends either one driver command per label
 * component or raw ZPL. Connecting is asynchronous: connectBT stores a callback in the
 * connectCallback field and starts the driver. update() later receives a result code from
 * ConnResultObservable and calls that stored callback. print() uses this to wait for a connection
 * before printing, and prints at once through finishPrint when already connected. Only one
 * callback field exists, so each new connect request replaces any callback still waiting for a
 * result.
 */
package com.mobile.skustack.models.printer;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.PrinterModel;
import com.mobile.skustack.interfaces.BTConnectCallback;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.printerlabels.global.PrinterLabel2DBarcodeComponent_BT;
import com.mobile.skustack.models.printerlabels.global.PrinterLabelBarcodeComponent_BT;
import com.mobile.skustack.models.printerlabels.global.PrinterLabelComponent_BT;
import com.mobile.skustack.models.printerlabels.global.PrinterLabelTextComponent_BT;
import com.mobile.skustack.models.printerlabels.global.PrinterLabelValues;
import com.mobile.skustack.models.printerlabels.global.PrinterLabel_BT;
import com.mobile.skustack.rt.ConnResultObservable;
import com.mobile.skustack.rt.ConnStateObservable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.mobile.skustack.utils.StringUtils;
import com.rtdriver.driver.BarcodeType;
import com.rtdriver.driver.BitmapConvertUtil;
import com.rtdriver.driver.HsBluetoothPrintDriver;

import java.util.Observable;
import java.util.Observer;

public class BluetoothPrinter implements Observer
{
	public static final String FONT_K = "K";

	////call connect back
	private BTConnectCallback connectCallback;
	private HsBluetoothPrintDriver hsBluetoothPrintDriver;




	/**
	 * Registers with ConnResultObservable so that connection results reach update(), then caches
	 * the driver singleton. If getInstance() yields null, it logs and warns but does not throw, so
	 * every print path checks the field for null again.
	 */
	public BluetoothPrinter() {
		super();
		ConnResultObservable.getInstance().addObserver(this);
		hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
		if ( this.hsBluetoothPrintDriver == null ) {
			Trace.logErrorAndErrorConsole(getClass(),
					"Fatal BluetoothPrinter error. [this.hsBluetoothPrintDriver == null]. We tried to instantiate this class property " +
							"right before this error was thrown by calling [this.hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance()]," +
							" but somehow this.hsBluetoothPrintDriver is still NULL!"
			);

			String warningMessage = "An error has occurred inside the BluetoothPrinter Java object." +
					" This error could result in your printer not functioning properly." +
					" Please check log for more details!";

			ToastMaker.warning(warningMessage);
		}
	}

	/**
	 * Returns false without touching the driver when no connection exists, and true after stop().
	 * It queries the singleton directly rather than the cached field, as isConnected() does.
	 */
	public boolean closeBT() {
		ConsoleLogger.infoConsole(getClass(), "closeBT()");
		if ( HsBluetoothPrintDriver.getInstance().IsNoConnection() ) {
			ConsoleLogger.warningConsole(getClass(),
					"bluetooth is already closed. Canceling this close attempt"
			);
			return false;
		} else {
			HsBluetoothPrintDriver.getInstance().stop();
			ConsoleLogger.infoConsole(getClass(), "bluetooth closed");
			return true;
		}
	}

	/**
	 * Connects with callbacks that do nothing. They still replace any callback stored by an
	 * earlier connectBT call, so a print still waiting on a connection is no longer resumed.
	 */
	public void connectBluetooth() {
		BTConnectCallback bca = new BTConnectCallback() {
			@Override
			public void onConnectSuccess() {
			}
			@Override
			public void onConnectFailed() {
			}
		};
		this.connectBT(bca);
	}

	/**
	 * The callback is stored before the device check. When no device is set, onConnectFailed is
	 * called right away, on the calling thread, instead of through update().
	 */
	public void connectBT(BTConnectCallback connectCallback) {
		this.connectCallback = connectCallback;
		final String TAG = "connectBT";
		ConsoleLogger.infoConsole(getClass(), TAG + "(connectCallback)");
		if ( this.isBluetoothPrinterDeviceFound() == false ) {
			Trace.logErrorAndErrorConsoleWithMethodName(
					"BluetoothPrinter error. No bluetooth device has been found."+
					" The bluetooth device is null."+
							" Skustack.mBluetoothPrinter == NULL", new Object(){}
							);
			ToastMaker.error(Skustack.getContext(), "Cannot connect to bluetooth. No bluetooth device has been found.");
			if ( connectCallback != null ) {
				connectCallback.onConnectFailed();
			}
			return;
		}
		// When a connection already exists, nothing is started and this method invokes neither
		// callback method, so callers must check isConnected() first, as print() does.
		HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
		if ( hsBluetoothPrintDriver.IsNoConnection() ) {
			ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver trying to start...");
			hsBluetoothPrintDriver.start();
			ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver started");
			ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver trying to connect...");
			// The result of connect arrives later as code 33 or 34 through update(), which calls
			// the stored callback.
			hsBluetoothPrintDriver.connect(this.getBluetoothPrinterDevice());
		}else{
			ConsoleLogger.warningConsole(getClass(),
					"HsBluetoothPrintDriver is already connected.... " +
					"hsBluetoothPrintDriver.IsNoConnection() == FALSE"
			);
		}
	}

	/**
	 * beginPrint and endPrint bracket a job and swallow any driver exception after logging it.
	 * With a null driver they do nothing.
	 */
	public void beginPrint() {
		try {
			if ( hsBluetoothPrintDriver == null ) { return; }
			hsBluetoothPrintDriver.Begin();
		} catch(Exception e) {
			Trace.printStackTrace(getClass(), e);

		}
	}

	public void endPrint()
	{
		try {
			if ( hsBluetoothPrintDriver == null ) { return; }
			hsBluetoothPrintDriver.endPro();
		} catch(Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}


	public boolean print(final PrinterLabel_BT label_BT) {
		return this.print(label_BT, 1);
	}

	/**
	 * A true result means the commands were sent now. False covers a null label, a missing driver,
	 * an exception, and also the case where a connection was only started. In that last case the
	 * label may still print later from onConnectSuccess.
	 */
	public boolean print(final PrinterLabel_BT label, int labelCopies) {

		// Captured so the anonymous callback below can reach finishPrint on this instance.
		final BluetoothPrinter bluetoothPrinter = this;

		boolean didPrint = false;

		try {

			if ( label == null ) {
				Trace.logErrorAndErrorConsole(getClass(),
						"label == null. Print failed");
				return false;
			}

			if ( this.hsBluetoothPrintDriver == null ) {
				Trace.logErrorAndErrorConsole(getClass(),
						"Fatal BluetoothPrinter error. [this.hsBluetoothPrintDriver == null]. " +
								"We either never instantiated [this.hsBluetoothPrintDriver] or something when wrong in the constructor " +
								"when we called [this.hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance()]");
				ToastMaker.error(Skustack.getContext().getString(R.string.print_failed)
						+ " An error has occurred inside the BluetoothPrinter Java object." +
						" This error could result in your printer not functioning properly." +
						" Please check log for more details!");
				return false;
			}

			if ( this.hsBluetoothPrintDriver.IsNoConnection() ) {
				//////////////////connect first, then print once the connection is established
				BTConnectCallback bca = new BTConnectCallback() {

					@Override
					public void onConnectSuccess() {
						//////if its success, run print
						bluetoothPrinter.finishPrint(label,labelCopies);
					}

					@Override
					public void onConnectFailed() {
						////if its failed and didnt connect, show toast
						if ( !isConnected() ) {
							ConsoleLogger.errorConsole(getClass(),"hsBluetoothPrintDriver is not connected!");
							Trace.logErrorWithMethodName("hsBluetoothPrintDriver is not connected!", new Object(){});
							ToastMaker.makeShortToast("Your bluetooth printer connection has not yet been established!");
							return;
						}
					}
				};
				this.connectBT(bca);

				return false;
			}

			//////////////if its already connected, print
			didPrint = bluetoothPrinter.finishPrint(label,labelCopies);

		} catch ( Exception e ) {
			Trace.printStackTrace(getClass(), e,
					"Error during BluetoothPrinter.print(BluetoothPrinterLabel label, int labelCopies) action");
		}

		return didPrint;
	}


	/**
	 * Assumes a live connection and a non-null driver, which both callers ensure. The sequence is
	 * SetCLS, then SetSize with the configured label dimensions, then the content. In component
	 * mode the content is one command per component, followed by SetPRINT. In ZPL mode it is a
	 * single raw write.
	 */
	private boolean finishPrint(PrinterLabel_BT label, int labelCopies){
		boolean didPrint;
		// Copies of zero or fewer are raised to one. For example, 0 gives "1" and 3 gives "3". The
		// same normalized count is also passed to buildZpl.
		if ( labelCopies <= 0 ) {
			labelCopies = 1;
		}
		String PrintCopies = StringUtils.valueOf(labelCopies);
		if ( PrintCopies == null || PrintCopies.isEmpty() ) {
			PrintCopies = "1";
		}

		final String mLabelWidth = PrinterLabelValues.getLabelWidth();
		final String mLabelHeight = PrinterLabelValues.getLabelHeight();

		ConsoleLogger.infoConsole(getClass(), "printing...");
		ConsoleLogger.infoConsole(getClass(), "mLabelWidth = " + mLabelWidth + ", mLabelHeight = " + mLabelHeight);

		hsBluetoothPrintDriver.SetCLS();

		hsBluetoothPrintDriver.SetSize(mLabelWidth, mLabelHeight);

		if ( !label.isUseZpl() ) {
			// Components are sent in list order. Text and 1D barcode components with null or empty
			// data are skipped silently, so a label whose components are all empty still reaches
			// SetPRINT and prints blank.
			for ( PrinterLabelComponent_BT lc : label.getComponents() ) {
				ConsoleLogger.infoConsole(getClass(), "lc.getTag(): " + lc.getTag().toString());
				ConsoleLogger.infoConsole(getClass(), "data: " + lc.getData());
				if ( lc instanceof PrinterLabelTextComponent_BT ) {
					PrinterLabelTextComponent_BT plc = (PrinterLabelTextComponent_BT) lc;
					String data = plc.getData();
					ConsoleLogger.infoConsole(getClass(), "data to print: " + data);
					if ( data == null || data.isEmpty() ) {
						ConsoleLogger.infoConsole(getClass(), "data is null or length is 0");
					} else {
						ConsoleLogger.infoConsole(getClass(), "data is not null");
						// This applies only to 2x1 labels on the RPP320E or RPP04 models. The
						// offset is added to the component's stored x position while printing,
						// and taken off again afterwards.
						final boolean shift = isShouldShift();
						if ( shift ) {
							// A component at x 50 is sent at 250. The finally block puts 50 back
							// even if PrintText throws, so the same label object can be printed
							// again without the offset building up.
							plc.setXPos(plc.getXPos() + 200);
						}
						try {
							hsBluetoothPrintDriver.PrintText(StringUtils.valueOf(plc.getXPos(), "10"), StringUtils.valueOf(plc.getYPos(), "10"), //X-pos, Y-Pos
									plc.getFont(), StringUtils.valueOf(plc.getRotation(), "0"), //, font, rotation angle
									StringUtils.valueOf(plc.getXMulti(), "1"), StringUtils.valueOf(plc.getYMulti(), "1"), //Xmul, Ymul zoom
									data);
						} finally {
							if ( shift ) {
								plc.setXPos(plc.getXPos() - 200);
							}
						}
					}
				} else if ( lc instanceof PrinterLabelBarcodeComponent_BT ) {
					PrinterLabelBarcodeComponent_BT plc = (PrinterLabelBarcodeComponent_BT) lc;
					String data = plc.getData();
					ConsoleLogger.infoConsole(getClass(), "lc instanceof PrinterLabelBarcodeComponent_BT");
					ConsoleLogger.infoConsole(getClass(), "data: " + data);
					if ( data != null && !data.isEmpty() ) {
						ConsoleLogger.infoConsole(getClass(), "CodePrint start");
						ConsoleLogger.infoConsole(getClass(), "barcode:\n" + plc);
						hsBluetoothPrintDriver.CodePrint(StringUtils.valueOf(plc.getXPos(), "10"), //X-pos
								StringUtils.valueOf(plc.getYPos(), "10"),  //Y-Pos
								plc.getLabelCodeType(), //codetype
								StringUtils.valueOf(plc.getHeight(), "72"), //height
								StringUtils.valueOf(plc.getReadable(), "0"), //whether to show character
								StringUtils.valueOf(plc.getRotation(), "0"), //rotation angle
								StringUtils.valueOf(plc.getNarrow(), "2"), //Narrow bar width
								StringUtils.valueOf(plc.getWide(), "2"), //wide bar width
								data
						); //text information
						ConsoleLogger.infoConsole(getClass(), "CodePrint finished");
					}
				} else if ( lc instanceof PrinterLabel2DBarcodeComponent_BT ) {
					ConsoleLogger.infoConsole(getClass(), "lc instanceof PrinterLabel2DBarcodeComponent_BT");
					PrinterLabel2DBarcodeComponent_BT plc = (PrinterLabel2DBarcodeComponent_BT) lc;
					ConsoleLogger.infoConsole(getClass(), "converted to PrinterLabel2DBarcodeComponent_BT");
					if ( plc.getBmp() != null ) {
						ConsoleLogger.infoConsole(getClass(), "barcode.getBmp() != null");
						// The scaled bitmap, not the original, determines the width and height
						// sent to drawBitMap.
						Bitmap bitmap = BitmapConvertUtil.decodeSampledBitmapFromBitmap(plc.getBmp(), 1200, 280);
						// width in bytes, rounded up to whole bytes
						int width;
						// For example, a 203-pixel-wide bitmap gives 203 / 8 = 25 with remainder
						// 3, so 26 bytes. A 200-pixel-wide bitmap gives exactly 25.
						if ( bitmap.getWidth() % 8 == 0 ) {
							width = bitmap.getWidth() / 8;
						} else {
							width = bitmap.getWidth() / 8 + 1;
						}
						int bmpwidth = width;
						int bmpheight = bitmap.getHeight();
						int bmpxpos = plc.getXPos();
						int bmpypos = plc.getYPos();

						byte[] g = BitmapConvertUtil.convert2(bitmap);
						// The x and y positions come from the component without the 2x1 shift that
						// text components get.
						hsBluetoothPrintDriver.drawBitMap(bmpxpos + "", bmpypos + "",
								String.valueOf(bmpwidth),
								String.valueOf(bmpheight),
								"0", g);
						ConsoleLogger.infoConsole(getClass(), "printed image");
					} else {
						// Without a bitmap, the component's data is sent as a QR code through
						// AddCodePrint, and its position fields are not passed.
						String data = plc.getData();
						ConsoleLogger.infoConsole(getClass(), "data for barcode: " + data);
						if ( data != null && !data.isEmpty() ) {
							ConsoleLogger.infoConsole(getClass(), "AddCodePrint start");
							hsBluetoothPrintDriver.AddCodePrint(BarcodeType.QR_CODE, data);
							ConsoleLogger.infoConsole(getClass(), "AddCodePrint finished");
						}
					}
				}
			}
			ConsoleLogger.infoConsole(getClass(), "SetPRINT");
			// Only the component path issues SetPRINT. The copy count is passed as the second
			// argument, as text.
			hsBluetoothPrintDriver.SetPRINT("1", PrintCopies);
			didPrint = true;
		} else {
			// In ZPL mode the components are ignored and the label builds its own ZPL text for the
			// given copies. The SetCLS and SetSize commands above are still sent before it.
			hsBluetoothPrintDriver.BT_Write(label.buildZpl(labelCopies));
			didPrint = true;
		}
		return didPrint;
	}


	/**
	 * True only when the preferred label size is 2x1 and the model is RPP320E or RPP04. The
	 * preferences are fetched again for each comparison.
	 */
	private static boolean isShouldShift() {

		return PrinterPrefUtils.getPrinterPreferences().getLabelSize().equals(PrinterLabelValues.LabelSizes.Label2x1) &&
				(PrinterPrefUtils.getPrinterPreferences().getPrinterModel().equals(PrinterModel.RPP320E) ||
						PrinterPrefUtils.getPrinterPreferences().getPrinterModel().equals(PrinterModel.RPP04));

	}

	/**
	 * Sets the preferred label size to 4x6 before any check, and this method never restores it.
	 * Every return path, including the null and not-connected ones, still reaches endPrint through
	 * the finally block.
	 */
	public void printZPLFormat(String zplData, int labelCopies){


		PrinterPrefUtils.getPrinterPreferences().setLabelSize(PrinterLabelValues.LabelSizes.Label4x6);
		beginPrint();
		ConsoleLogger.infoConsole(getClass(), "printZPLFormat() called");
		try {

			if ( zplData == null ) {
				Trace.logErrorAndErrorConsole(getClass(),
						"label == null. Print failed");
				return;
			}

			if ( this.hsBluetoothPrintDriver == null ) {
				Trace.logErrorAndErrorConsole(getClass(),
						"Fatal BluetoothPrinter error. [this.hsBluetoothPrintDriver == null]. " +
								"We either never instantiated [this.hsBluetoothPrintDriver] or something when wrong in the constructor " +
								"when we called [this.hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance()]");
				ToastMaker.error(Skustack.getContext().getString(R.string.print_failed_printer_malfuntion_error));
				return;
			}

			// When not connected, the method starts a connection and returns. Its success callback
			// does nothing, so this call does not send zplData. The caller has to invoke the
			// method again once connected.
			if ( !this.isConnected() ) {
				BTConnectCallback bca = new BTConnectCallback() {

					@Override
					public void onConnectSuccess() {

					}

					@Override
					public void onConnectFailed() {
						////if its failed and didnt connect, show toast
						if ( !isConnected() ) {
							ConsoleLogger.errorConsole(getClass(),"hsBluetoothPrintDriver is not connected!");
							Trace.logErrorWithMethodName("hsBluetoothPrintDriver is not connected!", new Object(){});
							ToastMaker.makeShortToast("Your bluetooth printer connection has not yet been established!");
							return;
						}
					}
				};
				this.connectBT(bca);
				return;
			}

			this.finishPrintZPL(zplData, labelCopies);

		} catch ( Exception e ) {
			Trace.printStackTrace(getClass(), e,
					"Error during BluetoothPrinter.print(BluetoothPrinterLabel label, int labelCopies) action");
		} finally {
			endPrint();
		}

	}


	/**
	 * Unlike finishPrint, it sends no SetCLS and no SetPRINT. It sets the size and writes the ZPL
	 * text as given, and always returns true unless the driver throws.
	 */
	private boolean finishPrintZPL( String zplData, int labelCopies) {
		final String mLabelWidth = PrinterLabelValues.getLabelWidth();
		final String mLabelHeight = PrinterLabelValues.getLabelHeight();

		ConsoleLogger.infoConsole(getClass(), "printing...");
		ConsoleLogger.infoConsole(getClass(), "mLabelWidth = " + mLabelWidth + ", mLabelHeight = " + mLabelHeight);

		hsBluetoothPrintDriver.SetSize(mLabelWidth, mLabelHeight);
		hsBluetoothPrintDriver.BT_Write(zplData);
		return true;

	}

	/**
	 * Depends only on the static Skustack.mBluetoothPrinter, so it turns true as soon as that
	 * device is assigned, whether or not a connection exists.
	 */
	public boolean isBluetoothPrinterDeviceFound()
	{
		if (this.getBluetoothPrinterDevice() == null) {
			return false;
		} else {
			return true;
		}

	}

	public BluetoothDevice getBluetoothPrinterDevice() {
		return Skustack.mBluetoothPrinter;
	}


	public HsBluetoothPrintDriver getHsBluetoothPrintDriver() {
		return this.hsBluetoothPrintDriver;
	}

	@Override
	public void update(Observable observable, final Object data) {
		ConsoleLogger.infoConsole(getClass(), "update(Observable observable, final Object data)");
		try {
			// Observers are compared by identity with the singletons. The ConnStateObservable
			// branch only logs.
			if ( observable == ConnStateObservable.getInstance() ) {
				final String methodName = "run()";
				ConsoleLogger.infoConsole(getClass(), "ConnStateObservable: " + methodName + ": Data = " + data);

			} else if ( observable == ConnResultObservable.getInstance() ) {
				// 33 = connection failed, 34 = connected
				switch (
						(Integer)data
						) {
					// Any other code is logged and leaves the stored callback untouched, so a
					// caller waiting on connectBT keeps waiting until 33 or 34 arrives.
					default:
						ConsoleLogger.infoConsole(getClass(), "default:" + (Integer)data);
						break;
					case 33:
						/////call callback failed
						ConsoleLogger.errorConsole(getClass(), "FAILED TO CONNECT");
						if ( connectCallback != null ) {
							connectCallback.onConnectFailed();
						}
						break;
					case 34:
						ConsoleLogger.infoConsole(getClass(), "CONNECTED");
						if ( connectCallback != null ) {
							connectCallback.onConnectSuccess();
						}
						break;

				}
			}
		} catch ( Exception e ) {
			Trace.printStackTrace(getClass(), e);
		}
	}//end update

	/**
	 * Reads the driver singleton rather than the cached field, matching the check used by closeBT.
	 */
	public boolean isConnected() {
		return !HsBluetoothPrintDriver.getInstance().IsNoConnection();
	}

}
