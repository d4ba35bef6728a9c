/*
 * Holds one page's content string, which starts empty and is exposed read-only through getContent.
 */
package com.mobile.skustack.models.printerlabels;

import java.io.Serializable;

/**
 * Zpl Page.
 */
public class ZplPage implements Serializable
{
    private String content = "";

    public ZplPage()
    {
    }

    public String getContent()
    {
        return content;
    }
}
