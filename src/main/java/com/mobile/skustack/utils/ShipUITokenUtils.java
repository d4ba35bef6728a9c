package com.mobile.skustack.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.exceptions.UserNotLoggedInException;
import com.mobile.skustack.helpers.BrowserHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ShipUIToken;
import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.user.CurrentUser;

/**
 * The ShipUI access token, kept as JSON in the preference "SHIP_UI_TOKEN" (ApiClientShipUI sends
 * it with each ShipUI request).
 */
public class ShipUITokenUtils {

    public static final String PREF_SHIP_UI_TOKEN = "SHIP_UI_TOKEN";

    private ShipUITokenUtils() {}

    /**
     * The saved token, or null when none is saved.
     *
     * @throws UserNotLoggedInException when nobody is logged in (the token belongs to the user)
     */
    public static ShipUIToken getShipUITokenPref() throws UserNotLoggedInException {
        if (!CurrentUser.getInstance().isLoggedIn()) {
            throw new UserNotLoggedInException("The ShipUI token can only be read while a user is logged in.");
        }
        String json = Skustack.getPreferenceString(PREF_SHIP_UI_TOKEN, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ShipUIToken.class);
        } catch (Exception e) {
            Trace.printStackTrace(ShipUITokenUtils.class, e);
        }
        return null;
    }

    /**
     * Deletes the saved token; returns whether it was deleted.
     */
    public static boolean clearShipUIToken() {
        return Skustack.postPrefString(PREF_SHIP_UI_TOKEN, "");
    }

    /**
     * Opens the ShipUI token page in the browser, where the user signs in to get a new token.
     */
    public static void fetchNewToken(Activity activity) {
        BrowserHelper.launchBrowser(activity, ApiUrls.withSlash(ApiUrls.getShipUIUrl()) + "token");
    }
}
