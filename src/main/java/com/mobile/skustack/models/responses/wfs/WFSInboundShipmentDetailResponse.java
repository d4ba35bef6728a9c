/*
 * Builds the WFS inbound shipment detail model from a SOAP response, on top of the pick-list
 * response parsing. The parent's convertFromSOAP runs first. Then the Items children become
 * WFSInboundShipmentProduct entries, the walmartIDs children fill a set of IDs, and the
 * EnableCaseQty flag is read. The shipment ID is then taken from the first product and exposed as
 * an int through getPickListID. Each parsing stage sits in its own try block, so a failure in one
 * stage leaves the later stages running and keeps the results of earlier ones. The remaining
 * members are display flags and a filter string that callers set and read.
 */
package com.mobile.skustack.models.responses.wfs;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

/**
 * Inbound shipment detail response for Walmart (WFS) shipments.
 */
public class WFSInboundShipmentDetailResponse extends PickListResponse {

    /**
     * Response property names that convertFromSOAP uses to read the case-quantity flag and the
     * child list of Walmart IDs.
     */
    public static final String KEY_EnableCaseQty = "EnableCaseQty";
    public static final String KEY_WalmartIDs = "walmartIDs";


    /**
     * The shipmentID, taken from the first product of the response.
     */
    private long shipmentID = -1L;

    /**
     * The "filter" string. A filter of "ALL" is stored and returned as an empty string.
     */
    private String walmartShipmentIDFilter = "";

    /**
     * The set of all WalmartIDs
     */
    private Set<String> walmartIDs = new HashSet<>();


    /**
     * Display flag defaulting to true; convertFromSOAP never touches it, so only setShowQtyPerCase
     * changes it.
     */
    private boolean showQtyPerCase = true;



    private boolean showQtyByUnit;
    /**
     * Set to true in convertFromSOAP when any parsed product requires a serial scan; parsing never
     * sets it back to false.
     */
    private boolean requiresSerialScan;

    public WFSInboundShipmentDetailResponse() {

    }

    /**
     * Parsing errors are logged and swallowed, so a failed parse still yields an object holding
     * whatever fields were filled before the failure.
     */
    public WFSInboundShipmentDetailResponse(SoapObject soap) {
        super();
        try {this.convertFromSOAP(soap);}
        catch (Exception e) {Trace.printStackTrace(getClass(), e);}
    }

    /**
     * Read from the EnableCaseQty property; keeps its previous value, false on a new object, if
     * that read throws.
     */
    private boolean enableCaseQty;

    @Override
    public void convertFromSOAP(SoapObject response) {
        // Runs the pick-list parsing first so the fields it fills are in place before this class
        // adds its own.
        super.convertFromSOAP(response);

        try {
            // Add products to the product list
            List<PickListProduct> products = new LinkedList<>();

            // When Items is absent the loop is skipped, and an empty product list is still set,
            // replacing any earlier products.
            SoapObject productListSoap = SoapUtils.getPropertyAsSoapObject(response, "Items");
            if (productListSoap != null) {
                int productCount = productListSoap.getPropertyCount();

                for (int i = 0; i < productCount; i++) {
                    // Each child of Items is cast to SoapObject; a child of another type throws,
                    // which abandons the remaining products and skips setProducts for this parse.
                    SoapObject productSoap = (SoapObject) productListSoap.getProperty(i);
                    if (productSoap != null) {

                        WFSInboundShipmentProduct product = new WFSInboundShipmentProduct(productSoap);
                        // One product needing a serial scan is enough to flag the whole response.
                        if (product.isRequireSerialScan()) {
                            this.requiresSerialScan = true;
                        }
                        products.add(product);
                    }
                }
            }
            this.setProducts(products);
        }
        catch (Exception e) {Trace.printStackTrace(getClass(), e);}

        try {
            // Filled in a fresh set and swapped in at the end, so duplicate IDs collapse to one
            // entry and a failure midway keeps the previous set.
            Set<String> walmartIDsCopy = new HashSet<>();
            String walmartIdsKey = KEY_WalmartIDs;
            SoapObject walmartIdsSoap = SoapUtils.getPropertyAsSoapObject(response, walmartIdsKey);
            if (walmartIdsSoap != null) {
                int walmartIdsCount = walmartIdsSoap.getPropertyCount();
                ConsoleLogger.infoConsole(getClass(), "walmartIDsSoap "+walmartIdsSoap);
                ConsoleLogger.infoConsole(getClass(), "walmartIDsCount "+walmartIdsCount);
                for (int k = 0; k < walmartIdsCount; k++) {

                    String walmartID = SoapUtils.getPropertyAsString(walmartIdsSoap, k);
                    ConsoleLogger.infoConsole(getClass(), "walmartID = " + walmartID);
                    walmartIDsCopy.add(walmartID);
                }
            }
            else {
                // A missing walmartIDs property still replaces the field with an empty set at the
                // next step.
                ConsoleLogger.infoConsole(getClass(), "walmartIDsSoap = null");
            }
            this.walmartIDs = walmartIDsCopy;
        }
        catch (Exception e) {Trace.printStackTrace(getClass(), e);}

        // Placed after the two lists so a missing or malformed flag cannot stop product or ID
        // parsing.
        try {this.enableCaseQty = SoapUtils.getPropertyAsBoolean(response, KEY_EnableCaseQty);}
        catch (Exception e) {Trace.printStackTrace(getClass(), e);}

        // Take the shipmentID from the first product
        PickListProduct item0 = this.getProduct(0);
        // The shipment ID is read only when the first product is an FBAInboundShipmentProduct;
        // otherwise shipmentID keeps its previous value, -1 on a fresh object.
        if (item0 instanceof FBAInboundShipmentProduct) {
            FBAInboundShipmentProduct product = (FBAInboundShipmentProduct) item0;
            this.shipmentID = product.getShipmentID();
        }
    }

