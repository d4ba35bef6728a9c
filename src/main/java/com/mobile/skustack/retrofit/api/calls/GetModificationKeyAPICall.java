/*
 * Fetches the team's modification key using a global API token and caches the key on CurrentUser.
 * GlobalTokenAPICall.getToken supplies the token, either cached or freshly requested, and the key
 * request runs only inside that token callback. The token is sent as a Bearer header. Every
 * outcome of the key request ends in exactly one callback: onSuccess with the stored key, or
 * onError after a toast.
 */
package com.mobile.skustack.retrofit.api.calls;

import android.util.Log;
import android.widget.Toast;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.models.contact.TeamAndModificationKeyResponse;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.function.Function;
import java.util.function.Supplier;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetModificationKeyAPICall
{

    /**
     * onSuccess receives the key after it has been stored. onError runs on any HTTP error and
     * on a network failure. A failed token fetch only shows a toast and does not call onError.
     */
    public static void getModificationKey(
            Function<String, Void> onSuccess,
            Supplier<Void> onError)
    {
        GlobalTokenAPICall.getToken(
            token -> {

                // The token gets the "Bearer " prefix here, unlike the light wall calls, which
                // pass the BaseTokenAPICall token unchanged.
                ApiUtils_New
                    .getContactApiService()
                    .getModificationKey("Bearer " + token)
                    .enqueue(new Callback<TeamAndModificationKeyResponse>()
                    {
                        @Override
                        public void onResponse(
                            Call<TeamAndModificationKeyResponse> call,
                            Response<TeamAndModificationKeyResponse> response)
                        {
                            // getClass() here names the anonymous callback class, and the log text
                            // mentions getToken even though this is the modification key response.
                            ConsoleLogger.infoConsole(getClass(), "getToken() onResponse() called ");
                            ConsoleLogger.infoConsole(getClass(), response.message());

                            if (response.isSuccessful())
                            {
                                Log.i("LOG", "post submitted to API.");
                                TeamAndModificationKeyResponse model =
                                    response.body();

                                String modificationKey = model.getModificationKey();

                                // Stored before onSuccess runs, so code inside the callback
                                // already sees the new key on CurrentUser.
                                CurrentUser.getInstance().setModificationKey(modificationKey);
                                onSuccess.apply(modificationKey);
                            }
                            else
                            {
                                try
                                {

                                    // The error body is read once as a string. Its "message" field
                                    // is logged and shown as a toast before onError runs.
                                    String s = response.errorBody().string();
                                    JSONObject errorJSON = new JSONObject(s);
                                    ConsoleLogger.infoConsole(getClass(), errorJSON.getString("message"));
                                    ToastMaker.error(Skustack.getContext(), errorJSON.getString("message"));

                                    // When the error body is not JSON with a "message" field,
                                    // the catch shows the exception toast and calls onError.
                                    onError.get();
                                } catch (Exception e)
                                {
                                    ToastMaker.errorAndTrace(Skustack.getContext(), e.getMessage());
                                    onError.get();
                                }
                            }
                        }

                        @Override
                        public void onFailure(
                            Call<TeamAndModificationKeyResponse> call,
                            Throwable t)
                        {
                            ConsoleLogger.errorConsole(getClass(), "Unable to submit post to API.");

                            // A network failure shows fixed text rather than the throwable's
                            // message, then calls onError, so the caller hears of it just as it
                            // does for an HTTP error.
                            Toast.makeText(Skustack.getContext(), "Modification key not provided",Toast.LENGTH_SHORT).show();
                            onError.get();
                        }
                    });

                return null;
            },
            () -> {

                // Token failures stop here: the key request is never sent and neither onSuccess
                // nor onError is called.
                ToastMaker.error(
                    Skustack.getContext(),
                    "Failed to get the Global API Token; "
                    + "cannot retrieve modification key!!");

                return null;
            });
    }
}
