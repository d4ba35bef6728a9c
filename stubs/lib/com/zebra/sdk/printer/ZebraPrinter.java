/*
 * A small replacement written here for the Zebra Link-OS SDK (com.zebra.sdk), with only the members the app
 * calls. A stand-in with no real printer: a printer reached over a connection.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;

public interface ZebraPrinter {

    PrinterStatus getCurrentStatus() throws ConnectionException;

    PrinterLanguage getPrinterControlLanguage();
}
