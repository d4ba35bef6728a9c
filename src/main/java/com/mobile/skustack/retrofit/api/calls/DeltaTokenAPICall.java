package com.mobile.skustack.retrofit.api.calls;

import android.util.Log;
import android.widget.Toast;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.CreateTicket.APIService;
import com.mobile.skustack.webservice.CreateTicket.GetTokenResponse;
import com.mobile.skustack.webservice.CreateTicket.UserPass;

import java.util.function.Function;
import java.util.function.Supplier;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class performs correct token actions
 */
public class DeltaTokenAPICall {

    /**
     * Gets valid bearer token and sends it to the onSuccess function,
     * or executes the onError supplier
     *
     * @param onSuccess
     * @param onError
     */
    public static void getToken(Function<String, Void> onSuccess, Supplier<Void> onError){
        // A stored delta token that is still valid is reused, always with the "Bearer " prefix,
        // whatever its token type.
        if(isTokenValid())
            onSuccess.apply("Bearer " + CurrentUser.getInstance().getDeltaApiToken().getAccessToken());
        else {

            // A new service is created for every token request.
            APIService apiService = APIService.Factory.create();

            UserPass userPass = new UserPass();
            userPass.setUsername(CurrentUser.getInstance().getUsername());
            userPass.setPassword(CurrentUser.getInstance().getPassword());

            apiService.getToken(userPass).enqueue(new Callback<GetTokenResponse>() {
                @Override
                public void onResponse(
                        Call<GetTokenResponse> call,
                        Response<GetTokenResponse> response) {

                    ConsoleLogger.infoConsole(getClass(), "getToken() onResponse() called ");
                    ConsoleLogger.infoConsole(getClass(), response.message());
                    if (response.isSuccessful()) {
                        Log.i("LOG",
                                "post submitted to API." + call.request().body().toString());
                        // The token is stored before onSuccess runs, so a later getToken() call
                        // reuses it.
                        CurrentUser.getInstance().setDeltaApiToken(
                                response.body()
                        );
                        String tokenString = "Bearer " + response.body().getAccessToken();
                        ConsoleLogger.infoConsole(getClass(), "TOKEN received");
                        onSuccess.apply(tokenString);
                    } else {
                        try {
                            JSONObject jObjError = null;
                            jObjError = new JSONObject(response.errorBody().string());
                            ConsoleLogger.infoConsole(getClass(), jObjError.getString("message"));
                            ToastMaker.error(Skustack.getContext(), jObjError.getString("message"));
                            // onError runs after the error body's "message" field is shown, or
                            // after the exception toast when the body cannot be read.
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
                    Toast.makeText(Skustack.getContext(), "Token not provided", Toast.LENGTH_SHORT).show();
                    onError.get();
                }
            });
        }
    }

    /**
     * Checks whether a stored token exists, has an access token and has not expired yet.
     *
     * @return
     */
    private static boolean isTokenValid(){
        // Validity here is based on getExpiresDateTime(), while the base token uses
        // getValidToDateTime().
        GetTokenResponse token = CurrentUser.getInstance().getDeltaApiToken();
        // if token is null, return false;
        if(token == null)
            return false;
        // if token does not exists or is empty
        if(token.getAccessToken() == null || token.getAccessToken().isEmpty())
            return false;
        // otherwise valid while the expiry lies in the future
        return(token.getExpiresDateTime().isAfterNow());
    }
}
