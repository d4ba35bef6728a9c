/*
 * Fetches the list of 4D Scale devices for the settings screen. A successful response with at
 * least one device hands the list to Scale4DSettingsActivity and then finishes its setup, while a
 * null or empty list marks no scales found instead. Contexts other than that activity get only log
 * output. A non-2xx response toasts the message field of the JSON error body, and a network
 * failure dismisses the dialog and toasts a failure text.
 */
package com.mobile.skustack.retrofit.calls.scale4d;

import android.content.Context;
import android.util.Log;

import com.mobile.skustack.activities.settings.Scale4DSettingsActivity;
import com.mobile.skustack.models.scale4d.Device;
import com.mobile.skustack.retrofit.RetrofitCall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GetDevices extends RetrofitCall<List<Device>> {

    /**
     * Kept so onResponse dismisses the dialog only when one was requested.
     */
    private boolean isShowLoadingDialog;

    public GetDevices(Context context, Call<List<Device>> call, boolean isShowLoadingDialog) {
        super(context, call, isShowLoadingDialog);
        this.isShowLoadingDialog = isShowLoadingDialog;
    }

    @Override
    public void enqueue() {
        super.enqueue();
    }

    @Override
    public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
        super.onResponse(call, response);
        // Dismissed first, so the dialog is closed before the screen is updated or a toast
        // appears.
        if(isShowLoadingDialog) {
            dismissLoadingDialog();
        }
        int statusCode = response.code();
        ConsoleLogger.infoConsole(getClass(), "response statusCode = " + String.valueOf(statusCode));

        if(response.isSuccessful() == true) {
            ConsoleLogger.infoConsole(getClass(), "GetDevices > onResponse > response.isSuccessful");
            List<Device> devicesFromAPI = response.body();

            // A null body is logged as 0 so this line cannot throw.
            ConsoleLogger.infoConsole(getClass(), "devicesFromAPI: " + (devicesFromAPI != null ? devicesFromAPI.size() : 0));

            if(mContext instanceof Scale4DSettingsActivity) {
                ConsoleLogger.infoConsole(getClass(), "mContext instanceof Scale4DSettingsActivity");
                Scale4DSettingsActivity context = (Scale4DSettingsActivity) mContext;

                // The null check comes first, so size() is only called on a present list; an empty
                // list is handled the same as a missing one.
                if(devicesFromAPI != null && devicesFromAPI.size() > 0) {
                    ConsoleLogger.infoConsole(getClass(), "devicesFromAPI.size(): " + devicesFromAPI.size());
                    // The devices are set before finishInit runs, so the list is already in place
                    // for that step.
                    context.setDevices(devicesFromAPI);
                    context.finishInit();
                } else {
                    ConsoleLogger.infoConsole(getClass(), "no devices found from api");
                    context.setNoScalesFound();
                }
            }

        } else {
            ConsoleLogger.infoConsole(getClass(), "GetDevices > onResponse > NOT response.isSuccessful");

            try {
                // Only the message field is read and toasted; unlike GetApiKey, a failed status
                // here does not tell the settings screen that no scales were found.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                ConsoleLogger.infoConsole(getClass(), "response.errorBody() message: " + jsonObject.getString("message"));
                ToastMaker.error(mContext, jsonObject.getString("message"));
            } catch (Exception e) {
                ConsoleLogger.infoConsole(getClass(), "caught exception trying to get error msg from jsonobject.");
                // IF THE RESPONSE ERROR BODY IS NOT IN JSON FORMAT,
                // JSONOBJECT CANNOT BE CREATED AND AN EXCEPTION GETS THROWN
                ToastMaker.errorAndTrace(mContext, e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<List<Device>> call, Throwable t) {
        super.onFailure(call, t);
        // Dismissed whatever isShowLoadingDialog holds.
        dismissLoadingDialog();
        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
        ConsoleLogger.errorConsole(getClass(), "GetDevices Error Response");
        t.printStackTrace();
        Log.e("GetDevices Error", "Error: " + t.getLocalizedMessage());
        ToastMaker.errorAndTrace(mContext, "Failed to get device last state.");
        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
    }
}
