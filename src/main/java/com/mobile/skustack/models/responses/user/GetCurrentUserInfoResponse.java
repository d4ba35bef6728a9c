/*
 * Turns the server's current-user reply, a ksoap2 SoapObject tree, into app-wide state rather than
 * keeping it on the response object. convertFromSOAP first reads scalar properties into locals
 * with empty-string defaults and builds lists from the nested child objects. It then writes
 * everything into shared singletons: CurrentUser and its CWA user settings, WarehouseList,
 * WarehouseRegionList, ClientFlagTypes and ClientFlagTypeColors. Callers therefore read the
 * results from those singletons, and any later call overwrites or adds to what an earlier call
 * stored.
 */
package com.mobile.skustack.models.responses.user;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.InventoryAdjustmentReason;
import com.mobile.skustack.models.po.POVendor;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.problem.ClientFlagTypeColors;
import com.mobile.skustack.models.products.problem.ClientFlagTypes;
import com.mobile.skustack.models.products.problem.ProductProblemFlag;
import com.mobile.skustack.models.region.WarehouseRegion;
import com.mobile.skustack.models.region.WarehouseRegionList;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.models.warehouse.WarehouseList;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BooleanUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

/**
 * Response wrapper whose only real work happens in convertFromSOAP; it keeps no fields of its own
 * beyond the key constants.
 */
public class GetCurrentUserInfoResponse extends WebServiceResponse {

    /**
     * Property names read through the SoapUtils helpers near the end of convertFromSOAP; the other
     * keys are local strings inside that method.
     */
    public static final String KEY_ClientID = "ClientID";
    public static final String KEY_ShipBridgeSecurityPin = "ShipBridgeSecurityPin";
    public static final String KEY_EnableModuleSpecificPickingBins = "EnableModuleSpecificPickingBins";
    public static final String KEY_UseReceiveLock = "UseReceiveLock";
    public static final String KEY_DefaultWarehouseBinUnitCapacity = "DefaultWarehouseBinUnitCapacity";
    public static final String KEY_ProductProblemFlagTypes = "ProductProblemFlagTypes";
    public static final String KEY_ProductProblemFlagTypeColors = "ProductProblemFlagTypeColors";

    /**
     * Builds an empty response with no parsing and no effect on the shared singletons.
     */
    public GetCurrentUserInfoResponse() { }

