/*
 * Base activity that every screen in this package can extend to share locale handling, toolbar
 * setup, idle logout, navigation helpers, ticket attachments and runtime permission handling.
 * Before the base context is attached it applies the saved language code, and a preference
 * listener recreates the activity when that language key changes. The toolbar is wired up as soon
 * as a subclass calls setContentView, and the logout timer is restarted on start and on each user
 * interaction, with doLogout as its callback. Media picked from the gallery or taken with the
 * camera is turned into a single-line base64 string and a generated file name. It is then uploaded
 * to the ticket held in ticketID once a modification key is available. Permission results are
 * routed by request code and by the concrete subclass type to the camera, the gallery or a
 * Bluetooth connection.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.RTSSignalRReceiverHubConnection;
import com.mobile.skustack.RTSSignalRSenderHubConnection;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.settings.PairedBluetoothDeviceActivity;
import com.mobile.skustack.camera.SkustackCamera;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.CreateTicketDialog;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.helpers.SupportActionBarHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.LoginManager;
import com.mobile.skustack.manager.PermissionManager;
import com.mobile.skustack.models.contact.Attachment;
import com.mobile.skustack.models.requests.contact.AttachTicketBody;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.calls.GetModificationKeyAPICall;
import com.mobile.skustack.retrofit.api.services.ContactAPIService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.toast.CustomActivityToast;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LocaleUtils;
import com.mobile.skustack.utils.LogOutTimerUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ticketID, token and camera fields are per-activity state shared by the upload and permission
 * code below. ticketID starts at 0 and every generated file name and attach call reads it, so
 * setTicketID must run before a ticket upload begins.
 */
