/*
 * Wraps Android runtime permission checks and requests in static helpers. Each requestX method
 * pairs a manifest permission with its request code and passes both to requestPermission. That
 * method asks the system only when ContextCompat reports the permission as not granted, and the
 * answer reaches the activity's callback keyed by that code. On Android M and later the overlay
 * request opens the system settings screen instead. The isXAllowed methods look each permission up
 * through Skustack.getPermissionsRequestPreference rather than through checkSelfPermissionGranted,
 * and isAllPermissionsGranted combines seven of them.
 */
package com.mobile.skustack;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

/*******************************************************************
 *              Class that implements the runtime permission checks and requests.
 *
 *              All methods in this class are static.
 *
 **********************************************************************/
public class AppPermissions{

    // Request codes passed to the permission requests; they come back
    // in onRequestPermissionsResult (onActivityResult for the overlay request)
    // to identify which request was answered.
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 101;
    /**
     * The codes run 101 to 109 with no repeats, so a result handler can switch on them to tell
     * which request came back.
     */
    public static final int MY_PERMISSIONS_REQUEST_VIBRATE = 102;
    public static final int MY_PERMISSIONS_REQUEST_INTERNET = 103;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 104;
    public static final int MY_PERMISSIONS_REQUEST_BLUETOOTH = 105;
    public static final int MY_PERMISSIONS_REQUEST_BLUETOOTH_ADMIN = 106;
    public static final int MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW = 107;
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_WIFI_STATE= 108;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA= 109;

    /*******************************************************************
     *          Helper Methods:
     *
     *          Below provide a set of helper methods which provide methods and logic for performing
     *          permission checks.
     *
     ******************************************************************/

    public static boolean checkSelfPermissionGranted(Context c, String permission){

        // Defaults to false, so an exception thrown by the check is reported as not granted rather
        // than passed on to the caller.
        boolean returnValue = false;

        try{
            returnValue = ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED;

        }
        catch(Exception e){
            e.printStackTrace();
        }


        return returnValue;
    }



    // this is a generic method that can be used to request single permission
    // of any kind for any activity, using the given request code.
    public static void requestPermission(
            final Activity activity,
            final String permission,
            int MY_PERMISSION_REQUEST_CONSTANT
    )
    {
        // Check if the permission has been granted
        if (!checkSelfPermissionGranted(activity, permission))
        {
// Permission is not yet granted.
// Is ::activity:: allowed to show the permission request?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permission))
            {
                // The rationale case sends the same single-permission request as the first-time
                // case. An explanatory dialog appears only when a caller goes through
                // showExplanation.
                ActivityCompat.requestPermissions(activity,
                        new String[] {permission},
                        MY_PERMISSION_REQUEST_CONSTANT);
            }
            else
            {
// No permission has been granted yet. Request it directly.
                ActivityCompat.requestPermissions(activity,
                        new String[] {permission},
                        MY_PERMISSION_REQUEST_CONSTANT);
            }
        }
    }

    /**
     * This wrapper and the similar ones below only fix the permission and request code. The grant
     * check and the system dialog are handled in requestPermission.
     */
    public static void requestCamera(final Activity activity){
        final String permission = Manifest.permission.CAMERA;
        final int MY_PERMISSION_REQUEST = MY_PERMISSIONS_REQUEST_CAMERA;
        requestPermission(activity, permission, MY_PERMISSION_REQUEST);
    }

    public static void requestWriteExternalStorage(final Activity activity){
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final int MY_PERMISSION_REQUEST = MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;
        requestPermission(activity, permission, MY_PERMISSION_REQUEST);
    }


    public static void requestReadPhoneState(final Activity activity) {
        final String permission = Manifest.permission.READ_PHONE_STATE;
        final int MY_PERMISSION_REQUEST = MY_PERMISSIONS_REQUEST_READ_PHONE_STATE;
        requestPermission(activity, permission, MY_PERMISSION_REQUEST);
    }

    // vibrator
    public static void requestVibrate(final Activity activity) {
        final String permission = Manifest.permission.VIBRATE;
        final int MY_PERMISSION_REQUEST = MY_PERMISSIONS_REQUEST_VIBRATE;
        requestPermission(activity, permission, MY_PERMISSION_REQUEST);
    }

    public static void requestInternet(final Activity activity) {
        final String permission = Manifest.permission.INTERNET;
        final int MY_PERMISSION_REQUEST = MY_PERMISSIONS_REQUEST_INTERNET;
        requestPermission(activity, permission, MY_PERMISSION_REQUEST);
    }

    public static void requestBluetooth(final Activity activity) {
        final String permission = Manifest.permission.BLUETOOTH;
        final int MY_PERMISSION_REQUEST = MY_PERMISSIONS_REQUEST_BLUETOOTH;
        requestPermission(activity, permission, MY_PERMISSION_REQUEST);
    }

