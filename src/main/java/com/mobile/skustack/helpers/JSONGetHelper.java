package com.mobile.skustack.helpers;

import android.content.Context;

import com.mobile.skustack.http.GetServerUrlFromTeamName;
import com.mobile.skustack.utils.builders.HashMapBuilder;

/**
 * Starts the JSON (HTTP GET) calls.
 */
public class JSONGetHelper {

    private JSONGetHelper() {}

    /**
     * Looks up the team's server ("server-by-team"); the call then logs in with @username and
     * @password.
     */
    public static void getServerUrlFromTeamName(Context context, String username, String password, String team) {
        new GetServerUrlFromTeamName(context,
                new HashMapBuilder<String, Object>().add("team", team).build(),
                new HashMapBuilder<String, Object>().add("username", username).add("password", password).build())
                .execute();
    }
}
