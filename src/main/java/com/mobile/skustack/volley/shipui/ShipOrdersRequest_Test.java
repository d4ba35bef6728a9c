/*
 * Builds a POST whose JSON body is an array with one object per order id, each object holding only
 * an "OrderId" key, and adds that request to the app-wide Volley queue. The class passes itself as
 * both the success listener and the error listener, so results come back to onResponse or
 * onErrorResponse. Headers are built lazily in getHeaders when Volley sends the request, and the
 * token is read from preferences at that moment rather than when ship() is called.
 */
package com.mobile.skustack.volley.shipui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.models.ShipUIToken;
import com.mobile.skustack.volley.VolleyController;
import com.mobile.skustack.volley.VolleyResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShipOrdersRequest_Test extends VolleyResponseListener<JSONArray>
{
    private Context context;
    private List<Integer> orderIds;

    public ShipOrdersRequest_Test(Context context, List<Integer> orderIds)
    {
        this.context = context;
        this.orderIds = orderIds;
    }

    @SuppressWarnings("ConstantConditions")
    public void ship()
    {
        try
        {
            final String END_POINT = "https://shipui.example/api/shipping/shiporders";
            JSONArray jsonArray = new JSONArray();
            // For ids [12, 15] the body becomes [{"OrderId":12},{"OrderId":15}], and an empty list
            // sends [].
            for (int orderId : orderIds)
            {
                JSONObject jObject = new JSONObject();
                jObject.put("OrderId", orderId);
                jsonArray.put(jObject);
            }
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, END_POINT, jsonArray, this, this)
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    Map<String, String> params = new HashMap<>();
                    // The token is read at send time, so a token stored after ship() returns but
                    // before Volley dispatches the request is the one sent.
                    String jsonToken = Skustack.getPreferenceString("SHIP_UI_TOKEN", "");
                    ShipUIToken token = new ShipUIToken(jsonToken);
                    params.put("Authorization", "Bearer " + token.getAccessToken());
                    return params;
                }

                @Override
                public String getBodyContentType()
                {
                    return "application/json";
                }
            };
            // The app's one shared queue serves every ship() call.
            RequestQueue queue = VolleyController.getInstance().getRequestQueue();
            queue.add(jsonArrayRequest);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONArray response)
    {

    }

    @Override
    public void onErrorResponse(VolleyError error)
    {

    }

}
