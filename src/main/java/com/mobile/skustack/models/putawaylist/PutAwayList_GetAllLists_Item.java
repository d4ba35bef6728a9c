/*
 * Summarizes one entry among all put-away lists: its ID, title, bins, item count, status, and its
 * totals to put away and already put away, read from a SOAP answer. Unlike PutAwayList, it carries
 * totals instead of products. Its fields are set only by convertFromSOAP, which the SOAP
 * constructor calls while logging any exception.
 */
package com.mobile.skustack.models.putawaylist;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Put Away List Get All Lists Item, read from the SOAP web service's answer.
 */
public class PutAwayList_GetAllLists_Item implements ISoapConvertable, Serializable
{
    private int putAwayListID;
    private String interimBinName = "";
    private int interimBinID;
    private String originalBinName = "";
    private int originalBinID;
    private int totalQtyToPutAway;
    private int totalQtyPutAway;
    private String title = "";
    private int totalItems;
    private PutAwayList.PutAwayListStatus status;

    public PutAwayList_GetAllLists_Item()
    {
    }

    public PutAwayList_GetAllLists_Item(SoapObject obj)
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

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.putAwayListID = SoapUtils.getPropertyAsInteger(obj, "PutAwayListID", 0);
        this.interimBinName = SoapUtils.getPropertyAsString(obj, "InterimBinName", "");
        // Uses the same InterimBinId key, with a lowercase d, that PutAwayList reads.
        this.interimBinID = SoapUtils.getPropertyAsInteger(obj, "InterimBinId", 0);
        this.originalBinName = SoapUtils.getPropertyAsString(obj, "OriginalBinName", "");
        this.originalBinID = SoapUtils.getPropertyAsInteger(obj, "OriginalBinID", 0);
        // Both totals come from the service, so progress for the whole list is totalQtyPutAway of
        // totalQtyToPutAway, e.g. 6 of 20.
        this.totalQtyToPutAway = SoapUtils.getPropertyAsInteger(obj, "TotalQtyToPutAway", 0);
        this.totalQtyPutAway = SoapUtils.getPropertyAsInteger(obj, "TotalQtyPutAway", 0);
        this.title = SoapUtils.getPropertyAsString(obj, "Title", "");
        this.totalItems = SoapUtils.getPropertyAsInteger(obj, "TotalItems", 0);
        // Status text goes through PutAwayListStatus.fromValue, so an empty or unknown value gives
        // ALL.
        this.status = PutAwayList.PutAwayListStatus.fromValue(SoapUtils.getPropertyAsString(obj, "Status", ""));
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getPutAwayListID()
    {
        return putAwayListID;
    }

    public String getInterimBinName()
    {
        return interimBinName;
    }

    public int getInterimBinID()
    {
        return interimBinID;
    }

    public String getOriginalBinName()
    {
        return originalBinName;
    }

    public int getOriginalBinID()
    {
        return originalBinID;
    }

    public int getTotalQtyToPutAway()
    {
        return totalQtyToPutAway;
    }

    public int getTotalQtyPutAway()
    {
        return totalQtyPutAway;
    }

    public String getTitle()
    {
        return title;
    }

    public int getTotalItems()
    {
        return totalItems;
    }

    public PutAwayList.PutAwayListStatus getStatus()
    {
        return status;
    }
}