    /**
     * Parses at once; any exception is logged and swallowed, so the object is still returned.
     * Parsing stops at the failure point, and singleton writes already made by then stay in place.
     * For example, a bad cast in the bin list happens before any CurrentUser setter runs, so
     * CurrentUser keeps its old values.
     */
    public GetCurrentUserInfoResponse(SoapObject soapObject) {
        try {
            convertFromSOAP(soapObject);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Reads everything before writing anything to CurrentUser, so a failure while parsing the
     * lists leaves CurrentUser untouched. The flag-type singletons are the exception, because they
     * are filled before the CurrentUser block. A null input only logs an error.
     */
    @Override
    public void convertFromSOAP(SoapObject soapObject) {
        if (soapObject != null) {

            String keyUserID = "UserID";
            String keyCompanyName = "CompanyName";
            String keyFirstName = "FirstName";
            String keyLastName = "LastName";
            String keyCompanyID = "CompanyID";
            String keyCompanyLogo = "CompanyLogo";
            String keyWarehouseList = "WarehouseList";
            String keyVendorList = "VendorList";
            String keyEnableProductSerialNumberLengthValidation = "EnableProductSerialNumberLengthValidation";
            String keyProductSerialNumberLengthDefault = "ProductSerialNumberLengthDefault";
            String keyWarehouseRegion = "WarehouseRegion";
            String keyWarehouseRegionName = "WarehouseRegionName";

            String keyProductTypes = "ProductTypes";

            String keyBins = "Bins";

            String keyAdjustmentReasons = "AdjustmentReasons";

            // Empty strings are the fallback for absent properties, so the parsers below and the
            // CurrentUser name setters receive "" rather than null.
            String userID = "";
            String companyName = "";
            String firstName = "";
            String lastName = "";
            String companyID = "";

            String enableProductSerialNumberLengthValidationString = "";
            String productSerialNumberLengthDefaultString = "";
            String warehouseRegionString = "";
            String warehouseRegionName = "";

            boolean enableProductSerialNumberLengthValidation;
            int productSerialNumberLengthDefault;
            int warehouseRegionID;

            ArrayList<Warehouse> warehouseList = new ArrayList<>();
            ArrayList<POVendor> poVendorList = new ArrayList<>();
            LinkedList<WarehouseBin> binList = new LinkedList<>();
            ArrayList<WarehouseRegion> regionList = new ArrayList<>();
            ArrayList<Product.ProductType> productTypes = new ArrayList<>();
            ArrayList<InventoryAdjustmentReason> inventoryAdjustmentReasonList = new ArrayList<>();

            if (soapObject.hasProperty(keyCompanyLogo)) {
                soapObject.getPropertyAsString(keyCompanyLogo);
            }

            if (soapObject.hasProperty(keyUserID)) {
                userID = soapObject.getPropertyAsString(keyUserID);
            }

            if (soapObject.hasProperty(keyCompanyID)) {
                companyID = soapObject.getPropertyAsString(keyCompanyID);
            }

            if (soapObject.hasProperty(keyCompanyName)) {
                companyName = soapObject.getPropertyAsString(keyCompanyName);
            }

            if (soapObject.hasProperty(keyFirstName)) {
                firstName = soapObject.getPropertyAsString(keyFirstName);
            }

            if (soapObject.hasProperty(keyLastName)) {
                lastName = soapObject.getPropertyAsString(keyLastName);
            }

            if (soapObject.hasProperty(keyEnableProductSerialNumberLengthValidation)) {
                enableProductSerialNumberLengthValidationString = soapObject.getPropertyAsString(keyEnableProductSerialNumberLengthValidation);
            }

            if (soapObject.hasProperty(keyProductSerialNumberLengthDefault)) {
                productSerialNumberLengthDefaultString = soapObject.getPropertyAsString(keyProductSerialNumberLengthDefault);
            }

            if (soapObject.hasProperty(keyWarehouseRegion)) {
                warehouseRegionString = soapObject.getPropertyAsString(keyWarehouseRegion);
            }

            if (soapObject.hasProperty(keyWarehouseRegionName)) {
                warehouseRegionName = soapObject.getPropertyAsString(keyWarehouseRegionName);
            }

            // A missing or empty value falls back to the second argument: serial-number length 10
            // and region ID 0. For example, a reply without ProductSerialNumberLengthDefault
            // yields 10.
            enableProductSerialNumberLengthValidation = BooleanUtils.valueOf(enableProductSerialNumberLengthValidationString);
            productSerialNumberLengthDefault = IntegerUtils.parseInt(productSerialNumberLengthDefaultString, 10);
            warehouseRegionID = IntegerUtils.parseInt(warehouseRegionString, 0);

            //region warehouseList
            if (soapObject.hasProperty(keyWarehouseList)) {
                // Each child of the list is cast to SoapObject, and each child becomes one
                // Warehouse. A child that is not a SoapObject throws ClassCastException, which
                // ends the whole parse through the constructor's catch.
                SoapObject warehouseListSoap = (SoapObject)soapObject.getProperty(keyWarehouseList); {
                    int warehouseListCount = warehouseListSoap.getPropertyCount();
                    for (int index = 0; index < warehouseListCount; index++) {
                        SoapObject warehouseSoapObject = (SoapObject) warehouseListSoap.getProperty(index);
                        Warehouse warehouse = new Warehouse(warehouseSoapObject);
                        warehouseList.add(warehouse);
                    }
                }
            }
            //endregion

            //region poVendorList
            if (soapObject.hasProperty(keyVendorList)) {
                // Vendors go through a display-name filter, so the stored vendor list can be
                // shorter than the reply's child count.
                SoapObject VendorListSoap = (SoapObject)soapObject.getProperty(keyVendorList); {
                    int listCount = VendorListSoap.getPropertyCount();
                    for (int index = 0; index < listCount; index++) {
                        SoapObject soapObjectItem = (SoapObject) VendorListSoap.getProperty(index);
                        POVendor poVendor = new POVendor(soapObjectItem);
                        String poVendorDisplayName = poVendor.getDisplayName();

                        // A vendor is kept only if its display name is non-empty, is not a lone
                        // double-quote character, and contains no "</span>" fragment. For example,
                        // "Acme" is kept and "\"" is dropped.
                        if (poVendorDisplayName.length() > 0) {

                            boolean isValidPOVendorDisplayName = false;

                            if (	    !poVendorDisplayName.equalsIgnoreCase("\"")
                                    && !poVendorDisplayName.contains("</span>")) {
                                isValidPOVendorDisplayName = true;
                            }

                            if (isValidPOVendorDisplayName) { poVendorList.add(poVendor); }
                        }
                    }
                }
            }
            //endregion

            //region binList
            if (soapObject.hasProperty(keyBins)) {
                // Bins are collected in a LinkedList and handed to CurrentUser.setUserBins further
                // down, inside its own try block.
                SoapObject BinListSoapObject = (SoapObject)soapObject.getProperty(keyBins);
                int binListCount = BinListSoapObject.getPropertyCount();
                for (int index = 0; index < binListCount; index++) {
                    SoapObject binListSoapObjectItem = (SoapObject) BinListSoapObject.getProperty(index);
                    WarehouseBin bin = new WarehouseBin(binListSoapObjectItem);
                    binList.add(bin);
                }
            }
            //endregion

            //region regionList
            if (soapObject.hasProperty("RegionInfo")) {
                SoapObject regionSoapObject = (SoapObject)soapObject.getProperty("RegionInfo");
                int regionCount = regionSoapObject.getPropertyCount();
                for (int index = 0; index < regionCount; index++) {
                    SoapObject region = (SoapObject)regionSoapObject.getProperty(index);
                    regionList.add(new WarehouseRegion(region));
                }
            }
            //endregion

            //region Product Types
            if (soapObject.hasProperty(keyProductTypes)) {
                SoapObject ProductTypesSoapObject = (SoapObject)soapObject.getProperty(keyProductTypes);
                int ProductTypesCount = ProductTypesSoapObject.getPropertyCount();
                for (int index = 0; index < ProductTypesCount; index++) {
                    SoapObject productTypeSOAP = (SoapObject) ProductTypesSoapObject.getProperty(index);
                    Product.ProductType productType = new Product.ProductType(productTypeSOAP);
                    productTypes.add(productType);
                }
            }
            //endregion

            //region Inventory Adjustment Reasons
            if(soapObject.hasProperty(keyAdjustmentReasons)) {
                SoapObject adjustmentReasonsSoapObject = (SoapObject)soapObject.getProperty(keyAdjustmentReasons);
                // The property count is read again on each pass, unlike the other loops, which
                // cache it; the result is the same because the loop does not modify the object.
                for( int i=0; i<adjustmentReasonsSoapObject.getPropertyCount(); i++) {
                    SoapObject adjustmentReasonSOAP = (SoapObject)adjustmentReasonsSoapObject.getProperty(i);
                    InventoryAdjustmentReason adjustmentReason = new InventoryAdjustmentReason(adjustmentReasonSOAP);
                    inventoryAdjustmentReasonList.add(adjustmentReason);
                }
            }
            //endregion

            boolean enableInventoryAdjustmentReasonOther = BooleanUtils.valueOf(SoapUtils.getPropertyAsString(soapObject, "EnableInventoryAdjustmentReasonOther"));

            //region DefaultWarehouseBinUnitCapacity
            int DefaultWarehouseBinUnitCapacity = SoapUtils.getPropertyAsInteger(soapObject, KEY_DefaultWarehouseBinUnitCapacity, 10000);
            //endregion

            //region client flag types
            if (SoapUtils.hasProperty(soapObject, KEY_ProductProblemFlagTypes)) {
                ConsoleLogger.infoConsole(getClass(), "SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypes)");

                SoapObject ProductProblemFlagTypesSoapObject = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_ProductProblemFlagTypes, getClass());
                if (ProductProblemFlagTypesSoapObject != null) {
                    int listCount = ProductProblemFlagTypesSoapObject.getPropertyCount();
                    for (int index = 0; index < listCount; index++) {
                        // Unlike the earlier sections, this one uses the SoapUtils accessors and
                        // checks both the container and each item for null, skipping null items
                        // instead of failing.
                        SoapObject soapObjectItem = (SoapObject) SoapUtils.getProperty(ProductProblemFlagTypesSoapObject, index);
                        if (soapObjectItem != null) {
                            ProductProblemFlag flag = new ProductProblemFlag(soapObjectItem);
                            ClientFlagTypes.getInstance().add(flag);

                            ConsoleLogger.infoConsole(getClass(), "------");
                            ConsoleLogger.infoConsole(getClass(), "FLAG ADDED:" + flag.getProductProblemType());
                            ConsoleLogger.infoConsole(getClass(), "getProductProblemType:" + flag.getProductProblemType());
                            ConsoleLogger.infoConsole(getClass(), "getProblemDescription:" + flag.getProblemDescription());
                        }
                    }
                }
            } else {
                ConsoleLogger.infoConsole(getClass(), "FALSE SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypes)");
            }

            if (SoapUtils.hasProperty(soapObject, KEY_ProductProblemFlagTypeColors)) {
                ConsoleLogger.infoConsole(getClass(), "SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypeColors)");

                SoapObject ProductProblemFlagTypeColorsSoapObject = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_ProductProblemFlagTypeColors, getClass());
                if (ProductProblemFlagTypeColorsSoapObject != null) {
                    int listCount = ProductProblemFlagTypeColorsSoapObject.getPropertyCount();
                    for (int index = 0; index < listCount; index++) {
                        SoapObject soapObjectItem = (SoapObject) SoapUtils.getProperty(ProductProblemFlagTypeColorsSoapObject, index);
                        if (soapObjectItem != null) {
                            ProductProblemFlag.ProductProblemFlagColor flagColor = new ProductProblemFlag.ProductProblemFlagColor(soapObjectItem);

                            // Colors are stored in ClientFlagTypeColors keyed by their problem
                            // type. A color with no problem type is logged with its ID and left
                            // out, because it has no key to be stored under.
                            if (flagColor.getProductProblemType() != null) {
                                ClientFlagTypeColors.getInstance().put(flagColor.getProductProblemType(), flagColor);
                                ConsoleLogger.infoConsole(getClass(), "------");
                                ConsoleLogger.infoConsole(getClass(), "FLAG COLOR ADDED");
                                ConsoleLogger.infoConsole(getClass(), "getProductProblemType:" + flagColor.getProductProblemType());
                                ConsoleLogger.infoConsole(getClass(), "getColor:" + flagColor.getColor());
                            } else {
                                Trace.logErrorWithMethodName("flagColor.getProductProblemType() = null. Did not add to ClientFlagTypeColors map. ProductProblemFlagColor ID = " + flagColor.getId(), new Object() {});
                            }
                        }
                    }
                }
            } else {
                ConsoleLogger.infoConsole(getClass(), "FALSE SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypeColors)");
            }
            // Dumps the whole color collection after both flag sections, so the log shows the
            // shared state, including entries from earlier parses.
            ConsoleLogger.infoConsole(getClass(), "ClientFlagTypeColors");
            ConsoleLogger.infoConsole(getClass(), ClientFlagTypeColors.getInstance().toString());
            //endregion

            //region CurrentUser.getInstance()
            CurrentUser.getInstance().setClientID(SoapUtils.getPropertyAsInteger(soapObject, KEY_ClientID, 0));
            CurrentUser.getInstance().setShipBridgeSecurityPin(SoapUtils.getPropertyAsString(soapObject, KEY_ShipBridgeSecurityPin, ""));
            CurrentUser.getInstance().setFirstName(firstName);
            CurrentUser.getInstance().setLastName(lastName);
            CurrentUser.getInstance().setCompanyName(companyName);
            CurrentUser.getInstance().setPOVendorList(poVendorList);
            CurrentUser.getInstance().setCompanyID(IntegerUtils.parseInt(companyID));
            CurrentUser.getInstance().setUserID(IntegerUtils.parseInt(userID));
            CurrentUser.getInstance().setProductTypes(productTypes);
            CurrentUser.getInstance().setAdjustmentReasons(inventoryAdjustmentReasonList);

            // Serial-number validation settings and the user's warehouse region go into the CWA
            // user settings object held by CurrentUser, not onto CurrentUser itself.
            CurrentUser.getInstance().getCWAUserSettings().setEnableProductSerialNumberLengthValidation( enableProductSerialNumberLengthValidation );
            CurrentUser.getInstance().getCWAUserSettings().setProductSerialNumberLengthDefault( productSerialNumberLengthDefault );
            CurrentUser.getInstance().getCWAUserSettings().setUserWarehouseRegion(warehouseRegionID);
            CurrentUser.getInstance().getCWAUserSettings().setUserWarehouseRegionName(warehouseRegionName);

            CurrentUser.getInstance().setEnableInventoryAdjustmentReasonOther(enableInventoryAdjustmentReasonOther);
            CurrentUser.getInstance().setDefaultWarehouseBinUnitCapacity(DefaultWarehouseBinUnitCapacity);

            // Bin assignment has its own catch, so a failure while storing bins is logged and the
            // remaining settings, the warehouse list and the region list are still written.
            try {
                CurrentUser.getInstance().setUserBins(binList);
            } catch (Exception e) {
                Trace.printStackTrace(getClass(), e, "Error occurred while trying to Set UserBins inside of GetCurrentUserInfoResult.convertFromSOAP(soapObject)");
            }
            // Read directly from the reply through SoapUtils; these do not go through the
            // local-variable step used for the other settings.
            CurrentUser.getInstance().getCWAUserSettings().setEnableModuleSpecificBins(SoapUtils.getPropertyAsBoolean(soapObject, KEY_EnableModuleSpecificPickingBins));
            CurrentUser.getInstance().getCWAUserSettings().setUseReceiveLock(SoapUtils.getPropertyAsBoolean(soapObject, KEY_UseReceiveLock));
            //endregion

            //region WarehouseList
            WarehouseList.getInstance().setWarehouses(warehouseList);
            //endregion

            //region RegionList
            WarehouseRegionList.getInstance().setList( regionList );
            //endregion
        }
        else {
            // Null input only logs an error; none of the singletons are touched.
            ConsoleLogger.errorConsole(getClass(), "SOAP OBJECT IS NULL ! CANNOT CONVERT !");
        }

    }

    /**
     * Produces no SOAP form; this class works only in the incoming direction, through
     * convertFromSOAP.
     */
    @Override
    public SoapObject toSOAP() {
        return null;
    }
}
