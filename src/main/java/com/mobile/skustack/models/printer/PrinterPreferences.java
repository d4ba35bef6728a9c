/*
 * Keeps the printer settings chosen in the app: how the printer is reached (a Bluetooth MAC
 * address, or a TCP address and port, plus a connection model), the printer model, the label size
 * and the pick-list confirmation label type. The settings round-trip through JSON: toJSON writes
 * every field with enums by name, and the JSONObject constructor reads them back.
 * setBluetoothDevice also hands the matching BluetoothDevice to the app-wide printer slot.
 */
package com.mobile.skustack.models.printer;

import android.bluetooth.BluetoothAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.ConnectionModel;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.enums.PrinterModel;
import com.mobile.skustack.helpers.BluetoothDeviceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.printerlabels.global.PrinterLabelValues;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Printer Preferences.
 */
public class PrinterPreferences implements Serializable
{
    /**
     * Starts as an empty string; isMACSet treats a blank value as not set.
     */
    private String macAddress = "";
    private ConnectionModel connectionModel;
    private String tcpAddress = "";
    /**
     * Kept as a string, exactly as it is read from and written to JSON.
     */
    private String tcpPort = "";
    private boolean userConnected;
    private PrinterModel printerModel;
    private PrinterLabelValues.LabelSizes labelSize;
    private boolean bluetoothDeviceSet;
    private boolean macSet;
    private PickListOrderConfirmationLabelType pickListOrderConfirmationLabelType;

    public String getMACAddress()
    {
        return macAddress;
    }

    public void setMACAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }

    public ConnectionModel getConnectionModel()
    {
        return connectionModel;
    }

    public void setConnectionModel(ConnectionModel connectionModel)
    {
        this.connectionModel = connectionModel;
    }

    public String getTcpAddress()
    {
        return tcpAddress;
    }

    public void setTcpAddress(String tcpAddress)
    {
        this.tcpAddress = tcpAddress;
    }

    public String getTcpPort()
    {
        return tcpPort;
    }

    public void setTcpPort(String tcpPort)
    {
        this.tcpPort = tcpPort;
    }

    public boolean isUserConnected()
    {
        return userConnected;
    }

    public void setUserConnected(boolean userConnected)
    {
        this.userConnected = userConnected;
    }

    public PrinterModel getPrinterModel()
    {
        return printerModel;
    }

    public void setPrinterModel(PrinterModel printerModel)
    {
        this.printerModel = printerModel;
    }

    public PrinterLabelValues.LabelSizes getLabelSize()
    {
        return labelSize;
    }

    public void setLabelSize(PrinterLabelValues.LabelSizes labelSize)
    {
        this.labelSize = labelSize;
    }

    public PickListOrderConfirmationLabelType getPickListOrderConfirmationLabelType()
    {
        return pickListOrderConfirmationLabelType;
    }

    public void setPickListOrderConfirmationLabelType(PickListOrderConfirmationLabelType pickListOrderConfirmationLabelType)
    {
        this.pickListOrderConfirmationLabelType = pickListOrderConfirmationLabelType;
    }

    //!ctors
    public PrinterPreferences()
    {
    }

    /**
     * Reads preferences saved with toJSON; a missing or unknown value keeps its default.
     */
    public PrinterPreferences(JSONObject json)
    {
        // A null object leaves every field at its default: empty strings, false and null enums.
        if (json == null)
        {
            return;
        }
        this.macAddress = json.optString("MACAddress", "");
        this.tcpAddress = json.optString("TcpAddress", "");
        this.tcpPort = json.optString("TcpPort", "");
        this.userConnected = json.optBoolean("UserConnected", false);
        String connection = json.optString("ConnectionModel", "");
        // Each enum is matched by exact, case-sensitive name over all its values; an empty or
        // unknown name matches none, so the field stays null.
        for (ConnectionModel v : ConnectionModel.values())
        {
            if (v.name().equals(connection))
            {
                this.connectionModel = v;
            }
        }
        String model = json.optString("PrinterModel", "");
        for (PrinterModel v : PrinterModel.values())
        {
            if (v.name().equals(model))
            {
                this.printerModel = v;
            }
        }
        String size = json.optString("LabelSize", "");
        for (PrinterLabelValues.LabelSizes v : PrinterLabelValues.LabelSizes.values())
        {
            if (v.name().equals(size))
            {
                this.labelSize = v;
            }
        }
        String confirmationType = json.optString("PickListOrderConfirmationLabelType", "");
        for (PickListOrderConfirmationLabelType v : PickListOrderConfirmationLabelType.values())
        {
            if (v.name().equals(confirmationType))
            {
                this.pickListOrderConfirmationLabelType = v;
            }
        }
    }

    /**
     * The preferences as saved in the app settings; enums are saved by name.
     */
    public JSONObject toJSON()
    {
        // If a put throws JSONException it is only logged, and the partly filled object is still
        // returned.
        JSONObject json = new JSONObject();
        try
        {
            json.put("MACAddress", macAddress);
            json.put("TcpAddress", tcpAddress);
            json.put("TcpPort", tcpPort);
            json.put("UserConnected", userConnected);
            // A null enum is written as an empty string, which the JSON constructor turns back
            // into null because no enum constant has an empty name.
            json.put("ConnectionModel", connectionModel != null ? connectionModel.name() : "");
            json.put("PrinterModel", printerModel != null ? printerModel.name() : "");
            json.put("LabelSize", labelSize != null ? labelSize.name() : "");
            json.put("PickListOrderConfirmationLabelType",
                    pickListOrderConfirmationLabelType != null ? pickListOrderConfirmationLabelType.name() : "");
        }
        catch (JSONException e)
        {
            Trace.printStackTrace(getClass(), e);
        }
        return json;
    }

    /**
     * Remembers the paired Bluetooth printer and makes its BluetoothDevice the app's printer
     * (Skustack.mBluetoothPrinter). Returns false when the MAC address is empty or no device can
     * be had for it.
     */
    public boolean setBluetoothDevice(String macAddress, boolean userConnected)
    {
        // A null or blank address returns false before any field changes.
        if (macAddress == null || macAddress.trim().isEmpty())
        {
            return false;
        }
        // The trimmed address and the connected flag are stored before the adapter is checked, so
        // they stay set even when the method then returns false.
        this.macAddress = macAddress.trim();
        this.userConnected = userConnected;
        try
        {
            BluetoothAdapter adapter = BluetoothDeviceHelper.getInstance().getBluetoothAdapter();
            if (adapter == null)
            {
                return false;
            }
            // Android's getRemoteDevice accepts only upper-case hex addresses and throws
            // IllegalArgumentException otherwise, so the stored address is upper-cased here; that
            // exception, like any other, is caught below and yields false.
            Skustack.setBluetoothPrinter(adapter.getRemoteDevice(this.macAddress.toUpperCase()));
            return true;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
            return false;
        }
    }

    public boolean isMACSet()
    {
        // A null, empty or whitespace-only address counts as not set.
        return macAddress != null && !macAddress.trim().isEmpty();
    }

    public boolean isBluetoothDeviceSet()
    {
        // Reports the same as isMACSet, judged from the stored address only.
        return isMACSet();
    }
}
