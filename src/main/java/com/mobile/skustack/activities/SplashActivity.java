/*
 * Runs the app's startup: it shows an animated spinner, settles the Bluetooth runtime permissions
 * on Android 12 and later, then runs the nested Splash AsyncTask. That task cleans up old trace
 * files, sets the device id and screen size, configures the image loader, loads settings and
 * pick-list filters, and reconnects the saved printer in the background. Startup goes on by
 * executing Splash, either directly, after a permission dialog, or from the permission callback.
 * Its onPostExecute calls next() and then goToLoginActivity(), which finishes this activity. The
 * static tryInitPrinter flag is set by the permission outcome before the task starts, and it
 * decides whether a Bluetooth printer connect is tried.
 */
package com.mobile.skustack.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.style.Wave;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.ConnectionModel;
import com.mobile.skustack.helpers.DeviceManager;
import com.mobile.skustack.helpers.images.ProductImageDisplayHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.BluetoothPrinterManager;
import com.mobile.skustack.manager.PermissionManager;
import com.mobile.skustack.manager.WiFiPrinterManager;
import com.mobile.skustack.models.fba.FBAPickListFilters;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.printer.PrinterPreferences;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.SharedPreferencesUtils;
import com.mobile.skustack.utils.TraceLogUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity instance and can be read through isTryInitPrinter(). It
     * is set true when both Bluetooth permissions are held, or on Android versions below 12. It is
     * set false on a request or a denial. The Cancel path of the rationale dialog leaves it at its
     * previous value, which is false in a fresh process.
     */
    private static boolean tryInitPrinter = false; // Init printer if true
    private ProgressBar mProgressBar;

    /**
     * Shows the splash screen, asks for the Bluetooth permissions if needed
     * and then runs the startup initialization.
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mProgressBar = (ProgressBar) findViewById(R.id.pBar3);

        // The spinner animation is only cosmetic, so any failure while building it is logged and
        // startup carries on.
        try {
            Wave circle = new Wave();
            circle.setColor(getResources().getColor(R.color.colorPrimary));
            mProgressBar.setIndeterminateDrawable(circle);
            circle.start();
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e, "Failed to load the animation for the splash screen progressbar");
        }

        // Before Android 12 (API 31), BLUETOOTH_CONNECT and BLUETOOTH_SCAN do not exist as runtime
        // permissions, so the else branch starts the task at once with printer connect allowed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Since Android 12, there are two new permissions you need to add
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)) {
                tryInitPrinter = true;
                ConsoleLogger.infoConsole(getClass(), "runOnUiThread() called");
                // onCreate already runs on the UI thread, where AsyncTask.execute must be called,
                // so runOnUiThread runs this lambda immediately.
                runOnUiThread(() -> {
                    new Splash().execute();
                });
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN)) {
                ConsoleLogger.infoConsole(getClass(), "Need to request permission for bluetooth");
                // This is reached when no rationale is needed, which happens on the first ask or
                // after the user chose not to be asked again. The task is not started here;
                // onRequestPermissionsResult decides that when the answer arrives.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, PermissionManager.REQUEST_MULTIPLE_PERMISSIONS);
                // Kept false until the callback confirms that both permissions were granted.
                tryInitPrinter = false;
            } else {
                // OK repeats the request with the same code 999. Cancel runs startup without the
                // Bluetooth permissions, as a denial does.
                showShouldRequestPermissionDialog_WithCancelOption("Some features of SkuStack require the ability to discover and connect to other Bluetooth devices. If you want to utilize this functionality, please allow this permission.", new SimpleDialogClickListener() {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialog) {
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, PermissionManager.REQUEST_MULTIPLE_PERMISSIONS);
                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialog) {
                        // Cancel starts startup without touching tryInitPrinter, so a later
                        // Bluetooth connect is skipped unless the flag was already true.
                        new Splash().execute();
                    }
                });
            }
        } else {
            tryInitPrinter = true;
            ConsoleLogger.infoConsole(getClass(), "runOnUiThread() called");
            runOnUiThread(() -> {
                new Splash().execute();
            });
        }
    }

    /**
     * Handles the answer to the request made from onCreate or from the rationale dialog's OK
     * button; other request codes only fall through to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        final String TAG = getClass().getSimpleName();
        Log.i(TAG, "Permission callback called-------");
        switch (requestCode) {
            case PermissionManager.REQUEST_MULTIPLE_PERMISSIONS:
                ConsoleLogger.infoConsole(getClass(), "case PermissionManager.REQUEST_MULTIPLE_PERMISSIONS:");
                ConsoleLogger.infoConsole(getClass(), "requestCode:" + requestCode);
                ConsoleLogger.infoConsole(getClass(), "permissions[]:");
                for (String permission : permissions)
                    ConsoleLogger.infoConsole(getClass(), "   permission =" + permission);
                ConsoleLogger.infoConsole(getClass(), "grantResults[]:");
                for (int result : grantResults)
                    ConsoleLogger.infoConsole(getClass(), "   grant result =" + result);
                // Results are keyed by permission name, so the check below does not depend on the
                // order in which the system returns them.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Fill with results
                if (grantResults.length > 0) {
                    // permissions and grantResults are treated as parallel arrays of equal length,
                    // index by index, as the platform delivers them.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Check that both Bluetooth permissions were granted
                    if ((perms.get(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) && (perms.get(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)) {
                        Log.i(TAG, "BLUETOOTH_CONNECT permission granted");
                        tryInitPrinter = true;
                        ConsoleLogger.infoConsole(getClass(), "runOnUiThread() called");
                        runOnUiThread(() -> {
                            new Splash().execute();
                        });
                    } else {
                        tryInitPrinter = false;
                        Log.e(TAG, "Go to settings and enable permissions");
                        // After a denial, startup resumes only when the user presses OK in this
                        // dialog, and printer connect stays disabled.
                        showGoToSettingsToEnablePermissionsDialog(
                                        "Skustack features requiring the ability to discover and connect to other Bluetooth devices are now disabled because you have denied permissions. You can enable permissions by navigating to your device settings. Required permissions are [Nearby devices].");
                    }
                } else {
                    // An empty result array means the request was cancelled before the user
                    // answered, so startup goes on straight away without a printer connect.
                    tryInitPrinter = false;
                    new Splash().execute();
                }
                break;
            default:
                break;
        }
        // Passes the result on to the base class, so fragments or other handlers up the chain
        // still receive it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a single-button message whose OK handler dismisses it and starts the Splash task,
     * which is the only way forward after a denial. If building the dialog throws, the exception
     * is only printed and the task is not started from here.
     */
    private void showGoToSettingsToEnablePermissionsDialog(String message) {
        ConsoleLogger.infoConsole(getClass(), "showGoToSettingsToEnablePermissionsDialog called. message = " + message);
        try {
            SimpleDialogClickListener positiveOnclickListener = new SimpleDialogClickListener() {
                @Override
                public void listenForPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                    ConsoleLogger.infoConsole(getClass(), "runOnUiThread() called");
                    runOnUiThread(() -> {
                        new Splash().execute();
                    });
                }
            };
            // The map holds only a title, a message and a positive label, with no neg entry, so
            // unlike the rationale dialog it has no Cancel choice.
            DialogManager.showMessage(this, new HashMapBuilder()
                    .add("title", this.getString(R.string.enable_permissions))
                    .add("msg", message)
                    .add("pos", this.getString(R.string.OK))
                    .build(), positiveOnclickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener passed in receives both button clicks. onCreate supplies one that asks for the
     * permissions again on OK and starts the task without them on Cancel.
     */
    private void showShouldRequestPermissionDialog_WithCancelOption(final String message, DialogClickListener positiveOnClickListener) {
        ConsoleLogger.infoConsole(getClass(), "showShouldRequestPermissionDialog called. message = " + message);
        try {
            DialogManager.showMessage(this, new HashMapBuilder()
                    .add("title", "Permission")
                    .add("msg", message)
                    .add("pos", this.getString(R.string.OK))
                    .add("neg", this.getString(R.string.Cancel))
                    .build(), positiveOnClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public way to open the login screen, also called at the end of next() once background
     * initialization is done.
     */
    public void goToLoginActivity() {
        ConsoleLogger.infoConsole(getClass(), "goToLoginActivity() called");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();//Don't want to return to splash activity
    }

    /**
     * Called only from Splash.onPostExecute, so it runs on the UI thread after every step of
     * doInBackground has returned.
     */
    private void next() {
        ConsoleLogger.infoConsole(getClass(), "next() called");
        // The empty anonymous class instance passed here has next() as its enclosing method, which
        // is what Trace receives.
        Trace.logInfoWithMethodName(this,
                "Splash screen loading finished. Checking to see if there is a logged in user...\n" +
                        "Launching LoginActivity...", new Object(){});

        ConsoleLogger.infoConsole(getClass(),
                "Splash screen loading finished. Checking to see if there is a logged in user...\n" +
                        "Launching LoginActivity...");

        goToLoginActivity();
    }

    /* ASYNC TASK -------------------------------------------------------------------------------- */

    //region ASYNC TASK

    private class Splash extends AsyncTask<Void, Void, Void> {

        /**
         * Splash does all initialization in doInBackground off the UI thread and returns control
         * in onPostExecute. onPreExecute adds nothing to the base class.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ConsoleLogger.infoConsole(getClass(), "Splash.doInBackground() called");

            // Deleting old trace files is best effort: a failure is logged and the rest of startup
            // still runs.
            try {
                TraceLogUtils.deleteOldTraceFiles();
            } catch (Exception e) {
                Trace.printStackTrace(this.getClass(), e, "Error deleting old TraceLog files!");
            }
            DeviceManager.initDeviceId(SplashActivity.this);
            initScreenManager();
            initDefaultImageLoaderOptions();
            // FIRST_TIME_OPENING defaults to true when it is unset, so on a fresh install both
            // SharedPreferencesUtils calls receive true. The settings setup must come before
            // AppSettings and the filter inits that follow it.
            boolean EmptySettingFileCreated = Skustack.getPreferenceBoolean("FIRST_TIME_OPENING", true);
            SharedPreferencesUtils.initSharedPreferencesFromSettings(EmptySettingFileCreated);
            AppSettings.init();
            PickListFilters.init();
            FBAPickListFilters.init();
            ProductImageDisplayHelper.getInstance().init(getApplicationContext());
            // The flag is stored as false only after createSettingsFile returns, so if the task
            // dies before that point, the next launch is still treated as the first one.
            SharedPreferencesUtils.createSettingsFile(EmptySettingFileCreated);
            if(EmptySettingFileCreated) {
                Skustack.postPref("FIRST_TIME_OPENING", false);
            }

            ConnectionModel connectionModel = PrinterPrefUtils.getPrinterPreferences().getConnectionModel();

            // A missing connection model counts as Bluetooth. Models are compared by getValue(),
            // and a model that is neither Bluetooth nor WiFi leads to no printer init at all.
            if(connectionModel == null) {
                connectionModel = ConnectionModel.Bluetooth;
            }

            if(connectionModel.getValue() == ConnectionModel.Bluetooth.getValue()) {
                initBluetoothPrinter();
            } else if(connectionModel.getValue() == ConnectionModel.WiFi.getValue()) {
                initWifiPrinter();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread as soon as doInBackground returns. In the WiFi case this can
            // happen while the printer connect is still running on its own thread.
            next();
        }

        /**
         * A reconnect is attempted only when a MAC is saved but no BluetoothDevice object is set
         * yet. The device is built from the MAC, and the connect also needs a non-empty MAC, a
         * non-null Skustack.mBluetoothPrinter and tryInitPrinter. For example, after a denial the
         * device is still set from the MAC, but connectBluetoothPrinter is skipped.
         */
        private void initBluetoothPrinter() {
            ConsoleLogger.infoConsole(getClass(), " (calling BluetoothPrinterManager.getInstance().initPrinter()");
            BluetoothPrinterManager.getInstance().initPrinter();
            //Reconnect printer
            PrinterPreferences pp = PrinterPrefUtils.getPrinterPreferences();
            final String MAC_ADDRESS = pp.getMACAddress();
            boolean shouldInstantiateBluetoothDevice = !pp.isBluetoothDeviceSet() && pp.isMACSet();
            if (shouldInstantiateBluetoothDevice) {
                ConsoleLogger.infoConsole(getClass(), " (!isBluetoothDeviceSet() && isMACSet()) == TRUE");
                ConsoleLogger.infoConsole(getClass(), " (trying to set the BluetoothDevice for our printer");

                // The false argument is passed through as given. The connect check below runs
                // whether or not setting the device succeeded.
                if (pp.setBluetoothDevice(MAC_ADDRESS, false)) {
                    ConsoleLogger.infoConsole(getClass(), " (BluetoothDevice has been instantiated)");
                } else {
                    ConsoleLogger.errorConsole(getClass(), " (Failed to instantiate the BluetoothDevice");
                }
                if (MAC_ADDRESS.length() > 0 && Skustack.mBluetoothPrinter != null) {
                    ConsoleLogger.infoConsole(getClass(), "MAC_ADDRESS.length() > 0 && Skustack.mBluetoothPrinter != null. Let's try to connect the printer to bluetooth");
                    if (tryInitPrinter) {
                        BluetoothPrinterManager.getInstance().connectBluetoothPrinter();
                    }
                } else {
                    ConsoleLogger.warningConsole(getClass(), "Did not attempt to connect to Skustack.mBluetoothPrinter");
                    ConsoleLogger.warningConsole(getClass(), "MAC_ADDRESS = " + MAC_ADDRESS + ", pp.getPrinterModel() = " + pp.getPrinterModel().name() + ", Skustack.mBluetoothPrinter.getName() = " + (Skustack.mBluetoothPrinter == null ? "NULL" : Skustack.mBluetoothPrinter.getName()));
                }
            } else {
                ConsoleLogger.infoConsole(getClass(), "shouldInstantiateBluetoothDevice = " + shouldInstantiateBluetoothDevice + ", isBluetoothDeviceSet() = " + pp.isBluetoothDeviceSet() + ", isMACSet() = " + pp.isMACSet());
            }
        }

        /**
         * Connects only when the preferences say the user was connected and both the TCP address
         * and the port are non-empty strings.
         */
        private void initWifiPrinter() {
            ConsoleLogger.infoConsole(getClass(), " (calling  WiFiPrinterManager.getInstance().initPrinter()");
            WiFiPrinterManager.getInstance().initPrinter();

            //Reconnect printer
            PrinterPreferences pp = PrinterPrefUtils.getPrinterPreferences();

            if(pp.isUserConnected()) {
                if (!(pp.getTcpAddress().isEmpty()) && !(pp.getTcpPort().isEmpty())) {
                    ConsoleLogger.infoConsole(getClass(), "!pp.getTcpAddress().isEmpty() && !pp.getTcpPort().isEmpty(). Let's try to connect the printer to bluetooth");
                    // The connect runs on a new thread with its own Looper, so Handler and toast
                    // work done during it has a message queue. doInBackground does not wait for
                    // this thread.
                    new Thread(() -> {
                        // prepare() must come before any Handler is created on this thread. loop()
                        // then blocks until quitSafely fires after 10000 ms, which is 10 seconds,
                        // and the thread ends there.
                        Looper.prepare();
                        WiFiPrinterManager.getInstance().connectPrinter();
                        // The looper runs on while this thread's toasts show and hide, then quits.
                        new Handler().postDelayed(Looper.myLooper()::quitSafely, 10000L);
                        Looper.loop();
                    }).start();
                } else {
                    ConsoleLogger.warningConsole(getClass(), "Did not attempt to connect to wifi Printer: pp.getTcpAddress().isEmpty() &&/|| pp.getTcpPort().isEmpty()");
                }
            } else {
                ConsoleLogger.warningConsole(getClass(), "Did not attempt to connect to wifi Printer : pp.isUserConnected = false");
            }
        }

        private void initScreenManager() {
            ScreenManager.getInstance().getAndSetRealDeviceSizeInInches(SplashActivity.this);
        }

        /**
         * Sets the process-wide ImageLoader defaults: images are cached on disk and in memory,
         * scaled with ImageScaleType.EXACTLY, and faded in over 500 ms.
         */
        private void initDefaultImageLoaderOptions() {
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .build();

            // This fallback is used only if reading the heap limit throws; otherwise it is
            // replaced by a quarter of the maximum heap. For example, a 256 MB heap gives a
            // 67,108,864-byte memory cache.
            int memoryCacheSize = 2 * 1024 * 1024; // 2Mb

            try {
                long maxMemory = Runtime.getRuntime().maxMemory();
                memoryCacheSize = (int) (maxMemory / 4);
            } catch (Exception e) {
                Trace.printStackTrace(Splash.class, SplashActivity.this, e);
            }
            // The disk cache gets the same byte count as the memory cache, so a 64 MB memory LRU
            // means a 64 MB disk cache.
            final int DISK_CACHE_SIZE = memoryCacheSize;

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new LruMemoryCache(memoryCacheSize))
                    .discCacheSize(DISK_CACHE_SIZE)
                    .build();
            ImageLoader.getInstance().init(config);
        }

    }

    //endregion


    public static boolean isTryInitPrinter() {
        // Static accessor, so the flag can be read without an instance of this activity. It
        // returns the value left by the most recent permission outcome.
        return tryInitPrinter;
    }
}
