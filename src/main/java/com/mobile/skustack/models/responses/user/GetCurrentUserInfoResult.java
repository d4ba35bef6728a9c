/*
 * Turns the SOAP response of a current-user-info call into app-wide state rather than into fields
 * on this object. convertFromSOAP first reads scalar properties and builds local lists of
 * warehouses, vendors, bins, regions, product types and adjustment reasons. It then loads
 * problem-flag types and colors straight into the ClientFlagTypes and ClientFlagTypeColors
 * singletons. Finally it copies everything into the CurrentUser singleton and its CWA user
 * settings, and replaces the WarehouseList and WarehouseRegionList contents. Because the flag
 * singletons are filled before CurrentUser, an exception between those steps leaves flags loaded
 * but the user untouched.
 */
package com.mobile.skustack.models.responses.user;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.InventoryAdjustmentReason;
import com.mobile.skustack.models.po.POVendor;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.problem.ClientFlagTypeColors;
import com.mobile.skustack.models.products.problem.ClientFlagTypes;
import com.mobile.skustack.models.products.problem.ProductProblemFlag;
import com.mobile.skustack.models.region.WarehouseRegion;
import com.mobile.skustack.models.region.WarehouseRegionList;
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
 * Holds no parsed data of its own; building an instance with a SoapObject is only a way to run
 * convertFromSOAP for its side effects on the shared singletons.
 */
public class GetCurrentUserInfoResult implements ISoapConvertable {

    /**
     * These keys go through SoapUtils helpers, while the older properties above them are read with
     * inline string literals and hasProperty checks.
     */
    public static final String KEY_ProductProblemFlagTypes = "ProductProblemFlagTypes";
    public static final String KEY_ProductProblemFlagTypeColors = "ProductProblemFlagTypeColors";
    public static final String KEY_EnableModuleSpecificPickingBins = "EnableModuleSpecificPickingBins";
    public static final String KEY_DefaultWarehouseBinUnitCapacity = "DefaultWarehouseBinUnitCapacity";
    public static final String KEY_ShipBridgeSecurityPin = "ShipBridgeSecurityPin";
    public static final String KEY_ClientID = "ClientID";
    public static final String KEY_UseReceiveLock = "UseReceiveLock";

    /**
     * Builds an empty instance that changes no shared state until convertFromSOAP is called.
     */
    public GetCurrentUserInfoResult() {
    }

