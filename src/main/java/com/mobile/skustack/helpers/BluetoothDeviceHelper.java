/*
 * Wraps the Android Bluetooth manager and adapter behind one lazily created shared instance, so
 * screens can list paired devices, pick out printers, read device names and addresses, check
 * adapter and headset state, and ask the user to turn Bluetooth on. The manager and adapter are
 * read once, when the instance is built. Most adapter queries go through getBluetoothAdapter,
 * which falls back to the default adapter when the stored one is null. Name and address reads
 * trace and swallow errors and return a default instead. Switch helpers turn BluetoothClass
 * integer codes into constant names and drawable icons for display.
 */
package com.mobile.skustack.helpers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.BluetoothAdapterState;
import com.mobile.skustack.enums.BluetoothDeviceState;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static android.bluetooth.BluetoothClass.Device.*;
import static android.bluetooth.BluetoothClass.Device.Major.*;

public class BluetoothDeviceHelper
{
	/**
	 * Declared before mBluetoothAdapter because field initializers run in textual order and the
	 * adapter is read from this manager. isConnected also queries it directly.
	 */
	private final        BluetoothManager bluetoothManager = ContextCompat.getSystemService(Skustack.getContext(),
			BluetoothManager.class);

	/**
	 * Filled on the first getInstance call and returned unchanged on every later call.
	 */
	private static BluetoothDeviceHelper INSTANCE;
	/**
	 * Taken from the manager at construction. getPairedBluetoothDeviceSet reads this field
	 * directly, while the other adapter queries go through getBluetoothAdapter and its
	 * default-adapter fallback.
	 */
	private        BluetoothAdapter      mBluetoothAdapter = bluetoothManager.getAdapter();

	/**
	 * Request code passed to startActivityForResult, so the calling Activity can recognise the
	 * enable-Bluetooth result in onActivityResult.
	 */
	public static final int BLUE_TOOTH_ENABLE = 1000;

	public static String blueToothPrinterName = "";

	public static BluetoothDeviceHelper getInstance()
	{
		// The assignment inside the conditional both stores the new object and yields it, so the
		// first call creates the instance and later calls reuse it.
		return (INSTANCE == null) ? INSTANCE = new BluetoothDeviceHelper() : INSTANCE;
	}

	public String getBluetoothDeviceName(final BluetoothDevice device)
	{
		// Uses an empty string as the fallback, so a null device or a failed read yields "".
		return getBluetoothDeviceName(device, "");
	}

	public String getBluetoothDeviceName(final BluetoothDevice device, final String defaultValue)
	{
		// Starts as the fallback, so a null device, or an exception thrown while reading the name,
		// returns defaultValue unchanged.
		String deviceName = defaultValue;

		if(device != null)
		{
			try
			{
				// If getName returns null, the NullPointerException from trim is caught below and
				// the fallback is kept. Otherwise surrounding whitespace is stripped.
				deviceName = device.getName().trim();
			}
			catch(NullPointerException e)
			{
				Trace.printStackTrace(getClass(), e,
						"NullPointerException looking for the device.getName(). The device may be null!");
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e, "Error looking for the device.getName()");
			}

		}

