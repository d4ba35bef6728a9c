/*
 * Screen for connecting the app to its server. From a team name it fetches the server URLs with a
 * Retrofit call and caches them through LoginHelper. It then tests typed credentials against the
 * cached servers. A second set of fields prints a login QR code. Button clicks are routed by their
 * String tags, and a menu item clears cached login data, server data and the cache directory after
 * confirmation. Cached server and login details fill the fields when the screen is created.
 */
package com.mobile.skustack.activities.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.exactship.tasks.Login2DBarcodeAPITask;
import com.mobile.skustack.helpers.LoginHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.manager.ServerManager;
import com.mobile.skustack.models.barcode2d.Login2DBarcode;
import com.mobile.skustack.models.responses.ServerByTeamResponse;
import com.mobile.skustack.retrofit.api.ApiSkustack;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.TextViewUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * GeneralSettingsActivity handles the tasks that relate to obtaining a server IP address.
 */
public class GeneralSettingsActivity extends CommonActivity implements View.OnClickListener {

    private TextView serverUrlView;
    private EditText teamNameField;
    private EditText usernameField;
    /**
     * The first team, username and password fields are used for fetching and testing; the "2"
     * fields are read only when printing the barcode.
     */
    private EditText passwordField;
    private EditText usernameField2;
    private EditText passwordField2;
    private EditText teamNameField2;

    /**
     * Tags are compared case-insensitively in `onClick`; the fetch button's tag is the literal
     * "getServer".
     */
    private final String TAG_TEST_CREDS = "testCreds";
    private final String TAG_PRINT_2DBARCODE = "print2DBarcode";


    public GeneralSettingsActivity() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_general_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = false;

        // Only the cache item is handled here; every other item goes to the parent class.
        if(item.getItemId() == R.id.deleteCache) {
            Log.i("generalsettings", "clear cache selected");
            clearApplicationData(getApplicationContext());
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_server);
        setupToolbar();

        teamNameField       = (EditText) findViewById(R.id.teamNameField);
        serverUrlView       = (TextView) findViewById(R.id.serverUrlView);
        usernameField       = (EditText) findViewById(R.id.usernameField);
        passwordField       = (EditText) findViewById(R.id.passwordField);
        teamNameField2      = (EditText) findViewById(R.id.teamNameField2);
        usernameField2      = (EditText) findViewById(R.id.usernameField2);
        passwordField2      = (EditText) findViewById(R.id.passwordField2);

        ((Button) findViewById(R.id.getServerUrlButton)).setOnClickListener(this);
        ((Button) findViewById(R.id.testServerUrlButton)).setOnClickListener(this);
        ((Button) findViewById(R.id.print2DBarcodeButton)).setOnClickListener(this);

        /**
         * fetch the cached server information and display it
         */
        LoginHelper.ServerInfo info = LoginHelper.fetchCachedServerInfo();
        // Cached values may be empty; `setServerUrlViewText` hides the URL view in that case.
        String webserviceUrl = info.webServiceUrl;
        setTeamNameFieldText(info.teamName);
        // Puts the cursor after the restored team name so typing continues at the end.
        EditTextUtils.setCursorEnd(teamNameField);
        setServerUrlViewText(webserviceUrl);

        /**
         * also display any cached login information
         */
        LoginHelper.CachedLoginInfo loginInfo = LoginHelper.fetchCachedLoginInfo();
        String username = loginInfo.username;
        String password = loginInfo.password;

