/*
 * Obtains and refreshes the global API token that is kept on CurrentUser. getToken hands a
 * still-valid cached token straight to onSuccess. Otherwise it posts the team name, username and
 * password, stores the whole response on CurrentUser, starts the refresh worker and passes the new
 * access token on. refreshToken is the worker side: it sends the stored token as a Bearer header
 * and completes the given Completer with success, failure or retry, which tells WorkManager
 * whether to stop or run again. Both methods share one lazily created service.
 */
package com.mobile.skustack.retrofit.api.calls;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.models.requests.rts.GetRTSTokenRequestBody;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.GlobalAPITokenService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.GlobalTokenRefreshWorker;
import com.mobile.skustack.utils.WorkManagerUtils;
import com.mobile.skustack.webservice.CreateTicket.GetTokenResponse;

import java.util.function.Function;
import java.util.function.Supplier;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlobalTokenAPICall
{
    /**
     * Created on first use by either getToken or refreshToken.
     */
    private static GlobalAPITokenService globalAPITokenService;

    /**
     * Returns true if the current {@link GetTokenResponse} object is not null,
     * its access token is not empty, and the current date time is before the
     * token expiration date time
     */
    private static boolean isTokenValid()
    {
        GetTokenResponse getTokenResponse = CurrentUser.getInstance().getGlobalApiToken();

        if (getTokenResponse == null)
        {
            return false;
        }

        String accessToken = getTokenResponse.getAccessToken();

        if (accessToken == null || accessToken.isEmpty())
        {
            return false;
        }

        // Only the expiry time decides validity once a non-empty token exists. For example, a
        // token valid until 10:00 is reused at 09:59, but at 10:00 or later a new request is sent.
        return getTokenResponse.getValidToDateTime().isAfterNow();
    }

    public static void getToken(
            Function<String, Void> onSuccess,
            Supplier<Void> onError)
    {
        // On the cached path onSuccess runs synchronously, before getToken returns; on the network
        // path it runs later from the Retrofit callback. Callers must work in both cases.
        if (isTokenValid())
        {
            String token = CurrentUser.getInstance().getGlobalApiToken().getAccessToken();
            onSuccess.apply(token);
            return;
        }

        if (globalAPITokenService == null)
            globalAPITokenService = ApiUtils_New.getGlobalTokenApiService();

        // A fresh token is requested with the stored team name, username and password, not with
        // the old token.
        GetRTSTokenRequestBody model = new GetRTSTokenRequestBody();

        model.setTeam(CurrentUser.getInstance().getTeamName());
        model.setUsername(CurrentUser.getInstance().getUsername());
        model.setPassword(CurrentUser.getInstance().getPassword());

        globalAPITokenService.getToken(model)
            .enqueue(new Callback<GetTokenResponse>()
            {
                @Override
                public void onResponse(
                    Call<GetTokenResponse> call,
                    Response<GetTokenResponse> response)
                {
                    ConsoleLogger.infoConsole(getClass(), "getToken() onResponse() called ");
                    ConsoleLogger.infoConsole(getClass(), response.message());

                    if (response.isSuccessful())
                    {
                        Log.i("LOG", "post submitted to API." + call.request().body().toString());

                        // The full response, including its expiry, is stored so that isTokenValid
                        // can reuse it on later calls.
                        CurrentUser.getInstance().setGlobalApiToken(response.body());

                        GetTokenResponse model = response.body();

                        String token = model.getAccessToken();

                        ConsoleLogger.infoConsole(getClass(), "TOKEN = <redacted>");

                        // The refresh worker is started after each newly fetched token, before
                        // onSuccess runs.
                        WorkManagerUtils.startTokenRefreshWorker(
                            GlobalTokenRefreshWorker.class);

                        onSuccess.apply(token);

                    }
                    else
                    {
                        try
                        {

                            String s = response.errorBody().string();
                            JSONObject errorJSON = new JSONObject(s);
                            ConsoleLogger.infoConsole(getClass(), errorJSON.getString("message"));
                            // On an HTTP error the server's message is shown as a toast before
                            // onError runs.
                            ToastMaker.error(Skustack.getContext(), errorJSON.getString("message"));

                            // onError also runs when parsing throws, after the exception toast.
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
                    Call<GetTokenResponse> call,
                    Throwable t)
                {
                    ConsoleLogger.errorConsole(getClass(), "Unable to submit post to API.");

                    // A network failure shows fixed text instead of the throwable's message, then
                    // calls onError.
                    Toast.makeText(Skustack.getContext(), "Token not provided",Toast.LENGTH_SHORT).show();

                    onError.get();
                }
            });
    }

    /**
     * Used by the refresh worker. The request is enqueued here and the same callback is returned;
     * the worker's result is delivered only through callbackResult.
     */
    public static Callback<Void> refreshToken(
            CallbackToFutureAdapter.Completer<ListenableWorker.Result> callbackResult)
    {
        if (globalAPITokenService == null)
            globalAPITokenService = ApiUtils_New.getGlobalTokenApiService();

        // Needs a stored token: a null stored token throws here before any request is sent. The
        // current access token is sent, not the credentials that getToken uses.
        String authorization = "Bearer " + CurrentUser.getInstance().getGlobalApiToken().getAccessToken();

        Callback<Void> callback = new Callback<Void>()
        {
            @Override
            public void onResponse(
                    Call<Void> call,
                    Response<Void> response)
            {
                ConsoleLogger.infoConsole(getClass(), "getToken() onResponse() called ");
                ConsoleLogger.infoConsole(getClass(), response.message());

                if (response.isSuccessful())
                {
                    Log.i("LOG", "post submitted to API." + call.request().body().toString());

                    // The future is completed with success first, and then the refresh worker is
                    // started again for the next cycle.
                    callbackResult.set(ListenableWorker.Result.success());

                    WorkManagerUtils.startTokenRefreshWorker(
                            GlobalTokenRefreshWorker.class);
                }
                else
                {
                    try
                    {
                        String s = response.errorBody().string();
                        JSONObject errorJSON = new JSONObject(s);
                        String message = errorJSON.getString("message");
                        ConsoleLogger.infoConsole(getClass(), message);

                        // An unauthorized message ends the work with failure, so WorkManager does
                        // not run it again. A server-flooded message sets retry only after a
                        // delay. Any other message sets retry at once.
                        if (WorkManagerUtils.isUnauthorized(message))
                        {
                            callbackResult.set(ListenableWorker.Result.failure());
                        }
                        else if (WorkManagerUtils.isServerFlooded(message))
                        {
                            // Wait 15 minutes before asking for a retry
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    () -> callbackResult.set(ListenableWorker.Result.retry()), 900000L);
                        }
                        else
                        {
                            callbackResult.set(ListenableWorker.Result.retry());
                        }
                    } catch (Exception e)
                    {
                        // An error body that cannot be parsed, or that lacks "message", also leads
                        // to retry.
                        callbackResult.set(ListenableWorker.Result.retry());
                    }
                }
            }

            @Override
            public void onFailure(
                    Call<Void> call,
                    Throwable t)
            {
                ConsoleLogger.errorConsole(getClass(), "Unable to submit post to API.");

                // Network failures are classified by the throwable's message, using the same
                // three-way choice as the HTTP error branch.
                if (WorkManagerUtils.isUnauthorized(t.getMessage()))
                {
                    callbackResult.set(ListenableWorker.Result.failure());
                }
                else if (WorkManagerUtils.isServerFlooded(t.getMessage()))
                {
                    // This is the same 900000 ms wait as the error branch, after which retry
                    // is set.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> callbackResult.set(ListenableWorker.Result.retry()), 900000L);
                }
                else
                {
                    // Any other network failure sets retry at once.
                    callbackResult.set(ListenableWorker.Result.retry());
                }
            }
        };

        globalAPITokenService.refresh(authorization).enqueue(callback);
        return callback;
    }
}
