/*
 * A small replacement written here for the Zebra Link-OS SDK (com.zebra.sdk), with only the members the app
 * calls. A stand-in with no real printer: the state of a printer.
 */
package com.zebra.sdk.printer;

public class PrinterStatus {

    public boolean isReadyToPrint;
    public boolean isPaused;
    public boolean isHeadOpen;
    public boolean isPaperOut;
}
