package com.mobile.skustack.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue. Skustack.onCreate calls init with the application
 * context.
 */
public class VolleyController
{
    public static final String TAG = VolleyController.class.getSimpleName();

    private static VolleyController instance;

    private Context context;
    private RequestQueue requestQueue;

    public static synchronized VolleyController getInstance()
    {
        if (instance == null)
        {
            instance = new VolleyController();
        }
        return instance;
    }

    public void init(Context context)
    {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Created on first use.
     */
    public RequestQueue getRequestQueue()
    {
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Queues the request under the tag (TAG when the tag is null or empty).
     */
    public <T> void addToRequestQueue(Request<T> request, Object tag)
    {
        request.setTag(tag == null || (tag instanceof String && TextUtils.isEmpty((String) tag)) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request)
    {
        addToRequestQueue(request, TAG);
    }

    public void cancelPendingRequests(Object tag)
    {
        if (requestQueue != null)
        {
            requestQueue.cancelAll(tag);
        }
    }
}
