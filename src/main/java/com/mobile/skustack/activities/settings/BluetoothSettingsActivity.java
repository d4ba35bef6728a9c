/*
 * Shows a Bluetooth settings screen with an on/off switch, a scan button and a list of paired and
 * available devices, and lets the user pair with a found device by tapping it. The list adapter
 * holds four binders in a fixed order: paired divider, paired devices, available divider and
 * available devices. Each section is reached through an INDEX_ constant. onCreate fills the paired
 * section from the bonded set and registers mReceiver, which then drives everything else: it sets
 * the scanning flag, adds discovered devices and moves a newly bonded device from the available to
 * the paired section. The fields isScanning, isPairing and currentAddressBeingPaired are written
 * by the activity and the receiver and read by the binders each time a row is bound.
 */
package com.mobile.skustack.activities.settings;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.adapters.DataBindAdapter;
import com.mobile.skustack.adapters.MultiItemListBindAdapter;
import com.mobile.skustack.helpers.BluetoothDeviceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ui.data_binder.DataBinder;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.Hashcode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Every list section and receiver below is an inner class, so they read and write this activity's
 * fields directly.
 */
public class BluetoothSettingsActivity extends CommonActivity {

	private Button scanDevicesButton;
	private ProgressBar scanDevicesProgressBar;
	private SwitchCompat toggleBluetoothSwicth;
	private BluetoothAdapter mBluetoothAdapter;
	private RecyclerView mRecyclerView;
	private BluetoothSettingsListAdapter mListAdapter;
	/**
	 * Set to true only by the ACTION_DISCOVERY_STARTED broadcast, not by startScan; the
	 * available-devices divider shows its scanning label from this flag.
	 */
	private boolean isScanning;
	/**
	 * True from the moment pairDevice asks for a bond until a bond-state change or an ACL
	 * disconnect clears it; while true, taps on unpaired rows are ignored.
	 */
	private boolean isPairing;
	/**
	 * Address of the device passed to pairDevice, or "" when none or when the device reported a
	 * null address; rows compare it ignoring case to decide where the Pairing label goes.
	 */
	private String currentAddressBeingPaired = "";
	private String currentNameBeingPaired = "";

	/**
	 * Request code passed with the system ask-to-enable-Bluetooth intent when the switch is turned
	 * on.
	 */
	public static final int BLUE_TOOTH_ENABLE = 1000;

	/**
	 * If the device has no Bluetooth adapter, the receiver was never registered and
	 * cancelDiscovery throws on the null adapter. The catch absorbs that, and unregisterReceiver
	 * is then skipped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mBluetoothAdapter.cancelDiscovery();
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole screen is wired up only when a local adapter exists; otherwise only the toolbar is
	 * set up and every other view field stays null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_bluetooth);
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// get local Bluetooth adapter
		mBluetoothAdapter = BluetoothDeviceHelper.getInstance().getBluetoothAdapter();
		// only set up the screen if the device has Bluetooth
		if (mBluetoothAdapter != null) {
			// instantiate views
			scanDevicesProgressBar = findViewById(R.id.scanDevicesProgressBar);
			// The adapter must be attached before initPairedDevices, because that method writes
			// into mListAdapter's binders.
			mRecyclerView = findViewById(R.id.recyclerView);
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(BluetoothSettingsActivity.this);
			mRecyclerView.setLayoutManager(mLayoutManager);
			mListAdapter = new BluetoothSettingsListAdapter(BluetoothSettingsActivity.this);
			mRecyclerView.setAdapter(mListAdapter);
			// init paired devices
			initPairedDevices();
			// continue to instantiate views
			toggleBluetoothSwicth = findViewById(R.id.toggleBluetoothSwicth);
			scanDevicesButton = (Button) findViewById(R.id.scanDevicesButton);
			// select switch based on whether or not bluetooth is enabled
			toggleBluetoothSwicth.setChecked(mBluetoothAdapter.isEnabled());
			// The listener is attached after the initial setChecked above, so setting the starting
			// state does not fire it.
			toggleBluetoothSwicth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						if (!(mBluetoothAdapter.isEnabled())) {
							// Turning the switch on does not enable Bluetooth directly; it starts
							// the system request, and the ACTION_STATE_CHANGED broadcast later
							// shows the list and the scan button.
							final Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableBTIntent, BLUE_TOOTH_ENABLE);
						}
					} else {
						if (mBluetoothAdapter.isEnabled()) {
							// A running scan is stopped first so the button label and the scanning
							// flag are reset before the adapter goes off.
							if (isScanning) {
								stopScan();
							}
							mBluetoothAdapter.disable();
						}
					}
				}
			});
			// on scan button clicked
			scanDevicesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button toggles on isScanning, which follows the discovery broadcasts, so
					// a tap during a scan started elsewhere also stops it.
					if (!isScanning) {
						startScan();
					} else {
						stopScan();
					}
				}
			});
			// register broadcast receiver
			final IntentFilter intentFilter = new IntentFilter();
			// These six actions are the only ones mReceiver handles; any action dropped here
			// leaves its branch in onReceive unreachable.
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			// Registered only inside the adapter check, which is why onDestroy wraps
			// unregisterReceiver in a try.
			registerReceiver(mReceiver, intentFilter);
		}// end if (mBluetoothAdapter != null)
	}// end onCreate()

	/**
	 * The result of startDiscovery is ignored; the Stop label and the flag change only when
	 * ACTION_DISCOVERY_STARTED arrives.
	 */
	private void startScan() {
		mBluetoothAdapter.startDiscovery();
	}// end startScan()