public class CommonActivity
        extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        LogOutTimerUtils.LogOutListener {

    // A helper class for opening camera/gallery to take/select image
    private SkustackCamera camera;


    /**
     * The ticket ID of the {@link Ticket} opened if this activity is used for attaching a file to ticket
     */
    private int ticketID;

    /**
     * The custom Skustack toolbar
     */
    protected Toolbar mToolbar;

    /**
     * A view located directly below the toolbar with a dark grey color; helps with the illusion that the toolbar 'bumps' upward.
     */
    protected View mToolbarShadow;


    @Override
    public String toString() {
        // getSimpleName returns the class name without its package, such as "CommonActivity". If
        // anything throws, the default Object description is returned instead.
        try {
            return this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    @Override
    public void onBackPressed() {
        // The launcher performs the back navigation with the slide animation first. The departure
        // log line is written afterwards, naming this class.
        ActivityLauncher.getInstance()
                        .onBackPressedWithSlideTransition(this);
        traceOnBackPressed();
    }// end onBackPressed(

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                          final String key) {

        // Only the language key causes a recreate. Putting the constant first means a null key
        // simply compares false. recreate runs attachBaseContext again, which is how the newly
        // stored language code takes effect.
        if ("KEY_LANGUAGE".equals(key)) {
            this.recreate();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // "en" is the fallback when no language has been stored yet. The locale has to be applied
        // here, before super.attachBaseContext, because the activity resolves its resources from
        // whatever context is handed up.
        String languageCode = Skustack.getPreferenceString("KEY_LANGUAGE", "en");
        Context context     = LocaleUtils.setLocale(newBase, languageCode);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the application-wide list. This is paired with removeActivity in
        // onDestroy, so each activity is listed only between creation and destruction.
        Skustack.addActivity(this);

        // Restore the state of the CustomActivityToast object
        try { CustomActivityToast.onRestoreState(this.getBaseContext(), savedInstanceState);
        } catch (Exception e) {
            // A failed toast restore is only logged, so onCreate still registers the listener and
            // creates the camera helper below.
            Trace.printStackTrace(this.getClass(), e, "Failed to restore state for CustomActivityToast");
        }

        final SharedPreferences prefs = Skustack.prefs;
        // Registers this activity with the shared preferences store so onSharedPreferenceChanged
        // sees language changes. The matching unregister call is in onDestroy.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // instantiate a new SkustackCamera object
        camera = new SkustackCamera(this);

    }

    @Override
    public void setContentView(final int layoutResID) {
        // Toolbar setup has to follow super.setContentView, because findViewById can only find the
        // toolbar once the layout has been inflated. Every layout set through this overload
        // therefore gets its toolbar wired automatically.
        super.setContentView(layoutResID);
        ConsoleLogger.infoConsole(getClass(), "setContentView: layoutResID = " + layoutResID);
        setupToolbar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The toast state is written into the same bundle that onCreate later passes to
        // CustomActivityToast.onRestoreState.
        super.onSaveInstanceState(outState);
        // Save the state of the CustomActivityToast object
        try {
            CustomActivityToast.onSaveState(outState);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Failed to save state for CustomActivityToast");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onCreate, in the same pairing: the preference
        // listener and the entry in the activity list.
        Skustack.prefs.unregisterOnSharedPreferenceChangeListener(this);
        Skustack.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both hub connections are handed this activity each time it resumes, so whichever screen
        // resumed last is the one they were last given.
        RTSSignalRReceiverHubConnection.getInstance().setContext(this);
        RTSSignalRSenderHubConnection.getInstance().setContext(this);


    }//end onResume

    @Override
    protected void onStart() {
        super.onStart();
        // Start logout timer
        LogOutTimerUtils.startLogoutTimer(this, this);
        ConsoleLogger.infoConsole(getClass(), "OnStart () &&& Starting timer");
    }//end onStart

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // User interacting with screen, reset the logout timer
        LogOutTimerUtils.startLogoutTimer(this, this);
        ConsoleLogger.infoConsole(getClass(), "User interacting with screen");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Items are matched by id. The toolbar's up arrow, enabled in setupToolbar, arrives as
        // android.R.id.home and behaves exactly like the back button.
        final int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (itemId == R.id.settings) {
            SettingsPopupList.getInstance(this)
                             .show();
            return true;
        }
        // Returning false for any other id tells the framework the item was not consumed. Subclass
        // overrides can test the super result before handling their own menu ids.
        return false;
    }

    /**
     * One helper takes a float and the other an int; both convert using this activity's display
     * metrics through ViewUtils.
     */
    public int convertDpToPixel(float dp) {
        return ViewUtils.convertDpToPixel(this, dp);
    }

    public int dp2px(int dp) {
        return ViewUtils.dp2px(this, dp);
    }

    /**
     * Helper method for setting the title of the action bar
     * @param title the title to be set
     */
    public void setTitle(String title) {
        // Any exception from the action bar helper is logged and swallowed, so a title change
        // never interrupts the caller. The subtitle and navigation icon setters below follow the
        // same pattern.
        try {
            SupportActionBarHelper.setTitle(this, title);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Helper method for setting the title of the action bar
     * @param title the title to be set
     * @param styleID the style ID of this title
     */
    public void setTitle(String title, int styleID) {
        try {
            SupportActionBarHelper.setTitle(this, title, styleID);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void setSubtitle(String subtitle) {
        try {
            SupportActionBarHelper.setSubtitle(this, subtitle);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void setSubtitle(String subtitle, int styleID) {
        try {
            SupportActionBarHelper.setSubtitle(this, subtitle, styleID);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Changes the navigation icon of the {@link Toolbar}.
     * @param resourceID the drawable resource of the icon
     */
    public void setNavigationIcon(int resourceID) {
        try {
            // mToolbar is only assigned once setupToolbar has found a toolbar view. Before
            // setContentView, or in a layout without one, the helper receives null.
            SupportActionBarHelper.setNavigationIcon(mToolbar, resourceID);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void setNavigationIcon(Drawable drawable) {
        try {
            SupportActionBarHelper.setNavigationIcon(mToolbar, drawable);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    protected void setNightMode(final int mode) {
        // This sets the night mode default for the whole process, not just this screen. The
        // recreate afterwards redraws this activity in the new mode immediately.
        AppCompatDelegate.setDefaultNightMode(mode);
        recreate();
    }

    public void traceOnBackPressed() {
        // Writes a log entry naming the screen being left. The overload below adds a
        // caller-supplied detail in brackets, for example "User has left the X [ cancelled ]".
        Trace.logInfo(this, "User has left the " + this.getClass().getSimpleName());
    }

    public void traceOnBackPressed(final String string) {
        Trace.logInfo(this, "User has left the " + this.getClass().getSimpleName() + " [ " + string + " ]");
    }

    protected void setScreenOrientation() {
        // Each listed saved value is applied unchanged as the requested orientation. Any other
        // value, such as SCREEN_ORIENTATION_UNSPECIFIED or SCREEN_ORIENTATION_SENSOR, matches no
        // case and leaves the current orientation alone.
        final int screenOrientation = AppSettings.getSavedScreenOrientation();
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            }
        }
    }

    protected void setupToolbar() {
        // Defaults to the layout id R.id.toolbar and, through the next overload, to a start inset
        // of 0.
        setupToolbar(R.id.toolbar);
    }

    protected void setupToolbar(int resourceID) {
        setupToolbar(resourceID, 0);
    }

    protected void setupToolbar(int resourceID, int contentInsetStart) {
        try {
            // Only set up the toolbar if it hasn't already been set up
            if (this.mToolbar == null) {
                ConsoleLogger.infoConsole(getClass(), "this.mToolbar == null");

                // If the layout has no view with this id, mToolbar stays null. A later call, such
                // as the next setContentView, will search again.
                this.mToolbar = findViewById(resourceID);
                if (this.mToolbar != null) {

                    ConsoleLogger.infoConsole(getClass(), "this.mToolbar != null");

                    // With an inset of 0, the title starts right after the navigation icon instead
                    // of keeping the toolbar's default gap.
                    this.mToolbar.setContentInsetStartWithNavigation(contentInsetStart);

                    // Sets a 10 dp elevation, converted to pixels for this screen's density, so
                    // the toolbar casts its shadow above the content.
                    this.mToolbar.setElevation(ViewUtils.convertDpToPixelScaled(this, 10.0F));

                    // Once the toolbar becomes the support action bar, getSupportActionBar is
                    // non-null for the next two calls. Enabling home-as-up shows the arrow whose
                    // clicks reach onOptionsItemSelected as android.R.id.home.
                    this.setSupportActionBar(mToolbar);
                    this.getSupportActionBar()
                            .setDisplayHomeAsUpEnabled(true);
                    this.getSupportActionBar().
                            setHomeButtonEnabled(true);

                    ConsoleLogger.infoConsole(getClass(), "getSupportActionBar setup done");

                } else {
                    ConsoleLogger.infoConsole(getClass(), "this.mToolbar still == null");
                }
            } else {
                ConsoleLogger.infoConsole(getClass(), "this.mToolbar != null. it was previously instantiated");

            }

        } catch (Exception ex) {
            // Any failure during setup is logged and swallowed, so a malformed toolbar never stops
            // the screen from opening.
            Trace.printStackTrace(getClass(), ex);
        }
    }

    protected void startNewActivityWithSlideTransition(final Class<?> targetClass) {
        // Each short overload in this group passes true for reverse animation and forwards to the
        // longer form. The longer form delegates to the ActivityLauncher singleton without
        // catching exceptions, unlike the public startActivityWithSlideTransition methods further
        // down.
        startNewActivityWithSlideTransition(targetClass, true);
    }

    protected void startNewActivityWithSlideTransition(final Class<?> targetClass, final boolean shouldReverseAnimation) {
        ActivityLauncher.getInstance()
                        .startActivityWithSlideTransition(this, targetClass, shouldReverseAnimation);
    }

    /**
     * requestCode comes back to onActivityResult once the started activity finishes with a result.
     */
    protected void startNewActivityWithSlideTransition_ForResult(final Class<?> targetClass, final int requestCode) {
        ActivityLauncher.getInstance()
                        .startActivityWithSlideTransition_ForResult(this, targetClass, requestCode);
    }


    protected void startNewActivityWithSlideTransition_WithObjectExtra(final Class<?> targetClass, final String key, final Object value) {
        startNewActivityWithSlideTransition_WithObjectExtra(targetClass, key, value, true);
    }

    protected void startNewActivityWithSlideTransition_WithObjectExtra(
            final Class<?> targetClass,
            final String key,
            final Object value,
            final boolean shouldReverseAnimation) {
        ActivityLauncher.getInstance()
                        .startActivityWithSlideTransition_WithObjectExtra(this, targetClass, key, value, shouldReverseAnimation);
    }


    /**
     * objectMap holds the extras for the next activity. The launcher is responsible for copying
     * them into the Intent.
     */
    protected void startNewActivityWithSlideTransition_WithExtras(final Class<?> targetClass, final Map<String, Object> objectMap) {
        startNewActivityWithSlideTransition_WithExtras(targetClass, objectMap, true);
    }

    protected void startNewActivityWithSlideTransition_WithExtras(
            final Class<?> targetClass,
            final Map<String, Object> objectMap,
            final boolean shouldReverseAnimation)
    {
        ActivityLauncher.getInstance()
                        .startActivityWithSlideTransition_WithExtras(this, targetClass, objectMap, shouldReverseAnimation);
    }


    protected void startActivityWithSlideTransition_ForResult_WithObjectExtra(
            final Class<?> targetClass,
            final int requestCode,
            final String key,
            final Object value) {
        startActivityWithSlideTransition_ForResult_WithObjectExtra(targetClass, true, requestCode, key, value);
    }

    protected void startActivityWithSlideTransition_ForResult_WithObjectExtra(
            final Class<?> targetClass,
            final boolean shouldReverseAnimation,
            final int requestCode,
            final String key,
            final Object value) {

        ActivityLauncher.getInstance()
                        .startActivityWithSlideTransition_ForResult_WithObjectExtra(this, targetClass, shouldReverseAnimation, requestCode, key, value);
    }


    protected void startActivityWithSlideTransition_ForResult_WithExtras(
            final Class<?> targetClass,
            final int requestCode,
            final Map<String, Object> objectMap) {
        startActivityWithSlideTransition_ForResult_WithExtras(targetClass, true, requestCode, objectMap);
    }

    protected void startActivityWithSlideTransition_ForResult_WithExtras(
            final Class<?> targetClass,
            final boolean shouldReverseAnimation,
            final int requestCode,
            final Map<String, Object> objectMap) {

        ActivityLauncher.getInstance()
                        .startActivityWithSlideTransition_ForResult_WithExtras(this, targetClass, shouldReverseAnimation, requestCode, objectMap);
    }


    /**
     * enterAnimation and exitAnimation are animation resource ids supplied by the caller,
     * replacing the fixed slide used by the other helpers.
     */
    protected void startActivityWithTransition_ForResult_WithExtras(
            final Class<?> targetClass,
            final int enterAnimation,
            final int exitAnimation,
            final int requestCode,
            final Map<String, Object> objectMap) {
        startActivityWithTransition_ForResult_WithExtras(targetClass, enterAnimation, exitAnimation, true, requestCode, objectMap);
    }

    protected void startActivityWithTransition_ForResult_WithExtras(
            final Class<?> targetClass,
            final int enterAnimation,
            final int exitAnimation,
            final boolean shouldReverseAnimation,
            final int requestCode,
            final Map<String, Object> objectMap) {

        ActivityLauncher.getInstance()
                        .startActivityWithTransition_ForResult_WithExtras(
                                this,
                                targetClass,
                                enterAnimation,
                                exitAnimation,
                                shouldReverseAnimation,
                                requestCode,
                                objectMap);
    }

    public void initToolbarShadow() {
        initToolbarShadow(R.id.toolbarShadow);
    }

    public void initToolbarShadow(int resID) {
        try {
            // Looks up the shadow view below the toolbar. If the layout has none, the method
            // returns quietly; otherwise the view starts hidden.
            this.mToolbarShadow = findViewById(resID);
            if (this.mToolbarShadow == null) { return; }
            this.mToolbarShadow.setVisibility(View.GONE);
        }
        catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    public void hideToolbarShadow() {
        hideToolbarShadow(R.id.toolbarShadow);
    }

    public void hideToolbarShadow(int resID) {

    }

    public void showToolbarShadow() {
        showToolbarShadow(R.id.toolbarShadow);
    }

    public void showToolbarShadow(int resID) {

    }

    public View getMainContentView() {
        // android.R.id.content is the framework container that holds the inflated layout, so this
        // returns the root of the screen's own views.
        return this.findViewById(android.R.id.content);
    }

    @Override
    public void doLogout() {

        ConsoleLogger.infoConsole(LogOutTimerUtils.class, "doLogout()");

        // Posting to the UI thread makes logout run on the main thread, whichever thread the timer
        // calls back on.
        runOnUiThread(() -> {
            LoginManager.logout(this, true);
        });
    }



    protected void scanBarcodeWithCamera() {
        // An empty map launches the scanner with no extras.
        final Map<String, Object> objectMap = new HashMap<String, Object>();
        scanBarcodeWithCamera(objectMap);
    }

    protected void scanBarcodeWithCamera(final Map<String, Object> objectMap) {
        // Uses the public variant, so launch failures are logged rather than thrown, and the back
        // animation is reversed.
        startActivityWithSlideTransition_WithExtras(BarcodeScannerActivity.class, objectMap);
    }


    /*------------------------------------
        Support for attaching file to one's ticket
     -----------------------------------------*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only while a CreateTicketDialog is the current dialog and the result
        // is RESULT_OK. The unbraced RESULT_OK check governs the whole camera/gallery chain, so
        // any other request code falls through untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if(DialogManager.getInstance().getDialog() instanceof CreateTicketDialog)
        {
            if (resultCode == RESULT_OK)
                // CAMERA
                if (requestCode == SkustackCamera.CAMERA_PIC_REQUEST_HIGH_RES || requestCode == SkustackCamera.CAMERA_PIC_REQUEST_LOW_RES) {
                    try {
                        // A NullPointerException, for example from a null Intent or a missing
                        // cursor, is caught alongside IOException and only logged. The two
                        // branches differ only in their log message.
                        addOnActivityResult(requestCode,resultCode,data);
                    } catch (NullPointerException | IOException e) {
                        Trace.printStackTrace(getClass(), e, "Could not open camera. SkustackCamera object = NULL");
                    }
                }
                // GALLERY
                else if (requestCode == SkustackCamera.PICK_IMAGE) {
                    try {
                        addOnActivityResult(requestCode,resultCode,data);
                    } catch (NullPointerException | IOException e) {
                        Trace.printStackTrace(getClass(), e, "Could not open gallery. SkustackCamera object = NULL");
                    }
                }
        }
    }

    /**
     * Turns a camera or gallery result into base64 data plus a file name, then uploads them to the
     * ticket held in ticketID. For camera codes the SkustackCamera object does the conversion, and
     * the photo is named as a gallery image is.
     */
    private void addOnActivityResult(int requestCode, int resultCode, Intent data) throws IOException {
        // Both values start empty. If the gallery item's MIME type is neither image nor video,
        // they are passed on to the upload as they are.
        String base64String = "";
        String resultMediaFileName = "";
        // Check to see which of the requests are being issued
        if (requestCode == SkustackCamera.PICK_IMAGE)  // Result came from the gallery
        {
            // For PICK_IMAGE the selected item arrives as the Intent's data Uri.
            Uri selectedMediaUri = data.getData();
            // The three columns are read back by their positions in this array: file path at 0,
            // MIME type at 1 and byte size at 2.
            String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.MediaColumns.SIZE };
            //get a new cursor for the MediaStore query
            Cursor cursor = getContentResolver().query(selectedMediaUri, projection, null, null, null);
            //move the cursor to the first record in the result
            if (!cursor.moveToFirst()) { cursor.close(); return; }
            //makes some indexes for the column data so we can access the results
            int column_index = cursor.getColumnIndex(projection[0]);
            int mime_index = cursor.getColumnIndex(projection[1]);
            int mediaSize = cursor.getColumnIndex(projection[2]);
            //gets the results themselves, might be empty depending on how we filled the cursor
            String picturePath = cursor.getString(column_index);
            String mimeType = cursor.getString(mime_index);
            // The size column gives the byte length that sizes the video read buffer below.
            int fileLength = cursor.getInt(mediaSize);
            //closes the cursor so we can release resources.
            cursor.close();
            // The MIME type is matched by prefix, so "image/png" takes the bitmap path and
            // "video/mp4" takes the stream path.
            if(mimeType.startsWith("image"))
            {
                //Decode the result into a bitmap
                final Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                //set the result bitmap of the SkustackCamera object to the returned one
                camera.setResultBitmap(bitmap);
                //get the result bitmap String of the SkustackCamera object
                base64String = camera.getResultBitmapBase64();
                // The name is a timestamp, a dash and the ticket id. If getTime gives T and
                // ticketID is 42, the result is "T-42.jpeg".
                resultMediaFileName = new DateTime().getTime() + "-" + ticketID + ".jpeg";
            }
            else if(mimeType.startsWith("video"))
            {
                InputStream videoInputStream = null;
                try {
                    //open the video behind the Uri
                    videoInputStream = getContentResolver().openInputStream(selectedMediaUri);
                } catch (FileNotFoundException fileNotFoundException) {
                    Trace.printStackTrace(getClass(), fileNotFoundException, "Could not open the selected video");
                    // If the video cannot be opened, the user sees an error and the method returns
                    // before any upload is attempted.
                    ToastMaker.error(this, "Could not open the selected video");
                    return;
                }
                //Buffer sized by the length of the video file, or a fixed size when that length is unknown
                byte[] videoByteArray = new byte[fileLength > 0 ? fileLength : 8192];
                //Output stream to convert video to byte array
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try {
                    int length;
                    // read returns the count actually filled, or -1 at end of stream, and only
                    // that many bytes are copied. Example: a 20000-byte video with unknown size
                    // uses the 8192 buffer and copies 8192, 8192, then 3616 bytes.
                    while ((length = videoInputStream.read(videoByteArray)) != -1) {
                        outputStream.write(videoByteArray, 0, length);
                    }
                } catch (IOException e) {
                    // A read error is logged and ends the loop. Encoding then continues with
                    // whatever bytes were copied before it.
                    e.printStackTrace();
                }
                //close the input stream
                System.out.println("converted!");
                videoInputStream.close();
                //get base64 encoded string
                String base64EncodedVideo = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                Log.d("VideoData**>  ", base64EncodedVideo);
                base64String = base64EncodedVideo.trim().replaceAll("\n", "");
                Log.d("VideoData**>  ", base64String);
                // Videos use the same timestamp-and-ticket pattern as images, but with the .mp4
                // extension.
                resultMediaFileName = new DateTime().getTime() + "-" + ticketID + ".mp4";
            }
        }
        else if(requestCode == SkustackCamera.CAMERA_PIC_REQUEST_HIGH_RES || requestCode == SkustackCamera.CAMERA_PIC_REQUEST_LOW_RES) // Result came from the camera
        {
            //send the data to the SkustackCamera object to handle the base64 String conversion, etc
            camera.resultPhoto(requestCode, resultCode, data);
            // For camera codes, resultPhoto hands the Intent to the camera helper to convert. The
            // base64 result is then read back from that same helper.
            base64String = camera.getResultBitmapBase64();
            resultMediaFileName = new DateTime().getTime() + "-" + ticketID + ".jpeg";
        }
        ConsoleLogger.infoConsole(getClass(), "WE MADE IT!");

        // The upload starts only if the ticket dialog is still the current one. Otherwise the
        // prepared data is dropped.
        if(DialogManager.getInstance().getDialog() instanceof CreateTicketDialog)
        {
            try {
                getModificationKey(ticketID,base64String, resultMediaFileName);
            } catch (IOException e) {
                Trace.printStackTrace(getClass(), e);
            }
        }
    }

    public void getModificationKey(int ticketID,String base64, String resultFileName) throws IOException {
        // With no cached key, one is fetched first and the attach runs in its success callback.
        // With a cached key, the attach runs at once. In both cases attachFileToTicket reads the
        // key from CurrentUser, not from the callback argument.
        if (CurrentUser.getInstance().getModificationKey().isEmpty()) {
            GetModificationKeyAPICall.getModificationKey(
                    modificationKey -> {
                        try {
                            attachFileToTicket(ticketID, base64,resultFileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Both callbacks are value-returning functions, so each ends by returning
                        // null once its work is done.
                        return null;
                    },
                    () -> {
                        // failure
                        ToastMaker.error(this, "Failed to get the modification key; cannot attach file to ticket!");
                        return null;
                    });
        } else {
            attachFileToTicket(ticketID, base64, resultFileName);

        }
    }

    public void attachFileToTicket(int ticketID, String base64, String resultFileName) throws IOException {
        Log.i("attachfilecall", "ticketID  = " + ticketID);
        Log.i("attachfilecall", "fileName = " + resultFileName);
        Log.i("attachfilecall", "file  = " + base64);
        AttachTicketBody attachTicketBody = new AttachTicketBody();

        Attachment attachment = new Attachment();
        // Removes the platform line separator, "\n" on Android, from the base64 text, so wrapped
        // output such as the camera helper's becomes one line.
        attachment.setFile(base64.replaceAll(System.getProperty("line.separator"), ""));
        attachment.setFileName(resultFileName);
        attachTicketBody.setAttachment(attachment);

        ContactAPIService contactAPIService = ApiUtils_New.getContactApiService();

        // The key is read from CurrentUser at call time. When it was just fetched, this relies on
        // the fetch having stored it there.
        attachTicketBody.setModificationKey(CurrentUser.getInstance().getModificationKey());


        // The progress dialog title ends with the ticket id, for example "Attaching file to ticket
        // 42". Both Retrofit callbacks dismiss it, so it closes on success, on an error status and
        // on a network failure.
        MaterialDialogManager.showIndeterminateProgressDialog(
                this,
                this.getString(R.string.attaching_file) + ticketID,
                this.getString(R.string.please_wait_msg),
                ContextCompat.getColor(this, R.color.colorPrimary));


        // enqueue runs the request in the background. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the toasts and dialog calls inside are made there.
        contactAPIService.attachToTicket(ticketID, attachTicketBody)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                        MaterialDialogManager.dismissIndeterminateProgressDialog();


                        if (response.isSuccessful()) {
                            ToastMaker.success(getString(R.string.successfully_added_file) + ticketID);
                        } else {
                            try {
                                // A non-2xx response body is parsed as JSON and its "message"
                                // field is shown. A null body, invalid JSON or a missing field
                                // throws, and the exception's own message is shown at the catch
                                // instead.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                ConsoleLogger.infoConsole(getClass(), jObjError.getString("message"));
                                ToastMaker.errorAndTrace(CommonActivity.this, "Failed to attach file to ticket " + jObjError.getString("message"));
                            } catch (Exception e) {
                                ToastMaker.errorAndTrace(CommonActivity.this, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                        MaterialDialogManager.dismissIndeterminateProgressDialog();


                        ConsoleLogger.infoConsole(getClass(), "onFailure called");
                        // onFailure covers transport errors such as no connection. Here no HTTP
                        // response exists, so the throwable's message is shown.
                        ToastMaker.error(t.getLocalizedMessage());
                        Trace.printStackTrace(getClass(), t);
                    }
                });
    }

    /**
     * Start activity with default transition animation
     *
     * @param targetClass target class to start activity
     */
    public void startActivityWithSlideTransition(Class<?> targetClass) {
        startActivityWithSlideTransition(targetClass, true);
    }

    /**
     * Start activity with default transition animation
     *
     * @param targetClass   target class to start activity
     * @param backAnimation true if reverse the animation when hit back button
     */
    public void startActivityWithSlideTransition(Class<?> targetClass, boolean backAnimation) {
        try {
            // Unlike the protected startNewActivity helpers, this wrapper catches everything. A
            // ClassCastException gets a specific log line naming the target class, and any other
            // exception is logged generically, so the caller never sees a launch failure.
            ActivityLauncher.getInstance()
                    .startActivityWithSlideTransition(this, targetClass, backAnimation);
        } catch (ClassCastException e) {
            Trace.printStackTrace(getClass(), e, "this.context was not instance of Activity. We couldn't open the next class, " + targetClass.getSimpleName());
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Start activity with default transition animation <br>
     * Extra data is stored in a Map object that will be converted to a Bundle
     * object
     *
     * @param targetClass target class to start next activity
     * @param objectMap   HashMap that will be turned into a Bundle to be passed to
     *                    next activity
     */
    public void startActivityWithSlideTransition_WithExtras(Class<?> targetClass, Map<String, Object> objectMap) {
        startActivityWithSlideTransition_WithExtras(targetClass, objectMap, true);
    }

    /**
     * Start activity with default transition animation <br>
     * Extra data is stored in a Map object that will be converted to a Bundle
     * object
     *
     * @param targetClass    target class to start next activity
     * @param objectMap      HashMap that will be turned into a Bundle to be passed to
     *                       next activity
     * @param isReverseAnim: true if reverse the animation when hit back button
     */
    public void startActivityWithSlideTransition_WithExtras(
            Class<?> targetClass,
            Map<String, Object> objectMap,
            boolean isReverseAnim) {
        try {
            // Same delegation and exception handling as startActivityWithSlideTransition. The
            // extras map is forwarded unchanged.
            ActivityLauncher.getInstance()
                    .startActivityWithSlideTransition_WithExtras(this, targetClass, objectMap, isReverseAnim);
        } catch (ClassCastException e) {
            Trace.printStackTrace(getClass(), e, "this.context was not instance of Activity. We couldn't open the next class, " + targetClass.getSimpleName());
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Activity Result Launcher configured for selecting gallery image for photo
     */
    ActivityResultLauncher<PickVisualMediaRequest> galleryLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        // PickVisualMedia returns a null Uri when the user leaves the picker without choosing
        // anything. Only a log line is written then.
        if (uri == null) { Log.d("PhotoPicker", "No media selected");
        } else {
            Log.d("PhotoPicker", "Selected Uri: " + uri.toString());

            // Only the file path column is requested, because the image is decoded straight from
            // disk below.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(
                    uri,filePathColumn, null,
                    null,null
            );
            // A null cursor means the Uri could not be queried, so nothing is decoded or sent.
            if (cursor == null) { Log.d("PhotoPicker", "Could not read the selected media"); return; }
            String imgDecodeablePath = null;
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Both conditions must hold: a first row must exist, and getColumnIndex must not
                // return -1 for a missing column. Otherwise the path stays null.
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    imgDecodeablePath = cursor.getString(columnIndex);
                }
            } finally {
                // The finally block closes the cursor even if reading the row throws.
                cursor.close();
            }
            if (imgDecodeablePath == null) { Log.d("PhotoPicker", "Could not read the selected media"); return; }

            Bitmap bitmap = BitmapFactory.decodeFile(imgDecodeablePath);

            // The camera helper holds the decoded bitmap and returns it as base64, the same
            // conversion used for camera photos.
            camera.setResultBitmap(bitmap); final String base64String = camera.getResultBitmapBase64();

            // The picked image is routed by the concrete subclass. The product image gallery
            // uploads it with the name "T-productID.png", and the transfer request progress screen
            // opens its add-photo dialog. Any other subclass does nothing with it.
            if(this instanceof ProductImageGalleryActivity) {
                final String productID = ((ProductImageGalleryActivity)this).getProductID();
                WebServiceCaller.productWarehouseImage_Add(this, productID, base64String, new DateTime().getTime() + "-" + productID + ".png");
            }
            else if(this instanceof WarehouseInventoryTransferRequestProgressActivity) {
                (                   (WarehouseInventoryTransferRequestProgressActivity)this)
                        .openAddPhotoToProductDialog(base64String);
            }
        } });

    /**
     * Both launchers are registered in field initializers, which run while the activity is
     * constructed. registerForActivityResult has to be called before the activity is started, and
     * this satisfies that. This launcher repeats the gallery branch of addOnActivityResult for the
     * photo picker.
     */
    ActivityResultLauncher<PickVisualMediaRequest> ticketLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (uri == null) { Log.d("PhotoPicker", "No media selected");
        } else {
            // As in onActivityResult, a picked item is processed only while a CreateTicketDialog
            // is the current dialog.
            if(DialogManager.getInstance().getDialog() instanceof CreateTicketDialog) {
                try {
                    String base64String = "";
                    String resultMediaFileName = "";

                    String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.MediaColumns.SIZE };
                    //get a new cursor for the MediaStore query
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    //move the cursor to the first record in the result
                    if (!cursor.moveToFirst()) { cursor.close(); return; }
                    //makes some indexes for the column data so we can access the results
                    int column_index = cursor.getColumnIndex(projection[0]);
                    int mime_index = cursor.getColumnIndex(projection[1]);
                    int mediaSize = cursor.getColumnIndex(projection[2]);
                    //gets the results themselves, might be empty depending on how we filled the cursor
                    String picturePath = cursor.getString(column_index);
                    String mimeType = cursor.getString(mime_index);
                    int fileLength = cursor.getInt(mediaSize);
                    //closes the cursor so we can release resources.
                    cursor.close();
                    // The prefix match works as in addOnActivityResult: "image/..." goes to the
                    // bitmap path and "video/..." to the streamed path.
                    if(mimeType.startsWith("image"))
                    {
                        //Decode the result into a bitmap
                        final Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                        //set the result bitmap of the SkustackCamera object to the returned one
                        camera.setResultBitmap(bitmap);
                        //get the result bitmap String of the SkustackCamera object
                        base64String = camera.getResultBitmapBase64();
                        resultMediaFileName = new DateTime().getTime() + "-" + ticketID + ".jpeg";
                    }
                    else if(mimeType.startsWith("video"))
                    {
                        InputStream videoInputStream = null;
                        try {
                            //open the video behind the Uri
                            videoInputStream = getContentResolver().openInputStream(uri);
                        } catch (FileNotFoundException fileNotFoundException) {
                            Trace.printStackTrace(getClass(), fileNotFoundException, "Could not open the selected video");
                            ToastMaker.error(this, "Could not open the selected video");
                            return;
                        }
                        //Buffer sized by the length of the video file, or a fixed size when that length is unknown
                        byte[] videoByteArray = new byte[fileLength > 0 ? fileLength : 8192];
                        //Output stream to convert video to byte array
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        try {
                            int length;
                            // Each chunk is copied by its actual length, as in
                            // addOnActivityResult, so a final partial read adds only the bytes it
                            // filled.
                            while ((length = videoInputStream.read(videoByteArray)) != -1) {
                                outputStream.write(videoByteArray, 0, length);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //close the input stream
                        System.out.println("converted!");
                        videoInputStream.close();
                        //get base64 encoded string
                        String base64EncodedVideo = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                        Log.d("VideoData**>  ", base64EncodedVideo);
                        base64String = base64EncodedVideo.trim().replaceAll("\n", "");
                        Log.d("VideoData**>  ", base64String);
                        resultMediaFileName = new DateTime().getTime() + "-" + ticketID + ".mp4";
                    }

                    final String resultBitmapBase64 = base64String;
                    final String fileName = resultMediaFileName;
                    try {
                        // Hands off to the same modification key and upload path used by the
                        // camera and gallery results.
                        getModificationKey(ticketID, resultBitmapBase64,fileName);
                    } catch (IOException e) {
                        Trace.printStackTrace(getClass(), e);
                    }
                } catch (NullPointerException | IOException e) {
                    Trace.printStackTrace(getClass(), e, "Could not open gallery. SkustackCamera object = NULL");
                }
            }
        } });

    public void openGalleryPhotoPicker() {
        // Limits the picker to images, matching galleryLauncher, which only decodes bitmaps.
        galleryLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    public void openTicketPhotoPicker() {
        // Allows both images and videos, because ticketLauncher has a branch for each MIME prefix.
        ticketLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                .build());
    }

    /**
     * Getters for {@link SkustackCamera} object for taking/selecting images
     */
    public SkustackCamera getCamera() {
        return this.camera;
    }

    public int getTicketID() {
        return this.ticketID;
    }

    /**
     * Set this before opening the ticket picker or camera, since the uploads and file names read
     * ticketID when the result arrives.
     */
    public void setTicketID(int ticketID) {
        this.ticketID = ticketID;
    }

    private String token;

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /*
    * This method provides the runtimePermission features to all the activities.
    * */

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // RequestPermissionsActivity is passed straight to the framework, skipping all handling
        // below.
        if(this instanceof RequestPermissionsActivity) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Each requested permission and each grant result is logged in order, so the pairs can be
        // matched up by position.
        ConsoleLogger.infoConsole(getClass(), "requestCode:" + requestCode);
        ConsoleLogger.infoConsole(getClass(), "permissions[]:");
        for (String permission : permissions)
            ConsoleLogger.infoConsole(getClass(), "   permission =" + permission);
        ConsoleLogger.infoConsole(getClass(), "grantResults[]:");
        for (int result : grantResults) {
            ConsoleLogger.infoConsole(getClass(), "   grant result =" + result);
        }
        switch (requestCode) {
            // camera permission
            case PermissionManager.MY_PERMISSIONS_REQUEST_CAMERA: {
                // Only grantResults[0] is read. An empty array, which the framework returns when
                // the request is interrupted, counts as denied and leads to the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The product image gallery opens the low-resolution camera when its downsize
                    // setting is on. Every other screen opens the high-resolution camera.
                    if(this instanceof ProductImageGalleryActivity) {
                        if(AppSettings.isDownsizeWarehouseImages())
                            camera.openCameraLowRes();
                        else camera.openCameraHighRes();
                    }
                    else {
                        camera.openCameraHighRes();
                    }
                } else {
                    Log.e(String.valueOf(getClass()), "Go to settings and enable permissions");
                    showGoToSettingsToEnablePermissionsDialog("Skustack features requiring use of the camera are now disabled because you have denied permissions." +
                            " You can enable permissions by navigating to your device settings. Required permissions are [CAMERA].");
                }
                break;
            }
            // gallery permission
            case PermissionManager.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Opens the gallery and returns, so this branch skips the super call at the
                    // end of the method.
                    camera.openGallery();
                    return;
                } else {
                    Log.e(String.valueOf(getClass()), "Go to settings and enable permissions");
                    showGoToSettingsToEnablePermissionsDialog("Skustack features requiring the ability to view and select images from you device's storage are now disabled because you have denied permissions." +
                            " You can enable permissions by navigating to your device settings. Required permissions are [Files and media].");
                }
                break;

            }
            // all required permissions
            case PermissionManager.REQUEST_MULTIPLE_PERMISSIONS: {
                // Handle all permission results
                Map<String, Integer> perms = new HashMap<>();
                if(grantResults.length > 0) {
                    // Pairs each permission name with its grant result by index, for example
                    // BLUETOOTH_SCAN with grantResults[1] if it was requested second.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Both Bluetooth permissions must be in the request. If either is absent, the
                    // request is ignored here. If both are present, both must be granted before
                    // the Bluetooth connection starts; otherwise the settings dialog is shown.
                    if (perms.containsKey("android.permission.BLUETOOTH_CONNECT") &&  perms.containsKey("android.permission.BLUETOOTH_SCAN")) {
                        if (perms.get("android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED &&
                                perms.get("android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED) {
                            Log.i(String.valueOf(getClass()), "BLUETOOTH_CONNECT permission granted");
                            if (this instanceof PairedBluetoothDeviceActivity) {
                                ((PairedBluetoothDeviceActivity) this).connectBT();
                            }
                        } else {
                            Log.e(String.valueOf(getClass()), "Go to settings and enable permissions");

                            showGoToSettingsToEnablePermissionsDialog("Skustack features requiring the ability to discover and connect to other Bluetooth devices are now disabled because you have denied permissions." +
                                    " You can enable permissions by navigating to your device settings. Required permissions are [Nearby devices].");
                        }
                    }
                }
                break;
            }
        }



        // Every case except the gallery grant reaches this call and forwards the results to the
        // framework.
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
    }

    protected String[] getRequiredPermissions() {
        try {
            // Reads every permission declared in the app manifest. A null or empty list, or any
            // lookup failure, gives an empty array instead.
            PackageInfo info =
                    getPackageManager()
                            .getPackageInfo(
                                    getPackageName(),
                                    PackageManager.GET_PERMISSIONS);
            String[] ps = info.requestedPermissions;
            if (ps != null && ps.length > 0) {
                return ps;
            } else {
                return new String[0];
            }
        } catch (Exception e) {
            return new String[0];
        }
    }

    protected boolean allPermissionsGranted() {
        // Returns false at the first permission not granted. With no declared permissions, the
        // loop never runs and the result is true.
        for (String permission : getRequiredPermissions()) {
            if (!isPermissionGranted(this, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same check over a caller-supplied array. An empty array also returns true.
     */
    protected  boolean allPermissionsGranted( String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(this, permission)) {
                return false;
            }
        }
        return true;
    }

    protected void getRuntimePermissions() {
            // Collects only the permissions not yet granted, so the system prompts just for those.
            List<String> allNeededPermissions = new ArrayList<>();
            for (String permission : getRequiredPermissions()) {
                if (!isPermissionGranted(this, permission)) {
                    allNeededPermissions.add(permission);
                }
            }

            // The request is sent only when something is missing, under
            // REQUEST_MULTIPLE_PERMISSIONS. Its results arrive in the multiple-permissions case of
            // onRequestPermissionsResult. If every permission is already granted, no callback
            // follows.
            if (!allNeededPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(
                        this, allNeededPermissions.toArray(new String[0]), PermissionManager.REQUEST_MULTIPLE_PERMISSIONS);
            }

    }
    protected boolean isPermissionGranted(Context context, String permission){
        // ContextCompat.checkSelfPermission compares the permission's state against
        // PERMISSION_GRANTED. The outcome is logged under this activity's toString.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            Log.i(String.valueOf(this), "Permission granted: " + permission);
            return true;
        }
        Log.i(String.valueOf(this), "Permission NOT granted: " + permission);
        return false;
    }
    protected void showShouldRequestPermissionDialog(final String message,final DialogClickListener dialogClickListener) {
        ConsoleLogger.infoConsole(getClass(), "showShouldRequestPermissionDialog called. message = " + message);
        try {
            // The map keys title, msg and pos give the dialog its title, body and positive button.
            // The caller's listener receives the button clicks.
            final Map objectMap = new HashMapBuilder()
                    .add("title", this.getString(R.string.permission))
                    .add("msg", message)
                    .add("pos", this.getString(R.string.OK))
                    .build();
            DialogManager.showMessage(this, objectMap, dialogClickListener);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void showShouldRequestPermissionDialog_WithCancelOption(final String message,final DialogClickListener dialogClickListener) {
        ConsoleLogger.infoConsole(getClass(), "showShouldRequestPermissionDialog called. message = " + message);
        try {
            // Adds a neg entry, giving the dialog a deny button in addition to OK.
            final Map objectMap = new HashMapBuilder()
                    .add("title", "Permission")
                    .add("msg", message)
                    .add("pos", this.getString(R.string.OK))
                    .add("neg", this.getString(R.string.deny))
                    .build();
            DialogManager.showMessage(this, objectMap, dialogClickListener);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showGoToSettingsToEnablePermissionsDialog(final String message) {
        ConsoleLogger.infoConsole(getClass(), "showGoToSettingsToEnablePermissionsDialog called. message = " + message);

        try {
            final Map objectMap = new HashMapBuilder()
                    .add("title", this.getString(R.string.enable_permissions))
                    .add("msg", message)
                    .add("pos", this.getString(R.string.OK))
                    .build();
            // The listener is an empty SimpleDialogClickListener subclass, adding no handling of
            // its own for the OK button.
            DialogManager.showMessage(this, objectMap, new SimpleDialogClickListener() {

            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void makeToastWarning(String s){
        // Shows the text as a warning toast attached to this activity.
        ToastMaker.warning(this,s);
    }
    protected boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // The argument is used as a package name. A NameNotFoundException means no such
            // package is installed, and the method returns false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);

            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;

        }
        return app_installed;

    }

}
