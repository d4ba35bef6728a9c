package com.mobile.skustack.interfaces;

/**
 * An item of a popup menu: the id is the menu item id, the name its title.
 */
public interface IPopupMenuItem {
    int getId();
    String getName();
}
