/*
 * Gates entry to SplashActivity on runtime permissions. onCreate shows the splash layout with an
 * animated spinner and asks PermissionManager to request all permissions. If requestAll reports
 * that no request was made, the splash screen starts at once; otherwise the flow resumes in
 * onRequestPermissionsResult. There the storage and camera results decide the next step: both
 * granted starts the splash, a denied camera may be explained with an option to skip it, and a
 * denied storage permission is either asked for again after a rationale or sent to system
 * settings. Each start of the splash also finishes this activity.
 */
package com.mobile.skustack.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import com.github.ybq.android.spinkit.style.Wave;
import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PermissionManager;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * This activity serves as a "gate" to the {@link SplashActivity}. It requests the app's
 * permissions and launches the splash screen once they are handled.
 */
public class RequestPermissionsActivity extends CommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // The Wave animation is cosmetic; if it fails, the error is logged and the permission flow
        // below still runs.
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.pBar3);
        try {
            Wave wave = new Wave();
            wave.setColor(getResources().getColor(R.color.colorPrimary));
            progressBar.setIndeterminateDrawable(wave);
            wave.start();
        } catch(Exception ex) {

            Trace.printStackTrace(getClass(), ex, "Failed to load the animation for the splash screen progressbar");
        }

        tryLaunchSplashScreen();
    }

    private void launchSplashScreen() {
        // finish() removes this gate from the back stack, so Back from the splash does not return
        // here.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    private void tryLaunchSplashScreen() {

        // A true result means a request is pending and the answer arrives later in
        // onRequestPermissionsResult; false moves on at once.
        boolean requestedPermissions = PermissionManager.getInstance().requestAll(this);

        if(!requestedPermissions) {
            launchSplashScreen();
        } else {
            // onRequestPermissionsResult continues the flow
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {

        String tag = getClass().getSimpleName();
        Log.i(tag, "Permission callback called-------");
        switch (requestCode) {
            // This code must match the request code PermissionManager passes when asking, or no
            // result is handled.
            case PermissionManager.REQUEST_MULTIPLE_PERMISSIONS: {

                ConsoleLogger.infoConsole(getClass(), "case PermissionManager.REQUEST_MULTIPLE_PERMISSIONS:");
                ConsoleLogger.infoConsole(getClass(), "requestCode:" + requestCode);
                ConsoleLogger.infoConsole(getClass(), "permissions[]:");
                for(String s : permissions) {
                    ConsoleLogger.infoConsole(getClass(), "   permission ="+s);
                }
                ConsoleLogger.infoConsole(getClass(), "grantResults[]:");
                for(int i : grantResults) {
                    ConsoleLogger.infoConsole(getClass(), "   grant result ="+i);
                }
                // Storage and camera start with default values, so each still has an entry if the
                // result arrays leave one of them out.
                Map<String, Integer> perms = new HashMap<>();
                /*
                   Initial permissions map values:
                        WRITE_EXTERNAL_STORAGE = Granted (0)
                        CAMERA = Denied (-1)
                */
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);

                // Android delivers empty arrays when the permission request is interrupted; then
                // no branch runs and the activity stays open without starting the splash.
                if (grantResults.length > 0) {
                    // Indexes grantResults by position in permissions; the platform supplies the
                    // two arrays in step. Permissions other than storage and camera are recorded
                    // but never checked.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    // The four branches cover every granted/denied pair for storage and camera.
                    // For example, storage 0 and camera -1 falls into the second branch.
                    if ((perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            && (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                        Log.i(tag, "WRITE_EXTERNAL_STORAGE & CAMERA permission granted");
                        launchSplashScreen();
                    } else if ((perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            && (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)) {

                        // A rationale can be shown: the dialog re-requests everything on the
                        // positive click or goes on without the camera on the negative one.
                        // Without a rationale (for example after "don't ask again") the app goes
                        // on without the camera.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            showShouldRequestPermissionDialog_WithCancelOption(
                                    "Some features of SkuStack allow the user to use the camera to take pictures. If you want to utilize this functionality, please allow permission to the camera.",
                                        new SimpleDialogClickListener() {

                                    @Override
                                    public void listenForPositiveClick(DialogInterface dialog) {
                                        PermissionManager.getInstance().requestAll(RequestPermissionsActivity.this);
                                    }

                                    @Override
                                    public void listenForNegativeClick(DialogInterface dialog) {
                                        launchSplashScreen();
                                    }
                                });
                        } else {
                            launchSplashScreen();
                        }
                    } else if ((perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
                            && (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                        // Storage is required, so this dialog has no skip option; its positive
                        // click asks for all permissions again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            showShouldRequestPermissionDialog(
                                     "Allowing permission to write/read files from your device's storage is required for this app. Please allow this to continue.",
                                        new SimpleDialogClickListener(){
                                            @Override
                                            public void listenForPositiveClick(DialogInterface dialog) {
                                                PermissionManager.getInstance().requestAll(RequestPermissionsActivity.this);
                                            }
                                        });
                        } else {
                            //permission is denied (and never ask again is  checked)
                            //shouldShowRequestPermissionRationale will return false
                            Log.e(tag, "Go to settings and enable permissions");
                            //go to app settings
                            showGoToSettingsToEnablePermissionsDialog(
                                    "You have denied required permissions. Go to your device settings to enable permissions. Required permissions are [STORAGE]");
                        }
                    } else if (
                            (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
                                    && (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)) {
                        // Both denied: the decision rests only on the storage rationale, since
                        // storage is the blocking permission. In neither path does this call start
                        // the splash.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            showShouldRequestPermissionDialog(
                                    getString(R.string.permission_required),
                                        new SimpleDialogClickListener()   {

                                    @Override
                                    public void listenForPositiveClick(DialogInterface dialog) {
                                        PermissionManager.getInstance().requestAll(RequestPermissionsActivity.this);
                                    }
                                });
                        } else {
                            //permission is denied (and never ask again is  checked)
                            //shouldShowRequestPermissionRationale will return false
                            Log.e(tag, "Go to settings and enable permissions");
                            //go to app settings
                            showGoToSettingsToEnablePermissionsDialog(
                                    getString(R.string.enable_permissions_prompt));
                        }
                    } else {
                        // Reached only when a result is neither granted (0) nor denied (-1).
                        Log.e(tag, "Error, we shouldn't have hit this block");
                    }
                }
                break;
            }
            default:
                break;
        }
        // The superclass still receives every result, including request codes not handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
