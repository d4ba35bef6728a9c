package com.mobile.skustack.models.requests.zpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * PDF To ZPL Body, as the REST service sends and takes it (JSON through Gson).
 */
public class PDFToZPLBody
{
    @SerializedName("Base64")
    @Expose
    private String base64;

    public PDFToZPLBody()
    {
    }

    public void setBase64(String base64)
    {
        this.base64 = base64;
    }
}
