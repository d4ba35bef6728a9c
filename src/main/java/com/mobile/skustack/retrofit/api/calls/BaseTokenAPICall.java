/*
 * Gets and renews the bearer token for the API service, which is kept in CurrentUser. getToken
 * passes a stored token that has not expired straight to onSuccess. Otherwise it requests a new
 * token with the user's saved credentials, stores it, starts the refresh worker and then calls
 * onSuccess; on any error it calls onError. refreshToken is used from a WorkManager worker: it
 * posts the stored token and turns the outcome into success, failure or retry through the given
 * Completer. Both methods share the static service, which is created the first time either one
 * needs it.
 */
package com.mobile.skustack.retrofit.api.calls;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.models.requests.putToLight.GetTokenBody;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.LightWallAPIService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BaseTokenRefreshWorker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.WorkManagerUtils;
import com.mobile.skustack.webservice.CreateTicket.GetTokenResponse;

import java.util.function.Function;
import java.util.function.Supplier;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseTokenAPICall {

    /**
     * This field is public and static, so every caller shares one service, and code outside this
     * class can replace it.
     */
    public static LightWallAPIService tokenApiService;

    public static void getToken(Function<String, Void> onSuccess, Supplier<Void> onError){

        // A valid token calls onSuccess synchronously, before getToken returns; a refreshed token
        // calls it later from the Retrofit callback.
        if(isTokenValid()) {
            GetTokenResponse token = CurrentUser.getInstance().getBaseApiToken();
            // For example, token type "Bearer" and access token "abc" give "Bearer abc".
            String tokenString = token.getTokenType() + " " + token.getAccessToken();
            onSuccess.apply(tokenString);
        }else{
            if (tokenApiService == null) {
                tokenApiService = ApiUtils_New.getApiService();
            }

            GetTokenBody getTokenBody = new GetTokenBody();
            getTokenBody.setUsername(CurrentUser.getInstance().getUsername());
            getTokenBody.setPassword(CurrentUser.getInstance().getPassword());

            tokenApiService.getToken(getTokenBody).enqueue(new Callback<GetTokenResponse>() {
                @Override
                public void onResponse(
                        Call<GetTokenResponse> call,
                        Response<GetTokenResponse> response) {

                    ConsoleLogger.infoConsole(getClass(), "getToken() onResponse() called ");
                    ConsoleLogger.infoConsole(getClass(), response.message());
                    if (response.isSuccessful()) {
                        Log.i("LOG",
                                "post submitted to API." + call.request().body().toString());
                        // The new token is stored before onSuccess runs, so a later getToken call
                        // takes the valid-token path.
                        CurrentUser.getInstance().setBaseApiToken(
                                response.body()
                        );
                        String tokenString = response.body().getTokenType() + " " +
                                response.body().getAccessToken();

                        ConsoleLogger.infoConsole(getClass(), "TOKEN received");
                        // Each successful fetch also starts the background refresh worker.
                        WorkManagerUtils.startTokenRefreshWorker(BaseTokenRefreshWorker.class);
                        onSuccess.apply(tokenString);
                    } else {
                        try {
                            JSONObject jObjError = null;
                            // The error body is read as JSON, and its "message" field is both
                            // logged and shown. If the body is missing or is not JSON, the catch
                            // shows the exception message. In both cases onError runs exactly
                            // once.
                            jObjError = new JSONObject(response.errorBody().string());
                            ConsoleLogger.infoConsole(getClass(), jObjError.getString("message"));
                            ToastMaker.error(Skustack.getContext(), jObjError.getString("message"));
                            onError.get();
                        } catch (Exception e) {
                            ToastMaker.errorAndTrace(Skustack.getContext(), e.getMessage());
                            onError.get();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetTokenResponse> call, Throwable t) {
                    ConsoleLogger.errorConsole(getClass(), "Unable to submit post to API.");
                    // A network failure shows a fixed toast instead of the Throwable's message,
                    // and then calls onError.
                    Toast.makeText(Skustack.getContext(), "Token not provided", Toast.LENGTH_SHORT).show();
                    onError.get();
                }
            });
        }
    }

    /**
     * Expects a stored base token, because its access token is read here without a null check. The
     * request always sends the "Bearer" prefix, not the stored token type. The returned callback
     * is the one already enqueued, so the Completer is settled by whichever of its methods
     * Retrofit calls.
     */
    public static Callback<Void> refreshToken(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer){

        if(tokenApiService == null) {
            tokenApiService = ApiUtils_New.getApiService();
        }
        String tokenString = "Bearer " + CurrentUser.getInstance().getBaseApiToken().getAccessToken();
        // The one-element array lets a single final variable hold the callback while it is being
        // built.
        final Callback[] callback = new Callback[1];

        // Sets the worker result: failure when unauthorized, otherwise retry
        callback[0] = new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {

                            ConsoleLogger.infoConsole(getClass(), "getToken() onResponse() called ");
                            ConsoleLogger.infoConsole(getClass(), response.message());
                            if (response.isSuccessful()) {
                                Log.i("LOG","post submitted to API." + call.request().body().toString());
                                // The Completer is set to success before a new refresh worker is
                                // started.
                                completer.set(ListenableWorker.Result.success());
                                WorkManagerUtils.startTokenRefreshWorker(BaseTokenRefreshWorker.class);
                            } else {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    String error = jObjError.getString("message");
                                    ConsoleLogger.infoConsole(getClass(), error);
                                    // An error message recognized as unauthorized fails the work
                                    // instead of retrying it, because more attempts with the same
                                    // token would not help.
                                    if (WorkManagerUtils.isUnauthorized(error)) {
                                        completer.set(ListenableWorker.Result.failure());
                                    } else if (WorkManagerUtils.isServerFlooded(error)) {
                                        // 15 * 60 * 1000 = 900,000 ms, waited without blocking
                                        // the callback thread before the retry is reported.
                                        new Handler(Looper.getMainLooper()).postDelayed(
                                                () -> completer.set(ListenableWorker.Result.retry()),
                                                15 * 60 * 1000); //15 minutes
                                    } else {
                                        completer.set(ListenableWorker.Result.retry());
                                    }

                                } catch (Exception e) {
                                    // An unreadable error body counts as a temporary error and
                                    // asks for a retry.
                                    completer.set(ListenableWorker.Result.retry());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            ConsoleLogger.errorConsole(getClass(), "Unable to submit post to API.");
                            // Network failures use the same classification on the Throwable's
                            // message as the error-body branch above, including the 15-minute
                            // delay when the server is flooded.
                            if (WorkManagerUtils.isUnauthorized(t.getMessage())) {
                                completer.set(ListenableWorker.Result.failure());
                            } else if (WorkManagerUtils.isServerFlooded(t.getMessage())) {
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        () -> completer.set(ListenableWorker.Result.retry()),
                                        15 * 60 * 1000); //15 minutes
                            } else {
                                completer.set(ListenableWorker.Result.retry());
                            }
                        }
                    };


        tokenApiService.refresh(tokenString).enqueue(callback[0]);
        return callback[0];
    }


    /**
     * Checks whether a stored token exists, has an access token and has not expired yet.
     *
     * @return
     */
    private static boolean isTokenValid(){
        // Reads the same token that getToken's success callback stores.
        GetTokenResponse token = CurrentUser.getInstance().getBaseApiToken();
        // if token is null, return false;
        if(token == null)
            return false;
        // if token does not exists or is empty
        if(token.getAccessToken() == null || token.getAccessToken().isEmpty())
            return false;
        // otherwise valid while the expiry lies in the future
        return(token.getValidToDateTime().isAfterNow());
    }

}
