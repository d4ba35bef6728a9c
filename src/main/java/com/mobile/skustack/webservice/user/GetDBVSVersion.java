/*
 * Calls the GetDBVSLocalVersion web method with the supplied data and only logs the reply at info
 * level.
 */
package com.mobile.skustack.webservice.user;

import android.content.Context;
import android.util.Log;

import com.mobile.skustack.webservice.WebService;

import java.util.Map;

public class GetDBVSVersion extends WebService {
    /**
     * Log tag, taken from the class's simple name.
     */
    String TAG = GetDBVSVersion.class.getSimpleName();


    public GetDBVSVersion(Context context, String URL, Map<String, Object> data) {
        super(context, "GetDBVSLocalVersion", data);
    }

    @Override
    protected void parseResponse(Object o) {
        Log.i(TAG, o.toString());
    }


}
