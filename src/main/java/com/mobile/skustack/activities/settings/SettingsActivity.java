/*
 * Builds the top-level settings menu as a list of rows and sends each row tap to a settings
 * screen, a dialog or a toast. getListItems fixes the row order, and onRowClicked switches on the
 * tapped position using the same INDEX_ constants, so the two must stay aligned. Several rows only
 * work while the current user is logged in. On Android 12 (API 31) and above, the printer and
 * Bluetooth rows first obtain the BLUETOOTH_CONNECT and BLUETOOTH_SCAN runtime permissions. That
 * request is answered asynchronously, so the target screen is kept in classToLaunch, carried
 * across recreation through the saved instance state, and opened from onRequestPermissionsResult
 * once both permissions are granted.
 */
package com.mobile.skustack.activities.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.App;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.LogExplorerActivity_New;
import com.mobile.skustack.adapters.RecyclerViewBasicStringListAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.helpers.BrowserHelper;
import com.mobile.skustack.helpers.DeviceManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.manager.PermissionManager;
import com.mobile.skustack.models.ui.BasicStringListItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ClipboardUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SettingsActivity extends BasicSettingsActivity {

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with a "fromClass" extra holding this class's simple name, so the
        // calling activity can tell which settings screen it returned from.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("fromClass", getClass().getSimpleName());
        setResult(RESULT_OK, returnIntent);
        ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);
        traceOnBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        // classToLaunch is set just before a permission request; if the activity is recreated
        // while the system permission prompt is up, restoring it here keeps
        // onRequestPermissionsResult from seeing it as null.
        if (savedInstanceState != null) {
            classToLaunch = (Class) savedInstanceState.getSerializable("classToLaunch");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so the "classToLaunch" key must match there; a Class
        // is Serializable, which is what lets it go into the Bundle.
        outState.putSerializable("classToLaunch", classToLaunch);
    }

    @Override
    protected void initRecyclerViewAdapter(){
        // adapter, list and recyclerView are not declared here, so they come from
        // BasicSettingsActivity; the adapter reports taps through the listener passed here.
        this.adapter = new RecyclerViewBasicStringListAdapter(this, this.list, new BasicStringListItemClickListener());
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onRowClicked(View view, int i) {
        // i is the tapped row position, and each case constant is the index at which getListItems
        // inserted that row; for example, tapping the fifth row gives i = 4 and runs the Bluetooth
        // flow.
        switch(i){
            case INDEX_SERVER:
                // --------------------- Server --------------------------
                if (!CurrentUser.getInstance().isLoggedIn())
                {
                    // Logged out, the server row opens GeneralSettingsActivity directly.
                    ActivityLauncher.getInstance().startActivityWithSlideTransition(this, GeneralSettingsActivity.class);
                }
                else
                {
                    // Logged in, the row only offers to clear the settings cache, because the
                    // message states that the login cache needs a logout first.
                    DialogManager.showMessage(this, new HashMapBuilder<String, Object>()
                            .add("title", "Clear Cache")
                            .add("msg", "You must be logged out to clear your login cache. Would you like to clear your settings cache?")
                            .add("pos", getString(R.string.Yes))
                            .add("neg", getString(R.string.No))
                            .build(), new SimpleDialogClickListener() {
                        @Override
                        public void listenForPositiveClick(DialogInterface dialogInterface) {
                            super.listenForPositiveClick(dialogInterface);
                            // Only the positive button clears anything; the negative button leaves
                            // the cache untouched.
                            WebServiceCaller.clearCache(SettingsActivity.this);
                        }
                    });
                }
                break;
            case INDEX_WHM:
                // --------------------- Warehouse Management --------------------------
                openWarehouseManagementSettings();
                break;
            case INDEX_SHIPPING:
                // --------------------- Shipping --------------------------
                if (CurrentUser.getInstance().isRTCEnabled()) {
                    // Needs the user's RTC flag, and openShippingSettingsActivity then also checks
                    // login, so a logged-out user with the flag gets the login toast instead.
                    openShippingSettingsActivity();
                } else {
                    ToastMaker.warning("Real Time Connect is not enabled!");
                }
                break;
            case INDEX_PRINTER:
                // Recorded before any permission check so that onRequestPermissionsResult knows to
                // open the printer screen if the request made below is granted.
                classToLaunch = PrinterSettingsActivity.class;
                // --------------------- Printer --------------------------
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // The request is skipped only when both permissions are already granted; with
                    // one granted and one denied, the code still takes the request path, which
                    // asks for both together.
                    if (ContextCompat.checkSelfPermission(this, BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    ) {

                        ActivityLauncher.getInstance().startActivityWithSlideTransition(this, PrinterSettingsActivity.class);
                    } else {
                        // The rationale flag is true after an earlier plain denial, so an
                        // explanation dialog comes first and the request is made only if the user
                        // accepts it; on a first request both flags are false and the system
                        // prompt appears at once.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, BLUETOOTH_CONNECT) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, BLUETOOTH_SCAN)) {


                            showShouldRequestPermissionDialog_WithCancelOption("Some features of SkuStack require the ability to discover and connect to other Bluetooth devices. If you want to utilize this functionality, please allow this permission.", new SimpleDialogClickListener() {

                                @Override
                                public void listenForPositiveClick(DialogInterface dialogInterface) {

                                    // The request code must be
                                    // PermissionManager.REQUEST_MULTIPLE_PERMISSIONS, the only
                                    // code onRequestPermissionsResult acts on.
                                    ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{BLUETOOTH_CONNECT, BLUETOOTH_SCAN}, PermissionManager.REQUEST_MULTIPLE_PERMISSIONS);
                                }

                            });
                        } else {
                            ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{BLUETOOTH_CONNECT, BLUETOOTH_SCAN}, PermissionManager.REQUEST_MULTIPLE_PERMISSIONS);
                        }
                    }
                }else{
                    // Below API 31 these Bluetooth permissions are not runtime permissions, so the
                    // screen opens without a request.
                    ActivityLauncher.getInstance().startActivityWithSlideTransition(this, PrinterSettingsActivity.class);
                }
                break;
            case INDEX_BLUETOOTH:// --------------------- Bluetooth --------------------------
                // Same permission flow as the printer row; only classToLaunch and the screen
                // opened differ.
                classToLaunch = BluetoothSettingsActivity.class;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this, BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    ) {

                        ActivityLauncher.getInstance().startActivityWithSlideTransition(this, BluetoothSettingsActivity.class);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, BLUETOOTH_CONNECT) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, BLUETOOTH_SCAN)) {


                            showShouldRequestPermissionDialog_WithCancelOption("Some features of SkuStack require the ability to discover and connect to other Bluetooth devices. If you want to utilize this functionality, please allow this permission.", new SimpleDialogClickListener() {

                                @Override
                                public void listenForPositiveClick(DialogInterface dialogInterface) {

                                    ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{BLUETOOTH_CONNECT, BLUETOOTH_SCAN}, PermissionManager.REQUEST_MULTIPLE_PERMISSIONS);
                                }

                            });
                        } else {
                            ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{BLUETOOTH_CONNECT, BLUETOOTH_SCAN}, PermissionManager.REQUEST_MULTIPLE_PERMISSIONS);
                        }
                    }
                }else{
                    ActivityLauncher.getInstance().startActivityWithSlideTransition(this, BluetoothSettingsActivity.class);
                }
                break;
            case INDEX_4DSCALE:
                // --------------------- 4dScale --------------------------
                ConsoleLogger.infoConsole(getClass(), "4dscale row clicked");
                // The 4D scale screen is only reachable while logged in; otherwise a toast names
                // the blocked action.
                if(CurrentUser.getInstance().isLoggedIn()){
                    ActivityLauncher.getInstance().startActivityWithSlideTransition(this, Scale4DSettingsActivity.class);
                }else{
                    ToastMaker.mustBeLoggedInToPerformAction(this, getString(R.string.Edit_4DScale_Settings));
                }
                break;
            case INDEX_LANGUAGE:
                // --------------------- Language --------------------------
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // language selection dialog
                    DialogManager.getInstance().show(this, 112);
                }
                else{
                    // Below API 24 (Android 7.0) no dialog is shown, only this warning.
                    ToastMaker.warning(this, "Your device needs to be running Android 7.0 or higher to change the language.");
                }
                break;
            case INDEX_FLAGS:
                // --------------------- Flags --------------------------
                if(CurrentUser.getInstance().isLoggedIn()){
                    ActivityLauncher.getInstance().startActivityWithSlideTransition(this, ProductFlagSettingsActivity.class);
                }else{
                    ToastMaker.mustBeLoggedInToPerformAction(this);
                }
                break;
            case INDEX_VERSION:
                // --------------------- Version --------------------------
                BrowserHelper.launchBrowser(this, "https://support.example/Applications/Application.aspx?id=6");
                break;
            case INDEX_LOGS:
                // --------------------- Logs --------------------------
                ActivityLauncher.getInstance().startActivityWithSlideTransition(this, LogExplorerActivity_New.class);
                break;
            // getListItems adds this row only when the device ID is non-empty, so this case is
            // reachable only then.
            case INDEX_DEVICE:
                // --------------------- DeviceId --------------------------
                if(CurrentUser.getInstance().isLoggedIn()){
                    // The message map and the listener are chosen by the registration branch
                    // below, then shown by a single showMessage call after it.
                    Map<String, Object> hashMap = null;
                    SimpleDialogClickListener simpleDialogClickListener = null;
                    if(!DeviceManager.isDeviceIdRegistered){
                        // ------------------- Device is not registered ---------------------
                        final boolean isCurrentUserClientAdmin = CurrentUser.getInstance().isClientAdmin();
                        final String teamName = CurrentUser.getInstance().getTeamName();
                        final String deviceId = DeviceManager.deviceId;
                        hashMap = new HashMapBuilder<String, Object>()
                                .add("title",       getString(R.string.Register_Device))
                                .add("msg",     ("This device is not registered for skustack. " + (isCurrentUserClientAdmin
                                                                    ? "Please register this device by visiting the skustack admin devices page."
                                                                    : "Only a ClientAdmin may register a device. Have a Client Admin register this device by visiting the skustack admin devices page. ")))
                                .add("pos",    getString(R.string.OK))
                                .build();
                        simpleDialogClickListener = new SimpleDialogClickListener() {
                            @Override
                            public void listenForPositiveClick(DialogInterface dialogInterface) {
                                super.listenForPositiveClick(dialogInterface);
                                // A non-admin's OK only closes the dialog; an admin's OK copies
                                // the device ID to the clipboard and opens the team's device
                                // management page, with the team name as the host prefix.
                                if(isCurrentUserClientAdmin){
                                    ClipboardUtils.setClipboard(SettingsActivity.this, deviceId, "Copied device ID to clipboard!");
                                    String url = "https://" + teamName + ".warehouse.example/settings/manage-devices";
                                    BrowserHelper.launchBrowser(Skustack.getTopActivity(), url);
                                }
                            }
                        };

                    }else{
                        // ------------------ Device is registered ----------------------
                        hashMap = new HashMapBuilder<String, Object>()
                                .add("msg", getString(R.string.Already_Registered_Warning))
                                .add("pos", getString(R.string.OK))
                                .build();
                        // An empty subclass keeps the default click handling for the single OK
                        // button.
                        simpleDialogClickListener = new SimpleDialogClickListener() {};

                    }

                    DialogManager.showMessage(this, hashMap, simpleDialogClickListener);
                }else{
                    // Logged out, registration status is not shown at all, which matches
                    // getListItems leaving the device row uncoloured.
                    ToastMaker.warning(this, getString(R.string.Login_To_See_Registration));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Target screen for the pending Bluetooth permission request. Only the printer and Bluetooth
     * rows write it, and only onRequestPermissionsResult reads it.
     */
    private Class classToLaunch;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final String TAG = getClass().getSimpleName();
        Log.i(TAG, ("Permission callback called-------"));
        // Other request codes go only to the superclass call above.
        if (requestCode == PermissionManager.REQUEST_MULTIPLE_PERMISSIONS) {
            ConsoleLogger.infoConsole(getClass(), "case PermissionManager.REQUEST_MULTIPLE_PERMISSIONS:");
            ConsoleLogger.infoConsole(getClass(), "requestCode:" + requestCode);
            ConsoleLogger.infoConsole(getClass(), "permissions[]:");
            for(String s : permissions){
                ConsoleLogger.infoConsole(getClass(), "   permission =" + s);
            }
            ConsoleLogger.infoConsole(getClass(), "grantResults[]:");
            for(int i : grantResults){
                ConsoleLogger.infoConsole(getClass(), "   grant result =" + i);
            }
            // Maps each requested permission to its result, so the check below does not depend on
            // array order. For example, permissions [CONNECT, SCAN] with grantResults [0, -1]
            // gives CONNECT→PERMISSION_GRANTED and SCAN→PERMISSION_DENIED, which takes the denied
            // branch.
            Map<String, Integer> perms = new HashMap<>();
            // Fill with actual results from user
            if (grantResults.length > 0) {
                // An empty grantResults means the request was interrupted before the user
                // answered, and in that case nothing happens.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for both permissions
                if (perms.get(BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                ) {
                    Log.i(TAG, "BLUETOOTH_CONNECT permission granted");
                    // Opens whichever screen the tapped row stored in classToLaunch.
                    ActivityLauncher.getInstance().startActivityWithSlideTransition(this, classToLaunch);
                } else {
                    // Permission Denied
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, BLUETOOTH_CONNECT) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, BLUETOOTH_SCAN)) {
                        // A denial with both rationale flags false means the user chose not to be
                        // asked again and the system will not prompt, so the app's system settings
                        // page is the only route left.
                        Log.e(TAG, "Go to settings and enable permissions");


                        showGoToSettingsToEnablePermissionsDialog("You have denied required permissions. Go to your device settings to enable permissions. Required permissions are [Nearby devices].");

                    }
                    else {
                        // Otherwise the request is explained and repeated. Its answer comes back
                        // here under the same request code, so the loop continues until the
                        // permissions are granted, permanently denied or the dialog is cancelled.
                        showShouldRequestPermissionDialog_WithCancelOption("Some features of SkuStack require the ability to discover and connect to other Bluetooth devices. If you want to utilize this functionality, please allow this permission.", new SimpleDialogClickListener() {

                            @Override
                            public void listenForPositiveClick(DialogInterface dialogInterface) {

                                ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{BLUETOOTH_CONNECT, BLUETOOTH_SCAN}, PermissionManager.REQUEST_MULTIPLE_PERMISSIONS);
                            }

                        });
                    }
                }
            }
        }
    }

    /**
     * These Manifest constants exist from API 31; they are used only inside the SDK_INT >= S
     * branches and in the permission callback that those branches trigger.
     */
    static final String BLUETOOTH_CONNECT = android.Manifest.permission.BLUETOOTH_CONNECT;
    static final String BLUETOOTH_SCAN = android.Manifest.permission.BLUETOOTH_SCAN;

    private void openWarehouseManagementSettings(){
        if (CurrentUser.getInstance().isLoggedIn())
        {
            // A PIN of 0 or more routes entry through the DialogManager dialog; -1 or lower opens
            // WarehouseManagementSettingsActivity_New directly.
            if(CurrentUser.getInstance().getSkuStackSecurityPIN() > -1)
            {
                // security PIN validation dialog
                DialogManager.getInstance().show(this, 32);
            }
            else
            {
                ActivityLauncher.getInstance().startActivityWithSlideTransition(this, WarehouseManagementSettingsActivity_New.class);
            }
        }
        else
        {
            ToastMaker.mustBeLoggedInToPerformAction(this, getString(R.string.Edit_WMS_Settings));
        }
    }
    private void openShippingSettingsActivity(){
        // Checked here as well because this method is reached after the RTC check in onRowClicked,
        // which does not test login.
        if(CurrentUser.getInstance().isLoggedIn()){
            ActivityLauncher.getInstance().startActivityWithSlideTransition(this, ShippingSettingsActivity_New.class);
        }else{
            ToastMaker.mustBeLoggedInToPerformAction(this, getString(R.string.Edit_Shipping_Settings));
        }
    }


    /**
     * Row positions shared by getListItems and onRowClicked; the bytes widen to int in the switch.
     * Inserting a row means renumbering every later constant and the matching case.
     */
    private final byte INDEX_SERVER = 0;
    private final byte INDEX_WHM = 1;
    private final byte INDEX_SHIPPING = 2;
    private final byte INDEX_PRINTER = 3;
    private final byte INDEX_BLUETOOTH = 4;
    private final byte INDEX_4DSCALE = 5;
    private final byte INDEX_LANGUAGE = 6;
    private final byte INDEX_FLAGS = 7;
    private final byte INDEX_VERSION = 8;
    private final byte INDEX_LOGS = 9;
    private final byte INDEX_DEVICE = 10;
    @Override
    protected LinkedList<BasicStringListItem> getListItems() {
        // Each list.add(index, item) call uses the next index, 0 through 9, so every row lands at
        // its constant's position; an index larger than the current size would throw
        // IndexOutOfBoundsException.
        LinkedList<BasicStringListItem> list = new LinkedList<>();
        list.add(INDEX_SERVER,      new BasicStringListItem(getString(R.string.Server),                 getString(R.string.settings_desc_server),     false));
        list.add(INDEX_WHM,         new BasicStringListItem(getString(R.string.Warehouse_Management),   getString(R.string.settings_desc_whm),        false));
        list.add(INDEX_SHIPPING,    new BasicStringListItem(getString(R.string.Shipping),               getString(R.string.settings_desc_shipping),   false));
        list.add(INDEX_PRINTER,     new BasicStringListItem(getString(R.string.Printer),                getString(R.string.settings_desc_printer),    false));
        list.add(INDEX_BLUETOOTH,   new BasicStringListItem(getString(R.string.Bluetooth),              getString(R.string.settings_desc_bluetooth),  false));
        list.add(INDEX_4DSCALE,     new BasicStringListItem(getString(R.string.FourDScale),             getString(R.string.settings_desc_4dscale),    false));
        list.add(INDEX_LANGUAGE,    new BasicStringListItem(getString(R.string.Language),               getString(R.string.settings_desc_language),   false));
        list.add(INDEX_FLAGS,       new BasicStringListItem(getString(R.string.Flags),                  getString(R.string.settings_desc_flags),      false));
        list.add(INDEX_VERSION,     new BasicStringListItem(getString(R.string.Version),                App.getVersionName(this),                     false));
        list.add(INDEX_LOGS,        new BasicStringListItem(getString(R.string.Logs),                   getString(R.string.settings_desc_logs),       false));

        // Added with plain add, the device row lands at position 10 only because exactly ten rows
        // precede it, matching INDEX_DEVICE; with a null or empty ID the row is left out and the
        // list has ten rows.
        String deviceId = DeviceManager.getDeviceId(this);
        if(deviceId != null && deviceId.length() > 0){
            BasicStringListItem deviceIdListItem = new BasicStringListItem(getString(R.string.DeviceId),
                    deviceId, false);
            // The sub-text colour shows registration status, green when registered and red when
            // not; while logged out the colour is left unset.
            if(CurrentUser.getInstance().isLoggedIn()){
                if(DeviceManager.isDeviceIdRegistered){
                    deviceIdListItem.setSubTextColor(getResources().getColor(R.color.greenMedium));
                }else{
                    deviceIdListItem.setSubTextColor(getResources().getColor(R.color.red));
                }
            }
            list.add(deviceIdListItem);
        }
        return list;
    }
}
