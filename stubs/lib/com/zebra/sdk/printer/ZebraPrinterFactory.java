/*
 * A small replacement written here for the Zebra Link-OS SDK (com.zebra.sdk), with only the members the app
 * calls. A stand-in with no real printer: gives the printer on an open connection, which is always a ZPL printer
 * that is ready to print.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

public class ZebraPrinterFactory {

    public static ZebraPrinter getInstance(final Connection connection)
            throws ConnectionException, ZebraPrinterLanguageUnknownException {
        if (!connection.isConnected()) {
            throw new ConnectionException("The connection is not open");
        }
        return new ZebraPrinter() {
            @Override
            public PrinterStatus getCurrentStatus() throws ConnectionException {
                if (!connection.isConnected()) {
                    throw new ConnectionException("The connection is not open");
                }
                PrinterStatus status = new PrinterStatus();
                status.isReadyToPrint = true;
                return status;
            }

            @Override
            public PrinterLanguage getPrinterControlLanguage() {
                return PrinterLanguage.ZPL;
            }
        };
    }
}
