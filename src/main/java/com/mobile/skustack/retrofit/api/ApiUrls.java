package com.mobile.skustack.retrofit.api;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.helpers.LoginHelper;

/**
 * Base URLs of the REST services and hubs. Service URLs are built on the cached server info
 * (ApiUrl, DeltaServerUrl) that the team look-up returns. Services the server info does not name
 * (the team look-up itself, sign-up, ShipUI, Scale4D, contact before a look-up) read a setting: a system property of the
 * key's name, else a preference of the same key, else the URL the code names.
 */
public class ApiUrls
{
    public static final String KEY_TEAM_LOOKUP_URL = "skustack.teamLookupUrl";
    public static final String KEY_SIGNUP_URL = "skustack.signupUrl";
    public static final String KEY_SIGNUP_SERVER_URL_FORMAT = "skustack.signupServerUrlFormat";
    public static final String KEY_SHIP_UI_URL = "skustack.shipUIUrl";
    public static final String KEY_SCALE4D_URL = "skustack.scale4DUrl";
    public static final String KEY_CONTACT_URL = "skustack.contactUrl";

    public static final String DEFAULT_TEAM_LOOKUP_URL = "https://api.vendor.example/api/";
    public static final String DEFAULT_SIGNUP_URL = "https://login.shelfdesk.example/";
    public static final String DEFAULT_SIGNUP_SERVER_URL_FORMAT = "https://%s.delta.signup.example/";
    public static final String DEFAULT_SHIP_UI_URL = "https://shipui.example/";
    public static final String DEFAULT_SCALE4D_URL = "https://api.scale4d.example/";
    public static final String DEFAULT_CONTACT_URL = "https://api.vendor.example/contact/api/";

    private ApiUrls() {}

    /**
     * System property first, then the preference, then the default.
     */
    public static String getSetting(String key, String defaultValue)
    {
        String value = System.getProperty(key);
        if (value != null && !value.isEmpty())
        {
            return value;
        }
        try
        {
            if (Skustack.prefs != null)
            {
                value = Skustack.prefs.getString(key, "");
                if (value != null && !value.isEmpty())
                {
                    return value;
                }
            }
        }
        catch (Exception e)
        {
            // A preference of another type falls back to the default.
        }
        return defaultValue;
    }

    /**
     * Retrofit needs a base URL ending in '/'.
     */
    public static String withSlash(String url)
    {
        if (url == null)
        {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static String trimSlash(String url)
    {
        if (url == null)
        {
            return "";
        }
        while (url.endsWith("/"))
        {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static String getTeamLookupUrl()
    {
        return withSlash(getSetting(KEY_TEAM_LOOKUP_URL, DEFAULT_TEAM_LOOKUP_URL));
    }

    public static String getSignupUrl()
    {
        return withSlash(getSetting(KEY_SIGNUP_URL, DEFAULT_SIGNUP_URL));
    }

    /**
     * The sign-up host of one server, e.g. "tt" gives https://tt.delta.signup.example/.
     */
    public static String getSignupServerUrl(String serverID)
    {
        return withSlash(String.format(getSetting(KEY_SIGNUP_SERVER_URL_FORMAT, DEFAULT_SIGNUP_SERVER_URL_FORMAT), serverID));
    }

    public static String getShipUIUrl()
    {
        return withSlash(getSetting(KEY_SHIP_UI_URL, DEFAULT_SHIP_UI_URL));
    }

    public static String getScale4DUrl()
    {
        return withSlash(getSetting(KEY_SCALE4D_URL, DEFAULT_SCALE4D_URL));
    }

    /**
     * The team's API root (ServerInfo.apiUrl) without a trailing slash.
     */
    public static String getApiUrl()
    {
        return trimSlash(LoginHelper.fetchCachedServerInfo().apiUrl);
    }

    /**
     * The team's Delta server root (ServerInfo.deltaServerUrl) without a trailing slash.
     */
    public static String getDeltaServerUrl()
    {
        return trimSlash(LoginHelper.fetchCachedServerInfo().deltaServerUrl);
    }

    /** Skustack REST API: tokens, light wall, licence-plate kind. */
    public static String getSkustackApiUrl()
    {
        return getApiUrl() + "/skustack/api/";
    }

    /** Global (RTS) token API. */
    public static String getGlobalApiUrl()
    {
        return getApiUrl() + "/global/api/";
    }

    /** Contact and support tickets API; before any team look-up (the Enterprise enquiry at sign-up) a setting. */
    public static String getContactApiUrl()
    {
        String apiUrl = getApiUrl();
        return apiUrl.isEmpty() ? withSlash(getSetting(KEY_CONTACT_URL, DEFAULT_CONTACT_URL)) : apiUrl + "/contact/api/";
    }

    /** PDF to ZPL conversion API. */
    public static String getZplApiUrl()
    {
        return getApiUrl() + "/zpl/api/";
    }

    /** ExactShip REST API. */
    public static String getExactShipApiUrl()
    {
        return getApiUrl() + "/exactship/api/";
    }

    /** Delta server API: delta token, tickets, device settings, saved views. */
    public static String getDeltaApiUrl()
    {
        return getDeltaServerUrl() + "/api/";
    }

    public static String getRTSReceiverHubUrl()
    {
        return getApiUrl() + "/rts/hubs/receiver";
    }

    public static String getRTSSenderHubUrl()
    {
        return getApiUrl() + "/rts/hubs/sender";
    }
}
