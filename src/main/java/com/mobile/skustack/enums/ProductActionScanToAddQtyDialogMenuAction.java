/*
 * Pairs each overflow-menu action with an int id and a display string. The ids run from 1 to 14
 * with no gaps or repeats, so a selected item id resolves to exactly one constant through
 * fromValue, which scans values() in declaration order.
 */
package com.mobile.skustack.enums;

/**
 * Actions of the overflow menu of the product quantity dialogs. The value is the menu item id.
 */
public enum ProductActionScanToAddQtyDialogMenuAction {
    ResetDialog(1, "Reset"),
    SerialsList(2, "Serials"),
    Flag(3, "Flag Product"),
    PickAndShip(4, "Pick And Ship"),
    PrintFBALabels(5, "Print FBA Labels"),
    ReprintFBABoxLabels(6, "Reprint FBA Box Labels"),
    PrintWFSLabels(7, "Print WFS Labels"),
    PrintProductLabels(8, "Print Product Labels"),
    PrepInstructions(9, "Prep Instructions"),
    AssembleKit(10, "Assemble Kit"),
    Dimensions(11, "Dimensions"),
    CrossDock(12, "Cross Dock"),
    POItemNotes(13, "PO Item Notes"),
    ExpirationDate(14, "Expiration Date");

    private final int value;
    /**
     * Display text, which can differ from the constant name: Flag carries "Flag Product" and
     * POItemNotes carries "PO Item Notes".
     */
    private final String description;

    ProductActionScanToAddQtyDialogMenuAction(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static ProductActionScanToAddQtyDialogMenuAction fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Returns the first constant whose id equals value; 0, 15 or any negative id falls through to
     * defaultValue.
     */
    public static ProductActionScanToAddQtyDialogMenuAction fromValue(int value, ProductActionScanToAddQtyDialogMenuAction defaultValue) {
        for (ProductActionScanToAddQtyDialogMenuAction v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}
