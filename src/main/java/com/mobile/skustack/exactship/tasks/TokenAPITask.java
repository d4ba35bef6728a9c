/*
 * Posts a JSON body with username and password to the URL in the first param and returns the
 * access token text. It runs on a worker thread with its own OkHttp client (30 s connect, 45 s
 * read) that logs at BASIC level. Missing params, a non-2xx status and any exception all yield "",
 * so callers test for an empty string, not null. readToken pulls the token out of a successful
 * body.
 */
package com.mobile.skustack.exactship.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.retrofit.HttpLoggingInterceptorCustom;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Gets an ExactShip API token. Takes three parameters: the token URL, the username and the
 * password; returns the access token, or "" when none was given.
 */
public class TokenAPITask extends AsyncTask<String, Void, String> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;

    public TokenAPITask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        // Fewer than three params sends nothing and returns "".
        if (params == null || params.length < 3) {
            return "";
        }
        try {
            JSONObject body = new JSONObject();
            body.put("username", params[1]);
            body.put("password", params[2]);

            HttpLoggingInterceptorCustom logging = new HttpLoggingInterceptorCustom();
            logging.setLevel(HttpLoggingInterceptorCustom.Level.BASIC);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(45, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .url(params[0])
                    .post(RequestBody.create(JSON, body.toString()))
                    .build();

            // try-with-resources closes the response. The body is read once into text before the
            // status check so a rejected answer's body can be logged.
            try (Response response = client.newCall(request).execute()) {
                String text = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    Trace.logErrorAndErrorConsole(getClass(), "ExactShip token not given: " + response.code() + " " + text);
                    return "";
                }
                return readToken(text);
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return "";
        }
    }

    /**
     * The token is either a JSON object (access_token, accessToken or token) or the plain answer.
     */
    private static String readToken(String text) {
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                // Keys are tried in the order access_token, accessToken, token. For example,
                // {"token":"t1"} returns "t1", and an object with none of them returns "".
                return json.optString("access_token", json.optString("accessToken", json.optString("token", "")));
            } catch (Exception e) {
                return "";
            }
        }
        // The length check keeps a lone quote character, which starts and ends with a quote, out
        // of substring(1, 0). A quoted body such as "abc" loses only its outer quotes, and escapes
        // inside it are kept as they are.
        if (trimmed.startsWith("\"") && trimmed.endsWith("\"") && trimmed.length() >= 2) {
            return trimmed.substring(1, trimmed.length() - 1);
        }
        // Any other body, such as a bare token, is returned trimmed; an empty body gives "".
        return trimmed;
    }
}
