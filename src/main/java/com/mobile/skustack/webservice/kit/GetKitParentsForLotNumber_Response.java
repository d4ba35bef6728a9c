/*
 * Holds the kit parent lookup for a lot number, filled from a SoapObject either by the SoapObject
 * constructor or by a later convertFromSOAP call. Each parse replaces all three fields, and the
 * getters return those fields directly rather than copies.
 */
package com.mobile.skustack.webservice.kit;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * The kit parents (with their bins and lots) that were assembled with a lot number: LotNumber,
 * ExpiryDate and the KitParents list.
 */
public class GetKitParentsForLotNumber_Response extends WebServiceResponse implements Serializable
{
    /**
     * The defaults give an unparsed object an empty lot number and an empty list; expiryDate stays
     * null until parsed.
     */
    private String lotNumber = "";
    private DateTime expiryDate;
    private ArrayList<ProductWarehouseBinLotExpiry> kitParents = new ArrayList<>();

    public GetKitParentsForLotNumber_Response()
    {
    }

    public GetKitParentsForLotNumber_Response(SoapObject response)
    {
        convertFromSOAP(response);
    }

    @Override
    public void convertFromSOAP(SoapObject response)
    {
        this.lotNumber = SoapUtils.getPropertyAsString(response, "LotNumber", "");
        this.expiryDate = SoapUtils.getPropertyAsDateTime(response, "ExpiryDate");
        // A fresh list is built and assigned at the end, so parsing twice never mixes old and new
        // parents.
        ArrayList<ProductWarehouseBinLotExpiry> parents = new ArrayList<>();
        if (SoapUtils.hasProperty(response, "KitParents"))
        {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(response, "KitParents");
            // The null check in the loop guard covers a KitParents value that SoapUtils returns as
            // null; a missing property also leaves the list empty.
            for (int i = 0; list != null && i < list.getPropertyCount(); i++)
            {
                parents.add(new ProductWarehouseBinLotExpiry((SoapObject) list.getProperty(i)));
            }
        }
        this.kitParents = parents;
    }

    public String getLotNumber()
    {
        return lotNumber;
    }

    public DateTime getExpiryDate()
    {
        return expiryDate;
    }

    public ArrayList<ProductWarehouseBinLotExpiry> getKitParents()
    {
        return kitParents;
    }
}
