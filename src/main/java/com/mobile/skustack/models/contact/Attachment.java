package com.mobile.skustack.models.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Attachment, as the REST service sends and takes it (JSON through Gson).
 */
public class Attachment
{
    @SerializedName("File")
    @Expose
    private String file;
    @SerializedName("FileName")
    @Expose
    private String fileName;

    public Attachment()
    {
    }

    public void setFile(String file)
    {
        this.file = file;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
}
