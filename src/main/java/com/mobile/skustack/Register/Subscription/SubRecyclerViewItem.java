package com.mobile.skustack.Register.Subscription;

/**
 * One row of the subscription list: its title, description and image (a drawable resource id).
 */
public class SubRecyclerViewItem
{
    private String subTitle;
    private String subDesc;
    private int subImage;

    public SubRecyclerViewItem(String subTitle, String subDesc, int subImage)
    {
        this.subTitle = subTitle;
        this.subDesc = subDesc;
        this.subImage = subImage;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public String getSubDesc()
    {
        return subDesc;
    }

    public int getSubImage()
    {
        return subImage;
    }
}