    public static void requestBluetoothAdmin(final Activity activity) {
        final String permission = Manifest.permission.BLUETOOTH_ADMIN;
        final int MY_PERMISSION_REQUEST = MY_PERMISSIONS_REQUEST_BLUETOOTH_ADMIN;
        requestPermission(activity, permission, MY_PERMISSION_REQUEST);
    }

    // drawing over other apps
    public static void requestSystemAlertWindow(final Activity activity) {
        final String permission = Manifest.permission.SYSTEM_ALERT_WINDOW;
        final int MY_PERMISSION_REQUEST = MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW;
        // From Android M on, overlay permission is granted on a system settings page rather than
        // through the runtime dialog. The user is therefore sent to the overlay settings for this
        // package, and the outcome returns through onActivityResult with code 107.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Skips the settings screen when overlays are already allowed, so repeat calls do
            // nothing once access is granted.
            if (!Settings.canDrawOverlays(activity)) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())), MY_PERMISSION_REQUEST);
            }
        } else {
            // Below M, the generic runtime request path is used with the same code.
            requestPermission(activity, permission, MY_PERMISSION_REQUEST);
        }
    }



    public static void requestAccessWifiState(final Activity activity){
        final String permission = Manifest.permission.ACCESS_WIFI_STATE;
        final int MY_PERMISSION_REQUEST = MY_PERMISSIONS_REQUEST_ACCESS_WIFI_STATE;
        requestPermission(activity, permission, MY_PERMISSION_REQUEST);
    }





    /**
     * Shows an explanation dialog for a permission. When its button is clicked, the listener calls
     * requestPermission again with the same permission and code. Only the read-phone-state code
     * has a case in the switch, so any other code shows nothing.
     */
    public static void showExplanation(Activity activity, final String permission, final int MY_PERMISSIONS_REQUEST_CONSTANT) {
        StringBuilder sb = new StringBuilder();

        DialogClickListener dialogClickListener = new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                requestPermission(activity, permission, MY_PERMISSIONS_REQUEST_CONSTANT);
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
                requestPermission(activity, permission, MY_PERMISSIONS_REQUEST_CONSTANT);
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                requestPermission(activity, permission, MY_PERMISSIONS_REQUEST_CONSTANT);
            }
        };



        // The OK button carries the listener defined above, so pressing it re-issues the
        // permission request.
        DialogManager.DialogActionButton positiveButton = new DialogManager.DialogActionButton(ResourceUtils.getString(R.string.OK), dialogClickListener);

        switch(MY_PERMISSIONS_REQUEST_CONSTANT){
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:

                // The message places the raw permission string between two localized resource
                // strings.
                sb.append(ResourceUtils.getString(R.string.Make_Manage_Phone_Calls_Permission)).append(permission).append(ResourceUtils.getString(R.string.Make_Manage_Phone_Calls_Permission_Con));
                // The map keys title, msg, pos and logo are the options DialogManager.showMessage
                // receives for the dialog.
                DialogManager.showMessage(activity, new HashMapBuilder()
                        .add("title", ResourceUtils.getString(R.string.permission_needed))
                        .add("msg", sb.toString())
                        .add("pos", positiveButton)
                        .add("logo", R.mipmap.ic_handshake));
                break;
        }
    }

    /**
     * These checks are keyed by the manifest permission string and go through
     * Skustack.getPermissionsRequestPreference, not ContextCompat.
     */
    public static boolean isCameraAllowed() {
        return Skustack.getPermissionsRequestPreference(Manifest.permission.CAMERA);
    }

    public static boolean isReadPhoneStateAllowed(){
        return Skustack.getPermissionsRequestPreference(Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isVibrateAllowed(){
        return Skustack.getPermissionsRequestPreference(Manifest.permission.VIBRATE);
    }

    public static boolean isInternetAllowed(){
        return Skustack.getPermissionsRequestPreference(Manifest.permission.INTERNET);
    }

    public static boolean isWriteExternalStorage() {
        return Skustack.getPermissionsRequestPreference(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isBluetoothAllowed() {
        return Skustack.getPermissionsRequestPreference(Manifest.permission.BLUETOOTH);
    }

    public static boolean isBluetoothAdminAllowed() {
        return Skustack.getPermissionsRequestPreference(Manifest.permission.BLUETOOTH_ADMIN);
    }

    public static boolean isSystemAlertWindowAllowed() {
        return Skustack.getPermissionsRequestPreference(Manifest.permission.SYSTEM_ALERT_WINDOW);
    }

    public static boolean isAccessWifiStateAllowed() {
        return Skustack.getPermissionsRequestPreference(Manifest.permission.ACCESS_WIFI_STATE);
    }



    /**
     * Evaluation stops at the first false. Camera and read-phone-state are not part of this
     * conjunction.
     */
    public static boolean isAllPermissionsGranted(){
        return isVibrateAllowed() &&
                isInternetAllowed() &&
                isWriteExternalStorage() &&
                isBluetoothAllowed() &&
                isBluetoothAdminAllowed() &&
                isSystemAlertWindowAllowed() &&
                isAccessWifiStateAllowed();
    }

}
