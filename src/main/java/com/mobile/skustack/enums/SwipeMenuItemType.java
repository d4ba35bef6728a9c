package com.mobile.skustack.enums;

import android.graphics.Color;

/**
 * The buttons a list row's swipe menu can show, with their title and background color.
 */
public enum SwipeMenuItemType {
    ProductInfo("Info", 0xFF2196F3),
    MoreBins("Bins", 0xFF3F51B5),
    ProductBarcode("Label", 0xFF607D8B),
    ProductFlag("Flag", 0xFFF44336),
    Assemble("Assemble", 0xFF4CAF50),
    Disassemble("Disassemble", 0xFFFF9800),
    Dimensions("Dimensions", 0xFF009688, 2),
    ExpirationDate("Expiry", 0xFF795548),
    LotExpirable("Lots", 0xFF795548),
    Delete("Delete", 0xFFF44336, 11),
    DuplicateBox("Duplicate", 0xFF673AB7, 21),
    GoToBin("Go To Bin", 0xFF3F51B5),
    TransferQty("Transfer", 0xFF4CAF50),
    Movements("Movements", 0xFF9E9E9E),
    Replacements("Replace", 0xFFFF9800),
    SetQtyToPicked("Set Picked", 0xFF8BC34A),
    PrintSerial("Print Serial", 0xFF607D8B),
    PrintPackageID("Print ID", 0xFF607D8B, 23),
    PrintLotNumberLabels("Print Lot", 0xFF607D8B),
    ViewExpirableComponents("Components", 0xFF00BCD4);

    private final String title;
    private final int color;
    private final int id;

    SwipeMenuItemType(String title, int color) {
        this(title, color, -1);
    }

    SwipeMenuItemType(String title, int color, int id) {
        this.title = title;
        this.color = color;
        this.id = id;
    }

    /**
     * The id of the menu button, which the menus' listeners switch on (2 dimensions, 11 delete,
     * 21 duplicate, 23 print package ID); -1 for the buttons their listeners tell by position.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The background color (ARGB) of the button.
     */
    public int getColor() {
        return color;
    }

    /**
     * The title color (ARGB) of the button.
     */
    public int getTitleColor() {
        return Color.WHITE;
    }
}