    /**
     * The internal shipmentID.
     */
    public long getInternalShipmentID() {
        return shipmentID;
    }

    public void setInternalShipmentID(long shipmentID) {
        this.shipmentID = shipmentID;
    }

    public Set<String> getWalmartIDs() {
        return walmartIDs;
    }

    public void setWalmartIDs(Set<String> walmartIDs) {
        this.walmartIDs = walmartIDs;
    }

    /**
     * Adds to the totalQtyPicked field inherited from PickListResponse; a negative qty lowers the
     * total.
     */
    public void incrementQtyPicked(int qty) {
        this.totalQtyPicked += qty;
    }


    public boolean getEnableCaseQty() {
        return this.enableCaseQty;
    }

    public void setEnableCaseQty(boolean enable) {
        this.enableCaseQty = enable;
    }



    public boolean isShowQtyPerCase() {
        return showQtyPerCase;
    }

    public void setShowQtyPerCase(boolean showQtyPerCase) {
        this.showQtyPerCase = showQtyPerCase;
    }


    public boolean isShowQtyByUnit() {
        return showQtyByUnit;
    }

    public void setShowQtyByUnit(boolean showQtyByUnit) {
        this.showQtyByUnit = showQtyByUnit;
    }

    /**
     * True if any product in a parse needed a serial scan, or if setRequiresSerialScan set it.
     */
    public boolean requiresSerialScan() {
        return requiresSerialScan;
    }

    public void setRequiresSerialScan(boolean requiresSerialScan) {
        this.requiresSerialScan = requiresSerialScan;
    }



    /**
     * Re-defined on order to return (int) shipmentID variable
     */
    @Override
    public int getPickListID() {
        // Narrows the long shipment ID to int, so -1 before parsing returns -1 and IDs beyond the
        // int range lose their high bits.
        return (int) shipmentID;
    }

    public String getWalmartShipmentIDFilter() {
        // Treats null and any casing of "ALL" as no filter and returns an empty string; for
        // example "all" returns "".
        if (walmartShipmentIDFilter == null || walmartShipmentIDFilter.equalsIgnoreCase("ALL")) {
            return "";
        }
        return walmartShipmentIDFilter;
    }

    public void setWalmartShipmentIDFilter(String walmartShipmentIDFilter) {
        ConsoleLogger.infoConsole(getClass(), "walmartShipmentIDFilter set to " + walmartShipmentIDFilter);
        // "ALL" in any letter case is stored as an empty string, so the stored field and the
        // getter agree.
        if (walmartShipmentIDFilter.equalsIgnoreCase("ALL")) {
            walmartShipmentIDFilter = "";
        }
        this.walmartShipmentIDFilter = walmartShipmentIDFilter;
        ConsoleLogger.infoConsole(getClass(), "walmartShipmentIDFilter saved as " + this.walmartShipmentIDFilter);
    }
}
