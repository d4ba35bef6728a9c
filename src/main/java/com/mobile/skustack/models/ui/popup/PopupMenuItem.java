package com.mobile.skustack.models.ui.popup;

import com.mobile.skustack.models.ui.IconData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a popup menu: its text, an optional icon, the id the click listener gets and its
 * position in the menu.
 */
public class PopupMenuItem implements Serializable
{
    private String text = "";
    private int itemId;
    private IconData iconData;
    private int position;

    public PopupMenuItem()
    {
    }

    public PopupMenuItem(String text, int itemId, IconData iconData)
    {
        this.text = text;
        this.itemId = itemId;
        this.iconData = iconData;
    }

    public String getText()
    {
        return text;
    }

    public int getItemId()
    {
        return itemId;
    }

    public IconData getIconData()
    {
        return iconData;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * One item per text, without icons; the ids and positions are the indexes.
     */
    public static List<PopupMenuItem> createList(List<String> texts)
    {
        return createList(texts, null, null);
    }

    /**
     * One item per text. An icon or id list that is null or shorter than the texts leaves those
     * items without an icon, or with their index as the id.
     */
    public static List<PopupMenuItem> createList(List<String> texts, List<IconData> icons, List<Integer> ids)
    {
        List<PopupMenuItem> items = new ArrayList<>();
        if (texts == null)
        {
            return items;
        }
        for (int i = 0; i < texts.size(); i++)
        {
            IconData icon = icons != null && i < icons.size() ? icons.get(i) : null;
            int id = ids != null && i < ids.size() && ids.get(i) != null ? ids.get(i) : i;
            PopupMenuItem item = new PopupMenuItem(texts.get(i), id, icon);
            item.setPosition(i);
            items.add(item);
        }
        return items;
    }
}
