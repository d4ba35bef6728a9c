package com.mobile.skustack.webservice.CreateTicket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import java.util.Locale;

/**
 * An API access token. The Skustack and global token APIs give its end as validTo (ISO 8601);
 * the Delta token API, like other OAuth servers, gives access_token, token_type, expires_in
 * (seconds) and .expires (HTTP date).
 */
public class GetTokenResponse {

    @SerializedName(value = "accessToken", alternate = {"access_token", "AccessToken"})
    @Expose
    private String accessToken;
    @SerializedName(value = "tokenType", alternate = {"token_type", "TokenType"})
    @Expose
    private String tokenType;
    @SerializedName(value = "validTo", alternate = {"ValidTo"})
    @Expose
    private String validTo;
    @SerializedName(value = "expires", alternate = {".expires", "Expires"})
    @Expose
    private String expires;
    @SerializedName(value = "expires_in", alternate = {"expiresIn"})
    @Expose
    private Long expiresIn;

    /**
     * Set when the object is made (also by Gson), so expires_in can be counted from it.
     */
    private transient long receivedAt = System.currentTimeMillis();

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * "Bearer" when the server names no type.
     */
    public String getTokenType() {
        return (tokenType == null || tokenType.isEmpty()) ? "Bearer" : tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }

    /**
     * The end of validity from validTo; a missing or unreadable value gives the epoch, so the
     * token counts as expired and a new one is requested.
     */
    public DateTime getValidToDateTime() {
        DateTime dateTime = parse(validTo);
        if (dateTime == null) {
            dateTime = fromExpiresIn();
        }
        return dateTime != null ? dateTime : new DateTime(0L);
    }

    /**
     * The end of validity from .expires, else expires_in, else validTo; the epoch when none can be
     * read.
     */
    public DateTime getExpiresDateTime() {
        DateTime dateTime = parse(expires);
        if (dateTime == null) {
            dateTime = fromExpiresIn();
        }
        if (dateTime == null) {
            dateTime = parse(validTo);
        }
        return dateTime != null ? dateTime : new DateTime(0L);
    }

    private DateTime fromExpiresIn() {
        if (expiresIn == null) {
            return null;
        }
        return new DateTime(receivedAt + expiresIn * 1000L);
    }

    /**
     * Reads ISO 8601 (a value without zone is taken as UTC) or an HTTP date
     * ("Tue, 15 Dec 2026 10:00:00 GMT").
     */
    private static DateTime parse(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String text = value.trim();
        try {
            return new DateTime(text, DateTimeZone.UTC);
        } catch (IllegalArgumentException e) {
            // not ISO 8601
        }
        try {
            return DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'")
                    .withLocale(Locale.US)
                    .withZoneUTC()
                    .parseDateTime(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "GetTokenResponse{" +
                "accessToken=" + (accessToken != null ? "<redacted>" : "null") +
                ", tokenType='" + tokenType + '\'' +
                ", validTo='" + validTo + '\'' +
                ", expires='" + expires + '\'' +
                ", expiresIn=" + expiresIn +
                '}';
    }
}
