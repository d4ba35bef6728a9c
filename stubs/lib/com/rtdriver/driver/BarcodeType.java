/*
 * A small replacement written here for the Rongta printer driver (com.rtdriver.driver), with only the members
 * the app calls. A stand-in with no real printer: the barcode kinds.
 */
package com.rtdriver.driver;

public enum BarcodeType {
    UPC_A,
    EAN13,
    EAN8,
    CODE39,
    CODABAR,
    CODE128,
    QR_CODE
}
