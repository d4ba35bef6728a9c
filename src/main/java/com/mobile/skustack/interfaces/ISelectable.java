package com.mobile.skustack.interfaces;

/**
 * A list item that can be checked.
 */
public interface ISelectable {
    boolean isSelected();
    void setSelected(boolean selected);
}
