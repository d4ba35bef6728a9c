package com.mobile.skustack.models;

/**
 * What an empty list shows instead of rows: an icon and two lines of text.
 */
public class EmptyListLayoutData
{
    public int iconRes;
    public String text1;
    public String text2;

    public EmptyListLayoutData(int iconRes, String text1, String text2)
    {
        this.iconRes = iconRes;
        this.text1 = text1;
        this.text2 = text2;
    }
}
