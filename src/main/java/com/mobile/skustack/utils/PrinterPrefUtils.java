package com.mobile.skustack.utils;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.ConnectionModel;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.enums.PrinterModel;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.printer.PrinterPreferences;
import com.mobile.skustack.models.printerlabels.global.PrinterLabelValues;

import org.json.JSONObject;

/**
 * Reads and writes the printer preferences, kept as JSON in the preference "key_printerPrefs".
 */
public class PrinterPrefUtils {

    public static final String KEY_PRINTER_PREFS = "key_printerPrefs";

    private PrinterPrefUtils() {
    }

    /**
     * The saved preferences, or new ones when nothing (readable) is saved. Connection model,
     * printer model, label size and pick-list confirmation label are never null: Bluetooth, None,
     * 2x1 and the pick-list order confirmation label stand in for them.
     */
    public static PrinterPreferences getPrinterPreferences() {
        PrinterPreferences preferences = null;
        try {
            String json = Skustack.getPreferenceString(KEY_PRINTER_PREFS, "");
            if (json != null && !json.isEmpty()) {
                preferences = new PrinterPreferences(new JSONObject(json));
            }
        } catch (Exception e) {
            Trace.printStackTrace(PrinterPrefUtils.class, e);
        }
        if (preferences == null) {
            preferences = new PrinterPreferences();
        }
        if (preferences.getConnectionModel() == null) {
            preferences.setConnectionModel(ConnectionModel.Bluetooth);
        }
        if (preferences.getPrinterModel() == null) {
            preferences.setPrinterModel(PrinterModel.None);
        }
        if (preferences.getLabelSize() == null) {
            preferences.setLabelSize(PrinterLabelValues.LabelSizes.Label2x1);
        }
        if (preferences.getPickListOrderConfirmationLabelType() == null) {
            preferences.setPickListOrderConfirmationLabelType(PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel);
        }
        return preferences;
    }

    /**
     * Saves the preferences; the next getPrinterPreferences() reads them back.
     */
    public static void save(PrinterPreferences preferences) {
        if (preferences == null) {
            return;
        }
        Skustack.postPref(KEY_PRINTER_PREFS, preferences.toJSON().toString());
    }

    public static PrinterLabelValues.LabelSizes getLabelSize() {
        return getPrinterPreferences().getLabelSize();
    }
}
