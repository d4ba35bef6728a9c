/*
 * Reads a box-details response into shipment-level totals, a list of package boxes, and shipment
 * and package identifiers. convertFromSOAP reads each scalar with a default, so a missing property
 * becomes 0 or an empty string. The Boxes list is replaced only when that property is present.
 * getBox then searches the parsed boxes by ID. destinationFulfillmentCenter is never read from the
 * response and changes only through its setter.
 */
package com.mobile.skustack.models.responses.wfs;

import com.mobile.skustack.CustomLinkedList;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class WFS_InboundShipment_GetBoxDetails_Response extends WebServiceResponse {

    //========================================================================================
    // Constants
    //========================================================================================

    public static final String KEY_TotalQtyToShip           = "TotalQtyToShip";
    /**
     * Property names for the totals, the box list and the identifiers that convertFromSOAP reads.
     */
    public static final String KEY_TotalQtyPicked           = "TotalQtyPicked";
    public static final String KEY_TotalBoxQty              = "TotalBoxQty";
    public static final String KEY_Boxes                    = "Boxes";
    public static final String KEY_PackageWFSId             = "PackageWFSId";
    public static final String KEY_ShipmentID               = "ShipmentID";
    public static final String KEY_PackageID                = "PackageID";
    public static final String KEY_ShipmentName             = "ShipmentName";

    //========================================================================================
    // Class Members
    //========================================================================================

    private int totalBoxQty = 0;
    /**
     * Totals stay 0 until they are parsed or set; a property missing from the response also yields
     * 0.
     */
    private int totalQtyPicked = 0;
    private int totalQtyToShip = 0;

    /**
     * Starts empty so that getBox and callers iterating the boxes work before any parse.
     */
    private CustomLinkedList<WFSInboundShipmentPackageBox> boxes = new CustomLinkedList<>();

    /**
     * These defaults match the fallback values convertFromSOAP passes, so a missing property and
     * an unparsed object look the same.
     */
    private long shipmentId = 0;
    private long packageId = 0;
    private String packageWFSId = "";
    private String shipmentName = "";




    /**
     * Never filled by convertFromSOAP; stays empty unless setDestinationFulfillmentCenter is
     * called.
     */
    private String destinationFulfillmentCenter = "";

    //========================================================================================
    // Constructors
    //========================================================================================

    public WFS_InboundShipment_GetBoxDetails_Response() {

    }

    /**
     * Parse errors are logged and swallowed; fields set before the failure keep their parsed
     * values, and the rest keep their defaults.
     */
    public WFS_InboundShipment_GetBoxDetails_Response(SoapObject response) {
        super();
        try {this.convertFromSOAP(response);}
        catch (Exception e) {Trace.printStackTrace(getClass(), e);}
    }

    //========================================================================================
    // Methods
    //========================================================================================

    @Override
    public void convertFromSOAP(SoapObject response) {

        // Each total falls back to 0 when its property is absent, so a response missing
        // TotalBoxQty still parses the rest.
        this.setTotalBoxQty(SoapUtils.getPropertyAsInteger(response, KEY_TotalBoxQty, 0));
        this.setTotalQtyPicked(SoapUtils.getPropertyAsInteger(response, KEY_TotalQtyPicked, 0));
        this.setTotalQtyToShip(SoapUtils.getPropertyAsInteger(response, KEY_TotalQtyToShip, 0));

        // Without a Boxes property the current list is kept, not cleared.
        if (SoapUtils.hasProperty(response, KEY_Boxes)) {
            SoapObject boxesSoap = SoapUtils.getPropertyAsSoapObject(response, KEY_Boxes);
            this.setBoxes(boxesSoap);
        }

        this.setPackageWFSId(SoapUtils.getPropertyAsString(response, KEY_PackageWFSId, ""));
        this.setShipmentName(SoapUtils.getPropertyAsString(response, KEY_ShipmentName, ""));
        // Both IDs are read as long, with 0 as the fallback.
        this.setShipmentId(SoapUtils.getPropertyAsLong(response, KEY_ShipmentID, 0L));
        this.setPackageId(SoapUtils.getPropertyAsLong(response, KEY_PackageID, 0L));
    }

    public int getTotalBoxQty() {
        return this.totalBoxQty;
    }

    public void setTotalBoxQty(int _int) {
        this.totalBoxQty = _int;
    }

    /**
     * Adds to the stored box count; for example, 3 plus 2 gives 5, and a negative argument reduces
     * it.
     */
    public void incrementTotalBoxQty(int _int) {
        this.totalBoxQty += _int;
    }

    public int getTotalQtyPicked() {
        return this.totalQtyPicked;
    }

    public void setTotalQtyPicked(int _int) {
        this.totalQtyPicked = _int;
    }

   public int getTotalQtyToShip() {
        return this.totalQtyToShip;
    }

    public void setTotalQtyToShip(int _int) {
        this.totalQtyToShip = _int;
    }

    /**
     * <p>
     * Retrieves the selected box from the boxes list. Returns null if box is not found.
     */
    public WFSInboundShipmentPackageBox getBox(long id) {
        try {
            for (WFSInboundShipmentPackageBox box : this.boxes) {
                // Returns the first box whose getId equals id, compared as long; with duplicate
                // IDs, later boxes are never returned, and an empty list gives null.
                if (box.getId() == id) {
                    return box;
                }
            }
        }
        catch (Exception e) {
            // An exception during the walk is logged, and the method falls through to return null.
            Trace.printStackTrace(getClass(), e);
        }
        return null;
    }

    /**
     * <p>
     * Returns the boxes list
     */
    public CustomLinkedList<WFSInboundShipmentPackageBox> getBoxes() {
        return this.boxes;
    }

    public void setBoxes(CustomLinkedList<WFSInboundShipmentPackageBox> boxes) {
        this.boxes = boxes;
    }

    /**
     * Builds a fresh list and always replaces the field with it; when the argument is null, an
     * error is logged and the boxes become empty.
     */
    public void setBoxes(SoapObject boxesSoapArray) {
        CustomLinkedList<WFSInboundShipmentPackageBox> boxes = new CustomLinkedList<>();
        if (boxesSoapArray != null) {
            int count = boxesSoapArray.getPropertyCount();
            for (int i = 0; i < count; i++) {
                // Null children are skipped, so the box count can be lower than getPropertyCount.
                SoapObject boxSoap = SoapUtils.getPropertyAsSoapObject(boxesSoapArray, i);
                if (boxSoap != null) {
                    WFSInboundShipmentPackageBox box = new WFSInboundShipmentPackageBox(boxSoap);
                    boxes.add(box);
                }
            }
        }
        else {
            ConsoleLogger.errorConsole(this.getClass(), "boxesSoapArray == null. Could not set the boxes array list!");
        }

        // Save boxes
        this.setBoxes(boxes);
    }

    public void setPackageWFSId(String id) {
        this.packageWFSId = id;
    }

    public String getPackageWFSId() {
        return this.packageWFSId;
    }

    public long getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(long shipmentId) {
        this.shipmentId = shipmentId;
    }

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public String getDestinationFulfillmentCenter() {
        return destinationFulfillmentCenter;
    }

    public void setDestinationFulfillmentCenter(String destinationFulfillmentCenter) {
        this.destinationFulfillmentCenter = destinationFulfillmentCenter;
    }

    public String getShipmentName() {
        return shipmentName;
    }

    public void setShipmentName(String shipmentName) {
        this.shipmentName = shipmentName;
    }
}
