/*
 * Builds a Retrofit proxy for any service interface against ApiUrls.getExactShipApiUrl(). Each
 * call makes a new OkHttp client. Its first interceptor sets the Authorization header to prefix
 * plus token, and the next one logs the request at BASIC level. Replies are parsed by a lenient
 * Gson, and asynchronous callbacks are posted to the main looper.
 */
package com.mobile.skustack.exactship.tasks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.skustack.retrofit.HttpLoggingInterceptorCustom;
import com.mobile.skustack.retrofit.api.ApiUrls;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds ExactShip REST services on the team's API (ServerInfo.apiUrl + "/exactship/api/") that
 * send "Authorization: {prefix}{token}" with every request.
 */
public class BasicHttpClient {

    /**
     * Timeouts in milliseconds: 30 s to connect, and 45 s each to read and write.
     */
    private static final int DEFAULT_TIMEOUT_CONNECT = 30000, DEFAULT_TIMEOUT_READ = 45000, DEFAULT_TIMEOUT_WRITE = 45000;

    private BasicHttpClient() {
    }

    /**
     * @param prefix e.g. "Bearer "
     */
    public static <S> S buildService(Class<S> serviceClass, String prefix, String token) {
        // A null part becomes "". For example, prefix null and token "abc" give "abc", and both
        // null send an empty Authorization value.
        final String authorization = (prefix == null ? "" : prefix) + (token == null ? "" : token);

        HttpLoggingInterceptorCustom logging = new HttpLoggingInterceptorCustom();
        logging.setLevel(HttpLoggingInterceptorCustom.Level.BASIC);

        // The header interceptor is added before logging, so the logged request already carries
        // Authorization.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", authorization)
                            .build();
                    return chain.proceed(request);
                })
                .addInterceptor(logging)
                .connectTimeout(DEFAULT_TIMEOUT_CONNECT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT_READ, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_WRITE, TimeUnit.MILLISECONDS)
                .build();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Callbacks of enqueued calls run on the UI thread through a main-looper Handler.
        // Synchronous execute() calls still return on the calling thread.
        return new Retrofit.Builder()
                .baseUrl(ApiUrls.getExactShipApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build()
                .create(serviceClass);
    }
}
