/*
 * A small replacement written here for the Zebra Link-OS SDK (com.zebra.sdk), with only the members the app
 * calls. A stand-in with no real printer: the control language a printer speaks.
 */
package com.zebra.sdk.printer;

public enum PrinterLanguage {
    ZPL,
    CPCL,
    LINE_PRINT
}
