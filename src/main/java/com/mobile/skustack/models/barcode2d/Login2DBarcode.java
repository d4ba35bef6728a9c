/*
 * Keeps a team's login credentials together with their QR code image. The Bitmap field is
 * transient, so Java serialization drops it and a deserialized copy returns null from
 * getQrCodePng. The password has no getter.
 */
package com.mobile.skustack.models.barcode2d;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * Login2 D Barcode.
 */
public class Login2DBarcode implements Serializable
{
    private transient Bitmap qrCodePng;
    private String teamName = "";
    private String username = "";
    private String password = "";

    public Login2DBarcode()
    {
    }

    public Login2DBarcode(String teamName, String username, String password, Bitmap qrCodePng)
    {
        this.teamName = teamName;
        this.username = username;
        this.password = password;
        this.qrCodePng = qrCodePng;
    }

    public Bitmap getQrCodePng()
    {
        return qrCodePng;
    }

    public String getTeamName()
    {
        return teamName;
    }

    public String getUsername()
    {
        return username;
    }
}