	/**
	 * Updates the flag and label at once instead of waiting for ACTION_DISCOVERY_FINISHED, which
	 * later sets the same values again.
	 */
	private void stopScan() {
		mBluetoothAdapter.cancelDiscovery();
		isScanning = false;
		scanDevicesButton.setText(R.string.Scan);
	}// end stopScan()

	/**
	 * The paired divider is added only when the bonded set is non-empty, but the available divider
	 * is always added. For example, two bonded devices give the sections the sizes 1, 2, 1, 0,
	 * while no bonded devices give 0, 0, 1, 0.
	 */
	private void initPairedDevices() {
		LinkedList<BluetoothDeviceListItem> pairedList = new LinkedList<BluetoothDeviceListItem>();
		// get paired devices
		final Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		// add paired devices to the recycler view
		if (!pairedDevices.isEmpty()) {
			mListAdapter.addBluetoothDividerListItemData_Paired(new BluetoothDividerListItem(getString(R.string.Paired_Devices)));
			for (BluetoothDevice device : pairedDevices) {// loop through the set and compile a list
				final BluetoothDeviceListItem listItem = new BluetoothDeviceListItem(device);
				pairedList.add(listItem);
			}
			mListAdapter.setBluetoothDeviceListItemData_Paired(pairedList);// add list of paired devices
		}
		mListAdapter.addBluetoothDividerListItemData_Available(new BluetoothDividerListItem(getString(R.string.Available_Devices)));
	}

	/**
	 * Discovery is cancelled before bonding, and the target address and name are stored with null
	 * turned into "" so later equalsIgnoreCase calls on them cannot fail.
	 */
	private void pairDevice(BluetoothDevice device) {
		try {
			// pause scanning in order to pair devices
			stopScan();
			ConsoleLogger.infoConsole(getClass(), getString(R.string.PairDevice_Clicked) + device.getName());
			String address = device.getAddress();
			String name = device.getName();
			isPairing = true;
			currentAddressBeingPaired = address == null ? "" : address;
			currentNameBeingPaired = name == null ? "" : name;
			// createBond is invoked reflectively
			Method m = device.getClass().getMethod("createBond", (Class[]) null);
			// isPairing stays true only if the call returned Boolean.TRUE. A false result or any
			// reflection failure clears it right away, so the row never shows Pairing.
			Object started = m.invoke(device, (Object[]) null);
			if (!Boolean.TRUE.equals(started)) {
				isPairing = false;
			}
		} catch (Exception e) {
			isPairing = false;
			e.printStackTrace();
		}
	}// end pairDevice()

