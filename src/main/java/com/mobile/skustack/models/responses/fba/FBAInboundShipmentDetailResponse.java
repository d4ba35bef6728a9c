/*
 * Reads the detail of an FBA inbound shipment from a SOAP answer. The pick-list base class parses
 * the product rows, which newRow turns into FBAInboundShipmentProduct objects, and this class then
 * adds shipment settings, the placement option, Amazon IDs and an ID filter. requiresSerialScan
 * walks the parsed rows to see whether any needs serial scanning. Parse errors in the SOAP
 * constructor are logged and swallowed.
 */
package com.mobile.skustack.models.responses.fba;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.HashSet;
import java.util.Set;
import org.ksoap2.serialization.SoapObject;

/**
 * FBA Inbound Shipment Detail Response, read from the SOAP web service's answer.
 */
public class FBAInboundShipmentDetailResponse extends PickListResponse
{
    private boolean enableCaseQty;
    private long internalShipmentID;
    private boolean showQtyByUnit;
    private boolean showQtyPerCase;
    private boolean boxByPackingGroup;
    /**
     * Field initialisers run before the constructor body calls convertFromSOAP, so these empty
     * defaults are in place, and the answer's values overwrite them.
     */
    private String placementOptionID = "";
    private Set<String> amazonIDs = new HashSet<>();
    private String amazonShipmentIDFilter = "";

    public FBAInboundShipmentDetailResponse(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public FBAInboundShipmentDetailResponse()
    {
    }

    /**
     * The rows are FBA shipment products, with the package lines a pick fills.
     */
    @Override
    protected PickListProduct newRow(SoapObject row)
    {
        return new FBAInboundShipmentProduct(row);
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // The base class parses the rows first, and the shipment-level properties follow.
        super.convertFromSOAP(obj);
        // Each property falls back to its default (false, 0 or "") when the answer lacks it.
        this.enableCaseQty = SoapUtils.getPropertyAsBoolean(obj, "EnableCaseQty", false);
        this.internalShipmentID = SoapUtils.getPropertyAsLong(obj, "InternalShipmentID", 0);
        this.showQtyByUnit = SoapUtils.getPropertyAsBoolean(obj, "ShowQtyByUnit", false);
        this.showQtyPerCase = SoapUtils.getPropertyAsBoolean(obj, "ShowQtyPerCase", false);
        this.boxByPackingGroup = SoapUtils.getPropertyAsBoolean(obj, "BoxByPackingGroup", false);
        this.placementOptionID = SoapUtils.getPropertyAsString(obj, "PlacementOptionID", "");
        // The set is replaced only when AmazonIDs is present and not null, so otherwise the
        // previous set stays (empty at first). Building a HashSet drops duplicates: IDs "A", "A",
        // "B" give a set of 2.
        if (SoapUtils.hasProperty(obj, "AmazonIDs")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "AmazonIDs");
            if (list != null) {
                this.amazonIDs = new HashSet<>(SoapUtils.getPropertyAsStringList(list));
            }
        }
        this.amazonShipmentIDFilter = SoapUtils.getPropertyAsString(obj, "AmazonShipmentIDFilter", "");
    }

    public boolean getEnableCaseQty()
    {
        return enableCaseQty;
    }

    public void setEnableCaseQty(boolean enableCaseQty)
    {
        this.enableCaseQty = enableCaseQty;
    }

    public long getInternalShipmentID()
    {
        return internalShipmentID;
    }

    public void setInternalShipmentID(long internalShipmentID)
    {
        this.internalShipmentID = internalShipmentID;
    }

    public boolean isShowQtyByUnit()
    {
        return showQtyByUnit;
    }

    public void setShowQtyByUnit(boolean showQtyByUnit)
    {
        this.showQtyByUnit = showQtyByUnit;
    }

    public boolean isShowQtyPerCase()
    {
        return showQtyPerCase;
    }

    public void setShowQtyPerCase(boolean showQtyPerCase)
    {
        this.showQtyPerCase = showQtyPerCase;
    }

    public boolean isBoxByPackingGroup()
    {
        return boxByPackingGroup;
    }

    public String getPlacementOptionID()
    {
        return placementOptionID;
    }

    public void setPlacementOptionID(String placementOptionID)
    {
        this.placementOptionID = placementOptionID;
    }

    public Set<String> getAmazonIDs()
    {
        // Returns the live set, so changes made to it alter this response.
        return amazonIDs;
    }

    public void setAmazonIDs(Set<String> amazonIDs)
    {
        this.amazonIDs = amazonIDs;
    }

    public String getAmazonShipmentIDFilter()
    {
        return amazonShipmentIDFilter;
    }

    public void setAmazonShipmentIDFilter(String amazonShipmentIDFilter)
    {
        this.amazonShipmentIDFilter = amazonShipmentIDFilter;
    }

    /**
     * True when any product of the shipment needs its serials scanned.
     */
    public boolean requiresSerialScan()
    {
        // Null rows are skipped, the loop stops at the first product that needs serials, and an
        // empty list gives false.
        for (PickListProduct product : getListResults())
        {
            if (product != null && product.isRequireSerialScan())
            {
                return true;
            }
        }
        return false;
    }
}
