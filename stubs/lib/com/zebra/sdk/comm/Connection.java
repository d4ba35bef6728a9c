/*
 * A small replacement written here for the Zebra Link-OS SDK (com.zebra.sdk), with only the members the app
 * calls. A stand-in with no real printer: a connection to a printer.
 */
package com.zebra.sdk.comm;

public interface Connection {

    void open() throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();

    void write(byte[] data) throws ConnectionException;
}
