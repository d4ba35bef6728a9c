package com.mobile.skustack.webservice.CreateTicket;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.skustack.retrofit.HttpLoggingInterceptorCustom;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out one Retrofit instance per base URL, with JSON (Gson, lenient) bodies and the request
 * log. The REST service factories of the app all build on it.
 */
public class RetrofitClient {

    private static final int DEFAULT_TIMEOUT_CONNECT = 30000, DEFAULT_TIMEOUT_READ = 45000, DEFAULT_TIMEOUT_WRITE = 45000;

    private static final Map<String, Retrofit> clients = new HashMap<>();

    private RetrofitClient() {
    }

    /**
     * @param baseUrl the service root; a missing trailing '/' is added
     */
    public static synchronized Retrofit getClient(String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = clients.get(url);
        if (retrofit == null) {
            HttpLoggingInterceptorCustom logging = new HttpLoggingInterceptorCustom();
            logging.setLevel(HttpLoggingInterceptorCustom.Level.BASIC);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(DEFAULT_TIMEOUT_CONNECT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_READ, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_WRITE, TimeUnit.MILLISECONDS)
                    .build();

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    // Callbacks run on the main thread, as Retrofit does by itself only when it detects Dalvik.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            clients.put(url, retrofit);
        }
        return retrofit;
    }
}