	// Remove the bond with the device
	private void unpairDevice(BluetoothDevice device) {
		try {
			// The result of removeBond is not checked; any outcome is reported only through
			// ACTION_BOND_STATE_CHANGED.
			Method m = device.getClass().getMethod("removeBond", (Class[]) null);
			m.invoke(device, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}// end unpairDevice()

	/**
	 * Each list section is one binder, and its position in the binder list equals its INDEX_
	 * constant. Every accessor casts getDataBinder(index) to a concrete binder type, so these
	 * constants and the addAllBinder order must change together.
	 */
	public class BluetoothSettingsListAdapter extends MultiItemListBindAdapter {
		// Divider index for paired devices is 0
		public static final int INDEX_PAIRED_DIVIDER = 0;// Items[0]: (Divider List Item) Paired devices
		// Device list index for paired devices is 1
		public static final int INDEX_PAIRED_DEVICES = 1;// Items[1]: (Device List Item) Device 1, Device 2, etcetera...
		// Divider index for available devices is 2
		public static final int INDEX_AVAILABLE_DIVIDER = 2;// Items[2]: (Divider List Item) Available devices
		// Device list index for available devices is 3
		public static final int INDEX_AVAILABLE_DEVICES = 3;// Items[3]: (Device List Item) Device 1, Device 2, etcetera...

		public BluetoothSettingsListAdapter(Context context) {
			super();

			// The four binders are built in the same order as the INDEX_ constants above and
			// passed to addAllBinder in that order.
			BluetoothDividerListItemBinder binder_PairedDivider = new BluetoothDividerListItemBinder(context, this);
			BluetoothDeviceListItemBinder binder_PairedDevices = new BluetoothDeviceListItemBinder(context, this);
			BluetoothDividerListItemBinder binder_AvailableDivider = new BluetoothDividerListItemBinder(context, this);
			BluetoothDeviceListItemBinder binder_AvailableDevices = new BluetoothDeviceListItemBinder(context, this);
			// Add data binders in index order
			addAllBinder(binder_PairedDivider, binder_PairedDevices, binder_AvailableDivider, binder_AvailableDevices);
		}

		/*
		 * DIVIDER LIST ITEM DATA.  Used for both paired and available devices.
		 */
		/*====================================================================*/
		/*====================================================================*/
		/* PAIRED DIVIDER ITEM DATA */
		public void addBluetoothDividerListItemData_Paired(BluetoothDividerListItem item) {
			((BluetoothDividerListItemBinder) getDataBinder(INDEX_PAIRED_DIVIDER)).add(item);
		}

		/**
		 * Each divider accessor acts on the single binder at INDEX_PAIRED_DIVIDER, and each binder
		 * call notifies the adapter itself.
		 */
		public void clearBluetoothDividerListItemData_Paired() {
			((BluetoothDividerListItemBinder) getDataBinder(INDEX_PAIRED_DIVIDER)).clear();
		}

		public void removeBluetoothDividerListItemData_Paired(int index) {
			((BluetoothDividerListItemBinder) getDataBinder(INDEX_PAIRED_DIVIDER)).remove(index);
		}

		public void setBluetoothDividerListItemData_Paired(List<BluetoothDividerListItem> dataSet) {
			((BluetoothDividerListItemBinder) getDataBinder(INDEX_PAIRED_DIVIDER)).addAll(dataSet);
		}

		public void getBluetoothDividerListItemData_Paired(BluetoothDividerListItem item) {
			((BluetoothDividerListItemBinder) getDataBinder(INDEX_PAIRED_DIVIDER)).get(item);
		}

		public void getBluetoothDividerListItemData_Paired(int index) {
			((BluetoothDividerListItemBinder) getDataBinder(INDEX_PAIRED_DIVIDER)).get(index);
		}

		/**
		 * Returns the binder's live list, so changes made through it skip the binder's notify
		 * step.
		 */
		public List<BluetoothDividerListItem> getBluetoothDividerListItemData_Paired_DataSet() {
			return ((BluetoothDividerListItemBinder) getDataBinder(INDEX_PAIRED_DIVIDER)).getDataSet();
		}
		/* PAIRED DIVIDER ITEM DATA */
		/*====================================================================*/
		/*====================================================================*/
		/* PAIRED DEVICES ITEM DATA */
		public void addBluetoothDeviceListItemData_Paired(BluetoothDeviceListItem item) {
			// The divider is added on demand. With no bonded devices at start there is no Paired
			// Devices header, and the first device added here creates it. The binder's title check
			// keeps it from being added twice.
			if (getBluetoothDividerListItemData_Paired_DataSet().isEmpty()) {
				addBluetoothDividerListItemData_Paired(new BluetoothDividerListItem(BluetoothSettingsActivity.this.getString(R.string.Paired_Devices)));
			} else {
				ConsoleLogger.infoConsole(getClass(), "getBluetoothDividerListItemData_Paired_DataSet().size() = " + getBluetoothDividerListItemData_Paired_DataSet().size());
			}
			((BluetoothDeviceListItemBinder) getDataBinder(INDEX_PAIRED_DEVICES)).add(item);
		}

		public void clearBluetoothDeviceListItemData_Paired() {
			((BluetoothDeviceListItemBinder) getDataBinder(INDEX_PAIRED_DEVICES)).clear();
		}

		/**
		 * The item is matched by address through equals. Once the paired device list is empty and
		 * exactly one divider remains, that header is removed too.
		 */
		public void removeBluetoothDeviceListItemData_Paired(BluetoothDeviceListItem item) {
			((BluetoothDeviceListItemBinder) getDataBinder(INDEX_PAIRED_DEVICES)).remove(item);
			// drop the paired divider once no paired devices are left
			if (getBluetoothDeviceListItemData_Paired_Dataset().isEmpty()
					&& getBluetoothDividerListItemData_Paired_DataSet().size() == 1) {
				// Index 0 is the only entry in the divider list, as the size check above ensures.
				removeBluetoothDividerListItemData_Paired(0);
			}
		}

		public void removeBluetoothDeviceListItemData_Paired(int index) {
			((BluetoothDeviceListItemBinder) getDataBinder(INDEX_PAIRED_DEVICES)).remove(index);
		}

		/**
		 * Appends to the existing entries rather than replacing them, with no duplicate check.
		 */
		public void setBluetoothDeviceListItemData_Paired(List<BluetoothDeviceListItem> dataSet) {
			((BluetoothDeviceListItemBinder) getDataBinder(INDEX_PAIRED_DEVICES)).addAll(dataSet);
		}

		/**
		 * Live list; the bond-state handler in mReceiver reads the available counterpart of this
		 * list directly.
		 */
		public List<BluetoothDeviceListItem> getBluetoothDeviceListItemData_Paired_Dataset() {
			return ((BluetoothDeviceListItemBinder) getDataBinder(INDEX_PAIRED_DEVICES)).getDataSet();
		}
		/* PAIRED DEVICES ITEM DATA */
		/*====================================================================*/
		/*====================================================================*/
		/* AVAILABLE DIVIDER ITEM DATA */
		public void addBluetoothDividerListItemData_Available(BluetoothDividerListItem item) {
			((BluetoothDividerListItemBinder) getDataBinder(INDEX_AVAILABLE_DIVIDER)).add(item);
		}

		public void clearBluetoothDividerListItemData_Available() {
			((BluetoothDividerListItemBinder) getDataBinder(INDEX_AVAILABLE_DIVIDER)).clear();
		}

		public void removeBluetoothDividerListItemData_Available(int index) {
			((BluetoothDividerListItemBinder) getDataBinder(INDEX_AVAILABLE_DIVIDER)).remove(index);
		}

		/**
		 * Appends rather than replaces, like the other set methods.
		 */
		public void setBluetoothDividerListItemData_Available(List<BluetoothDividerListItem> dataSet) {
			((BluetoothDividerListItemBinder) getDataBinder(INDEX_AVAILABLE_DIVIDER)).addAll(dataSet);
		}

		public List<BluetoothDividerListItem> getBluetoothDividerListItemData_Available_Dataset() {
			return ((BluetoothDividerListItemBinder) getDataBinder(INDEX_AVAILABLE_DIVIDER)).getDataSet();
		}
		/* AVAILABLE DIVIDER ITEM DATA */
		/*====================================================================*/
		/*====================================================================*/
		/* AVAILABLE DEVICES ITEM DATA */
		public void addBluetoothDeviceListItemData_Available(BluetoothDeviceListItem item) {
			((BluetoothDeviceListItemBinder) getDataBinder(INDEX_AVAILABLE_DEVICES)).add(item);
		}

		public void clearBluetoothDeviceListItemData_Available() {
			((BluetoothDeviceListItemBinder) getDataBinder(INDEX_AVAILABLE_DEVICES)).clear();
		}

		public void removeBluetoothDeviceListItemData_Available(int index) {
			((BluetoothDeviceListItemBinder) getDataBinder(INDEX_AVAILABLE_DEVICES)).remove(index);
		}

		public void setBluetoothDeviceListItemData_Available(List<BluetoothDeviceListItem> dataSet) {
			((BluetoothDeviceListItemBinder) getDataBinder(INDEX_AVAILABLE_DEVICES)).addAll(dataSet);
		}

		/**
		 * Live list, searched by index in the bond-state handler.
		 */
		public List<BluetoothDeviceListItem> getBluetoothDeviceListItemData_Available_Dataset() {
			return ((BluetoothDeviceListItemBinder) getDataBinder(INDEX_AVAILABLE_DEVICES)).getDataSet();
		}
		/* AVAILABLE DEVICES ITEM DATA */
		/*====================================================================*/
		/*====================================================================*/
		public void clearAllBinders() {
			// Empties all four sections, dividers included, so the list stays blank until new
			// headers and devices are added.
			clearBluetoothDeviceListItemData_Available();
			clearBluetoothDeviceListItemData_Paired();
			clearBluetoothDividerListItemData_Available();
			clearBluetoothDividerListItemData_Paired();
		}

		/**
		 * Refreshes one section by its INDEX_ constant; the receiver uses INDEX_AVAILABLE_DIVIDER
		 * to show or hide the scanning indicator.
		 */
		public void notifyBinderDataSetChanged(int binderType) {
			getDataBinder(binderType).notifyBinderDataSetChanged();
		}

		public void notifyBinderDataSetChanged_All() {
			getDataBinder(INDEX_PAIRED_DIVIDER).notifyBinderDataSetChanged();
			getDataBinder(INDEX_PAIRED_DEVICES).notifyBinderDataSetChanged();
			getDataBinder(INDEX_AVAILABLE_DIVIDER).notifyBinderDataSetChanged();
			getDataBinder(INDEX_AVAILABLE_DEVICES).notifyBinderDataSetChanged();
		}
	}// end BluetoothSettingsListAdapter

	/**
	 * Tells header rows apart from device rows.
	 */
	private interface BluetoothListItem {
		boolean isDivider();
	}// end interface BluetoothListItem

	/**
	 * A header row whose title identifies its section; the available-devices header is also found
	 * by matching its title.
	 */
	private class BluetoothDividerListItem implements BluetoothListItem {

		public BluetoothDividerListItem(String title) {
			this.title = title;
		}// end BluetoothDividerListItem()

		@Override
		public boolean equals(Object obj) {
			// getTitle never returns null, so the equalsIgnoreCase call cannot throw; titles that
			// differ only in case count as equal.
			if (obj != null && obj instanceof BluetoothDividerListItem) {
				String title1 = ((BluetoothDividerListItem) obj).getTitle();
				String title2 = this.getTitle();
				return title1.equalsIgnoreCase(title2);
			}
			return false;
		}// end equals()

		@Override
		public int hashCode() {
			// The hash is built from getTitle, so a null title hashes the same as "".
			return new Hashcode.HashcodeBuilder()
					.add(getTitle())
					.build()
					.hashCode();
		}// end hashCode()

		public String getTitle() {
			// A null title is reported as "".
			return title == null ? "" : title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		@Override
		public boolean isDivider() {
			return true;
		}

		private String title;
	}// end BluetoothDividerListItem

	/**
	 * Takes a snapshot of the device's name, address and bond state when built; isPaired changes
	 * later only through setPaired, as the bond-state handler does.
	 */
	public class BluetoothDeviceListItem implements BluetoothListItem {

		public BluetoothDeviceListItem(BluetoothDevice device) {
			this.device = device;
			this.name = device.getName();
			this.address = device.getAddress();
			// Needs a non-null device; getName may still be null, which the device binder handles
			// by showing the address.
			this.isPaired = device.getBondState() == BluetoothDevice.BOND_BONDED ? true : false;
		}// end BluetoothDeviceListItem()

		/*
		 * (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			// Two items are equal when their trimmed addresses match ignoring case, so the same
			// device found twice counts as one item when the binders check contains.
			try {
				if (obj != null && obj instanceof BluetoothDeviceListItem) {
					String address1 = ((BluetoothDeviceListItem) obj).getAddress();
					String address2 = this.getAddress();
					return address1.equalsIgnoreCase(address2);
				}
			} catch (Exception e) {
				Trace.printStackTrace(getClass(), e);
			}
			return false;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// Uses the same trimmed address that equals compares.
			return new Hashcode.HashcodeBuilder().add(getAddress()).build().hashCode();
		}

		public BluetoothDevice getDevice() {
			return device;
		}

		public void setDevice(BluetoothDevice device) {
			this.device = device;
		}

		public boolean isPaired() {
			return isPaired;
		}

		public void setPaired(boolean isPaired) {
			this.isPaired = isPaired;
		}

		public String getButtonText() {
			return buttonText;
		}

		public void setButtonText(String buttonText) {
			this.buttonText = buttonText;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			// Returns the address trimmed, or "" for null, so comparisons never see surrounding
			// spaces.
			return address != null ? address.trim() : "";
		}

		public void setAddress(String address) {
			this.address = address;
		}

		@Override
		public boolean isDivider() {
			return false;
		}

		private BluetoothDevice device;
		private String name;
		private String address;
		/**
		 * Starts as "", so a caller never gets null before setButtonText is used.
		 */
		private String buttonText = "";
		private boolean isPaired;
	}// end BluetoothDeviceListItem

	/**
	 * Base type for mReceiver, which supplies the real onReceive; this class's own onReceive does
	 * nothing.
	 */
	private class BluetoothReceiver extends BroadcastReceiver {
		private BluetoothDeviceListItem bluetoothListItem;

		public BluetoothReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {}
	}// end BluetoothReceiver

	/**
	 * Binds divider rows. Both headers use this class, but only the one titled Available Devices
	 * shows the scanning label and progress bar.
	 */
	private class BluetoothDividerListItemBinder extends DataBinder<BluetoothDividerListItemBinder.ViewHolder> {

		public class ViewHolder extends RecyclerView.ViewHolder {
			// divider title
			public TextView dividerTitle;
			// scanning items
			public TextView scanningLabel;
			public ProgressBar scanningProgressBar;

			public ViewHolder(View itemView) {
				super(itemView);
				// divider title
				dividerTitle = (TextView) itemView.findViewById(R.id.dividerTitle);
				// scanning items
				scanningLabel = (TextView) itemView.findViewById(R.id.scanningLabel);
				scanningProgressBar = (ProgressBar) itemView.findViewById(R.id.scanningProgressBar);
			}
		}// end ViewHolder 

		private List<BluetoothDividerListItem> mDataSet;
		private Context mContext;

		public BluetoothDividerListItemBinder(Context context, DataBindAdapter adapter) {
			super(adapter);
			// init data set
			mDataSet = new ArrayList<BluetoothDividerListItem>();
			// init context
			mContext = context;
		}

		/**
		 * Skips an item whose title already exists, ignoring case, and logs it. For example,
		 * adding Paired Devices twice leaves one header.
		 */
		public void add(BluetoothDividerListItem item) {
			if (!mDataSet.contains(item)) {
				mDataSet.add(item);
				notifyBinderDataSetChanged();
			} else {
				ConsoleLogger.errorConsole(getClass(), "list already contains BluetoothDividerListItem '" + item.getTitle() + "'");
			}
		}

		/**
		 * Appends with no duplicate check, unlike add.
		 */
		public void addAll(List<BluetoothDividerListItem> dataSet) {
			mDataSet.addAll(dataSet);
			notifyBinderDataSetChanged();
		}

		public void clear() {
			mDataSet.clear();
			notifyBinderDataSetChanged();
		}

		/**
		 * ArrayList.remove throws IndexOutOfBoundsException for a bad index, and that reaches the
		 * caller. The logging branch runs only if the stored element itself was null.
		 */
		public void remove(int index) {
			BluetoothDividerListItem item = mDataSet.remove(index);
			if (item != null) {
				notifyBinderDataSetChanged();
			} else {
				ConsoleLogger.errorConsole(getClass(), "No BluetoothDividerListItem found at index " + index);
			}
		}

		public BluetoothDividerListItem get(int index) {
			return mDataSet.get(index);
		}

		/**
		 * Linear search by equals that returns the stored instance, not the argument, or null if
		 * nothing matches.
		 */
		public BluetoothDividerListItem get(BluetoothDividerListItem item) {
			for (BluetoothDividerListItem dataSetItem : mDataSet) {
				if (dataSetItem.equals(item)) {
					return dataSetItem;
				}
			}
			return null;
		}

		public List<BluetoothDividerListItem> getDataSet() {
			return mDataSet;
		}

		@Override
		public ViewHolder newViewHolder(ViewGroup parent) {
			// Inflated with no parent, so the root view does not take sizing from the
			// RecyclerView.
			ViewHolder holder = new ViewHolder(View.inflate(mContext, R.layout.row_bluetooth_divider_list_item, null));
			return holder;
		}

		@Override
		public void bindViewHolder(BluetoothDividerListItemBinder.ViewHolder holder, int position) {
			String title = mDataSet.get(position).getTitle();
			holder.dividerTitle.setText(title);
			// The header is recognised by comparing its trimmed title with the trimmed
			// Available_Devices string ignoring case. The Paired Devices header never enters this
			// branch and keeps the visibility set by its layout.
			if (title.trim().equalsIgnoreCase(BluetoothSettingsActivity.this.getString(R.string.Available_Devices).trim())) {
				// isScanning is read at bind time, so the receiver must notify
				// INDEX_AVAILABLE_DIVIDER after changing it, or the indicator stays out of date.
				if (isScanning) {
					// show scanning label
					holder.scanningLabel.setVisibility(View.VISIBLE);
					holder.scanningProgressBar.setVisibility(View.VISIBLE);
				} else {
					holder.scanningLabel.setVisibility(View.INVISIBLE);
					holder.scanningProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public int getItemCount() {
			return mDataSet.size();
		}

		/**
		 * Appends and does not notify, so the list shows the change only after a later notify.
		 */
		public void setDataSet(List<BluetoothDividerListItem> dataSet) {
			mDataSet.addAll(dataSet);
		}
	}// end BluetoothDividerListItemBinder

	/**
	 * Binds device rows for both the paired and the available sections. Each row shows its name or
	 * address, an icon for its major class and a paired or pairing status.
	 */
	private class BluetoothDeviceListItemBinder extends DataBinder<BluetoothDeviceListItemBinder.ViewHolder> {

		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView name;
			public TextView pairedTextView;
			public ImageView icon;
			public ImageView settingsButton;
			private View view;

			public ViewHolder(View itemView) {
				super(itemView);
				this.view = itemView;
				name = (TextView) itemView.findViewById(R.id.name);
				pairedTextView = (TextView) itemView.findViewById(R.id.pairedTextView);
				icon = (ImageView) itemView.findViewById(R.id.icon);
				settingsButton = (ImageView) itemView.findViewById(R.id.settingsButton);
			}

			/**
			 * The listener goes on the whole row view, so a tap anywhere on an unpaired row starts
			 * pairing.
			 */
			public void setOnClickListener(View.OnClickListener onClickListener) {
				view.setOnClickListener(onClickListener);
			}
		}// end ViewHolder 

		private List<BluetoothDeviceListItem> mDataSet;
		private Context mContext;

		public BluetoothDeviceListItemBinder(Context context, DataBindAdapter adapter) {
			super(adapter);
			// init data set
			mDataSet = new ArrayList<BluetoothDeviceListItem>();
			// init context
			mContext = context;
		}

		/**
		 * Items are unique by address, so a device found again during a scan is logged and
		 * dropped, not listed twice.
		 */
		public void add(BluetoothDeviceListItem item) {
			if (!mDataSet.contains(item)) {
				mDataSet.add(item);
				notifyBinderDataSetChanged();
			} else {
				ConsoleLogger.errorConsole(getClass(), "item " + item.getName() + " already added! Address = " + item.getAddress());
			}
		}

		public void addAll(List<BluetoothDeviceListItem> dataSet) {
			mDataSet.addAll(dataSet);
			notifyBinderDataSetChanged();
		}

		public void clear() {
			mDataSet.clear();
			notifyBinderDataSetChanged();
		}

		/**
		 * Removes by equals, so any item with the same trimmed address, ignoring case, is removed.
		 */
		public void remove(BluetoothDeviceListItem item) {
			if (mDataSet.contains(item)) {
				mDataSet.remove(item);
				notifyBinderDataSetChanged();
			} else {
				ConsoleLogger.errorConsole(getClass(), "item " + item.getName() + " was not found in the array, so we could not remove it! Address = " + item.getAddress());
			}
		}

		/**
		 * As with the divider binder, an out-of-range index throws from ArrayList.remove before
		 * the null check is reached.
		 */
		public void remove(int index) {
			BluetoothDeviceListItem item = mDataSet.remove(index);
			if (item != null) {// successfully removed
				notifyBinderDataSetChanged();
			} else {
				ConsoleLogger.errorConsole(getClass(), "item at index (" + index + ") was not found in the array, so we could not remove it!");
			}
		}

		public List<BluetoothDeviceListItem> getDataSet() {
			return mDataSet;
		}

		@Override
		public ViewHolder newViewHolder(ViewGroup parent) {
			ViewHolder holder = new ViewHolder(View.inflate(mContext, R.layout.row_bluetooth_device_list_item, null));
			return holder;
		}

		@Override
		public void bindViewHolder(BluetoothDeviceListItemBinder.ViewHolder holder, int position) {
			// Bond state is read live from the BluetoothDevice, not from the item's stored
			// isPaired. Any exception during binding is logged and the holder keeps whatever it
			// showed before.
			try {
				final BluetoothDeviceListItem item = mDataSet.get(position);
				final BluetoothDevice device = item.getDevice();
				int deviceClass = device.getBluetoothClass().getMajorDeviceClass();
				String name = item.getName();
				final String address = item.getAddress();
				final boolean isPaired = device.getBondState() == BluetoothDevice.BOND_BONDED ? true : false;
				// Devices that report no name are listed by address instead.
				holder.name.setText(name == null ? address : name);
				holder.icon.setImageResource(BluetoothDeviceHelper.getInstance().getBTMajorDeviceClassResourceIcon(deviceClass));
				// Unpaired rows show Pairing only when a pairing is in progress and this row's
				// address equals the one stored by pairDevice; every other unpaired row hides the
				// label.
				if (!(isPaired)) {// not paired
					if (!(isPairing)) {// not currently pairing
						holder.pairedTextView.setVisibility(View.INVISIBLE);
					} else {// currently pairing
						if (currentAddressBeingPaired.equalsIgnoreCase(address)) {
							holder.pairedTextView.setText(R.string.Pairing);
							holder.pairedTextView.setVisibility(View.VISIBLE);
						} else {
							holder.pairedTextView.setText("");
							holder.pairedTextView.setVisibility(View.INVISIBLE);
						}
					}
					holder.settingsButton.setVisibility(View.INVISIBLE);
					holder.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// isPaired was captured when the row was bound, while isPairing is
							// read at tap time, so a second tap during a pairing is ignored.
							if (!(isPaired)) {
								if (!(isPairing)) {
									pairDevice(device);
								}
							}
						}
					});
				} else {// paired
					holder.pairedTextView.setText(R.string.Paired);
					holder.pairedTextView.setVisibility(View.VISIBLE);
				}
				// handle on settings button item clicked
				holder.settingsButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the per-device screen with the BluetoothDevice passed as the
						// "device" extra.
						ActivityLauncher.getInstance().startActivityWithSlideTransition_WithObjectExtra(BluetoothSettingsActivity.this, PairedBluetoothDeviceActivity.class, "device", device, false);
					}
				});
			} catch (Exception e) {
				Trace.printStackTrace(getClass(), e);
			}
		}

