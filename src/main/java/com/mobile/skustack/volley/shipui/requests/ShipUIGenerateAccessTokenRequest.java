/*
 * A Volley string request that POSTs a form-encoded body the caller has already built to a fixed
 * token endpoint, and hands the raw response text to the given listeners. The body is sent exactly
 * as given and is not assembled from getParams.
 */
package com.mobile.skustack.volley.shipui.requests;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class ShipUIGenerateAccessTokenRequest extends StringRequest
{
    private static final String END_POINT = "https://shipui.example//token";
    private Context mContext;
    /** Params to be passed to web service*/
    private String mBody;

    public ShipUIGenerateAccessTokenRequest(Context context, String body, Response.Listener<String> listener, Response.ErrorListener errorListener)
    {
        // The method and the URL are fixed here, so only the body and the listeners vary from one
        // instance to the next.
        super(Request.Method.POST, END_POINT, listener, errorListener);
        mContext = context;
        mBody = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        return mBody.getBytes();
    }

    public String getBodyString()
    {
        return mBody;
    }

    public Context getContext()
    {
        return mContext;
    }

    @Override
    public String getBodyContentType()
    {
        return  "application/x-www-form-urlencoded";
    }

    @Override
    protected String getParamsEncoding()
    {
        return "UTF-8";
    }


}
