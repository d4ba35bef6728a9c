package com.mobile.skustack.models.printerlabels;

/**
 * A piece of a ZPL label (text, barcode...) placed at x, y, that writes its own ZPL commands.
 */
public interface LabelComponent
{
    String formatZpl();

    int getX();

    int getY();
}
