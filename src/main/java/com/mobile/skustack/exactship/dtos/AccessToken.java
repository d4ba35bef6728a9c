/*
 * Gson model of a token answer; each field reads its snake_case key or the camelCase alternate, so
 * replies in either spelling fill it.
 */
package com.mobile.skustack.exactship.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * An access token as token services answer it.
 */
public class AccessToken {

    @SerializedName(value = "access_token", alternate = {"accessToken"})
    public String accessToken;

    @SerializedName(value = "token_type", alternate = {"tokenType"})
    public String tokenType;

    /**
     * Stays 0 when the answer has no expiry field, because Gson leaves an absent primitive at its
     * default.
     */
    @SerializedName(value = "expires_in", alternate = {"expiresIn"})
    public long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
