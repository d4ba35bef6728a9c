/*
 * Test screen that prints through the HsBluetoothPrintDriver singleton instead of a raw socket.
 * Open finds the paired device by name, then calls the driver's start and connect with it. Send
 * always hands a fixed string to textPrint4, which passes it to the printer field. Close stops the
 * driver. The textPrint methods build a label in one fixed order: Begin, SetCLS, SetSize, content
 * commands, then SetPRINT and endPro.
 */
package com.mobile.skustack.activities.test;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.models.printer.RongtaPrinter;
import com.mobile.skustack.rt.ZXingUtil;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ViewUtils;
import com.rtdriver.driver.HsBluetoothPrintDriver;

import java.util.Set;

public class TestRongtaPrinterActivity2 extends CommonActivity {

	BluetoothAdapter mBluetoothAdapter;
	BluetoothDevice mmDevice;

	TextView myLabel, deviceNameView;
	EditText myTextbox;

	/**
	 * Built during field initialisation, so it receives the activity before onCreate has run;
	 * textPrint4 uses it for any non-null data.
	 */
	public RongtaPrinter printer = new RongtaPrinter(this);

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

			openButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findBT();
					connectBluetooth();
				}
			});

			sendButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v)	{
					// The argument is a non-null literal, so this always takes textPrint4's early
					// branch to printer.printBarcodeTest.
					textPrint4("12345678");
				}
			});

			closeButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v)	{
					closeBT();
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
	 * Stops only the shared driver instance; mmDevice is kept, so a later open can reconnect
	 * without finding the device again.
	 */
	void closeBT()	{
		HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
		hsBluetoothPrintDriver.stop();
	}

	/**
	 * Same name lookup as the other test screen, with each outcome also written to the console
	 * log.
	 */
	void findBT() {
		try	{
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if(mBluetoothAdapter == null) {
				String message = getString(R.string.no_bt_adapter_available);
				myLabel.setText(message);
				ConsoleLogger.errorConsole(getClass(), "No bluetooth adapter available");
				return;
			}

			// The enable request is asynchronous, so the lookup waits for the next tap.
			if(!mBluetoothAdapter.isEnabled()) {
				Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBluetooth, 0);
				myLabel.setText("Bluetooth is off; tap open again once it is on");
				ConsoleLogger.errorConsole(getClass(), "Bluetooth is not enabled yet");
				return;
			}

			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
			if(pairedDevices.size() > 0) {
				for(BluetoothDevice device : pairedDevices) {
					if("RPP320-E".equals(device.getName()))  {		// <--------CHANGE THIS TO MATCH THE NAME OF THE BLUETOOTH DEVICE
						mmDevice = device;
						break;
					}
				}
			}

			myLabel.setText("Bluetooth Device Found: ");
			ConsoleLogger.infoConsole(getClass(), "Bluetooth Device Found:");
			if(mmDevice != null)	{
				deviceNameView.setText(mmDevice.getName() + " [" + mmDevice.getAddress() + "]");
				ConsoleLogger.infoConsole(getClass(), mmDevice.getName() + " [" + mmDevice.getAddress() + "]");
			}
			else	{
				deviceNameView.setText("DEVICE ERROR (mmDevice = NULL)");
				ConsoleLogger.errorConsole(getClass(), "DEVICE ERROR (mmDevice = NULL)");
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
	 * Returns early when findBT set no device. Otherwise start is called before connect on the
	 * singleton every time open is tapped; any exception is only printed.
	 */
	private void connectBluetooth()	{
		ConsoleLogger.infoConsole(getClass(), "trying to connect to bluetooth device");
		if (mmDevice == null)
		{
			ConsoleLogger.errorConsole(getClass(), "mmDevice == null");
			return;
		}

		try
		{
			HsBluetoothPrintDriver.getInstance().start();
			HsBluetoothPrintDriver.getInstance().connect(mmDevice);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	private void textPrint()	{
		// The literal holds no newline, so split yields one element and the loop below sends
		// Code128_B exactly once.
		String[] dataList = "1234567890abcdefg".split("\\n");//根据换行切割数据

		int height = (int)Math.ceil(12*1.2);

		HsBluetoothPrintDriver.getInstance().Begin();//开始对标签进行编程
		HsBluetoothPrintDriver.getInstance().SetCLS();//清除缓存数据
		HsBluetoothPrintDriver.getInstance().SetSize("30","15");//设置标签纸的大小 mm

		for (int i = 0; i < dataList.length; i++) {
			// The barcode content is the fixed "12345" and does not depend on dataList.
			HsBluetoothPrintDriver.getInstance().Code128_B("12345");
		}
		HsBluetoothPrintDriver.getInstance().SetPRINT("1","1");//这里设置标签打印数量为1
		HsBluetoothPrintDriver.getInstance().endPro();//对标签操作结束
	}

	/**
	 * Between SetSize and SetPRINT the driver receives no content command; the barcode bitmap
	 * built here is only placed in a new ImageView that is never added to the layout.
	 */
	private void textPrint2()	{
		String[] dataList = "12345678".split("\\n");//根据换行切割数据

		int height = (int)Math.ceil(12*1.2);

		HsBluetoothPrintDriver.getInstance().Begin();//开始对标签进行编程
		HsBluetoothPrintDriver.getInstance().SetCLS();//清除缓存数据
		HsBluetoothPrintDriver.getInstance().SetSize("30","15");//设置标签纸的大小 mm

		for (int i = 0; i < dataList.length; i++) {
			String data = dataList[i];
		}

		// Bitmap size is 200 by 70 dp, converted to pixels for this device's density by
		// ViewUtils.dp2px.
		Bitmap src = ZXingUtil.creatBarcodeBitmap(this,"12345678",
				BarcodeFormat.CODE_128,
				ViewUtils.dp2px(this,200),ViewUtils.dp2px(this,70),true);

		// At 0 degrees the matrix leaves the barcode unrotated, so createBitmap returns an
		// unrotated copy.
		int degrees = 0; //旋转角度

		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);//这里很简单的设置一下图片矩阵便可；
		Bitmap bitmap = Bitmap.createBitmap(src, 0,0,src.getWidth(), src.getHeight(),matrix,true);

		ImageView iv = new ImageView(this);
		iv.setImageBitmap(bitmap);

		HsBluetoothPrintDriver.getInstance().SetPRINT("1","1");//这里设置标签打印数量为1
		HsBluetoothPrintDriver.getInstance().endPro();//对标签操作结束
	}

	/**
	 * The data argument is only logged; the printed barcode content is the fixed string passed to
	 * CodePrint.
	 */
	public void textPrint3(String data)	{

		ConsoleLogger.infoConsole(getClass(), "..textPrint3(data) called. data = " + data);

		HsBluetoothPrintDriver.getInstance().Begin();//开始对标签进行编程
		HsBluetoothPrintDriver.getInstance().SetCLS();//清除缓存数据
		HsBluetoothPrintDriver.getInstance().SetSize("100","50");//设置标签纸的大小 mm

		String labelCodeType = "128M";
		ConsoleLogger.infoConsole(getClass(), "CodePrint.(x = 200, y = 30) labelCodeType = " + labelCodeType);

		HsBluetoothPrintDriver.getInstance().CodePrint("200", // x
				"30", // y
				labelCodeType, // code type
				"72",
				"1",
				"0",
				"2",
				"2",
				"ABCDEF12345");

		HsBluetoothPrintDriver.getInstance().SetPRINT("1","1");//这里设置标签打印数量为1
		HsBluetoothPrintDriver.getInstance().endPro();//对标签操作结束
	}

	/**
	 * Non-null data goes to printer.printBarcodeTest and returns at once. Only null reaches the
	 * driver sequence below, so its log line always shows data = null.
	 */
	public void textPrint4(String data)	{

		if(data != null)	{
			printer.printBarcodeTest(data);
			return;
		}

		ConsoleLogger.infoConsole(getClass(), "..textPrint4(data) called. data = " + data);

		HsBluetoothPrintDriver.getInstance().Begin();//开始对标签进行编程
		HsBluetoothPrintDriver.getInstance().SetCLS();//清除缓存数据
		HsBluetoothPrintDriver.getInstance().SetSize("100","42");//设置标签纸的大小 mm

		String labelCodeType = "128M";
		ConsoleLogger.infoConsole(getClass(), "CodePrint.(x = 200, y = 30) labelCodeType = " + labelCodeType);

		// Nine text items, each printing its own coordinates, stepping x by 50 and y by 20 from
		// (0,80) to (400,240). The printed label shows where each position lands.
		HsBluetoothPrintDriver.getInstance().PrintText("0", "80", "2", "0", "1", "1","0-80");
		HsBluetoothPrintDriver.getInstance().PrintText("50", "100", "2", "0", "1", "1","50-100");
		HsBluetoothPrintDriver.getInstance().PrintText("100", "120", "2", "0", "1", "1","100-120");
		HsBluetoothPrintDriver.getInstance().PrintText("150", "140", "2", "0", "1", "1","150-140");
		HsBluetoothPrintDriver.getInstance().PrintText("200", "160", "2", "0", "1", "1","200-160");
		HsBluetoothPrintDriver.getInstance().PrintText("250", "180", "2", "0", "1", "1","250-180");
		HsBluetoothPrintDriver.getInstance().PrintText("300", "200", "2", "0", "1", "1","300-200");
		HsBluetoothPrintDriver.getInstance().PrintText("350", "220", "2", "0", "1", "1","350-220");
		HsBluetoothPrintDriver.getInstance().PrintText("400", "240", "2", "0", "1", "1","400-240");

		HsBluetoothPrintDriver.getInstance().SetPRINT("1","1");//这里设置标签打印数量为1
		HsBluetoothPrintDriver.getInstance().endPro();//对标签操作结束
	}

}