        usernameField.setText(username);
        passwordField.setText(password);
    }

    /**
     * Running on UI thread
     */
    public void getWebserviceUrl() {
        /**
         * first, get the input from the server name field
         */
        String teamName = getTeamName();

        /**
         * validate the user input
         */
        if(teamName.isEmpty()) {
            // An empty team name stops here with a toast and sends no request.
            ToastMaker.error(
                this,
                getString(R.string.forgot_team_name_error)
            );
            return;
        }

        getServerFromTeam(teamName);
    }

    private void getServerFromTeam(String teamName) {
        // A fresh API client and call are made on each fetch.
        ApiSkustack api = ApiSkustack.Factory.create();
        final String team = teamName;
        // The call is created before the dialog so that both dialog callbacks can cancel it.
        final Call<ServerByTeamResponse> postCall = api.getServerFromTeamName(teamName);
        /**
         * show indeterminate dialog with a cancel button
         */
        MaterialDialogManager.showIndeterminateProgressDialog(
            this,
            getString(R.string.Fetching_Webservice_URL),
            getString(R.string.please_wait_msg),
            getResources().getColor(R.color.colorAccent),
            null,
            (di) -> {
                // Both callbacks cancel the same call. Retrofit reports a cancelled call through
                // `onFailure`, which closes the progress dialog.
                postCall.cancel();
            },
            (di) -> {
                postCall.cancel();
            }
        );


        // Runs the request in the background; Retrofit on Android delivers these callbacks on the
        // main thread, so views can be updated directly.
        postCall.enqueue(new Callback<ServerByTeamResponse>() {
            @Override
            public void onResponse(Call<ServerByTeamResponse> call, Response<ServerByTeamResponse> response) {
                try {
                    // body() is null for a non-2xx response. The toString below then throws, and
                    // the catch shows the generic error toast.
                    ServerByTeamResponse serverResponse = response.body();
                    ConsoleLogger.infoConsole(getClass(), "response: " + serverResponse.toString());
                    // A non-null message counts as a server-side error: its text is shown and
                    // nothing is cached.
                    if(serverResponse.getMessage() != null) {
                        MaterialDialogManager.dismissIndeterminateProgressDialog();
                        ToastMaker.error(
                            GeneralSettingsActivity.this,
                            getString(R.string.Failed_Fetch_Error) + serverResponse.getMessage()
                        );
                        return;
                    }
                    // The URLs come from the response, but the team name is the one typed in by
                    // the user.
                    LoginHelper.ServerInfo info = new LoginHelper.ServerInfo();
                    info.webServiceUrl = serverResponse.getWebServiceUrl();
                    info.alphaServerUrl = serverResponse.getAlphaServerUrl();
                    info.deltaServerUrl = serverResponse.getDeltaServerUrl();
                    info.apiUrl = serverResponse.getApiUrl();
                    info.id = serverResponse.getID();
                    info.teamName = team;
                    info.isTerriformerClient = serverResponse.getIsTerriformerClient();

                    String tn = "@Params: team = " + team;
                    // The username and password are left blank in this log line.
                    String u = "\n@Extras: username = , password = \n";
                    String s = String.valueOf(info);
                    String msg = "Successfully fetched server info\n\n" + tn + u + s;
                    Trace.logInfoWithMethodName(GeneralSettingsActivity.this, msg, new Object(){});

                    // Cached before the view is updated, because `testServer` reads the server
                    // info from the cache, not from the screen.
                    LoginHelper.cacheServerInfo(info);
                    // Passing true makes the shown URL blink to mark a fresh result.
                    setServerUrlViewText(info.webServiceUrl, true);
                    MaterialDialogManager.dismissIndeterminateProgressDialog();
                    ToastMaker.success(
                        GeneralSettingsActivity.this,
                        getString(R.string.Fetch_Success_Msg)
                    );
                } catch (Exception e) {
                    // Any exception in handling the response closes the dialog and shows a toast
                    // without the server's message.
                    Trace.printStackTrace(this.getClass(), e);
                    MaterialDialogManager.dismissIndeterminateProgressDialog();
                    ToastMaker.error(
                        GeneralSettingsActivity.this,
                        getString(R.string.Failed_Fetch_Error)
                    );
                }
            }

            @Override
            public void onFailure(Call<ServerByTeamResponse> call, Throwable t) {
                // Network failures and user cancels both end here; the dialog is closed with no
                // toast.
                Trace.printStackTrace(this.getClass(), t);
                MaterialDialogManager.dismissIndeterminateProgressDialog();
            }
        });
    }

    /**
     * Running on UI thread
     */
    public void testServer() {

        /**
         * first, check if a server URL has been set
         */
        String serverUrl = getServerUrl();
        // The URL view is empty until a fetch succeeds or a cached URL is restored.
        if(serverUrl.isEmpty()) {
            ToastMaker.error(this, getString(R.string.First_Click_Get_WebService_Error));
            return;
        }

        /**
         * next, validate the user-input credentials
         */
        String username = getUsername();
        // Checks run in order: server URL, then username, then password. The first failure shows
        // its toast and stops.
        if(username.isEmpty()) {
            ToastMaker.error(this, getString(R.string.forgot_username_error));
            return;
        }
        String password = getPassword();
        if(password.isEmpty()) {
            ToastMaker.error(this, getString(R.string.forgot_password_error));
            return;
        }

        /**
         * now test the new credentials
         */
        Trace.logActionWithMethodName(
                this,
                "testServer() called. Trying to validate credentials and server url. Fetching cached ServerInfo now",
                new Object(){}
        );
        // Servers are set up from the cached info rather than the shown text, and then the login
        // is tried with the typed credentials.
        LoginHelper.ServerInfo info = LoginHelper.fetchCachedServerInfo();
        ServerManager.getInstance().initServers(info);
        WebServiceCaller.testLogin(this, username, password);
    }

    public void print2DBarcode() {
        String teamName = "";
        // Each missing field counts as an empty string, so the task always gets three non-null
        // values.
        if(teamNameField2 != null) {
            teamName = EditTextUtils.getStringFromEditText(teamNameField2);
        }

        String username = "";
        if(usernameField2 != null) {
            username = EditTextUtils.getStringFromEditText(usernameField2);
        }

        String password = "";
        if(passwordField2 != null) {
            password = EditTextUtils.getStringFromEditText(passwordField2);
        }

        ConsoleLogger.infoConsole(getClass(), "print2DBarcode called");

        // Final copies, so the anonymous task subclass can read the values in `onPostExecute`.
        final String team = teamName, user = username, pass = password;
        try {
            // The task runs in the background and prints from onPostExecute, so the screen does
            // not wait for the server. A failed request leaves qrCodePng null, and then nothing is
            // printed.
            Login2DBarcodeAPITask task = new Login2DBarcodeAPITask(this) {
                @Override
                protected void onPostExecute(Bitmap qrCodePng) {
                    String username = user;
                    if(qrCodePng != null) {
                        ConsoleLogger.infoConsole(getClass(), "GOT QR CODE PNG FROM ASYNC TASK!");

                        // A username longer than 16 characters goes through `cutStringAtLength`
                        // with 14. Only the printed label changes; the task was already started
                        // with the full name.
                        if(username.length() > 16) {
                            username = StringUtils.cutStringAtLength(username, 14, true);
                        }

                        ConsoleLogger.infoConsole(getClass(), "username with line breaks: " + username);
                        Login2DBarcode model = new Login2DBarcode(team, username, pass, qrCodePng);
                        PrinterManager.getInstance().printLogin2DBarcode_PNG(model);
                        ConsoleLogger.infoConsole(getClass(), "finished trying to print login 2d barcode from png");
                    }else {
                        ConsoleLogger.infoConsole(getClass(), "FAILED TO GET QR CODE PNG FROM ASYNC TASK!");
                    }
                }
            };
            task.execute(teamName, username, password);
        }catch(Exception e) {
            ToastMaker.makeShortToast(this,  e.getMessage());
            Log.e("Error Connection", e.getMessage());
        }
    }

    public void setTeamNameFieldText(String text) {
        try {
            teamNameField.setText(text);
        }catch(Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public void setServerUrlViewText(String text) {
        setServerUrlViewText(text, false);
    }

    /**
     * A null or empty text clears the view and hides it (GONE); any other text is shown. The 1500
     * ms blink in the accent colour runs only when highlight is true and the view is visible.
     */
    public void setServerUrlViewText(String text, boolean highlight) {
        if(serverUrlView != null) {
            boolean serverIsSet = text != null && !text.isEmpty();
            serverUrlView.setText(!serverIsSet ? "" : text);
            serverUrlView.setVisibility(
                !serverIsSet ? View.GONE : View.VISIBLE
            );
            if(highlight && serverUrlView.getVisibility() == View.VISIBLE) {
                TextViewUtils.blink(
                    1500L,
                    getResources().getColor(R.color.colorAccent),
                    serverUrlView
                );
            }
        } else {
            Trace.logErrorWithMethodName(
                this,
                "Failed to set the serverUrlView text because serverUrlView == null",
                new Object(){}
            );
        }
    }

    /**
     * Each getter below falls back to an empty string when its view is missing, so callers can
     * call isEmpty directly.
     */
    public String getServerUrl() {
        String ret = "";
        if(serverUrlView != null) {
            ret = TextViewUtils.getStringFromTextViewAndTrimAll(serverUrlView);
        }
        return ret;
    }

    public String getUsername() {
        String ret = "";
        if(usernameField != null) {
            ret = EditTextUtils.getStringFromEditText(usernameField);
        }
        return ret;
    }

    public String getPassword() {
        String ret = "";
        if(passwordField != null) {
            ret = EditTextUtils.getStringFromEditText(passwordField);
        }
        return ret;
    }

    public String getTeamName() {
        String ret = "";
        if(teamNameField != null) {
            ret = EditTextUtils.getStringFromEditText(teamNameField);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // Views without a String tag are ignored. Tags are matched case-insensitively against the
        // three known values, and unknown tags do nothing.
        if(v != null && v.getTag() != null) {
            if(v.getTag() instanceof String) {
                String tag = (String) v.getTag();
                if(tag.equalsIgnoreCase("getServer")) {
                    getWebserviceUrl();
                } else if(tag.equalsIgnoreCase(TAG_TEST_CREDS)) {
                    testServer();
                } else if(tag.equalsIgnoreCase(TAG_PRINT_2DBARCODE)) {
                    print2DBarcode();
                }
            }
        }
    }

    /**
     * Only shows a confirmation dialog; nothing is cleared unless the positive button is pressed.
     * The context passed in supplies the cache directory.
     */
    public void clearApplicationData(Context context) {

        Map<String, Object> map = new HashMap<>();
        map.put("title", getString(R.string.Delete_Cache));
        map.put("msg", getString(R.string.Delete_Cache_Warning));
        map.put("pos", getString(R.string.Delete));
        map.put("neg", getString(R.string.Cancel));
        DialogManager.showMessage(this, map, new SimpleDialogClickListener(){
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                // On-screen fields are cleared first, then the cached login info and cached server
                // info, and last the cache directory.
                setServerUrlViewText("");
                setTeamNameFieldText("");
                usernameField.setText("");
                passwordField.setText("");
                LoginHelper.cacheLoginInfo("", "");
                LoginHelper.clearLoginInfoCache();
                LoginHelper.clearServerInfoCache();
                try {
                    File cache = context.getCacheDir();
                    // A failed or throwing delete is caught, so the dialog is still dismissed
                    // afterwards.
                    GeneralSettingsActivity.deleteDir(cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has entries. The
     * first child that cannot be deleted stops the walk and returns false, leaving the rest in
     * place. On success the given directory itself is removed too. A null or missing path returns
     * false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = GeneralSettingsActivity.deleteDir(new File(dir, children[i]));
                Log.i("deleteDir ", String.valueOf(success));
                if (!success) {
                    Log.i("deleteDir ", "false");
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

}
