/*
 * Uploads one file to an existing support ticket from a background thread. The constructor
 * captures the context, auth token, ticket id, file bytes and file name. doInBackground sends them
 * as a JSON POST to the delta server's AttachFile endpoint, then reports either success or the
 * server's error text with a toast and a log line. The task always returns null, so onPostExecute
 * only logs.
 */
package com.mobile.skustack.unused;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.mobile.skustack.R;
import com.mobile.skustack.manager.ServerManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.webservice.CreateTicket.CreateTicketFullResponse;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachFileToTicketAsyncTask  extends AsyncTask<String, Void, Object> {

    String TAG = "AttachFileToTicketAsyncTask";
    private int ticketID;
    private byte[] file;
    private String filename;
    Context context;
    private String token;

    public AttachFileToTicketAsyncTask(Context c, String loginToken, int ticId, byte[] attachedFile, String name) {
        this.context = c;
        this.token = loginToken;
        this.ticketID = ticId;
        this.file = attachedFile;
        this.filename = name;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i(TAG,"onPreExecute");
    }

    /**
     * Runs on the worker thread, so the blocking execute call below is allowed here. Any params
     * passed to execute are ignored.
     */
    @Override
    protected CreateTicketFullResponse doInBackground(String... params) {
        Log.i(TAG, "doInBackground");
        OkHttpClient clientBuilder;
        // Builds a fresh client for each upload, limited to HTTP/1.1.
        clientBuilder = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("TicketID", ticketID);
            // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
            jsonObject.put("File", Base64.encodeToString(file, Base64.NO_WRAP));
            jsonObject.put("FileName", filename);
        } catch (JSONException e) {
            // If adding a field fails, the request still goes out with the fields added so far.
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        // The token becomes the whole Authorization header value; no scheme prefix is added here.
        Request request = new Request.Builder()
                .header("Authorization", token)
                .url(ServerManager.getInstance().getDeltaServerUrl() + "/api/Support/AttachFile")
                .post(requestBody)
                .build();

        try {
            Response response = clientBuilder.newCall(request).execute();

            // Any 2xx status counts as success, and the success message ends with the ticket id.
            if (response.isSuccessful()) {
                Log.i("LOG", "post submitted to API 2.0.");
                ToastMaker.success(context, context.getString( R.string.successfully_added_file) + ticketID);
                Log.i("LOG", context.getString( R.string.successfully_added_file) + ticketID);
                response.close();
            } else {
                // On a non-2xx status, the response body text is appended to the error message.
                // Network and I/O errors go to the catch instead, and the user is not shown
                // anything.
                String errResp = response.body().string();
                Log.i("LOG", ResourceUtils.getString(R.string.x_attached_file_to_ticket) + errResp);
                ToastMaker.error(context, context.getString( R.string.x_attached_file_to_ticket) + errResp);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        Log.i(TAG,"onPostExecute");
    }
}
