/*
 * Fetches a login QR code off the UI thread. doInBackground copies team, username and password
 * from params into a request body and posts it through the Skustack API client. It then
 * Base64-decodes the png field of the reply and turns the bytes into a Bitmap. Every failure path
 * returns null, and a rejected reply also logs its status code and shows the error body's
 * "message" field as a toast.
 */
package com.mobile.skustack.exactship.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.GetLogin2DEncryptedBody;
import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.retrofit.api.services.LoginAPIService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.CreateTicket.RetrofitClient;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Gets the login QR code (an encrypted team, username and password) as a PNG picture from the
 * Skustack API. Takes three parameters: team, username, password; returns the picture, or null.
 */
public class Login2DBarcodeAPITask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Cast to Activity when a rejected reply is shown as a toast, so callers pass an Activity.
     */
    private final Context context;

    public Login2DBarcodeAPITask(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // With fewer than three params no request is sent and the result is null.
        if (params == null || params.length < 3) {
            return null;
        }
        try {
            GetLogin2DEncryptedBody body = new GetLogin2DEncryptedBody();
            body.setTeamName(params[0]);
            body.setUsername(params[1]);
            body.setPassword(params[2]);

            LoginAPIService service = RetrofitClient.getClient(ApiUrls.getSkustackApiUrl()).create(LoginAPIService.class);
            // execute() blocks, which is allowed here because doInBackground runs on a worker
            // thread.
            Response<GetLogin2DEncryptedBody> response = service.getEncryptedLoginQRCode(body).execute();

            if (!response.isSuccessful() || response.body() == null) {
                Trace.logErrorAndErrorConsole(getClass(), "Login QR code not given: " + response.code());
                ToastMaker.errorOnUIThread((Activity) context, new JSONObject(response.errorBody().string()).getString("message"));
                return null;
            }
            String png = response.body().getPng();
            // A reply without picture data gives null rather than an empty bitmap.
            if (png == null || png.isEmpty()) {
                return null;
            }
            byte[] bytes = Base64.decode(png, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, and that null
            // is passed on.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return null;
        }
    }
}
