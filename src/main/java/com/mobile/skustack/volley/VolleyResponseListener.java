package com.mobile.skustack.volley;

import com.android.volley.Response;

/**
 * A Volley request's success and error listener in one object.
 */
public abstract class VolleyResponseListener<T> implements Response.Listener<T>, Response.ErrorListener
{
}
