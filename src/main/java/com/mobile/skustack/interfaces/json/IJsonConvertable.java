package com.mobile.skustack.interfaces.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object read from and written to an org.json object.
 */
public interface IJsonConvertable {
    JSONObject toJSON() throws JSONException;
    void initFromJSON(JSONObject json) throws JSONException;
}
