/*
 * Declares a class whose body has no fields or methods.
 */
package com.mobile.skustack.models.printerlabels.global;

@SuppressWarnings({"unused"})
public class BluetoothPrinterLabelComponentZpl
{
}
