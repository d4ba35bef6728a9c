package com.mobile.skustack.retrofit.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.skustack.models.responses.ServerByTeamResponse;
import com.mobile.skustack.retrofit.HttpLoggingInterceptorCustom;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The team to server look-up. Its base URL is the setting ApiUrls.KEY_TEAM_LOOKUP_URL
 * (default https://api.vendor.example/api/), so a start or a test can point it at a stand-in.
 */
public interface ApiSkustack
{
    /**
     * GET {base}server-by-team?team={team}
     */
    @GET("server-by-team")
    Call<ServerByTeamResponse> getServerFromTeamName(@Query("team") String team);

    class Factory
    {
        private static final int DEFAULT_TIMEOUT_CONNECT = 30000, DEFAULT_TIMEOUT_READ = 45000, DEFAULT_TIMEOUT_WRITE = 45000;

        /**
         * Builds a new service on the current look-up URL each time, so a changed setting takes
         * effect at the next look-up.
         */
        public static ApiSkustack create()
        {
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

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiUrls.getTeamLookupUrl())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();

            return retrofit.create(ApiSkustack.class);
        }
    }
}
