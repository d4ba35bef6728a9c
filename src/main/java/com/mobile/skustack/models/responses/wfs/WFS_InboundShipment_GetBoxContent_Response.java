/*
 * Reads a box-content response: the Items child becomes a list of box content items and the Box
 * child becomes the package box. setItems(SoapObject) keeps only items with a required total or a
 * quantity above zero. The two total methods then sum quantities and required totals over that
 * kept list. A property absent from the response leaves the matching field as it was.
 */
package com.mobile.skustack.models.responses.wfs;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.models.wfs.WFS_InboundShipment_BoxContentItem;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WFS_InboundShipment_GetBoxContent_Response extends WebServiceResponse {

    //========================================================================================
    // Constants
    //========================================================================================
        
    private final String KEY_Items = "Items";
    /**
     * Child property names that convertFromSOAP checks with hasProperty before reading each part.
     */
    private final String KEY_Box = "Box";
    
    //========================================================================================
    // Class Members
    //========================================================================================
        
    private List<WFS_InboundShipment_BoxContentItem> items = new ArrayList<>();
    /**
     * Null until a response carrying a Box property is parsed or setBox is called.
     */
    private WFSInboundShipmentPackageBox box;


    //========================================================================================
    // Constructors
    //========================================================================================
        
    public WFS_InboundShipment_GetBoxContent_Response() {
    }
    
    /**
     * Parsing exceptions are logged and swallowed, leaving items empty and box null for any part
     * not reached.
     */
    public WFS_InboundShipment_GetBoxContent_Response(SoapObject response) {
        super();
        try {this.convertFromSOAP(response);}
        catch (Exception e) {Trace.printStackTrace(getClass(), e);}
    }
    
    //========================================================================================
    // Methods
    //========================================================================================
    
    @Override
    public void convertFromSOAP(SoapObject response) {
        
        // hasProperty guards each read, so a response lacking Items keeps the current list and one
        // lacking Box keeps the current box.
        if (SoapUtils.hasProperty(response, KEY_Items)) {
            SoapObject itemsSoap = SoapUtils.getPropertyAsSoapObject(response, KEY_Items);
            setItems(itemsSoap);
        }

        if (SoapUtils.hasProperty(response, KEY_Box)) {
            SoapObject soap = SoapUtils.getPropertyAsSoapObject(response, KEY_Box);
            WFSInboundShipmentPackageBox box = new WFSInboundShipmentPackageBox(soap);
            this.box = box;
        }
    }

    public void setItems(List<WFS_InboundShipment_BoxContentItem> items) {
        this.items = items;
    }

    public void setItems(SoapObject itemsSoap) {

        ConsoleLogger.infoConsole(getClass(), "setItems");

        // A null argument returns before any list is built, so the current items stay in place.
        if (itemsSoap == null) {
            return;
        }

        List<WFS_InboundShipment_BoxContentItem> items = new ArrayList<>();
        int propCount = itemsSoap.getPropertyCount();

        for (int i = 0; i < propCount; i++) {

            // Children that come back null are skipped and do not count toward the list.
            SoapObject itemSoap = SoapUtils.getPropertyAsSoapObject(itemsSoap, i);
            if (itemSoap != null) {

                // Under the test below, an item with total 0 and qty 0 is dropped, while total 5
                // with qty 0, or total 0 with qty 2, is kept.
                WFS_InboundShipment_BoxContentItem item = new WFS_InboundShipment_BoxContentItem(itemSoap);

                // Add the item only if its total or its quantity is greater than zero.
                if (item.getTotal() > 0 || item.getQty() > 0) {
                    items.add(item);
                }
            }
        }

        setItems(items);
    }

    /**
     * Sums getQty over the kept items; for example, items with qty 2 and 3 give 5, and an empty
     * list gives 0.
     */
    public int getTotalQty() {
        int total = 0;
        for (WFS_InboundShipment_BoxContentItem item : items) {
            total += item.getQty();
        }
        return total;
    }

    /**
     * Sums getTotal over the kept items; for example, totals 5 and 3 give 8, and an empty list
     * gives 0.
     */
    public int getTotalQtyRequired() {
        int total = 0;
        for (WFS_InboundShipment_BoxContentItem item : items) {
            total += item.getTotal();
        }
        return total;
    }

    public List<WFS_InboundShipment_BoxContentItem> getItems() {
        return items;
    }

    public WFSInboundShipmentPackageBox getBox() {
        return box;
    }

    public void setBox(WFSInboundShipmentPackageBox box) {
        this.box = box;
    }
    
}
