/*
 * Fetches the 4D Scale API key and team, and on success hands the key to the settings screen so it
 * can load its devices. The response only drives the UI when the context is a
 * Scale4DSettingsActivity: a non-blank key is saved to preferences as key and team joined by a
 * semicolon and passed to getDevices, while a blank or missing key marks no scales found and shows
 * an error toast. A non-2xx response toasts the message field of the JSON error body, and a
 * network failure toasts a localized failure text. On a response the dialog is dismissed only if
 * it was requested; on failure it is dismissed unconditionally.
 */
package com.mobile.skustack.retrofit.calls.scale4d;

import android.content.Context;
import android.util.Log;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.settings.Scale4DSettingsActivity;
import com.mobile.skustack.models.scale4d.ApiKey;
import com.mobile.skustack.retrofit.RetrofitCall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GetApiKey extends RetrofitCall<ApiKey> {

    /**
     * Kept so onResponse dismisses the dialog only when one was requested.
     */
    private boolean isShowLoadingDialog;

    public GetApiKey(Context context, Call<ApiKey> call, boolean isShowLoadingDialog) {
        super(context, call, isShowLoadingDialog);
        this.isShowLoadingDialog = isShowLoadingDialog;
    }

    @Override
    public void enqueue() {
        super.enqueue();
    }

    @Override
    public void onResponse(Call<ApiKey> call, Response<ApiKey> response) {
        super.onResponse(call, response);

        // Dismissed before any branch, so the dialog is gone before a toast appears or the device
        // lookup starts.
        if(isShowLoadingDialog) {
            dismissLoadingDialog();
        }

        ConsoleLogger.infoConsole(getClass(), "GetApiKey onResponse called");

        int statusCode = response.code();
        ConsoleLogger.infoConsole(getClass(), "response statusCode = " + statusCode);


        if (response.isSuccessful() == true) {
            ConsoleLogger.infoConsole(getClass(), "GetApiKey > onResponse > response.isSuccessful");
            // An empty body is handled like a blank key.
            ApiKey apiKey = response.body() != null ? response.body() : new ApiKey();
            // THE KEY VALUE ITSELF IS KEPT OUT OF THE LOG
            ConsoleLogger.infoConsole(getClass(), "apiKey: " + (apiKey.getApiKey() != null ? "<redacted>" : "null"));
            ConsoleLogger.infoConsole(getClass(), "team: " + apiKey.getTeam());

            // Holds the same value as apiKey.getApiKey() and is used here only for logging.
            String apiKeyToUse = apiKey.getApiKey();
            ConsoleLogger.infoConsole(getClass(), "api key to use: " + (apiKeyToUse != null ? "<redacted>" : "null"));

            // Any other context gets only log output from a successful response.
            if(mContext instanceof Scale4DSettingsActivity) {

                Scale4DSettingsActivity context = (Scale4DSettingsActivity)mContext;

                // Both null and the empty string count as no key; equalsIgnoreCase("") matches
                // only an empty string.
                if(apiKey.getApiKey() != null && !apiKey.getApiKey().equalsIgnoreCase("") ) {
                    ConsoleLogger.infoConsole(getClass(), "api key returned successfully > need to get devices");
                    // POST THE API KEY AND TEAM WITH DELIMITER
                    Skustack.postPref(
                            "Scale4DApiKey",
                            apiKey.getApiKey() + ";" + apiKey.getTeam());

                    // CALL GET DEVICES HERE
                    context.getDevices(apiKey.getApiKey());
                } else {
                    ConsoleLogger.infoConsole(getClass(), "Failed to get 4D Scale API Key.");
                    // Tells the settings screen that no scales are available, then toasts the
                    // failure.
                    context.setNoScalesFound();
                    ToastMaker.errorAndTrace(mContext, "Failed to get 4D Scale API Key.");
                }
            }
        } else {
            // STATUS IS NOT SUCCESSFUL
            ConsoleLogger.infoConsole(getClass(), "GetApiKey > onResponse > NOT response.isSuccessful");

            try {
                // Parses the error body as JSON and reads its message field; a non-JSON body or
                // one without a message field throws, and the catch toasts the exception message
                // instead.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                ConsoleLogger.infoConsole(getClass(), "response.errorBody() message: " + jsonObject.getString("message"));

                // On the settings screen a failed status also marks no scales found before the
                // toast is shown.
                if(mContext instanceof Scale4DSettingsActivity) {
                    Scale4DSettingsActivity context = (Scale4DSettingsActivity) mContext;
                    context.setNoScalesFound();
                }
                ToastMaker.error(mContext, jsonObject.getString("message"));
            } catch (Exception e) {
                ConsoleLogger.infoConsole(getClass(), "caught exception trying to get error msg from jsonobject.");
                ToastMaker.errorAndTrace(mContext, e.getMessage());
            }
        }

    }

    @Override
    public void onFailure(Call<ApiKey> call, Throwable t) {
        super.onFailure(call, t);
        // Unlike onResponse, this dismissal does not check isShowLoadingDialog.
        dismissLoadingDialog();
        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
        ConsoleLogger.errorConsole(getClass(), "GetApiKey Error Response");
        t.printStackTrace();
        Log.e("GetApiKey Error", "Error: " + t.getLocalizedMessage());
        ToastMaker.errorAndTrace(mContext, mContext.getString(R.string.failed_to_get_api_key));
        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
    }

}