		return deviceName;
	}

	public String getBluetoothDeviceMacAddress(final BluetoothDevice device)
	{
		// Empty string is returned for a null device, or when getAddress or trim throws.
		String deviceAddress = "";

		if(device != null)
		{
			try
			{
				deviceAddress = device.getAddress().trim();
			}
			catch(NullPointerException e)
			{
				Trace.printStackTrace(getClass(), e,
						"NullPointerException looking for the device.getAddress(). The device may be null!");
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e, "Error looking for the device.getAddress()");
			}

		}

		return deviceAddress;
	}


	/**
	 * Gets a list of paired Bluetooth devices from the bluetooth adapter
	 *
	 * @return The list containing the paired bluetooth devices
	 */
	public List<BluetoothDevice> getPairedBluetoothDeviceList()
	{
		// A new list is built on each call, so callers can change it without touching the
		// adapter's bonded set.
		List<BluetoothDevice> deviceList = new ArrayList<>();

		final Set<BluetoothDevice> pairedDevices = getPairedBluetoothDeviceSet();

		// An empty bonded set leaves the list empty rather than null.
		if(!pairedDevices.isEmpty())
		{
			deviceList.addAll(pairedDevices);
		}

		return deviceList;
	}

	/**
	 * Gets a list of paired Bluetooth printer devices from the bluetooth adapter
	 *
	 * @return The list containing the paired bluetooth printer devices
	 */
	public List<BluetoothDevice> getPairedBluetoothPrinterList()
	{
		List<BluetoothDevice> deviceList = new ArrayList<>();

		final Set<BluetoothDevice> pairedDevices = getPairedBluetoothDeviceSet();

		if(!pairedDevices.isEmpty())
		{
			for(BluetoothDevice device : pairedDevices)
			{
				// Each bonded device is kept only if isTypePrinter accepts it, in the set's
				// iteration order.
				if(isTypePrinter(device))
				{
					deviceList.add(device);
				}
			}

		}

		return deviceList;
	}

	/**
	 * Method used to determine if a BluetoothDevice is a printer type
	 *
	 * @param bt The BluetoothDevice to check the type of
	 *
	 * @return True if the BluetoothDevice is a printer type, false if it is not
	 */
	public boolean isTypePrinter(BluetoothDevice bt)
	{
		boolean isPrinter = false;
		// A device counts as a printer when its major class is IMAGING, or when its full device
		// class value equals the PERIPHERAL major constant.
		if(bt.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING ||
				bt.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL)
		{
			isPrinter = true;
		}

		// Logs the verdict on every check, so listing printers writes one log line per bonded
		// device.
		ConsoleLogger.infoConsole(getClass(), "Device " + bt.getName() + ", Address " +
				bt.getAddress() + (isPrinter ? " is" : " is not") + " a printer type " + "BluetoothDevice");
		return isPrinter;
	}

	public String getBTMajorDeviceClassName(BluetoothDevice device)
	{
		// getMajorDeviceClass gives the coarse category, for example IMAGING. The int overload
		// turns it into a name.
		int deviceClass = device.getBluetoothClass().getMajorDeviceClass();
		return getBTMajorDeviceClassName(deviceClass);
	}

	public String getBTDeviceClassName(BluetoothDevice device)
	{
		// getDeviceClass gives the finer major-plus-minor code, which the int overload maps to a
		// constant name.
		int deviceClass = device.getBluetoothClass().getDeviceClass();
		return getBTDeviceClassName(deviceClass);
	}

	/**
	 * Gets the set of paired bluetooth devices from the Bluetooth Adapter
	 */
	public Set<BluetoothDevice> getPairedBluetoothDeviceSet()
	{
		// Reads the field directly, so the fallback to BluetoothAdapter.getDefaultAdapter in
		// getBluetoothAdapter is not applied here.
		return mBluetoothAdapter.getBondedDevices();
	}

	public boolean hasService(final BluetoothDevice device, final int serviceClass)
	{
		boolean has = false;
		// A null device returns false without reading its class.
		if(device != null)
		{
			has = device.getBluetoothClass().hasService(serviceClass);
		}
		return has;
	}

	public boolean isBluetoothHeadsetConnected()
	{
		// Short-circuits: a disabled adapter returns false before the headset profile connection
		// state is queried.
		return getBluetoothAdapter().isEnabled()
				&& getBluetoothAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET) ==
				BluetoothHeadset.STATE_CONNECTED;
	}

	/**
	 * Checks if the device supports Bluetooth or Bluetooth LE
	 *
	 * @return True if bluetooth is supported, false if it is not.
	 */
	public boolean isBluetoothSupported()
	{
		boolean supported = false;

		try
		{
			// Support for either classic Bluetooth or Bluetooth LE is enough. Any exception while
			// querying the package manager reports unsupported.
			final boolean hasBluetooth = Skustack.context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH);
			final boolean hasBluetoothLE =
					Skustack.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

			if(hasBluetooth || hasBluetoothLE)
			{
				supported = true;
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
			supported = false;
		}


		return supported;
	}

	/**
	 * Checks if bluetooth is enabled or not
	 *
	 * @return True for enabled: False for not enabled
	 */
	public boolean isBluetoothEnabled()
	{
		boolean isEnabled;

		// Goes through getBluetoothAdapter, so the default-adapter fallback applies before
		// isEnabled is called.
		isEnabled = getBluetoothAdapter().isEnabled();

		return isEnabled;
	}

	public BluetoothDeviceState getBluetoothDeviceState()
	{
		BluetoothDeviceState state;

		final BluetoothAdapter adapter = getBluetoothAdapter();

		// A null adapter, even after the fallback, is reported as NotSupported rather than
		// Disabled.
		if(adapter == null)
		{
			state = BluetoothDeviceState.NotSupported;
		}
		else if(adapter.isEnabled())
		{
			// Discovery is checked only when the adapter is enabled, so a scanning adapter reports
			// Discovering instead of Enabled.
			if(adapter.isDiscovering())
			{
				state = BluetoothDeviceState.Discovering;
			}
			else
			{
				state = BluetoothDeviceState.Enabled;
			}
		}
		else
		{
			state = BluetoothDeviceState.Disabled;
		}

		return state;
	}

	public BluetoothAdapterState getBluetoothAdapterState()
	{
		BluetoothAdapterState state;

		try
		{
			// The int from getState is matched case by case below. Any value not listed, or an
			// exception while reading it, yields Void.
			final int adapterState = getBluetoothAdapter().getState();

			switch(adapterState)
			{
				case BluetoothAdapter.STATE_DISCONNECTED:
					state = BluetoothAdapterState.Disconnected;
					break;

				case BluetoothAdapter.STATE_CONNECTED:
					state = BluetoothAdapterState.Connected;
					break;

				case BluetoothAdapter.STATE_CONNECTING:
					state = BluetoothAdapterState.Connecting;
					break;

				case BluetoothAdapter.STATE_DISCONNECTING:
					state = BluetoothAdapterState.Disconnecting;
					break;

				case BluetoothAdapter.STATE_OFF:
					state = BluetoothAdapterState.Off;
					break;

				case BluetoothAdapter.STATE_ON:
					state = BluetoothAdapterState.On;
					break;

				case BluetoothAdapter.STATE_TURNING_OFF:
					state = BluetoothAdapterState.TurningOff;
					break;

				case BluetoothAdapter.STATE_TURNING_ON:
					state = BluetoothAdapterState.TurningOn;
					break;

				default:
					state = BluetoothAdapterState.Void;
					break;
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
			state = BluetoothAdapterState.Void;
		}

		return state;
	}

	public BluetoothAdapter getBluetoothAdapter()
	{
		// Lazy fallback: if the manager supplied no adapter, the default adapter is fetched and
		// cached for later calls. It can still be null on hardware without Bluetooth.
		if(mBluetoothAdapter == null)
		{
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		return mBluetoothAdapter;
	}


	public void promptToEnableBluetoothAdapter(final Activity activity)
	{
		// Request them to enable it if disabled
		try
		{
			// Prompt the user to enable Bluetooth
			final Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The result reaches the activity's onActivityResult with BLUE_TOOTH_ENABLE as the
			// request code. Failures, for example a null activity, are only printed.
			activity.startActivityForResult(enableBluetooth, BLUE_TOOTH_ENABLE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void promptToEnableBluetoothAdapterIfNeeded(final Activity activity)
	{

		// Request them to enable it if disabled
		if(!getBluetoothAdapter().isEnabled())
		{
			// Only a disabled adapter triggers the system enable dialog, so repeated calls while
			// Bluetooth is on just log.
			ConsoleLogger.warningConsole(getClass(), "Bluetooth is not currently enabled. Prompting to enable it now");
			promptToEnableBluetoothAdapter(activity);
		}
		else
		{
			ConsoleLogger.infoConsole(getClass(), "Bluetooth is already enabled!");
		}
	}

	public boolean isConnected(BluetoothDevice device)
	{
		// Asks the manager for the GATT profile state only, so a link to the device over any other
		// profile does not count as connected here.
		int connecttionState = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
		return connecttionState == BluetoothProfile.STATE_CONNECTED;
	}

	/**
	 * Maps a BluetoothClass device class value to the name of its constant.
	 */
	public String getBTDeviceClassName(int deviceClass)
	{
		// Each listed code returns its constant name, for example AUDIO_VIDEO_HEADPHONES. Any code
		// not listed returns "UNKNOWN".
		switch(deviceClass)
		{
			case AUDIO_VIDEO_CAMCORDER:
				return "AUDIO_VIDEO_CAMCORDER";
			case AUDIO_VIDEO_CAR_AUDIO:
				return "AUDIO_VIDEO_CAR_AUDIO";
			case AUDIO_VIDEO_HANDSFREE:
				return "AUDIO_VIDEO_HANDSFREE";
			case AUDIO_VIDEO_HEADPHONES:
				return "AUDIO_VIDEO_HEADPHONES";
			case AUDIO_VIDEO_HIFI_AUDIO:
				return "AUDIO_VIDEO_HIFI_AUDIO";
			case AUDIO_VIDEO_LOUDSPEAKER:
				return "AUDIO_VIDEO_LOUDSPEAKER";
			case AUDIO_VIDEO_MICROPHONE:
				return "AUDIO_VIDEO_MICROPHONE";
			case AUDIO_VIDEO_PORTABLE_AUDIO:
				return "AUDIO_VIDEO_PORTABLE_AUDIO";
			case AUDIO_VIDEO_SET_TOP_BOX:
				return "AUDIO_VIDEO_SET_TOP_BOX";
			case AUDIO_VIDEO_UNCATEGORIZED:
				return "AUDIO_VIDEO_UNCATEGORIZED";
			case AUDIO_VIDEO_VCR:
				return "AUDIO_VIDEO_VCR";
			case AUDIO_VIDEO_VIDEO_CAMERA:
				return "AUDIO_VIDEO_VIDEO_CAMERA";
			case AUDIO_VIDEO_VIDEO_CONFERENCING:
				return "AUDIO_VIDEO_VIDEO_CONFERENCING";
			case AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
				return "AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER";
			case AUDIO_VIDEO_VIDEO_GAMING_TOY:
				return "AUDIO_VIDEO_VIDEO_GAMING_TOY";
			case AUDIO_VIDEO_VIDEO_MONITOR:
				return "AUDIO_VIDEO_VIDEO_MONITOR";
			case AUDIO_VIDEO_WEARABLE_HEADSET:
				return "AUDIO_VIDEO_WEARABLE_HEADSET";
			case COMPUTER_DESKTOP:
				return "COMPUTER_DESKTOP";
			case COMPUTER_HANDHELD_PC_PDA:
				return "COMPUTER_HANDHELD_PC_PDA";
			case COMPUTER_LAPTOP:
				return "COMPUTER_LAPTOP";
			case COMPUTER_PALM_SIZE_PC_PDA:
				return "COMPUTER_PALM_SIZE_PC_PDA";
			case COMPUTER_SERVER:
				return "COMPUTER_SERVER";
			case COMPUTER_UNCATEGORIZED:
				return "COMPUTER_UNCATEGORIZED";
			case COMPUTER_WEARABLE:
				return "COMPUTER_WEARABLE";
			case HEALTH_BLOOD_PRESSURE:
				return "HEALTH_BLOOD_PRESSURE";
			case HEALTH_DATA_DISPLAY:
				return "HEALTH_DATA_DISPLAY";
			case HEALTH_GLUCOSE:
				return "HEALTH_GLUCOSE";
			case HEALTH_PULSE_OXIMETER:
				return "HEALTH_PULSE_OXIMETER";
			case HEALTH_PULSE_RATE:
				return "HEALTH_PULSE_RATE";
			case HEALTH_THERMOMETER:
				return "HEALTH_THERMOMETER";
			case HEALTH_UNCATEGORIZED:
				return "HEALTH_UNCATEGORIZED";
			case HEALTH_WEIGHING:
				return "HEALTH_WEIGHING";
			case PHONE_CELLULAR:
				return "PHONE_CELLULAR";
			case PHONE_CORDLESS:
				return "PHONE_CORDLESS";
			case PHONE_ISDN:
				return "PHONE_ISDN";
			case PHONE_MODEM_OR_GATEWAY:
				return "PHONE_MODEM_OR_GATEWAY";
			case PHONE_SMART:
				return "PHONE_SMART";
			case PHONE_UNCATEGORIZED:
				return "PHONE_UNCATEGORIZED";
			case TOY_CONTROLLER:
				return "TOY_CONTROLLER";
			case TOY_DOLL_ACTION_FIGURE:
				return "TOY_DOLL_ACTION_FIGURE";
			case TOY_GAME:
				return "TOY_GAME";
			case TOY_ROBOT:
				return "TOY_ROBOT";
			case TOY_UNCATEGORIZED:
				return "TOY_UNCATEGORIZED";
			case TOY_VEHICLE:
				return "TOY_VEHICLE";
			case WEARABLE_GLASSES:
				return "WEARABLE_GLASSES";
			case WEARABLE_HELMET:
				return "WEARABLE_HELMET";
			case WEARABLE_JACKET:
				return "WEARABLE_JACKET";
			case WEARABLE_PAGER:
				return "WEARABLE_PAGER";
			case WEARABLE_UNCATEGORIZED:
				return "WEARABLE_UNCATEGORIZED";
			case WEARABLE_WRIST_WATCH:
				return "WEARABLE_WRIST_WATCH";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * Maps a BluetoothClass major device class value to the name of its constant.
	 */
	public String getBTMajorDeviceClassName(int btMajorDeviceClass)
	{
		// For example, the IMAGING code yields "IMAGING", and any value outside the eleven listed
		// major classes yields "UNKNOWN".
		switch(btMajorDeviceClass)
		{
			case AUDIO_VIDEO:
				return "AUDIO_VIDEO";
			case COMPUTER:
				return "COMPUTER";
			case HEALTH:
				return "HEALTH";
			case IMAGING:
				return "IMAGING";
			case MISC:
				return "MISC";
			case NETWORKING:
				return "NETWORKING";
			case PERIPHERAL:
				return "PERIPHERAL";
			case PHONE:
				return "PHONE";
			case TOY:
				return "TOY";
			case UNCATEGORIZED:
				return "UNCATEGORIZED";
			case WEARABLE:
				return "WEARABLE";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * Returns a drawable resource id. IMAGING and PERIPHERAL get printer icons, and COMPUTER,
	 * NETWORKING and PHONE get their own icons. Every other major class, including unknown codes,
	 * falls back to the misc drawable.
	 */
	public int getBTMajorDeviceClassResourceIcon(int btMajorDeviceClass)
	{
		switch(btMajorDeviceClass)
		{
			case AUDIO_VIDEO:
				return R.drawable.misc;
			case COMPUTER:
				return R.drawable.comp_bluetooth;
			case HEALTH:
				return R.drawable.misc;
			case IMAGING:
				return R.drawable.printer_primary;
			case MISC:
				return R.drawable.misc;
			case NETWORKING:
				return R.drawable.networking_bluetooth;
			case PERIPHERAL:
				return R.drawable.printer_bluetooth;
			case PHONE:
				return R.drawable.smart_phone_bluetooth;
			case TOY:
				return R.drawable.misc;
			case UNCATEGORIZED:
				return R.drawable.misc;
			case WEARABLE:
				return R.drawable.misc;
			default:
				return R.drawable.misc;
		}
	}

}
