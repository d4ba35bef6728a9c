/*
 * Builds and caches the Retrofit service for the ship API and wraps one call, getOrders, with a
 * loading dialog. getApi rebuilds the OkHttp client and the service whenever the configured root
 * URL differs from the one they were built with. Each request passes through three interceptors in
 * order: the first adds the bearer token, the second repeats the request on I/O failures for
 * methods marked Retry, and the third logs it. Callbacks are posted to the main thread.
 */
package com.mobile.skustack.retrofit.api;

import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.manager.ProgressDialogInstance;
import com.mobile.skustack.models.requests.shipui.GetOrdersBody;
import com.mobile.skustack.models.responses.shipui.GetOrdersResponse;
import com.mobile.skustack.retrofit.HttpLoggingInterceptorCustom;
import com.mobile.skustack.retrofit.retry.Retry;
import com.mobile.skustack.retrofit.retry.RetrofitTimeoutError;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the ShipUI shipping API (ShipUIService). Every request carries the saved ShipUI token
 * ("Authorization: Bearer ..." from the SHIP_UI_TOKEN preference). A request whose service method
 * is marked {@link Retry} is sent again that many times when it times out or fails to connect.
 * The API root is the setting ApiUrls.KEY_SHIP_UI_URL (default https://shipui.example/).
 */
public class ApiClientShipUI
{
    /**
     * In milliseconds: 30 s to connect, and 45 s each to read and to write.
     */
    private static final int DEFAULT_TIMEOUT_CONNECT = 30000, DEFAULT_TIMEOUT_READ = 45000, DEFAULT_TIMEOUT_WRITE = 45000;

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static ApiClientShipUI instance;

    private ShipUIService api;
    /**
     * The root URL that the current api was built with; getApi compares against it to detect a
     * changed setting.
     */
    private String baseUrl;

    public static synchronized ApiClientShipUI getInstance()
    {
        if (instance == null)
        {
            instance = new ApiClientShipUI();
        }
        return instance;
    }

    /**
     * Built again when the API root setting changed.
     */
    public ShipUIService getApi()
    {
        String url = ApiUrls.getShipUIUrl();
        if (api == null || !url.equals(baseUrl))
        {
            // Logging is added after the retry interceptor, so each retry attempt is logged as its
            // own request. BASIC writes only the request and status lines.
            HttpLoggingInterceptorCustom logging = new HttpLoggingInterceptorCustom();
            logging.setLevel(HttpLoggingInterceptorCustom.Level.BASIC);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(authorizationInterceptor())
                    .addInterceptor(retryInterceptor())
                    .addInterceptor(logging)
                    .connectTimeout(DEFAULT_TIMEOUT_CONNECT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_READ, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_WRITE, TimeUnit.MILLISECONDS)
                    .build();

            // Lenient parsing accepts slightly malformed JSON instead of failing the conversion.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build()
                    .create(ShipUIService.class);
            baseUrl = url;
        }
        return api;
    }

    private static Interceptor authorizationInterceptor()
    {
        return chain -> {
            Request request = chain.request();
            String accessToken = getAccessToken();
            // With no token the request goes out unchanged. header() replaces any Authorization
            // header already on the request.
            if (!accessToken.isEmpty())
            {
                request = request.newBuilder()
                        .header("Authorization", "Bearer " + accessToken)
                        .build();
            }
            return chain.proceed(request);
        };
    }

    /**
     * The access token of the saved ShipUI token (JSON with access_token), or "".
     */
    private static String getAccessToken()
    {
        try
        {
            String json = Skustack.getPreferenceString("SHIP_UI_TOKEN", "");
            if (json == null || json.isEmpty())
            {
                return "";
            }
            // Any failure, such as a stored value that is not JSON, gives "", so the request goes
            // without the header.
            return new JSONObject(json).optString("access_token", "");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Retries a request of a {@link Retry} method on timeouts and connection failures.
     */
    private static Interceptor retryInterceptor()
    {
        return chain -> {
            Request request = chain.request();
            Invocation invocation = request.tag(Invocation.class);
            // The Invocation tag links the request to its service method, whose Retry annotation
            // gives the number of extra attempts. Requests without the annotation get 0.
            Retry retry = invocation != null ? invocation.method().getAnnotation(Retry.class) : null;
            int retries = retry != null ? retry.value() : 0;

            IOException last = null;
            // The loop runs up to retries + 1 times, so with @Retry(2) a request is tried at most
            // three times. Only IOExceptions are retried; an HTTP error status comes back as a
            // response and is returned at once.
            for (int attempt = 0; attempt <= retries; attempt++)
            {
                try
                {
                    Response response = chain.proceed(request);
                    return response;
                }
                catch (IOException e)
                {
                    last = e;
                    // A cancelled call is not retried, so cancelling from the loading dialog stops
                    // at once.
                    if (chain.call().isCanceled())
                    {
                        throw e;
                    }
                    ConsoleLogger.warningConsole(ApiClientShipUI.class, "Request failed (" + e.getMessage() + "), attempt " + (attempt + 1) + " of " + (retries + 1));
                }
            }
            // After the last attempt, a timeout is wrapped as RetrofitTimeoutError; any other
            // failure is rethrown as it was.
            if (last instanceof SocketTimeoutException)
            {
                throw new RetrofitTimeoutError(last);
            }
            throw last;
        };
    }

    /**
     * Loads a page of orders.
     *
     * @param showLoadingDialog shows a loading dialog until the answer; closing it cancels the call
     * @param cancelable        whether the user may close that dialog
     */
    public Call<GetOrdersResponse> getOrders(Context context, GetOrdersBody body, boolean showLoadingDialog,
                                             boolean cancelable, final Callback<GetOrdersResponse> callback)
    {
        // Obtained through getApi, so a changed root URL is picked up.
        final Call<GetOrdersResponse> call = getApi().getOrders(body);

        if (showLoadingDialog)
        {
            // Only a cancelable dialog gets a cancel listener. Closing that dialog cancels the
            // call, which then fails and runs onFailure below.
            DialogInterface.OnCancelListener onCancel = cancelable ? dialog -> call.cancel() : null;
            ProgressDialogInstance.getInstance().show(context,
                    ResourceUtils.getString(R.string.getting_orders),
                    ResourceUtils.getString(R.string.please_wait_msg),
                    onCancel,
                    (DialogInterface.OnDismissListener) null);
        }

        call.enqueue(new Callback<GetOrdersResponse>()
        {
            @Override
            public void onResponse(Call<GetOrdersResponse> call, retrofit2.Response<GetOrdersResponse> response)
            {
                // The dialog is dismissed on both paths before the caller's callback runs.
                if (showLoadingDialog)
                {
                    ProgressDialogInstance.getInstance().dismiss();
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<GetOrdersResponse> call, Throwable t)
            {
                if (showLoadingDialog)
                {
                    ProgressDialogInstance.getInstance().dismiss();
                }
                callback.onFailure(call, t);
            }
        });
        // Returned so the caller can cancel the call later.
        return call;
    }
}
