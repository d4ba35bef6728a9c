package com.mobile.skustack.models.ui;

/**
 * An icon (drawable resource) and the color it is tinted with.
 */
public class IconData
{
    private int iconRes;
    private int iconColor;

    public IconData(int iconRes, int iconColor)
    {
        this.iconRes = iconRes;
        this.iconColor = iconColor;
    }

    public int getIconRes()
    {
        return iconRes;
    }

    public int getIconColor()
    {
        return iconColor;
    }
}
