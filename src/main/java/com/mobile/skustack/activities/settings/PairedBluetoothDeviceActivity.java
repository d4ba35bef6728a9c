/*
 * Shows the actions available for one Bluetooth device passed in through the intent extras:
 * copying its address, pairing or unpairing it, and for printers, making it the primary printer
 * and connecting to it. onCreate builds the list of action rows from the device's bond state, its
 * class, the stored printer preferences and the print driver's connection state. Row clicks, the
 * bond-state receiver and the connect callbacks then change those same rows in place at fixed list
 * positions, each time followed by notifyDataSetChanged. The isPairing flag is shared between the
 * click handler, the receiver and getView, which reads it to relabel the pair row while a bond is
 * in progress.
 */
package com.mobile.skustack.activities.settings;

import android.Manifest;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.interfaces.BTConnectCallback;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.BluetoothPrinterManager;
import com.mobile.skustack.manager.PermissionManager;
import com.mobile.skustack.models.printer.PrinterPreferences;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ClipboardUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.rtdriver.driver.HsBluetoothPrintDriver;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PairedBluetoothDeviceActivity extends CommonActivity {

    /**
     * Parcelable read from the "device" extra in onCreate; when it is absent the activity finishes
     * before anything else is set up.
     */
    private BluetoothDevice device;
    private ListView listView;
    /**
     * isPairing is set when a bond request starts and cleared by the receiver on any bond state
     * other than BONDING. isPaired starts false and only the receiver changes it. The PAIR click
     * checks both before it starts a bond.
     */
    private boolean isPairing, isPaired;
    /**
     * Built over the same actions list, so changing that list and then calling
     * notifyDataSetChanged is how every row update reaches the screen.
     */
    private PairedDeviceActionAdapter adapter;
    /**
     * Fixed row positions in actions: copy, pair or unpair, assign or unassign primary, connect or
     * disconnect. Updates look rows up by these indexes, not by their action code.
     */
    private final int
            INDEX_COPY_MAC = 0,
            INDEX_PAIR_UNPAIR = 1,
            INDEX_ASSIGN_UNASSIGN_PRIMARY = 2,
            INDEX_CONNECT_DISCONNECT = 3;
    /**
     * Row models in display order. Rows are added only in onCreate and the assign branch of
     * togglePrimaryPrinter, and removed only in its unassign branch.
     */
    private final LinkedList<PairedDeviceActionItem> actions = new LinkedList<>();
    /**
     * Both start empty; onCreate overwrites them with the device's trimmed name and address, and
     * getName may return null.
     */
    private String deviceName = "", deviceAddress = "";

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * onCreate can finish and return before registerReceiver runs. In that case unregisterReceiver
     * throws IllegalArgumentException, which is caught here so that super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Back opens BluetoothSettingsActivity with a slide transition instead of doing the default
     * back handling.
     */
    @Override
    public void onBackPressed() {
        ActivityLauncher.getInstance().startActivityWithSlideTransition(this, BluetoothSettingsActivity.class, false);

    }

    /**
     * Sets up the toolbar, reads the device and picks the title from whatever name and address it
     * has. It then adds rows in index order: copy, then pair or unpair, then assign or unassign if
     * the device counts as a printer, then connect or disconnect if it is the primary printer.
     * Last, it binds the adapter and registers the bond receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paired_bluetooth_device);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // No extras, or no "device" entry, leads to the null branch below, which logs the error
        // and finishes.
        Bundle b = getIntent().getExtras();
        device = b != null ? b.getParcelable("device") : null;
        if (device != null) {
            deviceName = device.getName();
            if (deviceName != null)
                deviceName = deviceName.trim();
            deviceAddress = device.getAddress();
            deviceAddress = deviceAddress.trim();

            // Title example: name "Printer A" with address "00:11:22:33:44:55" gives that name as
            // the title and the address as the subtitle. With no name, the address alone becomes
            // the title.
            boolean hasName = deviceName != null && deviceName.length() > 0,
                    hasAddress = deviceAddress != null && deviceAddress.length() > 0;

            if (hasName && hasAddress) {
                setTitle(deviceName);
                setSubtitle(deviceAddress);
            } else if (!hasName && hasAddress) {
                setTitle(deviceAddress);
            } else if (hasName && !hasAddress) {
                setTitle(deviceName);
            } else {
                setTitle(getString(R.string.Paired_Device));
                setSubtitle("");
            }

        } else {
            ConsoleLogger.errorConsole(getClass(), "Could not parse the Device from the intent extras! It is null!");
            finish();
            return;
        }

        //Add base ones first
        actions.add(new PairedDeviceActionItem(getString(R.string.Copy_Address_To_Clipboard), R.mipmap.ic_copy, PairedDeviceActionItem.COPY_MAC));

        //Add pair or unpair option depending on state.
        boolean isPaired = device.getBondState() == BluetoothDevice.BOND_BONDED;
        // Uses the local bond state read just above; the isPaired field keeps its initial false
        // until the receiver sees a bond change.
        if (isPaired)
            actions.add(new PairedDeviceActionItem(getString(R.string.Unpair), R.mipmap.ic_unpair, PairedDeviceActionItem.UNPAIR));
        else
            actions.add(new PairedDeviceActionItem(getString(R.string.Pair), R.mipmap.ic_pair, PairedDeviceActionItem.PAIR));


        //Imaging devices and device class 1280 are treated as printers.
        boolean isPrinter =
                        device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING
                        || device.getBluetoothClass().getDeviceClass() == 1280;

        // Only printer devices get the assign or unassign row, which is meant to sit at
        // INDEX_ASSIGN_UNASSIGN_PRIMARY.
        if (isPrinter) {
            if (isPrimaryPrinter()) {
                actions.add(new PairedDeviceActionItem(getString(R.string.UnAssign_Primary_Printer), R.drawable.ic_minus_circle_outlined, PairedDeviceActionItem.UNASSIGN_PRIMARY));
            } else
                actions.add(new PairedDeviceActionItem(getString(R.string.Assign_Primary_Printer), R.drawable.ic_check_marked_circle_outline, PairedDeviceActionItem.ASSIGN_PRIMARY));
        }

        //Add the connect/disconnect option based on whether this is the current selected printer device or not.
        if(isPrimaryPrinter()){
            // Asks the print driver directly whether any connection exists, so the row starts as
            // Disconnect whenever the driver is connected.
            boolean isConnected = !HsBluetoothPrintDriver.getInstance().IsNoConnection();
            if(isConnected)
                actions.add(new PairedDeviceActionItem(getString(R.string.Disconnect), R.drawable.ic_bluetooth_connect, PairedDeviceActionItem.DISCONNECT_PRIMARY));
            else
                actions.add(new PairedDeviceActionItem(getString(R.string.Connect), R.drawable.ic_bluetooth_connect, PairedDeviceActionItem.CONNECT_PRIMARY));
        }

        listView = findViewById(R.id.listView);
        // The -1 resource id goes to ArrayAdapter, but getView below inflates its own row layout.
        adapter = new PairedDeviceActionAdapter(this, -1, actions);
        listView.setAdapter(adapter);

        // Bond changes are watched only while this activity is alive, and that lets pair and
        // unpair clicks update row 1 once the system reports the result.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Re-reads the stored preferences on each call and compares the saved MAC with deviceAddress,
     * ignoring case, so a lower-case stored address matches an upper-case device address. Bad JSON
     * is logged and treated as not primary.
     */
    private boolean isPrimaryPrinter() {
        try {
            PrinterPreferences preferences = initPrinterPreferences();
            String prefMAC = preferences.getMACAddress();
            return prefMAC.equalsIgnoreCase(deviceAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //True to assign, false to unassign.
    private void togglePrimaryPrinter(boolean assign) {
        // Saves this device's address as the primary printer MAC, or an empty MAC when assign is
        // false, then flips row 2 to match. It rejects a null or empty address with a toast and a
        // log entry. The switch looks at the row's current action, not at assign. Any exception
        // while saving or updating rows produces an error toast and a stack trace.
        if (deviceAddress == null) {
            String error = getString(R.string.Null_Device_Address_Error);
            ToastMaker.makeToastTopError(this, error);
            Trace.logError(this, error);
            return;
        }

        if (deviceAddress.length() == 0) {
            String error = getString(R.string.Cant_Find_Device_Address_Error);
            ToastMaker.makeToastTopError(this, error);
            Trace.logError(this, error);
            return;
        }

        // Read before the preferences change so that assigning can tell whether the printer that
        // is already connected has a different address.
        String currentMacAddress = BluetoothPrinterManager.getInstance().getBluetoothDeviceMacAddress();

        try {
            // Writes through PrinterPrefUtils, while isPrimaryPrinter reads through
            // initPrinterPreferences.
            PrinterPreferences preferences = com.mobile.skustack.utils.PrinterPrefUtils.getPrinterPreferences();
            preferences.setMACAddress(assign ? deviceAddress : "");
            PrinterPrefUtils.save(preferences);

            //Flip the assign/unassign item; when unassigning, remove the connect/disconnect item.
            if (actions.size() > INDEX_ASSIGN_UNASSIGN_PRIMARY) {
                // Reached only when a third row exists, which onCreate adds only for printer
                // devices.
                PairedDeviceActionItem item = actions.get(INDEX_ASSIGN_UNASSIGN_PRIMARY);
                switch (item.getAction()) {
                    case PairedDeviceActionItem.UNASSIGN_PRIMARY:
                        item.setTitle(getString(R.string.Assign_Primary_Printer));
                        item.setResource(R.drawable.ic_check_marked_circle_outline);
                        item.setAction(PairedDeviceActionItem.ASSIGN_PRIMARY);
                        //If disconnect button exists, remove it. We can only have one listed.
                        if (actions.size() > INDEX_CONNECT_DISCONNECT) {
                            // Unassigning drops the connect or disconnect row at index 3 and
                            // disconnects the printer. Example: four rows (copy, pair, unassign,
                            // connect) become three.
                            actions.remove(INDEX_CONNECT_DISCONNECT);
                            BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter();
                        }
                        break;
                    case PairedDeviceActionItem.ASSIGN_PRIMARY:
                        item.setTitle(getString(R.string.UnAssign_Primary_Printer));
                        item.setResource(R.drawable.ic_minus_circle_outlined);
                        item.setAction(PairedDeviceActionItem.UNASSIGN_PRIMARY);

                        //If a printer with a different mac address is connected, disconnect it.
                        if (BluetoothPrinterManager.getInstance().isPrinterConnected() && !currentMacAddress.equalsIgnoreCase(deviceAddress))
                            BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter();

                        // Read after any disconnect above, so a different printer that has just
                        // been dropped shows here as not connected.
                        boolean isConnected = BluetoothPrinterManager.getInstance().isPrinterConnected();
                        //If we are assigning, not unassigning, then add a button to connect or disconnect.
                        if (isPrimaryPrinter() && actions.size() == INDEX_CONNECT_DISCONNECT) {
                            if (isConnected)
                                actions.add(INDEX_CONNECT_DISCONNECT, new PairedDeviceActionItem(getString(R.string.Disconnect), R.drawable.ic_bluetooth_connect, PairedDeviceActionItem.DISCONNECT_PRIMARY));
                            else
                                actions.add(INDEX_CONNECT_DISCONNECT, new PairedDeviceActionItem(getString(R.string.Connect), R.drawable.ic_bluetooth_connect, PairedDeviceActionItem.CONNECT_PRIMARY));
                        }
                        break;
                }
                adapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            // Picks the assigning or unassigning wording for the error message from the assign
            // flag.
            int operation = assign ? R.string.assigning : R.string.unassigning;
            String message = "2131755049" + getString(operation) + getString(R.string.your_primary_printer);
            ToastMaker.error(this, message);
            Trace.printStackTrace(getClass(), e, message);
        }

    }

    /**
     * An empty stored string gives default PrinterPreferences. A non-empty string must be valid
     * JSON, or the JSONException reaches the caller.
     */
    private PrinterPreferences initPrinterPreferences() throws JSONException {
        PrinterPreferences printerPreferences;
        String prefPrinterPreferencesJsonStr = (String) Skustack.getPreference("key_printerPrefs", "", String.class);
        if (prefPrinterPreferencesJsonStr.length() > 0) {
            JSONObject json = new JSONObject(prefPrinterPreferencesJsonStr);
            printerPreferences = new PrinterPreferences(json);
        } else
            printerPreferences = new PrinterPreferences();
        return printerPreferences;
    }

    /**
     * Finds a public no-argument removeBond method on the device's class at runtime and invokes
     * it. The result comes later through ACTION_BOND_STATE_CHANGED; failures are only printed.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isPairing is set and the list redrawn before the bond call, so row 1 shows the gray pairing
     * label straight away. The receiver clears it once the bond state leaves BONDING.
     */
    private void pairDevice(BluetoothDevice device) {
        try {
            isPairing = true;
            adapter.notifyDataSetChanged();
            Method m = device.getClass()
                    .getMethod("createBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles ACTION_BOND_STATE_CHANGED broadcasts. It does not filter on the device extra, so it
     * reacts to bond changes of any device.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // A missing extra reads as BluetoothDevice.ERROR, which matches none of the
                // transitions checked in updatePairedUnpairedItemUI.
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                final int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                // A bond change that ends bonding clears the pairing flag, including a failed
                // attempt, so row 1 stops showing the pairing label either way.
                if (state != BluetoothDevice.BOND_BONDING) {
                    isPairing = false;
                    adapter.notifyDataSetChanged();
                }
                // Runs after the isPairing reset, so a completed bond redraws row 1 with both its
                // new title and its normal color.
                updatePairedUnpairedItemUI(state, prevState);
            }
        }

        // Reacts to only two transitions: BONDING to BONDED turns row 1 into Unpair, and BONDED to
        // NONE turns it into Pair, each time also updating isPaired. A failed attempt (BONDING to
        // NONE) leaves the row as Pair. The size check keeps the code from touching a missing row.
        private void updatePairedUnpairedItemUI(final int state, final int prevState) {
            //Updates the pair/unpair item when a bond completes or is removed.
            if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                ConsoleLogger.infoConsole(getClass(), "PAIRED WITH DEVICE!");
                isPaired = true;
                if (actions.size() > INDEX_PAIR_UNPAIR) {
                    PairedDeviceActionItem action = actions.get(INDEX_PAIR_UNPAIR);
                    action.setTitle(getString(R.string.Unpair));
                    action.setResource(R.mipmap.ic_unpair);
                    action.setAction(PairedDeviceActionItem.UNPAIR);
                    adapter.notifyDataSetChanged();
                    ConsoleLogger.infoConsole(getClass(), "Adapter Notified. Icon changed to unpair!!");
                }

            } else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                ConsoleLogger.infoConsole(getClass(), "UNPAIRED WITH DEVICE!");
                isPaired = false;
                if (actions.size() > INDEX_PAIR_UNPAIR) {
                    PairedDeviceActionItem action = actions.get(INDEX_PAIR_UNPAIR);
                    action.setTitle(getString(R.string.Pair));
                    action.setResource(R.mipmap.ic_pair);
                    action.setAction(PairedDeviceActionItem.PAIR);
                    adapter.notifyDataSetChanged();
                    ConsoleLogger.infoConsole(getClass(), "Adapter Notified. Icon changed to Pair!!");
                }
            }

        }
    };


    /**
     * Holds a row's title and icon views; getView creates a new one for every row it builds.
     */
    private class PairedDeviceActionItemHolder {
        public TextView title;
        public ImageView icon;
    }

    /**
     * Draws each action row and binds its click behavior. The click handler dispatches on the
     * action code the item had when the row was drawn, and every change is followed by
     * notifyDataSetChanged, which rebuilds the rows.
     */
    private class PairedDeviceActionAdapter extends ArrayAdapter<PairedDeviceActionItem> {

        private final LayoutInflater layoutInflater;

        public PairedDeviceActionAdapter(Context context, int textViewResourceId, List<PairedDeviceActionItem> listItem) {
            super(context, textViewResourceId, listItem);
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not used, so no state
            // carries over between rows.
            final View rowView = layoutInflater.inflate(R.layout.row_paired_bluetooth_action_list_item, null);
            final PairedDeviceActionItem item = getItem(position);
            PairedDeviceActionItemHolder rowHolder = new PairedDeviceActionItemHolder();
            rowHolder.title = rowView.findViewById(R.id.title);
            rowHolder.icon = rowView.findViewById(R.id.icon);

            final int resource = item.getResource();
            // Captured at bind time, so this row's click handler uses the action shown on screen
            // when the row was drawn.
            final byte action = item.getAction();

            // While a bond is pending, only row 1 becomes the gray pairing label; the other rows
            // keep their own titles.
            if (!isPairing) {
                rowHolder.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                rowHolder.title.setText(item.getTitle());
            } else {
                if (position == INDEX_PAIR_UNPAIR) {
                    rowHolder.title.setTextColor(getResources().getColor(R.color.grayLight));
                    rowHolder.title.setText(R.string.Pairing);
                } else {
                    rowHolder.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                    rowHolder.title.setText(item.getTitle());
                }
            }

            // A second color pass: the connect row in its connecting state turns gray, and every
            // other row, except row 1 while pairing, is set to colorPrimary.
            if (position == INDEX_CONNECT_DISCONNECT && action == PairedDeviceActionItem.CONNECTING_PRIMARY)
                rowHolder.title.setTextColor(getResources().getColor(R.color.grayLight));
            else if (!isPairing || position != INDEX_PAIR_UNPAIR)
                rowHolder.title.setTextColor(getResources().getColor(R.color.colorPrimary));

            // Codes below ASSIGN_PRIMARY (copy, unpair, pair) use mipmap icons as they are; the
            // printer actions use drawables tinted with colorPrimary. This relies on the numeric
            // order of the action codes.
            if (action < PairedDeviceActionItem.ASSIGN_PRIMARY)
                rowHolder.icon.setImageResource(resource);
            else
                ViewUtils.setImageViewImageDrawableWithColor(rowHolder.icon, resource, getResources().getColor(R.color.colorPrimary));

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (action) {
                        case PairedDeviceActionItem.COPY_MAC:
                            // Copies only a non-empty address; null and empty get separate error
                            // toasts and log entries.
                            if (deviceAddress == null) {
                                String error = getString(R.string.Cant_Copy_Null_Device_Address_Error);
                                ToastMaker.makeToastTopError(getContext(), error);
                                Trace.logError(getContext(), error);
                            } else if (deviceAddress.length() == 0) {
                                String error = getString(R.string.Cant_Copy_Unfound_Device_Address_Error);
                                ToastMaker.makeToastTopError(getContext(), error);
                                Trace.logError(getContext(), error);
                            } else {
                                ClipboardUtils.setClipboard(PairedBluetoothDeviceActivity.this, deviceAddress, getString(R.string.Copied_To_Clipboard));
                            }

                            break;
                        case PairedDeviceActionItem.UNPAIR:
                            ConsoleLogger.infoConsole(getClass(), "CLICK UNPAIR RES ICON");
                            // No isPairing check here; row 1 changes back to Pair only when the
                            // receiver sees BONDED go to NONE.
                            unpairDevice(device);

                            break;
                        case PairedDeviceActionItem.PAIR:
                            ConsoleLogger.infoConsole(getClass(), "CLICK PAIR RES ICON");

                            // Skips a second bond request while one is pending, or once the
                            // receiver has recorded a completed bond.
                            if (!isPairing) {
                                if (!isPaired)
                                    pairDevice(device);
                            }

                            break;
                        // Assign and unassign both go through togglePrimaryPrinter, which also
                        // adds or removes the connect row at index 3.
                        case PairedDeviceActionItem.ASSIGN_PRIMARY:
                            togglePrimaryPrinter(true);
                            break;
                        case PairedDeviceActionItem.UNASSIGN_PRIMARY:
                            togglePrimaryPrinter(false);
                            break;
                        case PairedDeviceActionItem.CONNECT_PRIMARY:
                            // The row changes to Connecting before the permission check, so
                            // further taps reach the CONNECTING_PRIMARY case, which does nothing.
                            // connectBT runs only when both BLUETOOTH_CONNECT and BLUETOOTH_SCAN
                            // are granted. Otherwise both are requested, either directly or after
                            // the rationale dialog, and onRequestPermissionsResult resets the row
                            // if they are refused.
                            updateBluetoothConnectItemUI(BluetoothConnectState.Connecting);
                            // check self  permission
                            if (ContextCompat.checkSelfPermission(getContext(
                            ), Manifest.permission.BLUETOOTH_CONNECT)
                                    == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getContext(
                            ), Manifest.permission.BLUETOOTH_SCAN)
                                    == PackageManager.PERMISSION_GRANTED
                            ) {
                                connectBT();
                            } else {
                                // no rationale needed, request directly
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(PairedBluetoothDeviceActivity.this,
                                        Manifest.permission.BLUETOOTH_CONNECT)
                                        && !ActivityCompat.shouldShowRequestPermissionRationale(PairedBluetoothDeviceActivity.this,
                                        Manifest.permission.BLUETOOTH_SCAN)
                                ) {
                                    ConsoleLogger.infoConsole(getClass(),"Need to request permission for bluetooth");
                                    ActivityCompat.requestPermissions(PairedBluetoothDeviceActivity.this,
                                            new String[]{
                                                    Manifest.permission.BLUETOOTH_CONNECT,
                                                    Manifest.permission.BLUETOOTH_SCAN,
                                            }, PermissionManager.REQUEST_MULTIPLE_PERMISSIONS);
                                } else {
                                    // show rationale, then request permission
                                    showShouldRequestPermissionDialog_WithCancelOption(
                                            "Some features of SkuStack require the ability to discover and connect to other Bluetooth devices. If you want to utilize this functionality, please allow this permission.",
                                            new SimpleDialogClickListener() {
                                                @Override
                                                public void listenForPositiveClick(DialogInterface dialog) {
                                                    ActivityCompat.requestPermissions(PairedBluetoothDeviceActivity.this,
                                                            new String[]{
                                                                    Manifest.permission.BLUETOOTH_CONNECT,
                                                                    Manifest.permission.BLUETOOTH_SCAN,

                                                            }, PermissionManager.REQUEST_MULTIPLE_PERMISSIONS);
                                                }
                                            });
                                }
                            }

                            break;
                        // Ignored on purpose, so taps are dropped while a connect attempt is in
                        // progress.
                        case PairedDeviceActionItem.CONNECTING_PRIMARY:

                            break;
                        case PairedDeviceActionItem.DISCONNECT_PRIMARY:
                            // The row returns to Connect only when the manager reports a
                            // disconnect and the driver then confirms there is no connection;
                            // otherwise it stays as Disconnect.
                            if (BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter()) {
                                boolean isConnected = !HsBluetoothPrintDriver.getInstance().IsNoConnection();
                                if (!isConnected) {
                                    updateBluetoothConnectItemUI(BluetoothConnectState.Disconnected);
                                }
                            }
                            break;
                    }
                }
            });


            return rowView;
        }
    }

    /**
     * Starts a printer connection through BluetoothPrinterManager. Success sets row 3 to
     * Disconnect; failure shows an error toast and sets it back to Connect.
     */
    public void connectBT(){
        BluetoothPrinterManager.getInstance().connectBluetoothPrinter(new BTConnectCallback() {
            @Override
            public void onConnectSuccess() {
                updateBluetoothConnectItemUI(BluetoothConnectState.Connected);
            }

            @Override
            public void onConnectFailed() {
                // The toast is posted to the UI thread. updateBluetoothConnectItemUI does its own
                // posting, so either callback may arrive on any thread.
                runOnUiThread(() -> {
                ToastMaker.error(PairedBluetoothDeviceActivity.this, getString(R.string.Bluetooth_Printer_Error));
            });
                updateBluetoothConnectItemUI(BluetoothConnectState.Disconnected);
            }
        });
    }

    /**
     * Handles only the Bluetooth permission request. If either permission is refused, or the
     * results are empty, row 3 goes back from Connecting to Connect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionManager.REQUEST_MULTIPLE_PERMISSIONS)
            return;
        // Starts true only when results exist, then ANDs in each result. Example: {GRANTED,
        // DENIED} gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        // CommonActivity connects once both are granted; otherwise the row goes back to Connect.
        if (!granted)
            updateBluetoothConnectItemUI(BluetoothConnectState.Disconnected);
    }

    /**
     * Rewrites row 3 for the given state on the UI thread. With three rows or fewer it does
     * nothing, and Disconnecting leaves the row as it is.
     */
    private void updateBluetoothConnectItemUI(final BluetoothConnectState connectState) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guards against devices that have no connect row, such as printers that were
                // never assigned as primary.
                if (actions.size() > INDEX_CONNECT_DISCONNECT) {
                    PairedDeviceActionItem action = actions.get(INDEX_CONNECT_DISCONNECT);
                    try {
                        switch (connectState) {
                            case Connected:
                                action.setTitle(getString(R.string.Disconnect));
                                action.setResource(R.drawable.ic_bluetooth_disconnect);
                                action.setAction(PairedDeviceActionItem.DISCONNECT_PRIMARY);
                                adapter.notifyDataSetChanged();
                                ConsoleLogger.infoConsole(getClass(), "Adapter Notified. Icon changed to disconnect!");
                                ToastMaker.success(PairedBluetoothDeviceActivity.this, getString(R.string.Bluetooth_Printer_Connected));
                                break;
                            case Disconnecting:

                                break;
                            case Connecting:
                                action.setTitle(getString(R.string.Connecting));
                                action.setResource(R.drawable.ic_bluetooth_connect);
                                action.setAction(PairedDeviceActionItem.CONNECTING_PRIMARY);
                                adapter.notifyDataSetChanged();
                                ConsoleLogger.infoConsole(getClass(), "Adapter Notified. Icon changed to connecting!");
                                break;
                            case Disconnected:
                                action.setTitle(getString(R.string.Connect));
                                action.setResource(R.drawable.ic_bluetooth_connect);
                                action.setAction(PairedDeviceActionItem.CONNECT_PRIMARY);
                                adapter.notifyDataSetChanged();
                                ConsoleLogger.infoConsole(getClass(), "Adapter Notified. Icon changed to connect!");
                                break;
                        }

                    } catch (Exception e) {
                        Trace.printStackTrace(getClass(), e, getString(R.string.Bluetooth_Update_Error));
                    }
                }

            }
        });

    }

    /**
     * Connection phases for row 3; the shown code never passes Disconnecting.
     */
    private enum BluetoothConnectState {
        Connected,
        Connecting,
        Disconnected,
        Disconnecting
    }

    /**
     * A row's title, icon resource and action code. The action code decides both the click
     * behavior and whether the icon is tinted.
     */
    private class PairedDeviceActionItem {
        private String title;
        private int resource;
        private byte action;
        /**
         * Codes 0 to 7. getView compares them numerically against ASSIGN_PRIMARY, so changing
         * their order changes which icons get tinted.
         */
        public static final byte
                COPY_MAC = 0b00000000,
                UNPAIR = 0b00000001,
                PAIR = 0b00000010,
                ASSIGN_PRIMARY = 0b00000011,
                UNASSIGN_PRIMARY = 0b00000100,
                CONNECT_PRIMARY = 0b00000101,
                CONNECTING_PRIMARY = 0b00000110,
                DISCONNECT_PRIMARY = 0b00000111;


        public PairedDeviceActionItem(String title, int resource, byte action) {
            this.title = title;
            this.resource = resource;
            this.action = action;
        }

        /**
         * Two items are equal when their action codes match, whatever their titles or icons.
         */
        @Override
        public boolean equals(Object other) {
            try {
                if (other != null && other instanceof PairedDeviceActionItem)
                    return ((PairedDeviceActionItem) other).action == this.action;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getResource() {
            return resource;
        }

        public void setResource(int resource) {
            this.resource = resource;
        }

        public byte getAction() {
            return action;
        }

        public void setAction(byte action) {
            this.action = action;
        }
    }

}