		@Override
		public int getItemCount() {
			return mDataSet.size();
		}

		/**
		 * Appends without notifying, like the divider binder's version.
		 */
		public void setDataSet(List<BluetoothDeviceListItem> dataSet) {
			mDataSet.addAll(dataSet);
		}
	}// end BluetoothDeviceListItemBinder

	/**
	 * Handles each registered action. Any exception is logged through Trace so one bad broadcast
	 * does not crash the screen.
	 */
	private final BluetoothReceiver mReceiver = new BluetoothReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				ConsoleLogger.infoConsole(getClass(), "ACTION INTENT: " + action);
				if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					// ERROR is the default for a missing extra. Only STATE_ON and STATE_OFF change
					// the UI; the turning-on and turning-off states are ignored.
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					if (state == BluetoothAdapter.STATE_ON) {
						mRecyclerView.setVisibility(View.VISIBLE);
						scanDevicesButton.setVisibility(View.VISIBLE);
					} else if (state == BluetoothAdapter.STATE_OFF) {
						mRecyclerView.setVisibility(View.INVISIBLE);
						scanDevicesButton.setVisibility(View.INVISIBLE);
						ToastMaker.makeShortToast(context, getString(R.string.Bluetooth_Disabled_Msg));
						Trace.logInfo(context, "Bluetooth has been disabled!");
					}
				} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
					// set is busy
					isScanning = true;
					// The divider must be rebound to show the scanning indicator, because its
					// visibility is set only in bindViewHolder.
					mListAdapter.notifyBinderDataSetChanged(BluetoothSettingsListAdapter.INDEX_AVAILABLE_DIVIDER);// update scanning progress bar
					// update button text
					scanDevicesButton.setText(R.string.Stop);
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					ConsoleLogger.infoConsole(getClass(), "ACTION_DISCOVERY_FINISHED");
					// set is busy
					isScanning = false;
					// update button text
					scanDevicesButton.setText(R.string.Scan);
					// Rebinding the header hides the indicator now that isScanning is false.
					mListAdapter.notifyBinderDataSetChanged(BluetoothSettingsListAdapter.INDEX_AVAILABLE_DIVIDER);// update scanning progress bar
				} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {

					// Each found device becomes a new item; an address already present in the
					// chosen section is rejected by that binder's add.
					BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					BluetoothDeviceListItem listItem = new BluetoothDeviceListItem(device);
					String deviceName = BluetoothDeviceHelper.getInstance().getBTMajorDeviceClassName(device);
					ConsoleLogger.infoConsole(getClass(), "Found device\nName: "
									+ device.getName()
									+ "\nAddress: "
									+ device.getAddress()
									+ "\nMajor device class: "
									+ device.getBluetoothClass().getMajorDeviceClass()
									+ "\nBluetooth class major device class name: "
									+ deviceName);
					ConsoleLogger.infoConsole(getClass(), "listItem created: "
									+ "Name = "
									+ listItem.getName()
									+ ", Address = "
									+ listItem.getAddress());
					ConsoleLogger.infoConsole(getClass(), "listItem.isPaired() = " + listItem.isPaired());
					// Bonded devices go to the paired section, which adds its header if needed;
					// all others go to the available section.
					if (listItem.isPaired()) {
						mListAdapter.addBluetoothDeviceListItemData_Paired(listItem);
					} else {
						mListAdapter.addBluetoothDeviceListItemData_Available(listItem);
					}
				}// end if (BluetoothDevice.ACTION_FOUND.equals(action))
				else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
					// Both extras fall back to ERROR, which matches none of the transitions below,
					// so such a broadcast does nothing.
					int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
					int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
					// BONDING to BONDED moves the device. Its row is found in the available list
					// by trimmed address ignoring case, marked paired and added to the paired
					// section, and removed by index after the loop. For example, available [A, B,
					// C] with B bonding gives indexToRemove 1, paired gains B and available
					// becomes [A, C].
					if (newState == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
						ConsoleLogger.infoConsole(getClass(), "newState == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING");
						isPairing = false;
						final BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						int indexToRemove = -1;
						for (int i = 0; i < mListAdapter.getBluetoothDeviceListItemData_Available_Dataset().size(); i++) {
							BluetoothDeviceListItem listItem = mListAdapter.getBluetoothDeviceListItemData_Available_Dataset().get(i);
							if (listItem.getDevice().getAddress().trim().equalsIgnoreCase(device.getAddress().trim())) {
								listItem.setPaired(true);
								mListAdapter.addBluetoothDeviceListItemData_Paired(listItem);
								indexToRemove = i;
								break;// break out of loop
							}
						}// end for
						if (indexToRemove >= 0) {
							mListAdapter.removeBluetoothDeviceListItemData_Available(indexToRemove);
						}
						ConsoleLogger.infoConsole(getClass(), "PAIRED WITH DEVICE!");
					} else if (newState == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
						ConsoleLogger.infoConsole(getClass(), "newState == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED");
						isPairing = false;
						ConsoleLogger.infoConsole(getClass(), "UNPAIRED WITH DEVICE!");
					} else if (newState == BluetoothDevice.BOND_BONDING && prevState == BluetoothDevice.BOND_NONE) {
						ConsoleLogger.infoConsole(getClass(), "newState == BluetoothDevice.BOND_BONDING && prevState == BluetoothDevice.BOND_NONE");
						isPairing = true;
						mListAdapter.notifyBinderDataSetChanged(BluetoothSettingsListAdapter.INDEX_AVAILABLE_DEVICES);
					} else if (newState == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDING) {
						isPairing = false;
						// Refreshes the available rows so the pairing label is cleared.
						mListAdapter.notifyBinderDataSetChanged(BluetoothSettingsListAdapter.INDEX_AVAILABLE_DEVICES);
					}
				} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
					// Any link drop clears the pairing record, so no row keeps matching the stored
					// address.
					isPairing = false;
					currentAddressBeingPaired = "";
					currentNameBeingPaired = "";
				}
			} catch (Exception e) {
				// Exceptions from any branch, such as a missing device extra, are logged here and
				// the broadcast is dropped.
				Trace.printStackTrace(getClass(), e);
			}
		}
	};// end mReceiver
}// end BluetoothSettingsActivity
