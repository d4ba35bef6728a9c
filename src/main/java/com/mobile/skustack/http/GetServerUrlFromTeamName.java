/*
 * Resolves a team name to its server information by calling the "server-by-team" GET service, then
 * either shows the fetched web service URL on the settings screen or goes on to log in. The
 * constructor picks the mode from the context type: a GeneralSettingsActivity context means fetch
 * only. onPreExecute shows a loading dialog, and onPostExecute parses the JSON reply, caches a
 * LoginHelper.ServerInfo built from it and then updates the settings view or calls
 * LoginManager.login with the username and password taken from extras. Because the base class is
 * told not to close the dialog, each branch closes it itself. Several error branches also send a
 * SplashActivity context on to the login screen.
 */
package com.mobile.skustack.http;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.activities.SplashActivity;
import com.mobile.skustack.activities.settings.GeneralSettingsActivity;
import com.mobile.skustack.helpers.LoginHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.LoginManager;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.WifiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetServerUrlFromTeamName extends JSONGet {

    private boolean isFetchOnly = false;
    public static boolean wasCalled;

    public GetServerUrlFromTeamName(Context context, Map<String, Object> params, Map<String, Object> extras) {
        // The method name is appended to the base URL by JSONGet.doInBackground, and params become
        // its query string.
        super(context, "server-by-team", params, extras);
        // Keeps the dialog open after the base onPostExecute so it stays up while login continues;
        // every branch below must close it.
        autoDismissLoadingDialog = false;
        // Decided once here. Every later branch reads this flag instead of checking the context
        // again.
        isFetchOnly = (context instanceof GeneralSettingsActivity);
    }

    public GetServerUrlFromTeamName(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!isFetchOnly) {
            // Static flag shared with LoginActivity. The dismissLoadingDialog override below sets
            // it back to false.
            LoginActivity.isLoadingDialogRunning = true;
            initLoadingDialog(context.getString(R.string.logging_into_skustack));
        } else {
            initLoadingDialog(context.getString(R.string.Fetching_Webservice_URL));
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Logs timing and pages the raw result. The dialog is not closed here because
        // autoDismissLoadingDialog is false.
        super.onPostExecute(result);
        try {
            // A null result, which doInBackground returns when the request throws, ends in the
            // NullPointerException branch below rather than the JSONException one.
            JSONObject jsonObject = new JSONObject(result);
            // An "ID" key is taken as a successful lookup. Any other reply goes to the error
            // branch.
            if (jsonObject.has("ID")) {
                // The team comes from the query params and is trimmed by getStringParam. The
                // username and password come from extras, which are never sent with this request.
                String team = getStringParam("team");
                String username = getStringExtra("username");
                String password = getStringExtra("password");
                ConsoleLogger.infoConsole(getClass(),
                        getClass().getSimpleName() + ":  getStringParam(\"team\") = " + team);
                // getString throws JSONException when the key is absent, which leads to the
                // webServiceURL_error toast below.
                final String webServiceUrl = jsonObject.getString("WebServiceUrl");
                if (webServiceUrl != null && webServiceUrl.length() > 0) {
                    // Added so the ServerInfo built from this object carries the team the user
                    // typed.
                    jsonObject.put("teamName", team);
                    LoginHelper.ServerInfo serverInfo = new LoginHelper.ServerInfo(jsonObject);
                    String serverInfoText = serverInfo.toString();
                    // The password is masked in this trace, while the username and team are
                    // written in full.
                    Trace.logInfoWithMethodName(context,
                            "Successfully fetched server info" + "\n" +
                                    "\n" + "@Params: team = " + team +
                                    "\n" + "@Extras: username = " + username + ", password = ******" +
                                    "\n" + serverInfoText, new Object() {
                            });
                    // Cached before the mode check, so the fetch-only and login paths both leave
                    // the new server info stored.
                    LoginHelper.cacheServerInfo(serverInfo);
                    try {
                        // In fetch-only mode the URL is shown on the settings screen and the task
                        // ends without logging in.
                        if (isFetchOnly) {
                            ((GeneralSettingsActivity) context).setServerUrlViewText(
                                    serverInfo.webServiceUrl, true);
                            dismissLoadingDialog();
                            ToastMaker.success(context, context.getString(R.string.Fetch_Success_Msg));
                            return;
                        }
                    } catch (ClassCastException e) {
                        Trace.printStackTrace(getClass(), e);
                        dismissLoadingDialog();
                        return;
                    }
                    // Login runs with the cached server info and a fresh Warehouse. On success the
                    // dialog is left for the login flow to handle.
                    boolean autoLoginSuccess = LoginManager.login(context,
                            username, password, team, new Warehouse());
                    if (!autoLoginSuccess) {
                        dismissLoadingDialog();
                        ToastMaker.genericErrorCheckLogFiles();
                    }
                } else {
                    // The reply had an ID but an empty web service URL. This path logs and shows
                    // an error but does not redirect to the login screen.
                    dismissLoadingDialog();
                    Trace.logErrorWithMethodName(context, "(webServiceUrl != null && webServiceUrl.length() > 0) == false.", new Object() {
                    });
                    ToastMaker.genericErrorCheckLogFiles(context);
                }
            } else {
                dismissLoadingDialog();
                StringBuilder errorBuilder = new StringBuilder();
                // Only the presence of a "Success" key is checked here. When a "Message" key is
                // present, its text is used for the toast.
                if (jsonObject.has("Success")) {
                    String message = "";
                    if (jsonObject.has("Message")) {
                        message = jsonObject.getString("Message");
                    }
                    errorBuilder.append(message);
                    errorBuilder.append(". GetServerUrlFromTeamName returned with Success = false.");
                    Trace.logErrorWithMethodName(context, errorBuilder.toString(), new Object() {
                    });
                    // The server message is preferred. If it is empty, the toast shows the built
                    // text, for example ". GetServerUrlFromTeamName returned with Success =
                    // false.".
                    ToastMaker.error((message.length() > 0) ? message : errorBuilder.toString());
                } else {
                    Trace.logErrorWithMethodName(context, "GetServerUrlFromTeamName failed. jsonObject.has(\"Success\") = FALSE", new Object() {
                    });
                    ToastMaker.error("GetServerUrlFromTeamName failed. jsonObject.has(\"Success\") = FALSE");
                }
                // Called from a splash screen, the user is moved to the login screen so the app is
                // not left stuck there.
                goToLoginActivityIfNeeded();
            }
        } catch (JSONException e) {
            dismissLoadingDialog();
            ToastMaker.error(context, context.getString(R.string.webServiceURL_error));
            Trace.printStackTrace(getClass(), context, e, "The response from GetServerUrlFromTeamName did not come back in JSON format.");
            ConsoleLogger.infoConsole(getClass(), "JSONException");
            goToLoginActivityIfNeeded();
        } catch (NullPointerException e) {
            ConsoleLogger.infoConsole(getClass(), "NullPointerException");
            dismissLoadingDialog();
            // A null reply with Wi-Fi off gets a Wi-Fi hint. With Wi-Fi on, it goes to
            // parseException, which also redirects.
            if (!WifiUtils.isWifiEnabled(context)) {
                ToastMaker.error(context, context.getString(R.string.verify_wifi));
                Trace.printStackTrace(getClass(), context, e, "The response from GetServerUrlFromTeamName came back NULL. This might mean that the Wifi isn't enabled so the HTTP call didn't work properly. Check Wifi 1st and make sure it's on and working.");
                goToLoginActivityIfNeeded();
            } else parseException(e);
        } catch (Exception e) {
            ConsoleLogger.infoConsole(getClass(), "Exception");
            dismissLoadingDialog();
            parseException(e);
        }
    }

    @Override
    protected void parseException(Exception e) {
        // Prints the trace and shows the exception's class name when the context is an Activity,
        // then redirects as the other error paths do.
        super.parseException(e);
        goToLoginActivityIfNeeded();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Keeps LoginActivity's flag in step with the dialog on every dismiss path, including
        // those in the base class.
        LoginActivity.isLoadingDialogRunning = false;
    }

    private void goToLoginActivityIfNeeded() {
        // Any other context, such as LoginActivity or GeneralSettingsActivity, is left as it is.
        if (context instanceof SplashActivity)
            ((SplashActivity) context).goToLoginActivity();
    }

}
