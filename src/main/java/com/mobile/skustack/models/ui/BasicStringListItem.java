package com.mobile.skustack.models.ui;

/**
 * One row of a plain settings list: a text, an optional sub text under it, whether the row is a
 * section title, and a tag (a preference key or a MultiTag) that says what the row sets. A color of
 * 0 means the list's default color.
 */
public class BasicStringListItem
{
    private String text = "";
    private String subtext = "";
    public boolean isTitle;
    private Object tag;
    private int type;
    private int textColor;
    private int subTextColor;

    public BasicStringListItem(String text, Boolean isTitle)
    {
        this(text, "", isTitle, null);
    }

    public BasicStringListItem(String text, String subtext, boolean isTitle)
    {
        this(text, subtext, isTitle, null);
    }

    public BasicStringListItem(String text, String subtext, Boolean isTitle, Object tag)
    {
        this.text = text;
        this.subtext = subtext;
        this.isTitle = isTitle != null && isTitle;
        this.tag = tag;
    }

    /**
     * The type says how the row is edited; 0 is a check box on the tag's preference key.
     */
    public BasicStringListItem(String text, String subtext, boolean isTitle, Object tag, int type)
    {
        this(text, subtext, isTitle, tag);
        this.type = type;
    }

    public String getText()
    {
        return text;
    }

    public String getSubtext()
    {
        return subtext;
    }

    public boolean isTitle()
    {
        return isTitle;
    }

    public Object getTag()
    {
        return tag;
    }

    public int getType()
    {
        return type;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public int getSubTextColor()
    {
        return subTextColor;
    }

    public void setSubTextColor(int subTextColor)
    {
        this.subTextColor = subTextColor;
    }
}