    /**
     * Any exception from parsing is logged and swallowed here, so a caller gets an instance
     * whether or not the singletons were fully updated. Calling convertFromSOAP directly instead
     * lets the exception propagate.
     */
    public GetCurrentUserInfoResult(SoapObject soapObject) {
        try {
            convertFromSOAP(soapObject);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject soapObject) {

        if(soapObject != null){

            // Each string property starts as an empty string and is overwritten only when the
            // response contains that key, so absent values reach the parsers below as empty
            // strings.
            String companyLogo = "";
            if(soapObject.hasProperty("CompanyLogo")){
                companyLogo = soapObject.getPropertyAsString("CompanyLogo");
            }
            String userId = "";
            if(soapObject.hasProperty("UserID")){
                userId = soapObject.getPropertyAsString("UserID");
            }
            String companyID = "";
            if(soapObject.hasProperty("CompanyID")){
                companyID = soapObject.getPropertyAsString("CompanyID");
            }
            String companyName = "";
            if(soapObject.hasProperty("CompanyName")){
                companyName = soapObject.getPropertyAsString("CompanyName");
            }
            String firstName = "";
            if(soapObject.hasProperty("FirstName")){
                firstName = soapObject.getPropertyAsString("FirstName");
            }
            String lastName = "";
            if(soapObject.hasProperty("LastName")){
                lastName = soapObject.getPropertyAsString("LastName");
            }
            String enableProductSerialNumberLengthValidation = "";
            if(soapObject.hasProperty("EnableProductSerialNumberLengthValidation")){
                enableProductSerialNumberLengthValidation = soapObject.getPropertyAsString("EnableProductSerialNumberLengthValidation");
            }
            String productSerialNumberLengthDefault = "";
            if(soapObject.hasProperty("ProductSerialNumberLengthDefault")){
                productSerialNumberLengthDefault = soapObject.getPropertyAsString("ProductSerialNumberLengthDefault");
            }
            String warehouseRegion = "";
            if(soapObject.hasProperty("WarehouseRegion")){
                warehouseRegion = soapObject.getPropertyAsString("WarehouseRegion");
            }
            String warehouseRegionName = "";
            if(soapObject.hasProperty("WarehouseRegionName")){
                warehouseRegionName = soapObject.getPropertyAsString("WarehouseRegionName");
            }

            // The serial-length flag, serial length and region id stay as strings until here and
            // are converted once, after all of them have been read.
            boolean isEnableProductSerialNumberLengthValidation = BooleanUtils.valueOf(enableProductSerialNumberLengthValidation);
            // The two calls pass different second arguments: 10 for the serial length and 0 for
            // the region id.
            int productSerialNumberLengthDefaultValue = IntegerUtils.parseInt(productSerialNumberLengthDefault,10);
            int userWarehouseRegion = IntegerUtils.parseInt(warehouseRegion, 0);

		    /* POPULATE THE WAREHOUSE LIST */
            ArrayList<Warehouse> warehouses = new ArrayList<Warehouse>();
            // Each child of WarehouseList is cast to SoapObject without a check, so a primitive
            // child throws ClassCastException and stops the whole conversion before any singleton
            // is written.
            if(soapObject.hasProperty("WarehouseList")){
                SoapObject warehouseObject = (SoapObject)soapObject.getProperty("WarehouseList");
                for(int i=0; i< warehouseObject.getPropertyCount(); i++){
                    SoapObject warehouse = (SoapObject)warehouseObject.getProperty(i);
                    warehouses.add(new Warehouse(warehouse));
                }
            }

            // POPULATE VENDORLIST
            ArrayList<POVendor> vendorList = new ArrayList<>();
            if(soapObject.hasProperty("VendorList")){
                SoapObject vendorListSoapObject = (SoapObject) soapObject.getProperty("VendorList");
                for(int i=0; i < vendorListSoapObject.getPropertyCount(); i++){
                    SoapObject vendor = (SoapObject)vendorListSoapObject.getProperty(i);
                    POVendor vendor1 = new POVendor(vendor);
                    String name = vendor1.getDisplayName();
                    // The ternary binds looser than ||, so the test reads as "not empty and
                    // neither a lone double quote nor containing </span>". For example, "Acme" is
                    // kept, while "\"" and "Acme</span>" are dropped.
                    if(name.length() > 0 && (name.equalsIgnoreCase("\"") || name.contains("</span>") ? false : true)){
                        vendorList.add(vendor1);
                    }
                }
            }
            // Add all vendors to list while the DisplayName is not empty and is not ", or a </span> tag

            // POPULATE USER BINS
            LinkedList<WarehouseBin> userBins = new LinkedList<WarehouseBin>();
            // Bins are kept in a LinkedList because setUserBins receives that type. Server order
            // is preserved.
            if(soapObject.hasProperty("Bins")){
                SoapObject warehouseBins = (SoapObject) soapObject.getProperty("Bins");
                for(int i=0; i < warehouseBins.getPropertyCount(); i++){
                    SoapObject item = (SoapObject) warehouseBins.getProperty(i);
                    WarehouseBin currentBin = new WarehouseBin(item);
                    userBins.add(currentBin);
                }
            }
            // POPULATE WAREHOUSE REGIONS
            ArrayList<WarehouseRegion> warehouseRegions = new ArrayList<>();
            if(soapObject.hasProperty("RegionInfo")){
                SoapObject regionInfo = (SoapObject) soapObject.getProperty("RegionInfo");
                for(int i=0; i < regionInfo.getPropertyCount(); i++){
                    SoapObject item = (SoapObject) regionInfo.getProperty(i);
                    WarehouseRegion region = new WarehouseRegion(item);
                    warehouseRegions.add(region);
                }
            }
            // POPULATE PRODUCT TYPES
            ArrayList<Product.ProductType> productTypes = new ArrayList<Product.ProductType>();

            // Product types are parsed with the nested Product.ProductType constructor and later
            // passed to CurrentUser unchanged.
            if(soapObject.hasProperty("ProductTypes")){
                SoapObject productTypesObject = (SoapObject) soapObject.getProperty("ProductTypes");
                for(int i=0; i < productTypesObject.getPropertyCount(); i++){
                    SoapObject item = (SoapObject)productTypesObject.getProperty(i);
                    Product.ProductType productType = new Product.ProductType(item);
                    productTypes.add(productType);

                }
            }
            // POPULATE ADJUSTMENT REASONS
            ArrayList<InventoryAdjustmentReason> adjustmentReasons = new ArrayList<>();
            if(soapObject.hasProperty("AdjustmentReasons")){
                SoapObject adjustmentReasonsObject = (SoapObject)soapObject.getProperty("AdjustmentReasons");
                for(int i=0; i < adjustmentReasonsObject.getPropertyCount(); i++){
                    SoapObject item = (SoapObject)adjustmentReasonsObject.getProperty(i);
                    InventoryAdjustmentReason reason = new InventoryAdjustmentReason(item);
                    adjustmentReasons.add(reason);
                }
            }
            // PROCESS ENABLE INVENTORY ADJUSTMENT MANUAL ENTRY
            final String KEY_EnableInventoryAdjustmentReasonOther = "EnableInventoryAdjustmentReasonOther";
            final String enableAdjustmentManualReasonEntry = SoapUtils.getPropertyAsString(soapObject, KEY_EnableInventoryAdjustmentReasonOther);
            boolean canEnterReason = BooleanUtils.valueOf(enableAdjustmentManualReasonEntry);
            // When the response lacks this property, 10000 is supplied as the fallback capacity.
            int defaultWarehouseBinUnitCapacity = SoapUtils.getPropertyAsInteger(soapObject, KEY_DefaultWarehouseBinUnitCapacity, 10000);

            // Unlike the earlier lists, this section tolerates a null container and null children.
            // Each flag is appended to the ClientFlagTypes singleton immediately, before
            // CurrentUser is updated.
            if(SoapUtils.hasProperty(soapObject, KEY_ProductProblemFlagTypes)){
                ConsoleLogger.infoConsole(getClass(), "SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypes)");
                SoapObject ProductProblemFlagTypes = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_ProductProblemFlagTypes, this.getClass());
                if(ProductProblemFlagTypes != null){
                    int count = ProductProblemFlagTypes.getPropertyCount();
                    for(int i = 0; i < count; i++){
                        SoapObject flagSoapObject = (SoapObject) SoapUtils.getProperty(ProductProblemFlagTypes, i);
                        ProductProblemFlag flag = null;
                        if(flagSoapObject != null){
                            flag = new ProductProblemFlag(flagSoapObject);
                            ClientFlagTypes.getInstance().add(flag);

                            ConsoleLogger.infoConsole(getClass(),"------");
                            // The same problem type is logged twice, once as the "FLAG ADDED"
                            // marker and once under its getter name.
                            ConsoleLogger.infoConsole(getClass(),"FLAG ADDED:" + flag.getProductProblemType());
                            ConsoleLogger.infoConsole(getClass(),"getProductProblemType:" + flag.getProductProblemType());
                            ConsoleLogger.infoConsole(getClass(),"getProblemDescription:" + flag.getProblemDescription());
                        }
                    }
                }
            } else {
                ConsoleLogger.infoConsole(getClass(), "FALSE SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypes)");
            }

            // Colors are stored in the ClientFlagTypeColors singleton keyed by the flag's problem
            // type, so they can be matched to the flag types loaded just above.
            if(SoapUtils.hasProperty(soapObject, KEY_ProductProblemFlagTypeColors)){
                ConsoleLogger.infoConsole(getClass(), "SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypeColors)");
                SoapObject ProductProblemFlagTypeColors = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_ProductProblemFlagTypeColors, this.getClass());
                if(ProductProblemFlagTypeColors != null){
                    int count = ProductProblemFlagTypeColors.getPropertyCount();
                    for(int i = 0; i < count; i++){
                        SoapObject flagColorSoapObject = (SoapObject) SoapUtils.getProperty(ProductProblemFlagTypeColors, i);
                        ProductProblemFlag.ProductProblemFlagColor flagColor = null;
                        if(flagColorSoapObject != null){
                            flagColor = new ProductProblemFlag.ProductProblemFlagColor(flagColorSoapObject);
                            // A color without a problem type has no key to be stored under, so it
                            // is skipped and logged by its id instead.
                            if(flagColor.getProductProblemType() != null){
                                ClientFlagTypeColors.getInstance().put(flagColor.getProductProblemType(), flagColor);

                                ConsoleLogger.infoConsole(getClass(),"------");
                                ConsoleLogger.infoConsole(getClass(),"FLAG COLOR ADDED");
                                ConsoleLogger.infoConsole(getClass(),"getProductProblemType:" + flagColor.getProductProblemType());
                                ConsoleLogger.infoConsole(getClass(),"getColor:" + flagColor.getColor());
                            } else {
                                // The anonymous Object subclass is declared inside this method,
                                // which is what is handed to the logger alongside the message.
                                Trace.logErrorWithMethodName("flagColor.getProductProblemType() = null. Did not add to ClientFlagTypeColors map. ProductProblemFlagColor ID = " + flagColor.getId()
                                        , new Object(){});
                            }
                        }
                    }
                }
            } else {
                ConsoleLogger.infoConsole(getClass(), "FALSE SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypeColors)");
            }

            ConsoleLogger.infoConsole(getClass(), "ClientFlagTypeColors");
            // Dumps the whole color singleton after both flag sections, including entries left by
            // earlier calls.
            ConsoleLogger.infoConsole(getClass(), ClientFlagTypeColors.getInstance().toString());

            // All writes below go to the shared CurrentUser instance, so a later successful call
            // overwrites these values.
            CurrentUser currentUserInstance = CurrentUser.getInstance();

            // Missing ClientID becomes 0 and a missing pin becomes an empty string, via the
            // defaults passed to SoapUtils.
            currentUserInstance.setClientID(SoapUtils.getPropertyAsInteger(soapObject, KEY_ClientID, 0));
            currentUserInstance.setShipBridgeSecurityPin(SoapUtils.getPropertyAsString(soapObject, KEY_ShipBridgeSecurityPin, ""));

            currentUserInstance.setFirstName(firstName);
            currentUserInstance.setLastName(lastName);
            currentUserInstance.setCompanyName(companyName);
            // Set Vendor List (Populated above, with test for values)
            currentUserInstance.setPOVendorList(vendorList);
            // Set CompanyID
            currentUserInstance.setCompanyID(IntegerUtils.parseInt(companyID));
            // Set UserID
            currentUserInstance.setUserID(IntegerUtils.parseInt(userId));
            currentUserInstance.setProductTypes(productTypes);
            currentUserInstance.setAdjustmentReasons(adjustmentReasons);
            // Serial-number validation, default length and the user's region live on the nested
            // CWA settings object rather than on CurrentUser itself.
            currentUserInstance.getCWAUserSettings().setEnableProductSerialNumberLengthValidation(isEnableProductSerialNumberLengthValidation);
            currentUserInstance.getCWAUserSettings().setProductSerialNumberLengthDefault(productSerialNumberLengthDefaultValue);
            currentUserInstance.getCWAUserSettings().setUserWarehouseRegion(userWarehouseRegion);
            currentUserInstance.getCWAUserSettings().setUserWarehouseRegionName(warehouseRegionName);
            currentUserInstance.setEnableInventoryAdjustmentReasonOther(canEnterReason);
            currentUserInstance.setDefaultWarehouseBinUnitCapacity(defaultWarehouseBinUnitCapacity);

            // setUserBins has its own try block so that a failure while storing bins still lets
            // the module-specific-bins flag, the receive-lock flag, the warehouses and the regions
            // be set after it.
            try {
                currentUserInstance.setUserBins(userBins);
            }catch (Exception e){
                Trace.printStackTrace(this.getClass(), e, "Error occurred while trying to Set UserBins inside of GetCurrentUserInfoResult.convertFromSOAP(soapObject)");
            }

            // Both flags are read directly from the response here, with no default argument
            // supplied to SoapUtils.
            currentUserInstance.getCWAUserSettings().setEnableModuleSpecificBins(SoapUtils.getPropertyAsBoolean(soapObject, KEY_EnableModuleSpecificPickingBins));

            currentUserInstance.getCWAUserSettings().setUseReceiveLock(SoapUtils.getPropertyAsBoolean(soapObject, KEY_UseReceiveLock));

           // The global warehouse and region lists are replaced last, with the lists built earlier
           // in this method.
           WarehouseList.getInstance().setWarehouses(warehouses);

            WarehouseRegionList.getInstance().setList(warehouseRegions);

        } else {
            // A null response only logs an error; none of the singletons are touched.
            ConsoleLogger.errorConsole(this.getClass(), "SOAP OBJECT IS NULL ! CANNOT CONVERT !");
        }
    }

    /**
     * Returns null instead of building a SOAP object, so this type can only be read from a
     * response, never written back.
     */
    @Override
    public SoapObject toSOAP() {
        return null;
    }
}
