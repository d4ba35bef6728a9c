/*
 * Holds per-client settings from the server for the logged-in user. setFromSoap fills the six
 * settings that have KEY_ constants from a user-info SoapObject, each falling back to false or 0
 * when the property is missing. The other fields change only through their setters, called from
 * outside this class. enableModuleSpecificBins is both a public field and has accessors, so either
 * path reaches the same value.
 */
package com.mobile.skustack.user;

import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * The settings the server (the team's web account) keeps for the logged-in user and client. They
 * are filled from the GetCurrentUserInfo response when the user logs in or changes warehouse.
 */
public class CWAUserSettings {

    /**
     * These are the user-info property names setFromSoap reads, one for each of the last six
     * fields below.
     */
    public static final String KEY_AllowToOverReceivePO = "AllowToOverReceivePO";
    public static final String KEY_AllowToOverReceiveContainer = "AllowToOverReceiveContainer";
    public static final String KEY_AllowPickForShippedOrders = "AllowPickForShippedOrders";
    public static final String KEY_VendorCentralCheckQtyDoNotSplitOrder = "VendorCentralCheckQtyDoNotSplitOrder";
    public static final String KEY_MaxOrdersCanBePickedAtOnce = "MaxOrdersCanBePickedAtOnce";
    public static final String KEY_EnableLotExpiryWorkflowInSkustack = "EnableLotExpiryWorkflowInSkustack";

    /**
     * Read directly by ReceiveProductDialog.
     */
    public boolean enableModuleSpecificBins = false;
    /**
     * This has a setter but no getter in this class, so its value is visible here only through
     * toString.
     */
    private boolean useReceiveLock = false;
    private boolean enableProductSerialNumberLengthValidation = false;
    /**
     * It is paired with enableProductSerialNumberLengthValidation and stays 0 until
     * setProductSerialNumberLengthDefault gives a length.
     */
    private int productSerialNumberLengthDefault = 0;
    /**
     * The region id and its name are set by separate setters, and nothing here keeps them
     * consistent with each other.
     */
    private int userWarehouseRegion = 0;
    private String userWarehouseRegionName = "";
    private boolean allowToOverReceivePO = false;
    private boolean allowToOverReceiveContainer = false;
    private boolean allowPickForShippedOrders = false;
    private boolean vendorCentralCheckQtyDoNotSplitOrder = false;
    /**
     * The value is 0 both when the server sends 0 and when the property is missing, so callers
     * cannot tell those two cases apart.
     */
    private int maxOrdersCanBePickedAtOnce = 0;
    private boolean enableLotExpiryWorkflowInSkustack = false;

    /**
     * Reads the settings this class holds beyond those GetCurrentUserInfoResponse sets. A missing
     * property leaves the setting off (0 for counts).
     */
    public void setFromSoap(SoapObject soapObject) {
        // A null response keeps every earlier value. A non-null response that lacks a property
        // resets that setting to false or 0, so a later response that omits a flag clears it.
        if (soapObject == null) {
            return;
        }
        // Each read is independent of the others, so their order does not matter.
        this.allowToOverReceivePO = SoapUtils.getPropertyAsBoolean(soapObject, KEY_AllowToOverReceivePO, false);
        this.allowToOverReceiveContainer = SoapUtils.getPropertyAsBoolean(soapObject, KEY_AllowToOverReceiveContainer, false);
        this.allowPickForShippedOrders = SoapUtils.getPropertyAsBoolean(soapObject, KEY_AllowPickForShippedOrders, false);
        this.vendorCentralCheckQtyDoNotSplitOrder = SoapUtils.getPropertyAsBoolean(soapObject, KEY_VendorCentralCheckQtyDoNotSplitOrder, false);
        this.maxOrdersCanBePickedAtOnce = SoapUtils.getPropertyAsInteger(soapObject, KEY_MaxOrdersCanBePickedAtOnce, 0);
        this.enableLotExpiryWorkflowInSkustack = SoapUtils.getPropertyAsBoolean(soapObject, KEY_EnableLotExpiryWorkflowInSkustack, false);
    }

    /**
     * This reads the same public field that other code may also read or write directly.
     */
    public boolean isEnableModuleSpecificBins() {
        return enableModuleSpecificBins;
    }

    public void setEnableModuleSpecificBins(boolean enableModuleSpecificBins) {
        this.enableModuleSpecificBins = enableModuleSpecificBins;
    }

    public void setUseReceiveLock(boolean useReceiveLock) {
        this.useReceiveLock = useReceiveLock;
    }

    public boolean isEnableProductSerialNumberLengthValidation() {
        return enableProductSerialNumberLengthValidation;
    }

    public void setEnableProductSerialNumberLengthValidation(boolean enableProductSerialNumberLengthValidation) {
        this.enableProductSerialNumberLengthValidation = enableProductSerialNumberLengthValidation;
    }

    public int getProductSerialNumberLengthDefault() {
        return productSerialNumberLengthDefault;
    }

    public void setProductSerialNumberLengthDefault(int productSerialNumberLengthDefault) {
        this.productSerialNumberLengthDefault = productSerialNumberLengthDefault;
    }

    public void setUserWarehouseRegion(int userWarehouseRegion) {
        this.userWarehouseRegion = userWarehouseRegion;
    }

    public void setUserWarehouseRegionName(String userWarehouseRegionName) {
        this.userWarehouseRegionName = userWarehouseRegionName;
    }

    public boolean isAllowToOverReceivePO() {
        return allowToOverReceivePO;
    }

    public boolean isAllowToOverReceiveContainer() {
        return allowToOverReceiveContainer;
    }

    public boolean isAllowPickForShippedOrders() {
        return allowPickForShippedOrders;
    }

    public boolean isVendorCentralCheckQtyDoNotSplitOrder() {
        return vendorCentralCheckQtyDoNotSplitOrder;
    }

    public int getMaxOrdersCanBePickedAtOnce() {
        return maxOrdersCanBePickedAtOnce;
    }

    public boolean isEnableLotExpiryWorkflowInSkustack() {
        return enableLotExpiryWorkflowInSkustack;
    }

    /**
     * Every field is listed, including the ones without getters, and the region name is wrapped in
     * single quotes.
     */
    @Override
    public String toString() {
        return "CWAUserSettings{" +
                "enableModuleSpecificBins=" + enableModuleSpecificBins +
                ", useReceiveLock=" + useReceiveLock +
                ", enableProductSerialNumberLengthValidation=" + enableProductSerialNumberLengthValidation +
                ", productSerialNumberLengthDefault=" + productSerialNumberLengthDefault +
                ", userWarehouseRegion=" + userWarehouseRegion +
                ", userWarehouseRegionName='" + userWarehouseRegionName + '\'' +
                ", allowToOverReceivePO=" + allowToOverReceivePO +
                ", allowToOverReceiveContainer=" + allowToOverReceiveContainer +
                ", allowPickForShippedOrders=" + allowPickForShippedOrders +
                ", vendorCentralCheckQtyDoNotSplitOrder=" + vendorCentralCheckQtyDoNotSplitOrder +
                ", maxOrdersCanBePickedAtOnce=" + maxOrdersCanBePickedAtOnce +
                ", enableLotExpiryWorkflowInSkustack=" + enableLotExpiryWorkflowInSkustack +
                '}';
    }
}
