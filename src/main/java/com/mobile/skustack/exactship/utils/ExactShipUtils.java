/*
 * Holds the package name of the shipping app and the component names of three of its services,
 * each formed as the package plus ".services." plus the class name, so a bind can name the exact
 * service.
 */
package com.mobile.skustack.exactship.utils;

import android.content.ComponentName;

/**
 * The bound services of the ExactShip app that PickListActivity talks to through Messengers.
 */
public class ExactShipUtils {

    /**
     * Every component below uses this value as both its package and its class prefix, so changing
     * it moves all three.
     */
    public static final String EXACTSHIP_PACKAGE = "com.sellercloud.exactship";

    public static final ComponentName EXACTSHIP_ORDER_BATCH =
            new ComponentName(EXACTSHIP_PACKAGE, EXACTSHIP_PACKAGE + ".services.OrderBatchService");

    public static final ComponentName EXACTSHIP_ERROR_LABEL_PRINT =
            new ComponentName(EXACTSHIP_PACKAGE, EXACTSHIP_PACKAGE + ".services.ErrorLabelPrintService");

    public static final ComponentName EXACTSHIP_PRINTER_CONFIGURATION =
            new ComponentName(EXACTSHIP_PACKAGE, EXACTSHIP_PACKAGE + ".services.PrinterConfigurationService");

    private ExactShipUtils() {
    }
}
