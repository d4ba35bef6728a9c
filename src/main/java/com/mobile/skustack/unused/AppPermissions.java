/*
 * Wraps Android runtime permission checks and requests for the permissions the app uses. Every
 * request helper goes through requestPermission, which asks the system only when ContextCompat
 * reports the permission as not granted. The user's answer comes back to the activity's
 * onRequestPermissionsResult under the PermissionManager code that was passed in. The overlay
 * permission on Android 6.0 and later is the exception: it goes through a settings screen instead.
 * The is-allowed checks read Skustack preferences rather than the live grant state, and
 * showExplanation can open a dialog whose button starts the same request path.
 */
package com.mobile.skustack.unused;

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

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.manager.PermissionManager;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

public class AppPermissions {

    /**
     * Returns true only for PERMISSION_GRANTED. Any exception from the check is printed and counts
     * as not granted.
     */
    public static boolean checkSelfPermissionGranted(Context context, String permission) {
        try {
            int selfPermission = ContextCompat.checkSelfPermission(context, permission);
            if(selfPermission == PackageManager.PERMISSION_GRANTED)
                return true;
            else
                return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing if the permission is already granted. Otherwise both branches issue the same
     * single-permission request, so the rationale check does not change the outcome. The result
     * reaches the activity asynchronously, tagged with requestCode.
     */
    public static void requestPermission(
            Activity context,
            String androidPermissionType,
            int requestCode) {
        if(!checkSelfPermissionGranted(context, androidPermissionType)) {
            /** Does this user need explanation before they decide? */
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, androidPermissionType)) {
                ActivityCompat.requestPermissions(context, new String[]{androidPermissionType}, requestCode);
            } else {
                ActivityCompat.requestPermissions(context, new String[]{androidPermissionType}, requestCode);
            }
        }
    }

    /**
     * Each request helper pairs one manifest permission with its own PermissionManager code, so
     * the activity can tell the results apart.
     */
    public static void requestCamera(Activity context) {
        requestPermission(
                context,
                Manifest.permission.CAMERA,
                PermissionManager.MY_PERMISSIONS_REQUEST_CAMERA);
    }

    public static void requestWriteExternalStorage(Activity context) {
        requestPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PermissionManager.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    public static void requestReadPhoneState(Activity context) {
        requestPermission(
                context,
                Manifest.permission.READ_PHONE_STATE,
                PermissionManager.MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
    }

    public static void requestVibrate(Activity context) {
        requestPermission(
                context,
                Manifest.permission.VIBRATE,
                PermissionManager.MY_PERMISSIONS_REQUEST_VIBRATE);
    }

    public static void requestInternet(Activity context) {
        requestPermission(
                context,
                Manifest.permission.INTERNET,
                PermissionManager.MY_PERMISSIONS_REQUEST_INTERNET);
    }

    public static void requestBluetooth(Activity context) {
        requestPermission(
                context,
                Manifest.permission.BLUETOOTH,
                PermissionManager.MY_PERMISSIONS_REQUEST_BLUETOOTH);
    }

    public static void requestBluetoothAdmin(Activity context) {
        requestPermission(
                context,
                Manifest.permission.BLUETOOTH_ADMIN,
                PermissionManager.MY_PERMISSIONS_REQUEST_BLUETOOTH_ADMIN);
    }

    /**
     * From API 23 on, drawing over other apps cannot be granted through requestPermissions.
     * Instead the user is sent to the system overlay settings page for this package, and the
     * outcome arrives in onActivityResult under the same code. The page opens only while
     * canDrawOverlays is still false.
     */
    public static void requestSystemAlertWindow(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                context.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName())), PermissionManager.MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW);
            }
        } else {
            // Below API 23, the permission goes through the normal request path.
            requestPermission(
                    context,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    PermissionManager.MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW);
        }
    }

    public static void requestAccessWifiState(Activity context) {
        requestPermission(
                context,
                Manifest.permission.ACCESS_WIFI_STATE,
                PermissionManager.MY_PERMISSIONS_REQUEST_ACCESS_WIFI_STATE);
    }

    /**
     * For the phone state request code, shows a dialog explaining the permission;
     * any of its buttons then requests the permission.
     */
    public static void showExplanation(Activity context, String permission, int requestCode) {
        // For any request code other than phone state, the method returns without showing a dialog
        // and without requesting anything.
        StringBuilder mainMsgBuilder = new StringBuilder();

        /** Creates a dialog with a single OK button. */
        DialogClickListener okListener = new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                requestPermission(context, permission, requestCode);
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
                requestPermission(context, permission, requestCode);
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                requestPermission(context, permission, requestCode);
            }
        };
        // The OK label and the listener become the dialog's positive button, passed under the
        // "pos" key.
        DialogManager.DialogActionButton ok = new DialogManager.DialogActionButton(ResourceUtils.getString(R.string.OK), okListener);

        if(requestCode == PermissionManager.MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            // The permission's manifest name is placed between two localized strings in the
            // message.
            mainMsgBuilder.append(ResourceUtils.getString(R.string.Make_Manage_Phone_Calls_Permission));
            mainMsgBuilder.append(permission);
            mainMsgBuilder.append(ResourceUtils.getString(R.string.Make_Manage_Phone_Calls_Permission_Con));

            // The dialog is configured by key: title, message, positive button and a logo
            // resource.
            DialogManager.showMessage(context, new HashMapBuilder()
                    .add("title", ResourceUtils.getString(R.string.permission_needed))
                    .add("msg", mainMsgBuilder.toString())
                    .add("pos", ok)
                    .add("logo", R.mipmap.ic_handshake));

        }

    }

    /**
     * Each of these checks calls Skustack.getPermissionsRequestPreference with the manifest
     * permission name instead of asking ContextCompat.
     */
    public static boolean isCameraAllowed() {
        return Skustack.getPermissionsRequestPreference(Manifest.permission.CAMERA);
    }

    public static boolean isReadPhoneStateAllowed() {
        return Skustack.getPermissionsRequestPreference(Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isVibrateAllowed() {
        return Skustack.getPermissionsRequestPreference(Manifest.permission.VIBRATE);
    }

    public static boolean isInternetAllowed() {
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
     * Requires all seven listed preferences and stops at the first false. Camera and phone state
     * are not part of this check.
     */
    public static boolean isAllPermissionsGranted() {
        return isVibrateAllowed()
                && isInternetAllowed()
                && isWriteExternalStorage()
                && isBluetoothAllowed()
                && isBluetoothAdminAllowed()
                && isSystemAlertWindowAllowed()
                && isAccessWifiStateAllowed();
    }

}
